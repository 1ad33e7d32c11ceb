package com.garsavan.spap_meeting.sync;

/**
 * 同步数据key
 */

public class SyncDataSyncKey {
    //联系人syncKey
    public static final String CONTACT = "contact";
    //联系人列表
    public static final String CONTACT_LIST = "contact_list";
}
