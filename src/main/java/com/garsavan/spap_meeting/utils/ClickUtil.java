/*
 * Throttles clicks by remembering, per view id, when the last accepted click happened. It also
 * keeps one separate timestamp for double-click detection. All state is static and shared across
 * the whole app.
 */
package com.garsavan.spap_meeting.utils;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description:避免频繁点击
 */
public class ClickUtil {

    private static final int DEFAULT_SPACE_TIME = 500;
    private static final Map<Integer, Long> timeMap = new LinkedHashMap<>();
    private static long doubleClickTime = 0;

    private ClickUtil() {

    }

    public static boolean isValidClick(View view) {
        return isValidClick(view, DEFAULT_SPACE_TIME);
    }

    /**
     * A click counts only if more than spaceTime ms have passed since the last accepted click with
     * that id. Rejected clicks don't update the time, so with 500 ms, clicks at 1000, 1400 and
     * 1501 give true, false, true. Views sharing an id share one throttle.
     */
    public static boolean isValidClick(View view, long spaceTime) {
        long lastClickTime = 0;
        if (timeMap.containsKey(view.getId())) {
            lastClickTime = timeMap.get(view.getId());
        }
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > spaceTime) {
            timeMap.put(view.getId(), nowTime);
            return true;
        }
        return false;
    }

    public static void clear() {
        timeMap.clear();
    }

    /**
     * Returns true if less than 500 ms have passed since the last call that returned false. The
     * first call returns false because the stored time starts at 0.
     */
    public static boolean isDoubleClick() {
        boolean result;
        long nowTime = System.currentTimeMillis();
        if ((nowTime - doubleClickTime) < DEFAULT_SPACE_TIME) {
            result = true;
        } else {
            doubleClickTime = nowTime;
            result = false;
        }
        return result;
    }
}
