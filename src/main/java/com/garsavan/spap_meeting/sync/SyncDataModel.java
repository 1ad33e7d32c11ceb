/*
 * Serializable sync request, a key plus an optional uid, sent to the sync service as an Intent
 * extra.
 */
package com.garsavan.spap_meeting.sync;

import java.io.Serializable;

public class SyncDataModel implements Serializable {
    public String syncKey;
    public long uid;

    public SyncDataModel() {
    }

    public SyncDataModel(String syncKey) {
        this.syncKey = syncKey;
    }

    public SyncDataModel(String syncKey, long uid) {
        this.syncKey = syncKey;
        this.uid = uid;
    }


    /**
     * 是否需要同步联系人列表
     */
    public boolean isSyncContactList() {
        // Calls equals on syncKey itself, so syncKey must be set first; the no-argument
        // constructor leaves it null.
        return syncKey.equals(SyncDataSyncKey.CONTACT_LIST);
    }

    /**
     * 是否需要同步联系人
     */
    public boolean isSyncContact() {
        return syncKey.equals(SyncDataSyncKey.CONTACT);
    }
}
