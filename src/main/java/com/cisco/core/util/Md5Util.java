/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal, or
 * null for null or empty input.
 */
package com.cisco.core.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description:MD5加密算法
 */
public class Md5Util {
    /** Description:MD5加密 **/
    public static String md5(String pwd){
        String digest = null;
        // Null and empty input skip hashing entirely, so both md5(null) and md5("") return null
        // rather than the digest of zero bytes.
        if (!TextUtils.isEmpty(pwd)) {
            MessageDigest alg = null;
            try {
                // If MD5 isn't available, the catch below prints a line and ends the whole process
                // with status -1.
                alg = MessageDigest.getInstance("MD5");
                alg.reset();
                alg.update(pwd.getBytes("UTF-8"));
            }
            catch (NoSuchAlgorithmException e) {
                System.out.println("NoSuchAlgorithmException caught!");
                System.exit(-1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] digestBytes  = alg.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                // Each byte is masked to the range 0..255 and padded to two hex digits, so 0x0A
                // becomes "0a". MD5's 16 bytes therefore always give a 32-character string.
                if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                }
                else {
                    hexString.append(Integer.toHexString(0xFF & digestBytes[i]));
                }
            }
            digest = hexString.toString();
        }
        return digest;
    }
}
