/*
 * Summarises one group: role and type, counts, face images, ids, name, notice text, QR link,
 * founder and confirmation flag, with a toString that covers every field.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

public class GroupSummaryData extends BaseData {
    //群成员类型
    public int role;
    public int type;
    public long total;
    public long updateTime;
    public long groupNum;
    public String cube;
    public String face;
    //头像索引
    public int faceId;
    public String groupId;
    public String groupName;
    public String lFace;
    //群头像
    public String sFace;
    //群公告内容
    public String introduce;
    public int isDisabled;
    //二维码地址
    public String qrUrl;
    /**
     * founderId is an int, while member uids in GroupMemberData are long.
     */
    public int founderId;
    //是否确认加入群聊(1:确认加入群聊，0：未确认加入群聊，即创建群聊时，没有确认)
    public int confirm;
    public long createTime;

    @Override
    public String toString() {
        // Output order differs from declaration order, because type is printed after qrUrl; a
        // group with role=1 and total=3 begins GroupSummaryData{role=1, total=3, and String fields
        // appear in single quotes, as 'null' when unset.
        return "GroupSummaryData{" +
                "role=" + role +
                ", total=" + total +
                ", updateTime=" + updateTime +
                ", groupNum=" + groupNum +
                ", cube='" + cube + '\'' +
                ", face='" + face + '\'' +
                ", faceId=" + faceId +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", lFace='" + lFace + '\'' +
                ", sFace='" + sFace + '\'' +
                ", introduce='" + introduce + '\'' +
                ", isDisabled=" + isDisabled +
                ", qrUrl='" + qrUrl + '\'' +
                ", type=" + type +
                ", founderId=" + founderId +
                ", confirm=" + confirm +
                ", createTime=" + createTime +
                '}';
    }
}
