/*
 * Persists one recent-contact entry in Realm: the contact id and integer type, display fields such
 * as nickname, avatar, email and mobile, a tag, a remark and an update time. Like the other
 * database models it implements BaseModel alongside its generated proxy interface. Each field has
 * a realmGet$/realmSet$ pair; on a plain instance these read and write the public field directly,
 * so the field and its getter agree there.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import com.garsavan.spap_meeting.base.BaseModel;

import io.realm.RealmObject;
import io.realm.RecentDBModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 类描述: 最近联系人model
 */
public class RecentDBModel extends RealmObject implements BaseModel, RecentDBModelRealmProxyInterface {

    public long id;//联系人id
    public int type;//联系人类型
    public String nickname;
    public String avatar;
    public String email;
    public String mobile;
    public String tag;
    public String remark;
    public long updateTime;

    /**
     * Injects the Realm object context only when the runtime object is a RealmObjectProxy
     * subclass; a plain instance skips it, leaving id, type and updateTime at 0 and the string
     * fields null until set.
     */
    public RecentDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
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
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public String realmGet$remark() {
        return remark;
    }

    @Override
    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored value unchanged, so an instance whose update time was never set yields 0.
     */
    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
