package com.garsavan.meeting.lib_common.log;

/**
 * Where a call came from, for log lines.
 */
public class StackTraceUtil {

    /**
     * The stack of the current thread from the given depth on (0 is getStackTrace itself), one
     * frame a line.
     */
    public static String getStackTraceString(int depth) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        for (int i = depth; i < elements.length; i++) {
            builder.append("    at ").append(elements[i]).append('\n');
        }
        return builder.toString();
    }
}
