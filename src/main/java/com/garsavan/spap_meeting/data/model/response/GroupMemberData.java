/*
 * Holds one group member's flags, ids, times and display fields, and renders all of them in
 * toString.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

public class GroupMemberData extends BaseData {
    //是否已经删除（1：删除，0：没在删除）
    public int isDel;
    //用户角色（1：普通，2：创始人，4：管理员，8：允许发言）
    public int role;
    public String groupId;
    public long spapId;
    public long uid;
    public long updateTime;
    public long userUpdateTime;
    //入群时间
    public long joinTime;
    public String cube;
    public String memberId;
    public String nickname;
    //群成员备注名
    public String remark;
    //用户头像
    public String sFace;


    @Override
    public String toString() {
        // Every String field but groupId is printed in single quotes; with isDel=0, role=2 and
        // groupId g1 the text begins GroupMemberData{isDel=0, role=2, groupId=g1, and an unset
        // nickname shows as nickname='null'.
        return "GroupMemberData{" +
                "isDel=" + isDel +
                ", role=" + role +
                ", groupId=" + groupId +
                ", spapId=" + spapId +
                ", uid=" + uid +
                ", updateTime=" + updateTime +
                ", userUpdateTime=" + userUpdateTime +
                ", joinTime=" + joinTime +
                ", cube='" + cube + '\'' +
                ", memberId='" + memberId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", remark='" + remark + '\'' +
                ", sFace='" + sFace + '\'' +
                '}';
    }
}
