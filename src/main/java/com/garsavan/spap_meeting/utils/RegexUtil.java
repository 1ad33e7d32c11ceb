package com.garsavan.spap_meeting.utils;

import java.util.regex.Pattern;

/**
 * Format checks for mobile numbers and e-mail addresses.
 */
public class RegexUtil {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE_PARTS = Pattern.compile("^(\\d{3})\\d{4}(\\d{4})$");

    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Masks the middle four digits of an 11-digit number: 13812341234 becomes 138****1234.
     * Anything else is returned as it is (null as "").
     */
    public static String mobileHide(String mobile) {
        if (mobile == null) {
            return "";
        }
        return MOBILE_PARTS.matcher(mobile).replaceFirst("$1****$2");
    }
}
