/* Stand-in for blankj AndroidUtilCode's DeviceUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.provider.Settings;

/** Device identifiers. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Settings.Secure.ANDROID_ID, or "" if unavailable. */
    public static String getAndroidID() {
        String id = Settings.Secure.getString(
                Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
