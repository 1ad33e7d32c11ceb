/*
 * Formats epoch milliseconds as dates in the device's locale and time zone. getNotifiTime picks
 * the pattern by comparing calendar days with now.
 */
package com.garsavan.spap_meeting.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting.
 */
public class DateUtil {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String dateToString(long time) {
        return dateToString(time, "yyyy-MM-dd HH:mm");
    }

    public static String dateToString(long time, String pattern) {
        // A new SimpleDateFormat per call, so no formatter object is shared between callers.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A notification's time: the clock time today, "昨天" and the time yesterday, the date before.
     */
    public static String getNotifiTime(long time) {
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Day-of-year difference is used only when years match: day 100 against day 99 of the same
        // year gives 1, "昨天 HH:mm". Dec 31 seen on Jan 1 has different years and falls to the full
        // date, as do future times.
        int days = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR) && days == 0) {
            return dateToString(time, "HH:mm");
        }
        if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR) && days == 1) {
            return "昨天 " + dateToString(time, "HH:mm");
        }
        return dateToString(time, "yyyy-MM-dd HH:mm");
    }
}
