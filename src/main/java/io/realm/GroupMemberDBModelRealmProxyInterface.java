/*
 * Accessor contract for a Realm-stored group member model, with one realmGet$/realmSet$ pair per
 * persisted field.
 */
package io.realm;

public interface GroupMemberDBModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * groupId and groupCube are plain strings on the member, so a member record carries its
     * group's keys instead of referencing a group object.
     */
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public long realmGet$spapId();
    public void realmSet$spapId(long value);
    public String realmGet$cube();
    public void realmSet$cube(String value);
    public String realmGet$nickname();
    public void realmSet$nickname(String value);
    public String realmGet$remark();
    public void realmSet$remark(String value);
    public String realmGet$sFace();
    public void realmSet$sFace(String value);
    public int realmGet$role();
    public void realmSet$role(int value);
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public long realmGet$joinTime();
    public void realmSet$joinTime(long value);
    public long realmGet$userUpdateTime();
    public void realmSet$userUpdateTime(long value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    public String realmGet$memberId();
    public void realmSet$memberId(String value);
    /**
     * isDel is an int flag rather than a boolean, as in the group summary model.
     */
    public int realmGet$isDel();
    public void realmSet$isDel(int value);
    public String realmGet$groupCube();
    public void realmSet$groupCube(String value);
}
