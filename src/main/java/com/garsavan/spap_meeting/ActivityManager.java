package com.garsavan.spap_meeting;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's open screens: BaseActivity adds each screen when it is created and
 * removes it when it is destroyed.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * The screen on top, or null when none is open.
     */
    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Closes the screen on top.
     */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null && mActivities.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Closes every open screen of that class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Closes every screen but the log-in screens (LoginByCaptchaActivity, LoginByPwdActivity).
     */
    public void finishActivityExcludeLogin() {
        finishActivityExcept("LoginBy");
    }

    /**
     * Closes every screen but the home screen (MainActivity).
     */
    public void finishActivityExcludeMain() {
        finishActivityExcept("MainActivity");
    }

    public synchronized int getActivitySizes() {
        return mActivities.size();
    }

    private synchronized void finishActivityExcept(String simpleNamePrefix) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            String name = activity.getClass().getSimpleName();
            if (!(name.startsWith(simpleNamePrefix) && name.endsWith("Activity"))) {
                finishActivity(activity);
            }
        }
    }
}
