/*
 * Accessor contract for a Realm-stored contact model, pairing a realmGet$ with a realmSet$ for
 * each persisted field.
 */
package io.realm;

public interface ContactDBModelRealmProxyInterface {
    public long realmGet$cid();
    public void realmSet$cid(long value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$nickName();
    public void realmSet$nickName(String value);
    public int realmGet$sex();
    public void realmSet$sex(int value);
    public String realmGet$headShot();
    public void realmSet$headShot(String value);
    public String realmGet$remark();
    public void realmSet$remark(String value);
    public String realmGet$company();
    public void realmSet$company(String value);
    public long realmGet$createTime();
    public void realmSet$createTime(long value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    /**
     * contactsUid and masterUid are long, but the meeting model's masterUid is an int, so copying
     * a value from here into it needs a narrowing cast.
     */
    public long realmGet$contactsUid();
    public void realmSet$contactsUid(long value);
    public long realmGet$masterUid();
    public void realmSet$masterUid(long value);
}
