/*
 * Accessor contract for a Realm-stored friend model: one getter and setter pair for each persisted
 * field.
 */
package io.realm;

import com.garsavan.spap_meeting.data.model.dbmodel.CategoryBaseDBModel;

public interface FriendDBModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public long realmGet$spapId();
    public void realmSet$spapId(long value);
    public String realmGet$remark();
    public void realmSet$remark(String value);
    public String realmGet$cube();
    public void realmSet$cube(String value);
    public String realmGet$sface();
    public void realmSet$sface(String value);
    public String realmGet$lface();
    public void realmSet$lface(String value);
    public String realmGet$face();
    public void realmSet$face(String value);
    public String realmGet$nickname();
    public void realmSet$nickname(String value);
    public int realmGet$sex();
    public void realmSet$sex(int value);
    public long realmGet$birthday();
    public void realmSet$birthday(long value);
    /**
     * disable_time is an int, while birthday and syncTime are long.
     */
    public int realmGet$disable_time();
    public void realmSet$disable_time(int value);
    public int realmGet$registerState();
    public void realmSet$registerState(int value);
    /**
     * contact is not a scalar but a reference to a CategoryBaseDBModel object, so each friend
     * points to a separate category base record instead of copying its fields.
     */
    public CategoryBaseDBModel realmGet$contact();
    public void realmSet$contact(CategoryBaseDBModel value);
    public long realmGet$syncTime();
    public void realmSet$syncTime(long value);
    public String realmGet$qrUrl();
    public void realmSet$qrUrl(String value);
}
