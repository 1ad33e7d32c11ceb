/* Stand-in for blankj AndroidUtilCode's TimeConstants (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.constant;

/** Time units in milliseconds, as used by {@link com.blankj.utilcode.util.TimeUtils}. */
public final class TimeConstants {

    public static final int MSEC = 1;
    public static final int SEC = 1000;
    public static final int MIN = 60 * SEC;
    public static final int HOUR = 60 * MIN;
    public static final int DAY = 24 * HOUR;

    private TimeConstants() {
    }
}
