/*
 * Watches activity lifecycle callbacks to tell when the whole app moves between foreground and
 * background, by counting activities that have started but not yet stopped. On each transition it
 * asks the conference service to show or hide its floating button and calls an overridable hook.
 * Separately, a screen-sharing activity hides that button for as long as it exists.
 */
package com.garsavan.spap_meeting.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.spap_meeting.utils.ComponentUtils;

public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private String TAG = "LifecycleTracker";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.i(TAG, activity.getLocalClassName() + " 被创建了");
        hideFlotingButtonAtSharePage(activity, true);
    }

    /**
     * 共享屏幕时隐藏悬浮按钮，结束时重现
     */
    private void hideFlotingButtonAtSharePage(Activity activity, boolean isCreated){
        // Matching is by simple class name, so any class named ScreenShareActivity qualifies;
        // creation passes false to hide the button and destruction passes true to show it again.
        if ("ScreenShareActivity".equals(activity.getClass().getSimpleName())) {
            ModuleServiceFactory
                    .getInstance()
                    .mConferenceService
                    .needHideOrShowFloating(!isCreated, activity);
        }
    }


    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.i(TAG, activity.getLocalClassName() + " onActivityStarted");
        mActivityCount++;
        // True only when the count has just gone from 0 to 1: starting A (1) triggers this,
        // starting B over it (2) does not, and stopping A (1) and then B (0) reaches the
        // background branch in onActivityStopped.
        if (mActivityCount - 1 == 0) {
            // 到前台
            LogUtil.i("App 从后台回到前台了" + activity.getLocalClassName());
            LogUtil.i("sdfbaefjkaejk   从后台回到前台了" + activity.getLocalClassName());
            //显示悬浮按钮
            ModuleServiceFactory.getInstance().mConferenceService.needHideOrShowFloating(true, activity);
            onBackToFront(activity);
            ComponentUtils.checkOSVersionAndJump2Conference(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.i(TAG, activity.getLocalClassName() + " onActivityStopped");
        mActivityCount--;
        // The count relies on each stop being paired with an earlier start.
        if (mActivityCount == 0) {
            // 到后台
            LogUtil.i("App 从前台切换到后台了" + activity.getLocalClassName());
            //隐藏悬浮按钮
            ModuleServiceFactory.getInstance().mConferenceService.needHideOrShowFloating(false, activity);
            onFrontToBack(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        hideFlotingButtonAtSharePage(activity, false);
    }


    /**
     * 应用切换到前台调用
     */
    protected void onBackToFront(Activity activity) {

    }

    /**
     * 应用从前台切换到后台调用
     */
    protected void onFrontToBack(Activity activity) {
    }


    /**
     * 已启动的 Activity 计数
     */
    private int mActivityCount;

}
