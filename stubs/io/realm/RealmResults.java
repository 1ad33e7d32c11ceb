/* Stand-in for Realm Java's io.realm.RealmResults (Realm's native core can't run on a JVM): the
 * read-only list of stored objects a RealmQuery found. Only the members this app calls, plus the
 * List methods. */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Holds the stored objects themselves, in query order. Unlike Realm's live results it does not
 * follow later changes, except that deleteAllFromRealm empties it.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * Removes these objects from the Realm, inside a transaction, and empties the results.
     * Returns false when there was nothing to delete.
     */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.checkInTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        realm.store.delete(objects);
        objects.clear();
        return true;
    }
}
