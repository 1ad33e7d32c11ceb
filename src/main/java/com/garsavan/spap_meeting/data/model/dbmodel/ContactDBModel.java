/*
 * Realm-stored contact belonging to an owner, keyed by contactsUid, with profile fields such as
 * nickname, remark, sex, company, mobile and avatar file name, plus timestamps. It implements
 * Serializable rather than BaseModel, so instances can go where a Serializable is expected. The
 * constructor injects the Realm object context only on a RealmObjectProxy instance. On a plain
 * instance every accessor reads or writes its public field.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import io.realm.ContactDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Describe:联系人模型
 */
public class ContactDBModel extends RealmObject implements Serializable, ContactDBModelRealmProxyInterface {
    //    联系人id
    public long cid;

    //    拥有者用户ID
    public long masterUid;
    //    联系人用户ID
    @PrimaryKey
    public long contactsUid;
    //    昵称
    public String nickName;
    //    备注
    public String remark;
    //    性别
    public int sex;
    //    所属部门
    public String company;
    //    手机号码
    public String mobile;
    //    头像文件名
    public String headShot;
    //    创建时间
    public long createTime;
    //    更新时间
    public long updateTime;

    public ContactDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$cid() {
        return cid;
    }

    @Override
    public String realmGet$company() {
        return company;
    }

    @Override
    public long realmGet$contactsUid() {
        return contactsUid;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$headShot() {
        return headShot;
    }

    @Override
    public long realmGet$masterUid() {
        return masterUid;
    }

    @Override
    public String realmGet$mobile() {
        return mobile;
    }

    @Override
    public String realmGet$nickName() {
        return nickName;
    }

    @Override
    public String realmGet$remark() {
        return remark;
    }

    /**
     * sex is an int code, and this class puts no range on it.
     */
    @Override
    public int realmGet$sex() {
        return sex;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$cid(long cid) {
        this.cid = cid;
    }

    @Override
    public void realmSet$company(String company) {
        this.company = company;
    }

    /**
     * Realm rejects a primary-key change on a managed object, so contactsUid has to be set before
     * the object is stored.
     */
    @Override
    public void realmSet$contactsUid(long contactsUid) {
        this.contactsUid = contactsUid;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$headShot(String headShot) {
        this.headShot = headShot;
    }

    @Override
    public void realmSet$masterUid(long masterUid) {
        this.masterUid = masterUid;
    }

    @Override
    public void realmSet$mobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void realmSet$nickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    @Override
    public void realmSet$sex(int sex) {
        this.sex = sex;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
