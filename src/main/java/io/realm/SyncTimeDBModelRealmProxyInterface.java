/*
 * Accessor contract for a Realm-stored sync time record: a string syncKey plus two long times.
 */
package io.realm;

public interface SyncTimeDBModelRealmProxyInterface {
    public String realmGet$syncKey();
    public void realmSet$syncKey(String value);
    public long realmGet$syncTime();
    public void realmSet$syncTime(long value);
    public long realmGet$lastResponseTimestamp();
    public void realmSet$lastResponseTimestamp(long value);
}
