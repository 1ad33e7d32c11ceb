package com.garsavan.meeting.lib_common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen helpers.
 */
public class Utils {

    /** Screen width and height in pixels, as {width, height}. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
