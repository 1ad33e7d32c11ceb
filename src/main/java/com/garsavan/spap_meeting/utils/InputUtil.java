package com.garsavan.spap_meeting.utils;

import java.util.regex.Pattern;

/**
 * Rules for user input.
 */
public class InputUtil {

    /** Chinese characters, letters, digits and underscore; 1 to 20 of them. */
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,20}$");
    /** 6 to 16 letters and digits, with at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{6,16}$");

    public static boolean isNickNameLegal(String nickName) {
        return nickName != null && NICKNAME.matcher(nickName).matches();
    }

    public static boolean isPasswordLegal(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
