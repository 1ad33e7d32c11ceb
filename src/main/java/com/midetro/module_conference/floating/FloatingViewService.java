/*
 * Keeps a tappable floating button over other screens during a conference and uses it to bring the
 * user back to the conference screen. onStartCommand inflates the button once, places it through
 * FloatingViewManager and shows or hides it depending on whether the app is in the foreground. A
 * tap closes any running screen share, returns to the conference main screen and stops the
 * service. onDestroy then removes the button and, when a conference id is set, marks the main
 * activity as in the foreground.
 */
package com.midetro.module_conference.floating;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.garsavan.meeting.lib_common.R;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.midetro.module_conference.ExtFunctionsKt;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.share.ScreenShareActivity;

import java.util.List;

/**
 * 展示悬浮窗的Service
 */
public class FloatingViewService extends Service implements FloatingViewManager.FloatingViewListener {
    private static final String tag = FloatingViewService.class.getSimpleName();
    private FloatingViewManager mFloatingViewManager;

    /**
     * Static so other classes can reach the button; it is replaced whenever a new manager is built
     * in onStartCommand.
     */
    public static  View floatView;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(tag, "FloatingViewService onCreate()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start while the manager exists keeps the current button, so only one floating
        // view is ever added per service instance.
        if (mFloatingViewManager != null) {
            return START_STICKY;
        }
        Log.d(tag,"悬浮窗Service已启动");
        //初始化View
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_view, null, false);
        floatView.setOnClickListener(v -> clickButton());
        addFloatingButton(floatView);
        // Visibility is decided once, from whether this app's process is in the foreground at
        // start time.
        showFloatingButton(isBackground(this));

        /*Android8.0上启动Service时需要的通知*/
        ExtFunctionsKt.addNotificationForAndroid8(this);
        // If the process is killed, the system restarts the service and delivers the start intent
        // again.
        return START_REDELIVER_INTENT;
    }


    private void showFloatingButton(boolean isbackground) {
        if(isbackground){
            floatView.setVisibility(View.GONE);
        }else {
            floatView.setVisibility(View.VISIBLE);
        }

    }

    private void addFloatingButton(View floatView) {
        //获取屏幕宽度高度
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mFloatingViewManager = new FloatingViewManager(this, this);
        FloatingViewManager.Configs configs = new FloatingViewManager.Configs();
        //初始化位置x坐标在屏幕中间
        configs.floatingViewX = metrics.widthPixels / 2;
        //初始化位置y坐标在屏幕上面1/4的地方
        configs.floatingViewY = metrics.heightPixels / 4;
        //初始化在屏幕边界内的边距值
        configs.overMargin = -(int) (8 * metrics.density);
        mFloatingViewManager.addFloatingView(floatView, configs);
    }

    /**
     * 点击悬浮按钮时的处理
     */
    private void clickButton() {
        // Screen share is closed first, so the top activity read next is the screen under it.
        dealScreenShareActivity();
        String className = ActivityUtils.getTopActivity().getLocalClassName();
        // For the listed screens, the activities above the conference main screen are closed.
        // Otherwise the main screen is opened again.
        if (shouldCloseToConferenceMain(className)) {
            finishUntilMeetingActivity();
        } else {
            ExtFunctionsKt.showConferenceMain(this);
        }
        // Stopping after every tap makes onDestroy remove the button.
        stopSelf();
    }

    /**
     * 当ScreenShareActivity在运行期间，finish该Activity，
     * 如果用户点击了悬浮窗按钮，结束录屏
     */
    private void dealScreenShareActivity() {
        if (ScreenShareActivity.Companion.getScreenShareActivityAlive()) {
            List<Activity> activityList = ActivityUtils.getActivityList();
            for (Activity activity : activityList) {
                if ("ScreenShareActivity".equals(activity.getClass().getSimpleName()))
                    activity.finish();
            }
        }
    }

    /**
     * 判断当前传入的类名是否需要关闭
     */
    private boolean shouldCloseToConferenceMain(String className) {
        // Matches only these three fully qualified class names.
        if (className.equals("com.midetro.module_conference.ui.main.member.MMembersActivity")
                || className.equals("com.midetro.module_conference.ui.main.conference.MDetailActivity")
                || className.equals("com.garsavan.spap_meeting.ui.invite.InviteActivity")
        ) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onDestroy() {
        destroyFloatingView();
        // An empty conference id means no conference is active, so the foreground flag is left
        // unchanged.
        if(!ConferenceData.INSTANCE.getConferenceId().equals("")) {
            MConferenceMainActivity.Companion.setForeground(true);
        }

        super.onDestroy();
    }

    @Override
    public void onFinishFloatingView() {
        stopSelf();
    }

    private void destroyFloatingView() {
        if (mFloatingViewManager != null) {
            // Clearing the field lets a later onStartCommand build the button again.
            mFloatingViewManager.removeAllFloatingView();
            mFloatingViewManager = null;
        }
    }

    /**
     * 判断悬浮窗Service是否在运行
     */
    public static boolean isServiceRunning() {
        return ServiceUtils.isServiceRunning(FloatingViewService.class.getName());
    }


    /**
     * 点击悬浮按钮，返回会议页面时，关闭之前跳转的页面，这里是把会议详情和成员列表页面都关闭。
     */
    private void finishUntilMeetingActivity() {
        List<Activity> activityList = ActivityUtils.getActivityList();
        for (Activity activity : activityList) {
            if (activity.getLocalClassName().equals("com.midetro.module_conference.ui.main.MConferenceMainActivity")) {
                // With false, the main activity is kept and every activity above it is finished.
                ActivityUtils.finishToActivity(activity, false);
            }
        }
    }

    public boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        // A missing process list counts as foreground, so the button is shown.
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo info : processList) {
                if (context.getPackageName().equals(info.processName)) {
                    // Only this app's own process is checked. Any importance other than foreground
                    // counts as background.
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }


}
