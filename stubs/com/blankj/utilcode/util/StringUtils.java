/* Stand-in for blankj AndroidUtilCode's StringUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

/** String resources of {@link Utils#getApp()}. */
public final class StringUtils {

    private StringUtils() {
    }

    /** The string resource, formatted with {@code formatArgs} when any are given. */
    public static String getString(int id, Object... formatArgs) {
        if (formatArgs == null || formatArgs.length == 0) {
            return Utils.getApp().getString(id);
        }
        return Utils.getApp().getString(id, formatArgs);
    }
}
