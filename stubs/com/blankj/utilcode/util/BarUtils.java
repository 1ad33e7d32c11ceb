/* Stand-in for blankj AndroidUtilCode's BarUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.content.res.Resources;

/** System bar sizes. */
public final class BarUtils {

    private BarUtils() {
    }

    /** Height in px of the status bar, from the system's status_bar_height dimen; 0 if missing. */
    public static int getStatusBarHeight() {
        Resources resources = Utils.getApp().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
