/*
 * Decrypts Base64 text with AES in ECB mode and PKCS5 padding, and returns the plaintext decoded
 * as UTF-8.
 */
package com.lanvifen.http.okgoclient.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * OSS 凭证的 AES 解密：Base64 密文，AES/ECB/PKCS5Padding，key 为 16 位字符串
 */
public class AESUtils {

    public static String decrypt(String content, String key) throws Exception {
        // The key's UTF-8 bytes are used as the AES key exactly as they are, so their length must
        // be a valid AES key size or init throws.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
    }
}
