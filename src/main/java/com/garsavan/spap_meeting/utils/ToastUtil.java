/*
 * Shows toasts with the application context and skips a null context; every overload ends in the
 * same duration-clamping method.
 */
package com.garsavan.spap_meeting.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. A duration above 1 is taken as long.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        // Toast.LENGTH_LONG is 1, so a duration of 2 is clamped to long while 0 stays short.
        Toast.makeText(context.getApplicationContext(), msg,
                duration > Toast.LENGTH_LONG ? Toast.LENGTH_LONG : duration).show();
    }

    public static void showToast(Context context, int duration, String msg) {
        showToast(context, msg, duration);
    }
}
