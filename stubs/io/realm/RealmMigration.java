/* Stand-in for Realm Java's io.realm.RealmMigration (Realm's native core can't run on a JVM): the
 * hook Realm.getInstance runs when the stored schema version is below the configured one. */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
