/* Stand-in for the Jitsi utility library (not served): only the members this app calls. */
package org.jitsi.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
