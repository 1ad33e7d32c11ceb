/*
 * Realm-stored record of one meeting: ids and number, topic, type, password and whether one is
 * set, organiser, planned and actual start times, end time, duration, cost, member count, deletion
 * flag and timestamps. It implements Serializable instead of BaseModel, so instances can go where
 * a Serializable is expected. The constructor injects the Realm object context only on a
 * RealmObjectProxy instance. On a plain instance each realmGet$/realmSet$ pair reads or writes its
 * public field.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import io.realm.MeetingDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Describe:会议DB
 */
public class MeetingDBModel extends RealmObject implements Serializable, MeetingDBModelRealmProxyInterface {
    //消息ID
    public int conid;
    //会议号
    public String conNo;
    //会议主题
    public String topic;
    //会议类型
    public int type;
    //会议密码
    public String conCode;
    //企业ID
    public int eid;
    //员工ID
    public int esid;
    //发起人ID
    public int masterUid;
    //发起人名字
    public String masterUname;
    //开始时间
    public long beginTime;
    //结束时间
    public long endTime;
    //会议时长(单位毫秒)
    public long costTime;
    //会场费用类型
    public int costType;
    //实际费用
    public int costMoney;
    //更新时间（单位秒UTC时间）
    public long updateTime;
    //创建时间
    public long createTime;
    //会议成员数
    public int memberNum;
    //是否删除
    public int isDelete;
    //是否有密码
    public int isPwd;
    //实际开始时间
    public long realTime;

    public MeetingDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$beginTime() {
        return beginTime;
    }

    @Override
    public String realmGet$conCode() {
        return conCode;
    }

    @Override
    public String realmGet$conNo() {
        return conNo;
    }

    @Override
    public int realmGet$conid() {
        return conid;
    }

    /**
     * costMoney is an int with no currency or minor-unit scale fixed by this class.
     */
    @Override
    public int realmGet$costMoney() {
        return costMoney;
    }

    /**
     * costTime is in milliseconds but updateTime is in seconds, so convert before comparing them.
     * A 90-minute meeting is 5400000 here and 5400 in seconds.
     */
    @Override
    public long realmGet$costTime() {
        return costTime;
    }

    @Override
    public int realmGet$costType() {
        return costType;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public int realmGet$eid() {
        return eid;
    }

    /**
     * beginTime, endTime and realTime are longs with no unit fixed here. Nothing checks that
     * endTime follows beginTime, or that costTime equals their difference.
     */
    @Override
    public long realmGet$endTime() {
        return endTime;
    }

    @Override
    public int realmGet$esid() {
        return esid;
    }

    /**
     * isDelete and isPwd are int codes rather than booleans, so any value is stored.
     * CategoryDBModel, by contrast, keeps its deletion flag as a boolean.
     */
    @Override
    public int realmGet$isDelete() {
        return isDelete;
    }

    @Override
    public int realmGet$isPwd() {
        return isPwd;
    }

    /**
     * masterUid is an int here but a long in ContactDBModel, so copying from there narrows any
     * value above 2147483647.
     */
    @Override
    public int realmGet$masterUid() {
        return masterUid;
    }

    @Override
    public String realmGet$masterUname() {
        return masterUname;
    }

    /**
     * memberNum is stored as given and is not counted from any member rows.
     */
    @Override
    public int realmGet$memberNum() {
        return memberNum;
    }

    @Override
    public long realmGet$realTime() {
        return realTime;
    }

    @Override
    public String realmGet$topic() {
        return topic;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$beginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    public void realmSet$conCode(String conCode) {
        // conCode and isPwd are set independently, and nothing here keeps the two consistent.
        this.conCode = conCode;
    }

    @Override
    public void realmSet$conNo(String conNo) {
        this.conNo = conNo;
    }

    @Override
    public void realmSet$conid(int conid) {
        this.conid = conid;
    }

    @Override
    public void realmSet$costMoney(int costMoney) {
        this.costMoney = costMoney;
    }

    @Override
    public void realmSet$costTime(long costTime) {
        this.costTime = costTime;
    }

    @Override
    public void realmSet$costType(int costType) {
        this.costType = costType;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$eid(int eid) {
        this.eid = eid;
    }

    @Override
    public void realmSet$endTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void realmSet$esid(int esid) {
        this.esid = esid;
    }

    @Override
    public void realmSet$isDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public void realmSet$isPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    @Override
    public void realmSet$masterUid(int masterUid) {
        this.masterUid = masterUid;
    }

    @Override
    public void realmSet$masterUname(String masterUname) {
        this.masterUname = masterUname;
    }

    @Override
    public void realmSet$memberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    @Override
    public void realmSet$realTime(long realTime) {
        this.realTime = realTime;
    }

    @Override
    public void realmSet$topic(String topic) {
        this.topic = topic;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
