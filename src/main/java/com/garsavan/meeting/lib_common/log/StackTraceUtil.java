package com.garsavan.meeting.lib_common.log;

/**
 * Where a call came from, for log lines.
 */
public class StackTraceUtil {

    /**
     * The frame of the current thread's stack at the given depth (0 is getStackTrace itself), or
     * "" when the stack is shorter.
     */
    public static String getStackTraceString(int depth) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        return depth < elements.length ? elements[depth].toString() : "";
    }
}
