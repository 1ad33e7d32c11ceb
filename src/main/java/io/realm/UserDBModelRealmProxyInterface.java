/*
 * Accessor contract for a Realm-stored user model, with one realmGet$/realmSet$ pair per persisted
 * field.
 */
package io.realm;

public interface UserDBModelRealmProxyInterface {
    /**
     * uid is long, like the uid fields of the contact and friend models.
     */
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$nickName();
    public void realmSet$nickName(String value);
    public int realmGet$sex();
    public void realmSet$sex(int value);
    public String realmGet$headShot();
    public void realmSet$headShot(String value);
    /**
     * spapId and spapUid are separate long fields, each with its own accessor pair, so setting one
     * leaves the other unchanged.
     */
    public long realmGet$spapId();
    public void realmSet$spapId(long value);
    public String realmGet$openId();
    public void realmSet$openId(String value);
    public String realmGet$openType();
    public void realmSet$openType(String value);
    /**
     * The four dur fields are long, while balance is an int.
     */
    public long realmGet$durCon();
    public void realmSet$durCon(long value);
    public long realmGet$durExperience();
    public void realmSet$durExperience(long value);
    public long realmGet$durConsume();
    public void realmSet$durConsume(long value);
    public long realmGet$durSurplus();
    public void realmSet$durSurplus(long value);
    public int realmGet$balance();
    public void realmSet$balance(int value);
    public long realmGet$createTime();
    public void realmSet$createTime(long value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    /**
     * isDelete and isBinding are int flags, unlike the boolean isDelete of the category model.
     */
    public int realmGet$isDelete();
    public void realmSet$isDelete(int value);
    public String realmGet$industry();
    public void realmSet$industry(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$province();
    public void realmSet$province(String value);
    public long realmGet$birth();
    public void realmSet$birth(long value);
    public int realmGet$isBinding();
    public void realmSet$isBinding(int value);
    public long realmGet$spapUid();
    public void realmSet$spapUid(long value);
}
