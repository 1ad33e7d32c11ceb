package cube.service.contact;

import cube.service.common.CubeCallback;
import cube.service.contact.model.CubeContact;

import java.util.List;

/**
 * A contact handle for the self account.
 */
public interface ContactService {

    /**
     * Set top some contact name or remove top state from it.
     *
     * @param name
     * @param topOrNot
     * @return
     */
    boolean setTop(String name, boolean topOrNot);

    /**
     * Results arrive through the callback, while setTop returns a boolean directly.
     */
    void queryTopContacts(CubeCallback<List<CubeContact>> callback);

    /**
     * Registered listeners receive onContactTop and onContactFailed.
     */
    void addContactListener(CubeContactListener listener);

    void removeContactListener(CubeContactListener listener);

}
