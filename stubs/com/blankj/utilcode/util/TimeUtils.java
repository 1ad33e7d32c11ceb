/* Stand-in for blankj AndroidUtilCode's TimeUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Millisecond times, dates and strings, in the default time zone and locale. A time span is
 * {@code (millis1 - millis2) / unit}, truncated toward zero, with a unit from
 * {@link com.blankj.utilcode.constant.TimeConstants}.
 */
public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowString() {
        return millis2String(getNowMills());
    }

    /** {@code millis} as "yyyy-MM-dd HH:mm:ss". */
    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    /** {@code millis} formatted with a SimpleDateFormat pattern. */
    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    /** {@code (millis1 - millis2) / unit}, truncated; e.g. (100000, 105000, SEC) gives -5. */
    public static long getTimeSpan(long millis1, long millis2, int unit) {
        return (millis1 - millis2) / unit;
    }

    /** {@code (millis - now) / unit}, truncated: positive for a time in the future. */
    public static long getTimeSpanByNow(long millis, int unit) {
        return getTimeSpan(millis, getNowMills(), unit);
    }
}
