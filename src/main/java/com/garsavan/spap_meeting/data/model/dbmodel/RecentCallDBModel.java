/*
 * Stores one recent-call record for Realm: start time, call duration, the dialled number, a
 * nickname, and integer type and state codes. It also implements BaseModel, so it can be passed
 * wherever that type is expected. Every field is paired with a realmGet$/realmSet$ accessor from
 * the generated proxy interface, which on a plain instance just reads or writes the field.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import com.garsavan.spap_meeting.base.BaseModel;

import io.realm.RealmObject;
import io.realm.RecentCallDBModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 类描述: 最近通话数据库model
 */
public class RecentCallDBModel extends RealmObject implements BaseModel, RecentCallDBModelRealmProxyInterface {

    public long createTime;//通话开始时间
    public long communicationTime;//通话时间
    public String callNumber;
    public String nickname;
    public int callType;//通话类型
    public int callState;//通话状态

    /**
     * This class does not implement RealmObjectProxy itself, so the context is injected only when
     * the runtime object is a proxy subclass; a plain new RecentCallDBModel() skips it and keeps
     * the default values of 0 and null.
     */
    public RecentCallDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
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
    public long realmGet$communicationTime() {
        return communicationTime;
    }

    @Override
    public void realmSet$communicationTime(long communicationTime) {
        this.communicationTime = communicationTime;
    }

    @Override
    public String realmGet$callNumber() {
        return callNumber;
    }

    @Override
    public void realmSet$callNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    @Override
    public int realmGet$callType() {
        return callType;
    }

    @Override
    public void realmSet$callType(int callType) {
        this.callType = callType;
    }

    @Override
    public int realmGet$callState() {
        return callState;
    }

    @Override
    public void realmSet$callState(int callState) {
        this.callState = callState;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }
}
