/*
 * Holds a user's profile and account figures as a Realm object: identifiers, balance, minute
 * counters, timestamps, profile strings and integer flags. It implements BaseModel and the
 * generated proxy interface, whose realmGet$/realmSet$ pairs on a plain instance only read or
 * write the matching public field. The constructor injects a Realm object context only when the
 * runtime object is a proxy subclass. toString builds its text through the getters, so it reports
 * whatever those getters return rather than reading the fields directly.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import com.garsavan.spap_meeting.base.BaseModel;

import io.realm.RealmObject;
import io.realm.UserDBModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 类描述: 用户信息表数据库Model
 */
public class UserDBModel extends RealmObject implements BaseModel, UserDBModelRealmProxyInterface {

    //用户属性字段
    public long uid;//用户唯一标识
    /**
     * Two further long identifiers kept beside uid; this class gives them no meaning of its own
     * and only stores and returns them.
     */
    public long spapId;
    public long spapUid;
    /**
     * Balance is an int while every minute counter and time below is a long, so the balance setter
     * takes an int and cannot hold values beyond the int range.
     */
    public int balance;//余额
    public long birth;//出生日期
    public long createTime;//创建时间
    /**
     * The four dur fields are independent columns; nothing here derives durSurplus from the others
     * or checks them against each other, so any relation among them is left to the code that sets
     * them.
     */
    public long durCon;//订阅消耗
    public long durConsume;//分钟消耗
    public long durExperience;//赠送分钟数
    public long durSurplus;//分钟剩余
    public long updateTime;//更新时间
    public String headShot;//头像
    public String city;//市
    public String industry; //行业
    public String mobile;//手机号
    public String nickName;//昵称
    public String openId;//open id
    public String openType;//three party  type
    public String province;//省
    /**
     * Both flags are ints rather than booleans, so any int value can be stored; the class does not
     * restrict them to 0 or 1.
     */
    public int isDelete;//是否删除
    public int isBinding;//是否绑定手机号码
    /**
     * Stored as a raw int code whose values this class does not define.
     */
    public int sex;

    /**
     * A plain new UserDBModel() skips the injection and starts with every number at 0 and every
     * string null.
     */
    public UserDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the field as stored, with no rounding or conversion on a plain instance, so
     * realmSet$balance(100) followed by realmGet$balance() gives 100.
     */
    @Override
    public int realmGet$balance() {
        return balance;
    }

    @Override
    public void realmSet$balance(int balance) {
        this.balance = balance;
    }

    @Override
    public long realmGet$birth() {
        return birth;
    }

    @Override
    public void realmSet$birth(long birth) {
        this.birth = birth;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long realmGet$durCon() {
        return durCon;
    }

    @Override
    public void realmSet$durCon(long durCon) {
        this.durCon = durCon;
    }

    @Override
    public long realmGet$durConsume() {
        return durConsume;
    }

    @Override
    public void realmSet$durConsume(long durConsume) {
        this.durConsume = durConsume;
    }

    @Override
    public long realmGet$durExperience() {
        return durExperience;
    }

    @Override
    public void realmSet$durExperience(long durExperience) {
        this.durExperience = durExperience;
    }

    @Override
    public long realmGet$durSurplus() {
        return durSurplus;
    }

    @Override
    public void realmSet$durSurplus(long durSurplus) {
        this.durSurplus = durSurplus;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String realmGet$headShot() {
        return headShot;
    }

    @Override
    public void realmSet$headShot(String headShot) {
        this.headShot = headShot;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public String realmGet$industry() {
        return industry;
    }

    @Override
    public void realmSet$industry(String industry) {
        this.industry = industry;
    }

    @Override
    public String realmGet$mobile() {
        return mobile;
    }

    @Override
    public void realmSet$mobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String realmGet$nickName() {
        return nickName;
    }

    @Override
    public void realmSet$nickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String realmGet$openId() {
        return openId;
    }

    @Override
    public void realmSet$openId(String openId) {
        this.openId = openId;
    }

    @Override
    public String realmGet$openType() {
        return openType;
    }

    @Override
    public void realmSet$openType(String openType) {
        this.openType = openType;
    }

    @Override
    public String realmGet$province() {
        return province;
    }

    @Override
    public void realmSet$province(String province) {
        this.province = province;
    }

    @Override
    public int realmGet$isDelete() {
        return isDelete;
    }

    @Override
    public void realmSet$isDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public int realmGet$isBinding() {
        return isBinding;
    }

    @Override
    public void realmSet$isBinding(int isBinding) {
        this.isBinding = isBinding;
    }

    @Override
    public int realmGet$sex() {
        return sex;
    }

    @Override
    public void realmSet$sex(int sex) {
        this.sex = sex;
    }

    /**
     * uid is declared first among the fields but its accessor pair comes last; the order of the
     * methods has no effect on which field each pair reads or writes.
     */
    @Override
    public long realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$uid(long uid) {
        this.uid = uid;
    }

    @Override
    public long realmGet$spapId() {
        return spapId;
    }

    @Override
    public void realmSet$spapId(long spapId) {
        this.spapId = spapId;
    }

    @Override
    public long realmGet$spapUid() {
        return spapUid;
    }

    @Override
    public void realmSet$spapUid(long spapUid) {
        this.spapUid = spapUid;
    }

    /**
     * Numbers are printed bare and strings wrapped in single quotes, so a null string appears as
     * 'null'; for example, uid 5 with nickName null gives text starting UserDBModel{uid=5, and
     * containing nickName='null'.
     */
    @Override
    public String toString() {
        return "UserDBModel{" +
                "uid=" + realmGet$uid() +
                ", spapId=" + realmGet$spapId() +
                ", spapUid=" + realmGet$spapUid() +
                ", balance=" + realmGet$balance() +
                ", birth=" + realmGet$birth() +
                ", createTime=" + realmGet$createTime() +
                ", durCon=" + realmGet$durCon() +
                ", durConsume=" + realmGet$durConsume() +
                ", durExperience=" + realmGet$durExperience() +
                ", durSurplus=" + realmGet$durSurplus() +
                ", updateTime=" + realmGet$updateTime() +
                ", headShot='" + realmGet$headShot() + '\'' +
                ", city='" + realmGet$city() + '\'' +
                ", industry='" + realmGet$industry() + '\'' +
                ", mobile='" + realmGet$mobile() + '\'' +
                ", nickName='" + realmGet$nickName() + '\'' +
                ", openId='" + realmGet$openId() + '\'' +
                ", openType='" + realmGet$openType() + '\'' +
                ", province='" + realmGet$province() + '\'' +
                ", isDelete=" + realmGet$isDelete() +
                ", isBinding=" + realmGet$isBinding() +
                ", sex=" + realmGet$sex() +
                '}';
    }
}
