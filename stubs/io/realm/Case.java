/* Stand-in for Realm Java's io.realm.Case (Realm's native core can't run on a JVM): how
 * RealmQuery.contains compares letters. Only the constant this app names. */
package io.realm;

public enum Case {
    INSENSITIVE
}
