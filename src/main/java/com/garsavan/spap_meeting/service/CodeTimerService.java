/*
 * Runs a 60-second countdown and broadcasts its progress to whichever activity is in front, but
 * only if that activity's simple class name was registered through a "name" extra. Each second it
 * sends "<Name>_start" with the remaining seconds in a "time" extra. At the end it sends
 * "<Name>_stop" and stops the service. Registered names build up across starts, and every start
 * restarts the countdown from 60 s.
 */
package com.garsavan.spap_meeting.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.ActivityManager;
import com.garsavan.spap_meeting.utils.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class CodeTimerService extends Service {

    /**
     * Simple class names of activities that want the broadcasts; duplicates are skipped and no
     * entry is ever removed.
     */
    private List<String> mServiceNameList = new ArrayList<>();
    /**
     * The only live countdown; each start command replaces it.
     */
    private CountDownTimer mTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtil.startForeground(this, getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A start without "name" adds null, which never matches because currentActivityName
            // never returns null.
            String name = intent.getStringExtra("name");
            if (!mServiceNameList.contains(name)) {
                mServiceNameList.add(name);
            }
        }

        // The start intent is captured so the timer callbacks can pass it to stopService.
        final Intent iSend = intent;
        // Every start command creates a new 60 s timer that ticks each second and cancels the one
        // still running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The name is read on every tick, so the broadcasts follow whichever activity is
                // in front; while an unregistered activity is in front, ticks send nothing.
                String currentTimerClassName = currentActivityName();
                if (millisUntilFinished <= 0) {
                    if (mServiceNameList.contains(currentTimerClassName)) {
                        broadcastUpdate(currentTimerClassName + "_stop");
                        stopService(iSend);
                    }
                    LogUtil.i("当前使用倒计时的类：" + currentTimerClassName + "，倒计时==" + millisUntilFinished);

                } else {
                    if (mServiceNameList.contains(currentTimerClassName)) {
                        // Seconds come from integer division; for example, 59 999 ms left gives
                        // "59".
                        broadcastUpdate(currentTimerClassName + "_start", millisUntilFinished / 1000 + "");
                    }
                    LogUtil.i("当前使用倒计时的类：" + currentTimerClassName + "，倒计时==" + millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                String currentTimerClassName = currentActivityName();
                // On finish, the stop broadcast goes out only if the front activity is registered;
                // the service stops either way.
                if (mServiceNameList.contains(currentTimerClassName)) {
                    broadcastUpdate(currentTimerClassName + "_stop");
                    LogUtil.i("当前结束倒计时的类：" + currentTimerClassName);
                }
                // Stopping with the start intent ends the service no matter how many start
                // commands came before.
                stopService(iSend);
            }
        };

        mTimer.start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The class name of the activity in front, or "" when no activity is open.
     */
    private String currentActivityName() {
        Activity current = ActivityManager.getInstance().currentActivity();
        return current == null ? "" : current.getClass().getSimpleName();
    }

    private void broadcastUpdate(final String action) {
        // The action string is built from the activity's class name, so a receiver must register
        // for "<Name>_start" or "<Name>_stop".
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    private void broadcastUpdate(final String action, String args) {
        final Intent intent = new Intent(action);
        intent.putExtra("time", args);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start commands.
        return null;
    }
}
