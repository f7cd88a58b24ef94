/*
 * Produces digests and encodings. Text MD5 is delegated to BaseUtils.getMD5Str, and encode is just
 * that text MD5. File MD5 is computed here by streaming the file through MessageDigest in 8 KB
 * chunks and formatting the result as lowercase hex.
 */
package com.lanvifen.flyparents.utils;

import android.util.Base64;

import com.lanvifen.flyparents.http.BaseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要与编码: MD5 (小写十六进制) 和请求参数的 Base64
 */
public class MD5 {

    /**
     * Base64 (no line breaks) of the string's UTF-8 bytes.
     */
    public static String getStrToBase64(String str) {
        // Null in gives null out; the same holds for getMD5.
        if (str == null) return null;
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The password as it is sent: its MD5.
     */
    public static String encode(String password) {
        return getMD5(password);
    }

    public static String getMD5(String str) {
        if (str == null) return null;
        return BaseUtils.getMD5Str(str);
    }

    /**
     * MD5 of the file's content, or null when it cannot be read.
     */
    public static String getFileMD5(File file) {
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
        } catch (IOException e) {
            // A missing or unreadable file, including FileNotFoundException, yields null instead
            // of an exception.
            return null;
        }
        return toHex(md.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires every implementation to provide MD5, so this is reached
            // only on a broken runtime.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff maps negative bytes into 0..255, so -1 prints "ff" rather than a
            // sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
