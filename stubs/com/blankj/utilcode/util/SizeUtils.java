/* Stand-in for blankj AndroidUtilCode's SizeUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

/** Unit conversion with the display density of {@link Utils#getApp()}. */
public final class SizeUtils {

    private SizeUtils() {
    }

    /** dp to px, rounded to the nearest pixel (75dp at density 3 gives 225). */
    public static int dp2px(float dpValue) {
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        return Math.round(dpValue * density);
    }
}
