/*
 * Realm-stored membership of one user in one group, with ids, role and deletion codes, join and
 * update times, and the member's display fields. The constructor injects the Realm object context
 * only on a RealmObjectProxy instance. On a plain instance each realmGet$/realmSet$ pair reads or
 * writes its public field. toString reads through the realmGet$ accessors rather than the fields,
 * so any subclass overriding them controls what is printed.
 */
package com.garsavan.spap_meeting.data.model.dbmodel;

import com.garsavan.spap_meeting.base.BaseModel;

import io.realm.GroupMemberDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Describe:群成员DB
 */
public class GroupMemberDBModel extends RealmObject implements BaseModel, GroupMemberDBModelRealmProxyInterface {
    public String id; //Jid+群用户ID
    public long uid; //群用户ID
    public long spapId; //用户ID
    public long updateTime; //更新时间
    /**
     * updateTime and userUpdateTime are stored apart, so a change to the member's own info is
     * tracked separately from the membership row.
     */
    public long userUpdateTime; //群用户信息变更时间
    public long joinTime; //加入时间
    /**
     * isDel and role are plain ints, and values outside the listed codes are stored as given.
     */
    public int isDel; //是否删除：0否 1是
    public int role; //角色：1管理员 2成员 3创建者
    public String groupId; //群ID
    /**
     * groupCube sits beside groupId and cube; toString prints the other fields but leaves
     * groupCube out.
     */
    public String groupCube;
    public String cube; //CUBE
    /**
     * memberId is a String id beside the numeric uid and spapId, and nothing here ties them
     * together.
     */
    public String memberId;
    public String nickname; //群名片昵称
    public String sFace; //人员头像
    public String remark; //人员备注信息

    public GroupMemberDBModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers are not. For example, uid 7 and nickname Ann print as
        // uid=7, nickname='Ann', and a null string prints as 'null'.
        return "GroupMemberDBModel{" +
                "id='" + realmGet$id() + '\'' +
                ", uid=" + realmGet$uid() +
                ", spapId=" + realmGet$spapId() +
                ", updateTime=" + realmGet$updateTime() +
                ", userUpdateTime=" + realmGet$userUpdateTime() +
                ", joinTime=" + realmGet$joinTime() +
                ", isDel=" + realmGet$isDel() +
                ", role=" + realmGet$role() +
                ", groupId='" + realmGet$groupId() + '\'' +
                ", cube='" + realmGet$cube() + '\'' +
                ", memberId='" + realmGet$memberId() + '\'' +
                ", nickname='" + realmGet$nickname() + '\'' +
                ", sFace='" + realmGet$sFace() + '\'' +
                ", remark='" + realmGet$remark() + '\'' +
                '}';
    }

    @Override
    public String realmGet$cube() {
        return cube;
    }

    @Override
    public String realmGet$groupCube() {
        return groupCube;
    }

    @Override
    public String realmGet$groupId() {
        return groupId;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$isDel() {
        return isDel;
    }

    @Override
    public long realmGet$joinTime() {
        return joinTime;
    }

    @Override
    public String realmGet$memberId() {
        return memberId;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public String realmGet$remark() {
        return remark;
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
    public long realmGet$spapId() {
        return spapId;
    }

    @Override
    public long realmGet$uid() {
        return uid;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public long realmGet$userUpdateTime() {
        return userUpdateTime;
    }

    @Override
    public void realmSet$cube(String cube) {
        this.cube = cube;
    }

    @Override
    public void realmSet$groupCube(String groupCube) {
        this.groupCube = groupCube;
    }

    @Override
    public void realmSet$groupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Setting id does not build it from groupId or uid; the caller composes the value.
     */
    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isDel(int isDel) {
        this.isDel = isDel;
    }

    @Override
    public void realmSet$joinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    @Override
    public void realmSet$memberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$remark(String remark) {
        this.remark = remark;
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
    public void realmSet$spapId(long spapId) {
        this.spapId = spapId;
    }

    @Override
    public void realmSet$uid(long uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void realmSet$userUpdateTime(long userUpdateTime) {
        this.userUpdateTime = userUpdateTime;
    }
}
