/*
 * Foreground-capable background service whose handler body is empty, plus helpers that read and
 * write sync-time records in the API-log table. getContactSyncTime loads the category and contact
 * sync timestamps into fields. isNeedSyncData reports whether more than 30 s have passed since a
 * key's last recorded response, and saveSyncTime writes a record and only logs the result.
 */
package com.garsavan.spap_meeting.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.dbmodel.SyncTimeDBModel;
import com.garsavan.spap_meeting.utils.NotificationUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/***
 * 同步联系人服务
 */
public class SyncSpapContactService extends IntentService {

    /**
     * Filled by getContactSyncTime from the stored records; a missing record gives 0.
     */
    private long contactsUpdateTime = 0;
    private long categoryUpdateTime = 0;

    private long memberUpdateTime = 0;
    private long groupUpdateTime = 0;
    private List<Boolean> isCategoryChange = new ArrayList<>();
    private List<Boolean> isContactChange = new ArrayList<>();
    private List<Boolean> isGroupChange = new ArrayList<>();
    private List<Boolean> isGroupMemberChange = new ArrayList<>();

    public SyncSpapContactService() {
        super("SyncSpapContactService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtil.startForeground(this, getApplicationContext());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    private Observable<Boolean> getContactSyncTime(String categorySyncKey, String contactSyncKey) {
        // zip pairs the first emission of each query and emits true only after both arrive,
        // setting the two time fields as a side effect. If either query completes without
        // emitting, nothing is emitted.
        return Observable.zip(DatabaseFactory.getApiLogDao().queryApiLog(categorySyncKey),
                DatabaseFactory.getApiLogDao().queryApiLog(contactSyncKey), (categorySyncRecord, contactSyncRecord) -> {
                    LogUtil.i("获取到的分组更新时间戳==" + String.valueOf(categorySyncRecord));
                    LogUtil.i("获取到的联系人更新时间戳==" + String.valueOf(contactSyncRecord));

                    categoryUpdateTime = categorySyncRecord == null ? 0 : categorySyncRecord.realmGet$syncTime();
                    contactsUpdateTime = contactSyncRecord == null ? 0 : contactSyncRecord.realmGet$syncTime();

                    return true;
                });
    }

    /**
     * Returns true when there is no record for the key or its last response is more than 30 s old.
     * For example, with the last response at t, t+30 000 ms gives false and t+30 001 ms gives
     * true.
     */
    private Observable<Boolean> isNeedSyncData(String key) {
        LogUtil.i("比较同步数据：查询的syncKey：" + key);
        return DatabaseFactory.getApiLogDao().queryApiLog(key).map(syncRecord -> {
            if (syncRecord != null) {
                long currentTime = System.currentTimeMillis();
                long lastSyncTime = syncRecord.realmGet$lastResponseTimestamp();
                return currentTime - lastSyncTime > 30 * 1000;
            } else {
                return true;
            }
        });
    }

    /**
     * The write is subscribed on its own and nothing waits for it; its result is only logged.
     */
    private void saveSyncTime(SyncTimeDBModel dbModel) {
        DatabaseFactory.getApiLogDao()
                .insertOrUpdate(dbModel)
                .subscribe(new OnNextSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        LogUtil.i("保存同步时间数据保存的key:==" + dbModel.realmGet$syncKey() + "=====>>" + (result ? "成功" : "失败"));
                    }
                });
    }
}
