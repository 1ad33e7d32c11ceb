/*
 * Realm-stored friend profile with ids, nickname, three avatar URLs, remark, QR code URL, sex and
 * registration codes, timestamps and a link to one CategoryBaseDBModel record. The constructor
 * injects the Realm object context only on a RealmObjectProxy instance. On a plain instance each
 * realmGet$/realmSet$ pair reads or writes the public field directly, the contact link included.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import com.garsavan.spap_meeting.base.BaseModel;

import io.realm.FriendDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class FriendDBModel extends RealmObject implements BaseModel, FriendDBModelRealmProxyInterface {
    public long spapId; //sfid
    public String cube;
    public long uid; //用户ID
    public String nickname; //昵称
    public String sface; //头像url
    /**
     * Any other int is stored unchanged; no check limits sex to 0, 1 or 2.
     */
    public int sex; //1：男2：女0:未知
    public String face; //高清大头像url
    public String lface; //高清头像url
    public String remark;
    public String qrUrl; //二维码url
    /**
     * disable_time is an int while syncTime and birthday are longs, so it tops out at 2147483647.
     */
    public int disable_time; // 禁用过期时间
    public int registerState;//用户的注册状态
    public long syncTime; //同步时间
    /**
     * This is a link to a separate Realm object, not an embedded copy. It can be null, and on a
     * plain instance the setter only stores the reference.
     */
    public CategoryBaseDBModel contact;
    /**
     * birthday is a long with no unit or epoch fixed by this class.
     */
    public long birthday;

    public FriendDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$birthday() {
        return birthday;
    }

    /**
     * Returns the linked record, or null when none has been set.
     */
    @Override
    public CategoryBaseDBModel realmGet$contact() {
        return contact;
    }

    @Override
    public String realmGet$cube() {
        return cube;
    }

    @Override
    public int realmGet$disable_time() {
        return disable_time;
    }

    @Override
    public String realmGet$face() {
        return face;
    }

    @Override
    public String realmGet$lface() {
        return lface;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public String realmGet$qrUrl() {
        return qrUrl;
    }

    @Override
    public int realmGet$registerState() {
        return registerState;
    }

    @Override
    public String realmGet$remark() {
        return remark;
    }

    @Override
    public int realmGet$sex() {
        return sex;
    }

    @Override
    public String realmGet$sface() {
        return sface;
    }

    @Override
    public long realmGet$spapId() {
        return spapId;
    }

    @Override
    public long realmGet$syncTime() {
        return syncTime;
    }

    @Override
    public long realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$birthday(long birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$contact(CategoryBaseDBModel contact) {
        this.contact = contact;
    }

    @Override
    public void realmSet$cube(String cube) {
        this.cube = cube;
    }

    @Override
    public void realmSet$disable_time(int disable_time) {
        this.disable_time = disable_time;
    }

    @Override
    public void realmSet$face(String face) {
        this.face = face;
    }

    @Override
    public void realmSet$lface(String lface) {
        this.lface = lface;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$qrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    @Override
    public void realmSet$registerState(int registerState) {
        this.registerState = registerState;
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
    public void realmSet$sface(String sface) {
        this.sface = sface;
    }

    @Override
    public void realmSet$spapId(long spapId) {
        this.spapId = spapId;
    }

    @Override
    public void realmSet$syncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public void realmSet$uid(long uid) {
        this.uid = uid;
    }
}
