package com.garsavan.spap_meeting.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device identity and sizes.
 */
public class DeviceUtil {

    /**
     * The Android id, or a random id where the device gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? UUID.randomUUID().toString() : id;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
