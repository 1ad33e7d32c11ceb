/*
 * Gathers one incremental contact sync: categories and friends to add or update, category ids and
 * uids to delete, and the cursor and timestamps that go with it.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：根据同步增量获取好友,分组及好友分组关系列表
 */

public class ContactsAndCategoryListData extends BaseData {
    /**
     * The lists start empty instead of null, though any code may still assign null to these public
     * fields.
     */
    public List<CategoryVoData> categoryList = new ArrayList<>();
    public List<FriendData> contactsList = new ArrayList<>();
    public List<String> deletedCgIds = new ArrayList<>();
    public List<Long> deletedUids = new ArrayList<>();
    public long nextUid;
    public int incre;
   public  long categoryUpdateTime;
    public long contactsUpdateTime;

    @Override
    public String toString() {
        // Lists print through their own toString, so a fresh object gives
        // ContactsAndCategoryListData{categoryList=[], contactsList=[], deletedCgIds=[],
        // deletedUids=[], nextUid=0, incre=0, categoryUpdateTime=0, contactsUpdateTime=0}.
        return "ContactsAndCategoryListData{" +
                "categoryList=" + categoryList +
                ", contactsList=" + contactsList +
                ", deletedCgIds=" + deletedCgIds +
                ", deletedUids=" + deletedUids +
                ", nextUid=" + nextUid +
                ", incre=" + incre +
                ", categoryUpdateTime=" + categoryUpdateTime +
                ", contactsUpdateTime=" + contactsUpdateTime +
                '}';
    }
}
