/*
 * Encrypts a string with a fixed RSA public key and returns the ciphertext as Base64. The key text
 * is Base64 of an X.509 encoded public key; it is decoded and turned into a PublicKey, then used
 * with PKCS#1 v1.5 padding.
 */
package com.qualelia.core.util;

import android.os.Build;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/*
 * 基于RSA密钥加密
 */
public class RsaUtil {

    public static String encrypt(String plainText){
        String encrypted = "";
        try {
            KeyFactory kf;
            // Before API 28 the key factory is requested from the BC provider by name. From API 28
            // on, the default provider lookup is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                kf=KeyFactory.getInstance("RSA");
            else
                kf = KeyFactory.getInstance("RSA", "BC");

            byte[] temp = Base64.decode(getPublicKey().getBytes("UTF-8"),Base64.NO_WRAP);

            PublicKey pubKey = kf.generatePublic(new X509EncodedKeySpec(temp));

            Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ci.init(Cipher.ENCRYPT_MODE, pubKey);

            // PKCS#1 v1.5 padding caps the input at the key's modulus length minus 11 bytes.
            // Longer UTF-8 input throws and lands in the catch.
            byte[] cipherBytes = ci.doFinal(plainText.getBytes("UTF-8"));

            temp = Base64.encode(cipherBytes,Base64.NO_WRAP);
            encrypted = new String(temp);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when any step throws, including when plainText is null, because the exception
        // is only printed.
        return encrypted;
    }
    private static String getPublicKey(){
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOkK1uFnwLtdDi29TlP7NQJV8Mqfja8z5bYdeaIqCzMIFxABq6+Z48HyhH0CiUinpO3hv3KXdQOmEnern/1HLtvneLMoWp2hSN0TVkrjHQbHusq9rbmZH7hUsqGhBLTfSUVSpuOsY/x+zXEFc1VxQBrwLuIZT18kjKBFgqPSEnewIDAQAB";
    }


}
