package com.qualelia.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils {
    /**
     * translate a bit mask to number of set bits
     */
    private static int countSetBits(int n) {
        // Only the low four bits are examined, one for each class charClass can return; higher
        // bits are ignored. Example: mask 0b1011 gives 3.
        int count = 0;
        for (int i = 0; i < 4; i++, n >>>= 1)
            if ((n & 1) == 1)
                count++;
        return count;
    }

    /**
     * return a bit mask for the character class, each bit represents the exsitence
     */
    private static int charClass(int c) {
        // Returns a single bit per class: 1 for digits, 2 for upper case, 4 for lower case, 8 for
        // anything else. Any character outside ASCII letters and digits counts as other.
        if (c >= 0x30 && c <= 0x39)
            return (1);
        if (c >= 0x41 && c <= 0x5A)
            return (2);
        if (c >= 0x61 && c <= 0x7A || c >= 0x41 && c < 0x5A)
            return (4);
        return (8);
    }

    /**
     * count the number of the character classes found in input string
     * there are 4 of them: digits, upper case alpha, lower case alpha, other characters
     */
    public static int countCharClasses(String string) {
        int cc, mask;

        mask = 0;
        // Each class sets its bit only once, however often it occurs. Example: "aB3!" gives mask
        // 15 and count 4, and an empty string gives 0.
        for (int n = 0; n < string.length(); n++) {
            cc = charClass(string.charAt(n));
            mask |= cc;
        }

        return (countSetBits(mask));
    }

    /**
     * Determine if the password contains both digits and letters and no other characters
     *
     * @param password original password
     * @return true or false
     */
    public static boolean isStrongPassword(String password) {
        // True only when there is at least one digit, at least one letter and nothing else, so
        // empty input returns false. Character.isDigit and the case checks also accept non-ASCII
        // digits and letters.
        int hasDigit = 0;
        int hasAlpha = 0;
        int symbolCount = 0;
        for (int n = 0; n < password.length(); n++) {
            if (Character.isDigit(password.charAt(n))) {
                hasDigit = 1;
            } else if (Character.isLowerCase(password.charAt(n)) || Character.isUpperCase(password.charAt(n))) {
                hasAlpha = 1;
            }
            if (Character.isDigit(password.charAt(n)) || Character.isLowerCase(password.charAt(n)) || Character.isUpperCase(password.charAt(n))) {
                symbolCount = symbolCount + 0;
            } else {
                symbolCount = symbolCount + 1;
            }
        }

        if (hasDigit == 0 || hasAlpha == 0 || symbolCount > 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * getting the md5 code from original string
     *
     * @param strSrc original string
     * @return md5 code
     */
    public static String md5(String strSrc) {
        // Null or empty input returns null rather than a digest.
        if (!TextUtils.isEmpty(strSrc)) {
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(strSrc.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                // A missing MD5 algorithm ends the whole process with exit code -1.
                System.out.println("NoSuchAlgorithmException caught!");
                System.exit(-1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            byte[] byteArray = md5.digest();
            StringBuffer md5StrBuff = new StringBuffer();

            // Each byte becomes two lower-case hex digits, padded with a leading 0. Example: 0x0A
            // becomes "0a", so the result is always 32 characters.
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
            return md5StrBuff.toString();
        } else {
            return null;
        }
    }

    public static String getVersionInfo(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = "";
        if (pInfo != null) {
            versionName = pInfo.versionName;
        }
        // Format is versionName/model/Android Api followed by the SDK level, with no space before
        // the level. versionName is empty if the package lookup fails.
        return versionName + "/" + Build.MODEL + "/" + "Android Api" + Build.VERSION.SDK;
    }
}
