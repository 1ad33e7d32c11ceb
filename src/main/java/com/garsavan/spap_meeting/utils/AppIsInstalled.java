package com.garsavan.spap_meeting.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether share target apps are installed. From Android 11 on, the manifest must list these
 * packages under queries for the lookup to see them.
 */
public class AppIsInstalled {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isQQClientInstalled(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
