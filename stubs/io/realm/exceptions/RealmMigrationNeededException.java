/* Stand-in for Realm Java's io.realm.exceptions.RealmMigrationNeededException (Realm's native core
 * can't run on a JVM): thrown by Realm.getInstance when the stored data is at a lower schema
 * version and the configuration has no migration. */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String detailMessage) {
        super(detailMessage);
    }
}
