/*
 * Accessor contract for a Realm-stored category base model, with one realmGet$/realmSet$ pair per
 * persisted field and times held as long values.
 */
package io.realm;

public interface CategoryBaseDBModelRealmProxyInterface {
    public String realmGet$cgId();
    public void realmSet$cgId(String value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    public long realmGet$createTime();
    public void realmSet$createTime(long value);
    public String realmGet$remark();
    public void realmSet$remark(String value);
}
