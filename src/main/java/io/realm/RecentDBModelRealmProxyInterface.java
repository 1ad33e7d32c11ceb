/*
 * Accessor contract for a Realm-stored recent entry model: one realmGet$/realmSet$ pair for each
 * persisted field.
 */
package io.realm;

public interface RecentDBModelRealmProxyInterface {
    /**
     * id is a long here, while the group member model uses a string id.
     */
    public long realmGet$id();
    public void realmSet$id(long value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public String realmGet$nickname();
    public void realmSet$nickname(String value);
    public String realmGet$tag();
    public void realmSet$tag(String value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    public String realmGet$remark();
    public void realmSet$remark(String value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
}
