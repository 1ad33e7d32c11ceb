/* Stand-in for blankj AndroidUtilCode's ActivityUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.List;

/** Queries and finishes the activities tracked by {@link Utils#init(android.app.Application)}. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The live, non-finishing activities, top (most recently created or resumed) first. */
    public static List<Activity> getActivityList() {
        return Utils.getActivities();
    }

    /** The top activity, or null if there is none. */
    public static Activity getTopActivity() {
        List<Activity> activities = Utils.getActivities();
        return activities.isEmpty() ? null : activities.get(0);
    }

    /**
     * Finishes every activity above {@code activity}, and the activity itself if
     * {@code isIncludeSelf}. Returns false, finishing nothing, if it is not in the list.
     */
    public static boolean finishToActivity(Activity activity, boolean isIncludeSelf) {
        List<Activity> activities = Utils.getActivities();
        if (activity == null || !activities.contains(activity)) {
            return false;
        }
        for (Activity current : activities) {
            if (current == activity) {
                if (isIncludeSelf) {
                    current.finish();
                }
                return true;
            }
            current.finish();
        }
        return true;
    }

    /**
     * Same as {@link #finishToActivity(Activity, boolean)} for the topmost activity of class
     * {@code clz}. Returns false, finishing nothing, if there is none.
     */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        for (Activity activity : Utils.getActivities()) {
            if (activity.getClass() == clz) {
                return finishToActivity(activity, isIncludeSelf);
            }
        }
        return false;
    }
}
