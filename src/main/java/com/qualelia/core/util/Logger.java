/*
 * Thin static wrappers over android.util.Log: d and debug both log at debug level and log writes
 * at verbose level, and each passes the message through String.valueOf, so a null message is
 * logged as the text null.
 */
package com.qualelia.core.util;

import android.util.Log;

/**
 * The library's log, at the levels its classes use.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
