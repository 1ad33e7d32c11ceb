/*
 * Accessor contract for a Realm-stored recent call model: one realmGet$/realmSet$ pair per
 * persisted field. callType and callState are int values, and communicationTime and createTime are
 * long.
 */
package io.realm;

public interface RecentCallDBModelRealmProxyInterface {
    public String realmGet$callNumber();
    public void realmSet$callNumber(String value);
    public String realmGet$nickname();
    public void realmSet$nickname(String value);
    public int realmGet$callType();
    public void realmSet$callType(int value);
    public long realmGet$communicationTime();
    public void realmSet$communicationTime(long value);
    public int realmGet$callState();
    public void realmSet$callState(int value);
    public long realmGet$createTime();
    public void realmSet$createTime(long value);
}
