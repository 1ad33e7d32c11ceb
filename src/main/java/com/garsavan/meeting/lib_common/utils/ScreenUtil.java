/*
 * Converts dp to pixels with the system display density, rounding half up; for example, 10 dp at
 * density 2.75 gives 28.
 */
package com.garsavan.meeting.lib_common.utils;

import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public class ScreenUtil {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
