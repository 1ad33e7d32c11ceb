/*
 * Accessor contract for a Realm-stored category model: one realmGet$/realmSet$ pair for each
 * persisted field.
 */
package io.realm;

public interface CategoryDBModelRealmProxyInterface {
    public String realmGet$categoryId();
    public void realmSet$categoryId(String value);
    public String realmGet$categoryName();
    public void realmSet$categoryName(String value);
    public boolean realmGet$isDefaultCategory();
    public void realmSet$isDefaultCategory(boolean value);
    public int realmGet$friendCount();
    public void realmSet$friendCount(int value);
    /**
     * isDelete is a boolean here, while the meeting and user models hold isDelete as an int.
     */
    public boolean realmGet$isDelete();
    public void realmSet$isDelete(boolean value);
    public long realmGet$syncTime();
    public void realmSet$syncTime(long value);
    public long realmGet$createTime();
    public void realmSet$createTime(long value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
}
