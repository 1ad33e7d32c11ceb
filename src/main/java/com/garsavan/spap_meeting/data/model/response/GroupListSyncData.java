/*
 * Carries a group-list sync result: summaries in list, two lists of removed String ids, an update
 * time and a String nextGid.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.ArrayList;
import java.util.List;

public class GroupListSyncData extends BaseData {
    public List<String> deletedUCube = new ArrayList<>();
    public List<GroupSummaryData> list = new ArrayList<>();
    public List<String> deletedUids = new ArrayList<>();
    public long updateTime;
    public String nextGid;
}
