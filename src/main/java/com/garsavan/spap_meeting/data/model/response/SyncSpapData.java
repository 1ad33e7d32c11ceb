/*
 * Combines one contact sync block and a list of per-group sync blocks, each a plain static nested
 * class that does not extend BaseData.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.List;

/**
 * Description：增量获取联系人和群聊数据
 */

public class SyncSpapData extends BaseData {
    public Contacts contacts;
    public List<Groups> groups;


    public static class Contacts {
        public int incre;
        /**
         * Declared int here, whereas ContactsAndCategoryListData keeps nextUid as long, so
         * assigning from here to there widens without loss.
         */
        public int nextUid;
        public List<CategoryVoData> categoryList;
        public List<FriendData> contactsList;
        public List<String> deletedCgIds;
        public long categoryUpdateTime;
        public long contactsUpdateTime;
    }

    public static class Groups {
        public List<GroupMemberData> members;
        public List<String> deletedUCube;
        public List<String> deletedUids;
        public GroupSummaryData group;
        public long memUpdateTime;
        public long updateTime;
    }
}
