/* Stand-in for Realm Java's io.realm.Sort (Realm's native core can't run on a JVM): the sort
 * order given to RealmQuery.findAllSorted. Only the constant this app names. */
package io.realm;

public enum Sort {
    DESCENDING
}
