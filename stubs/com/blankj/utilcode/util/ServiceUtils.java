/* Stand-in for blankj AndroidUtilCode's ServiceUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Service queries through the ActivityManager. */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /** Whether a service of this app with that fully qualified class name is running. */
    public static boolean isServiceRunning(String className) {
        ActivityManager am =
                (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (className == null || am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
