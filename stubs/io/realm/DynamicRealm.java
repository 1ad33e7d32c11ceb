/* Stand-in for Realm Java's io.realm.DynamicRealm (Realm's native core can't run on a JVM): opens
 * the in-memory store of a configuration without running its migration, for reading the schema
 * version and editing the schema. Only the members this app calls. */
package io.realm;

public class DynamicRealm {

    private final Realm.Store store;
    private boolean closed;

    DynamicRealm(Realm.Store store) {
        this.store = store;
    }

    /**
     * A configuration name seen for the first time gets an empty store at the configured schema
     * version.
     */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new DynamicRealm(Realm.Store.open(configuration));
    }

    public long getVersion() {
        checkIfValid();
        synchronized (store) {
            return store.version;
        }
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return store.schema;
    }

    public void close() {
        closed = true;
    }

    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
