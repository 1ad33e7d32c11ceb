/*
 * Starts the background sync service from the application context, optionally attaching a
 * SyncDataModel under the extra key "data". One lazily created instance is shared. Each start
 * overload builds the Intent, then picks a foreground or plain service start by API level; no
 * other state is kept between calls.
 */
package com.garsavan.spap_meeting.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.garsavan.spap_meeting.application.MeetingApplication;
import com.garsavan.spap_meeting.service.SyncDataService;

public class SyncDataTask {
    /**
     * volatile so a thread that reads it past the unlocked null check sees a fully constructed
     * object under double-checked locking.
     */
    private static volatile SyncDataTask mInstance;

    private SyncDataTask() {
    }

    public static SyncDataTask getInstance() {
        if (mInstance == null) {
            synchronized (SyncDataTask.class) {
                if (mInstance == null) {
                    mInstance = new SyncDataTask();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开始执行同步任务
     */
    public void start() {
        Intent intent = new Intent(MeetingApplication.getContext(), SyncDataService.class);

        Context context = MeetingApplication.getContext();
        // From API 26 the service must be started with startForegroundService, and the platform
        // then requires the started service to call startForeground shortly after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 开始执行同步任务
     */
    public void start(String syncKey) {
        SyncDataModel syncDataModel = new SyncDataModel(syncKey);

        Intent intent = new Intent(MeetingApplication.getContext(), SyncDataService.class);
        //data
        if (!TextUtils.isEmpty(syncKey)) {
            // An empty or null key sends no extra, so the service gets the same Intent as the
            // no-argument start.
            intent.putExtra("data", syncDataModel);
        }

        Context context = MeetingApplication.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 开始执行同步任务
     */
    public void start(String syncKey, long uid) {
        SyncDataModel syncDataModel = new SyncDataModel(syncKey, uid);

        Intent intent = new Intent(MeetingApplication.getContext(), SyncDataService.class);
        //data
        if (!TextUtils.isEmpty(syncKey)) {
            // The uid travels only with a non-empty key; with an empty key it is dropped along
            // with the model.
            intent.putExtra("data", syncDataModel);
        }

        Context context = MeetingApplication.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
