/* Stand-in for blankj AndroidUtilCode's ScreenUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes in px from the default display: "screen" is the full physical size, "app screen"
 * the area available to the app (without system decorations such as a navigation bar).
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return realSize().x;
    }

    public static int getScreenHeight() {
        return realSize().y;
    }

    public static int getAppScreenWidth() {
        return appSize().x;
    }

    public static int getAppScreenHeight() {
        return appSize().y;
    }

    private static Point realSize() {
        Point size = new Point();
        Display display = display();
        if (display != null) {
            display.getRealSize(size);
        } else {
            metricsSize(size);
        }
        return size;
    }

    private static Point appSize() {
        Point size = new Point();
        Display display = display();
        if (display != null) {
            display.getSize(size);
        } else {
            metricsSize(size);
        }
        return size;
    }

    private static Display display() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : wm.getDefaultDisplay();
    }

    private static void metricsSize(Point size) {
        DisplayMetrics metrics = Utils.getApp().getResources().getDisplayMetrics();
        size.set(metrics.widthPixels, metrics.heightPixels);
    }
}
