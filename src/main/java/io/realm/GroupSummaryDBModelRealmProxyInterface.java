/*
 * Accessor contract for a Realm-stored group summary model: one realmGet$/realmSet$ pair per
 * persisted field.
 */
package io.realm;

public interface GroupSummaryDBModelRealmProxyInterface {
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public String realmGet$groupName();
    public void realmSet$groupName(String value);
    /**
     * groupNum and total are long, while role, isDel, faceId and isDisabled are int values.
     */
    public long realmGet$groupNum();
    public void realmSet$groupNum(long value);
    public long realmGet$total();
    public void realmSet$total(long value);
    /**
     * role is an int, as in the group member model, so the two can be compared without conversion.
     */
    public int realmGet$role();
    public void realmSet$role(int value);
    public String realmGet$introduce();
    public void realmSet$introduce(String value);
    public String realmGet$cube();
    public void realmSet$cube(String value);
    public String realmGet$sFace();
    public void realmSet$sFace(String value);
    public String realmGet$lFace();
    public void realmSet$lFace(String value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    public int realmGet$isDel();
    public void realmSet$isDel(int value);
    public String realmGet$face();
    public void realmSet$face(String value);
    public int realmGet$faceId();
    public void realmSet$faceId(int value);
    public int realmGet$isDisabled();
    public void realmSet$isDisabled(int value);
}
