/*
 * Provides hashing helpers and reversible DES string encryption. encrypt turns text into GBK
 * bytes, DES-encrypts them with the key, Base64-encodes the result and swaps '/', '+' and '=' for
 * two-character tokens; decrypt runs the same steps in reverse. A string therefore round-trips
 * only with the same key. Failures are printed and returned as null for DES or as an empty string
 * for hashes, never thrown.
 */
package com.garsavan.meeting.lib_common.utils;

import android.text.TextUtils;
import android.util.Base64;

import org.apache.commons.codec.binary.Hex;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    private static final String DES = "DES";
    private static final String ENCODE = "GBK";

    /**
     * Returns the HMAC-SHA256 of strText keyed by key as 64 lowercase hex characters, using the
     * default charset for both; a null argument ends in the caught NullPointerException and
     * returns "".
     */
    public static String getSHA256(String strText, String key) {
        String strEncrypted = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            byte[] bytes = sha256_HMAC.doFinal(strText.getBytes());
            strEncrypted = new String(Hex.encodeHex(bytes));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return strEncrypted;
    }

    /**
     * Returns null for null text or any failure. A null key, or one shorter than eight GBK bytes,
     * makes DESKeySpec throw and also returns null.
     */
    public static String encrypt(String plainText, String key) {
        if (plainText == null) {
            return null;
        }

        try {
            byte[] data = plainText.getBytes(ENCODE);
            byte[] keys = key.getBytes(ENCODE);
            byte[] bytes = encrypt(data, keys);
            // Base64.DEFAULT output can contain line breaks, and getDesString leaves them in
            // place.
            String value = Base64.encodeToString(bytes, Base64.DEFAULT);
            return getDesString(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decrypt(String encrypt, String key) {
        if (encrypt == null) {
            return null;
        }

        try {
            // The token swap must be undone before Base64 decoding, because '_' is not a Base64
            // character.
            encrypt = setDesString(encrypt);
            byte[] bytes = Base64.decode(encrypt, Base64.DEFAULT);
            byte[] keys = key.getBytes(ENCODE);
            byte[] decrypt = decrypt(bytes, keys);
            return new String(decrypt, ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The transformation names only the algorithm, so block mode and padding come from provider
     * defaults; decrypt builds its key and cipher the same way so the two match.
     */
    private static byte[] encrypt(byte[] datasource, byte[] key) throws Exception {

        //生成一个可信任的随机数源
        SecureRandom random = new SecureRandom();
        //从原始密钥数据创建DESKeySpec对象
        DESKeySpec desKeySpec = new DESKeySpec(key);
        //创建一个密钥工厂，将DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey securekey = keyFactory.generateSecret(desKeySpec);
        //Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(DES);
        //用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
        //正式执行加密操作
        return cipher.doFinal(datasource);
    }

    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        //DES算法要求有一个可信任的随机数源
        SecureRandom random = new SecureRandom();
        //创建一个DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(key);
        //创建一个密钥工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        //将DESKeySpec对象转换成SecretKey对象
        SecretKey securekey = keyFactory.generateSecret(desKey);
        //Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance(DES);
        //用密钥初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);
        //真正开始解密操作
        return cipher.doFinal(src);
    }

    /**
     * '_' never occurs in Base64 output, so each token maps back without ambiguity, e.g. "ab+/=="
     * becomes "ab_b_a_c_c".
     */
    private static String getDesString(String value) {
        value = value.replace("/", "_a");
        value = value.replace("+", "_b");
        value = value.replace("=", "_c");
        return value;
    }

    /**
     * Inverse of getDesString, e.g. "ab_b_a_c_c" becomes "ab+/==".
     */
    private static String setDesString(String value) {
        value = value.replace("_a", "/");
        value = value.replace("_b", "+");
        value = value.replace("_c", "=");
        return value;
    }

    /**
     * 通过MD5加密
     */
    public static String md5(String text) {
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String EnPassword = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            //加密后的字符数组
            byte[] mDs = md5.digest(text.getBytes());
            for (byte b : mDs) {
                // Masking turns the signed byte into 0–255, e.g. byte -1 becomes 255 and prints as
                // "ff".
                int result = b & 255;
                String hexString = Integer.toHexString(result);
                // Single-digit values are zero-padded, e.g. 10 gives "0a", so each of the 16
                // digest bytes adds exactly two characters.
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                EnPassword += hexString;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return EnPassword;
    }

}
