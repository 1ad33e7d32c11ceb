/*
 * Accessor contract for a Realm-stored meeting model, with a realmGet$/realmSet$ pair for each
 * persisted field.
 */
package io.realm;

public interface MeetingDBModelRealmProxyInterface {
    /**
     * conid, esid, eid and masterUid are int, unlike the long uid fields of the user and contact
     * models.
     */
    public int realmGet$conid();
    public void realmSet$conid(int value);
    public String realmGet$topic();
    public void realmSet$topic(String value);
    public int realmGet$esid();
    public void realmSet$esid(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$conNo();
    public void realmSet$conNo(String value);
    /**
     * beginTime, endTime, realTime, costTime, createTime and updateTime are all long values.
     */
    public long realmGet$beginTime();
    public void realmSet$beginTime(long value);
    public long realmGet$endTime();
    public void realmSet$endTime(long value);
    public int realmGet$masterUid();
    public void realmSet$masterUid(int value);
    public String realmGet$masterUname();
    public void realmSet$masterUname(String value);
    public int realmGet$eid();
    public void realmSet$eid(int value);
    public int realmGet$costType();
    public void realmSet$costType(int value);
    public int realmGet$costMoney();
    public void realmSet$costMoney(int value);
    public long realmGet$realTime();
    public void realmSet$realTime(long value);
    public long realmGet$costTime();
    public void realmSet$costTime(long value);
    public long realmGet$createTime();
    public void realmSet$createTime(long value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    /**
     * isDelete and isPwd are int flags rather than booleans.
     */
    public int realmGet$isDelete();
    public void realmSet$isDelete(int value);
    public int realmGet$isPwd();
    public void realmSet$isPwd(int value);
    public int realmGet$memberNum();
    public void realmSet$memberNum(int value);
    public String realmGet$conCode();
    public void realmSet$conCode(String value);
}
