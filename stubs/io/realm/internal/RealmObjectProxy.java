/* Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (Realm's native core can't run on a
 * JVM). Realm's generated proxy classes implement it; none exist here, so no model is ever one.
 * Only the member the models call. */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
