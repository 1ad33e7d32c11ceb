/* Stand-in for Realm Java's io.realm.RealmSchema (Realm's native core can't run on a JVM): the
 * schema a RealmMigration edits through DynamicRealm.getSchema. It only records the edits; the
 * in-memory store keeps whole objects and never needs them. Only the members this app calls. */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    /**
     * Never null: a class seen for the first time gets an empty schema, so migration steps written
     * for an older file run without failing.
     */
    public synchronized RealmObjectSchema get(String className) {
        RealmObjectSchema objectSchema = classes.get(className);
        if (objectSchema == null) {
            objectSchema = new RealmObjectSchema();
            classes.put(className, objectSchema);
        }
        return objectSchema;
    }
}
