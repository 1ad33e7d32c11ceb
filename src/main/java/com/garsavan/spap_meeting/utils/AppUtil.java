/*
 * Reads this app's versionCode and versionName from PackageManager and whether the build is
 * debuggable. Version lookups share getPackageInfo and fall back to 0 or "" when it yields null.
 */
package com.garsavan.spap_meeting.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version and build type.
 */
public class AppUtil {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static boolean isApkInDebug(Context context) {
        // FLAG_DEBUGGABLE comes from the manifest's debuggable setting, which debug builds turn
        // on; the masked value is nonzero only when that bit is set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers turn null into their own defaults.
            return null;
        }
    }
}
