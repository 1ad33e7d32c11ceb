/*
 * Callback pair for contact events: a contact's top state changed, or a contact operation failed.
 */
package cube.service.contact;

import cube.service.common.model.CubeError;
import cube.service.contact.model.CubeContact;

public interface CubeContactListener {

    void onContactTop(CubeContact contact);

    void onContactFailed(CubeError error);

}
