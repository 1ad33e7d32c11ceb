/* Stand-in for blankj AndroidUtilCode's AppUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Package queries through the PackageManager of {@link Utils#getApp()}. */
public final class AppUtils {

    private AppUtils() {
    }

    /** Whether a package of that name is installed (and visible to this app). */
    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            Utils.getApp().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This app's versionName, or "" if it has none. */
    public static String getAppVersionName() {
        Context app = Utils.getApp();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
