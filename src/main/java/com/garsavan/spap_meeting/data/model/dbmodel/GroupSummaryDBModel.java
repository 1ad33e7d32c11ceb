/*
 * Realm-stored summary of one group: id, name, avatar strings, a fixed avatar number,
 * introduction, disable and deletion codes, counts, update time and the user's role. The
 * constructor injects the Realm object context only on a RealmObjectProxy instance. On a plain
 * instance each realmGet$/realmSet$ pair reads or writes its public field. isDel() turns the int
 * deletion code into a boolean.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import com.garsavan.spap_meeting.base.BaseModel;

import io.realm.GroupSummaryDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Describe:群信息DB
 */
public class GroupSummaryDBModel extends RealmObject implements BaseModel, GroupSummaryDBModelRealmProxyInterface {
    public String groupId; //群ID
    public String groupName; //群名称
    public String cube; //CUBE
    public String sFace; //群头像m_120_0
    public String face; //群方形头像 d_640_640
    public String lFace; //群方形头像 d_120_120_3
    /**
     * faceId is a number apart from the three avatar strings, and nothing here says which one
     * takes precedence.
     */
    public int faceId; //固定头像编号
    public String introduce; //群介绍text
    /**
     * Unlike isDel, isDisabled has no boolean helper here and is read as a raw int.
     */
    public int isDisabled; //是否禁用群(禁用后群人员不能发消息） 0允许1禁用
    public int isDel; //是否删除 0未删除（或者置空） 1已删除
    /**
     * total and groupNum are independent longs, and nothing here derives one from the other.
     */
    public long total; //总数据条数
    public long groupNum; //群人数
    public long updateTime; //更新时间戳(变化后）
    /**
     * This role belongs to the summary row, unlike GroupMemberDBModel.role, which is per member.
     */
    public int role; //登陆用户类型

    public GroupSummaryDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$isDel so a subclass override is honoured. Only 1 means deleted: 0,
     * the default, and any other code such as 2 all give false.
     */
    public boolean isDel() {
        return realmGet$isDel() == 1;
    }

    @Override
    public String realmGet$cube() {
        return cube;
    }

    @Override
    public String realmGet$face() {
        return face;
    }

    @Override
    public int realmGet$faceId() {
        return faceId;
    }

    @Override
    public String realmGet$groupId() {
        return groupId;
    }

    @Override
    public String realmGet$groupName() {
        return groupName;
    }

    @Override
    public long realmGet$groupNum() {
        return groupNum;
    }

    @Override
    public String realmGet$introduce() {
        return introduce;
    }

    @Override
    public int realmGet$isDel() {
        return isDel;
    }

    @Override
    public int realmGet$isDisabled() {
        return isDisabled;
    }

    @Override
    public String realmGet$lFace() {
        return lFace;
    }

    @Override
    public int realmGet$role() {
        return role;
    }

    @Override
    public String realmGet$sFace() {
        return sFace;
    }

    @Override
    public long realmGet$total() {
        return total;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$cube(String cube) {
        this.cube = cube;
    }

    @Override
    public void realmSet$face(String face) {
        this.face = face;
    }

    @Override
    public void realmSet$faceId(int faceId) {
        this.faceId = faceId;
    }

    @Override
    public void realmSet$groupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$groupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void realmSet$groupNum(long groupNum) {
        this.groupNum = groupNum;
    }

    @Override
    public void realmSet$introduce(String introduce) {
        this.introduce = introduce;
    }

    @Override
    public void realmSet$isDel(int isDel) {
        this.isDel = isDel;
    }

    @Override
    public void realmSet$isDisabled(int isDisabled) {
        this.isDisabled = isDisabled;
    }

    @Override
    public void realmSet$lFace(String lFace) {
        this.lFace = lFace;
    }

    @Override
    public void realmSet$role(int role) {
        this.role = role;
    }

    @Override
    public void realmSet$sFace(String sFace) {
        this.sFace = sFace;
    }

    @Override
    public void realmSet$total(long total) {
        this.total = total;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
