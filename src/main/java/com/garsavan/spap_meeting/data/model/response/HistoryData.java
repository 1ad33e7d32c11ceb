/*
 * Returns a count and a list of recent history entries, each a contact-like record with a conNo
 * and an int type.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.List;

public class HistoryData extends BaseData {
    public int total;
    public List<RecentHistory> historyList;

    /**
     * Non-static inner class, so constructing one directly needs a HistoryData instance.
     */
    public class RecentHistory extends BaseData {
        public long createTime;
        public long masterUid;
        public long uid;
        public long updateTime;

        public String email;
        public String headShot;
        public String mobile;
        public String nickName;
        public String otherKey;
        public String remark;
        public String conNo;

        public int rhid;
        public int type;
    }
}
