/*
 * Every public logging method funnels into write, which reads static switches to decide where a
 * line goes. Nothing is written while sLoggable is false. When the common handle is on, the line
 * is printed to logcat. When a log folder was accepted, the line is also appended to a file named
 * after the local day. The i and e(tag, msg) forms prefix the time of day, while iWithoutTime and
 * e(Throwable) do not.
 */
package com.garsavan.meeting.lib_common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log. Lines go to logcat once addCommonLogHandle has run, and to a daily file in the folder
 * given to addDiskLogHandle. Nothing is written while loggable is off.
 */
public class LogUtil {

    private static boolean sLoggable = false;
    private static boolean sCommonHandle = false;
    private static File sLogDir;
    private static String sTag = "LogUtil";

    public static void setLoggable(boolean loggable) {
        sLoggable = loggable;
    }

    public static boolean isLoggable() {
        return sLoggable;
    }

    public static void setLogTag(String tag) {
        sTag = tag;
    }

    public static void addCommonLogHandle() {
        sCommonHandle = true;
    }

    public static void addDiskLogHandle(Context context, String logPath) {
        File dir = new File(logPath);
        // A folder that exists neither before nor after mkdirs leaves sLogDir unchanged, so file
        // logging stays off or keeps the earlier folder.
        if (dir.isDirectory() || dir.mkdirs()) {
            sLogDir = dir;
        }
    }

    public static void i(String msg) {
        i(sTag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, timed(msg));
    }

    public static void iWithoutTime(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        e(sTag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, timed(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        // A null tr gives an empty trace, so the line then ends in a bare newline.
        write(Log.ERROR, tag, timed(msg) + '\n' + stackTrace(tr));
    }

    public static void e(Throwable tr) {
        write(Log.ERROR, sTag, stackTrace(tr));
    }

    private static String timed(String msg) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date()) + " " + msg;
    }

    private static String stackTrace(Throwable tr) {
        StringWriter writer = new StringWriter();
        if (tr != null) {
            tr.printStackTrace(new PrintWriter(writer));
        }
        return writer.toString();
    }

    private static void write(int priority, String tag, String msg) {
        if (!sLoggable) {
            return;
        }
        if (sCommonHandle) {
            // iWithoutTime can pass a null msg, and String.valueOf prints it as "null".
            Log.println(priority, tag, String.valueOf(msg));
        }
        // The folder is read once, so the null check and the file below see the same value.
        File dir = sLogDir;
        if (dir != null) {
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            // There is one file per local calendar day, opened in append mode and closed after
            // every line.
            try (FileWriter writer = new FileWriter(new File(dir, day + ".log"), true)) {
                // Only ERROR is marked E/, and every other priority is marked I/, which here means
                // INFO.
                writer.write((priority == Log.ERROR ? "E/" : "I/") + tag + ": " + msg + "\n");
            } catch (IOException ignored) {
                // the log must never break the caller
            }
        }
    }
}
