/* Stand-in for Realm Java's io.realm.RealmObject (Realm's native core can't run on a JVM): base
 * class of the models; an instance is managed while it is one of a store's stored objects. Only
 * the members this app calls. */
package io.realm;

public abstract class RealmObject {

    /**
     * The store holding this object, or null for an unmanaged (never stored, copied out or
     * deleted) object.
     */
    Realm.Store store;

    /**
     * Removes this managed object from its store, inside a transaction on this thread. Links to it
     * from other objects become null.
     */
    public final void deleteFromRealm() {
        Realm.Store owner = store;
        if (owner == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        owner.deleteFromRealm(this);
    }
}
