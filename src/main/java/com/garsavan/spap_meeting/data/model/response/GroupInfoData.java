/*
 * Lists a group's members and deleted member uids, with separate group and member update times.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.List;

public class GroupInfoData extends BaseData {
    public List<GroupMemberData> members;
    public List<Long> deletedUids;
    //群更新时间
    public long updateTime;
    //成员更新时间
    public long memUpdateTime;

}
