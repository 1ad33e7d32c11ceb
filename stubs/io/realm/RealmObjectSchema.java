/* Stand-in for Realm Java's io.realm.RealmObjectSchema (Realm's native core can't run on a JVM):
 * one class of a RealmSchema. It only records the fields and primary key a migration sets; they
 * have no effect on stored objects. Only the members this app calls. */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final Map<String, Class<?>> addedFields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema() {
    }

    public synchronized RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        addedFields.put(fieldName, fieldType);
        return this;
    }

    public synchronized RealmObjectSchema addPrimaryKey(String fieldName) {
        primaryKey = fieldName;
        return this;
    }

    public synchronized RealmObjectSchema removePrimaryKey() {
        primaryKey = null;
        return this;
    }
}
