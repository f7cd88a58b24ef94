/*
 * Configures the process-wide HttpProxy singleton with an OkGoWrapper client and forwards GET and
 * POST requests to it. Each init overload first reads the Android ID, then builds signed device
 * headers from it and puts them in the Config, so one nonce and timestamp are fixed per init call.
 * The second overload also loads a certificate from the app's assets. releaseHttpProxy hands
 * release to the same singleton.
 */
package com.lidroid.xutils.newhttp;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.lanvifen.http.common.Config;
import com.lanvifen.http.common.HttpProxy;
import com.lanvifen.http.common.interfaces.CallBack;
import com.lanvifen.http.common.interfaces.HttpsChecker;
import com.lanvifen.http.okgoclient.OkGoWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 网络请求工具类
 */

public class HttpProxyUtil {

    /**
     * Every static method in this class works through this one shared instance.
     */
    private static HttpProxy mHttpProxy = HttpProxy.getInstance();

    /**
     * Empty until an init call; generateHttpHead puts it into both the signature and Device-Id, so
     * it must be set before the headers are built.
     */
    public static String ANDROID_ID = "";

    public static void initHttpProxy(Application context) {
        // Read first because generateHttpHead on the next line depends on it.
        ANDROID_ID = Settings.System.getString(context.getContentResolver(), "android_id");
        Map<String, String> header = generateHttpHead(context);
        Config config = new Config.Builder()
                .setHttpsChecker(new HttpsChecker() {
                    @Override
                    public boolean isHttps(boolean isHttps, boolean isRelease, String host) {
                        // Returns true for every host and flag combination.
                        return true;
                    }
                })
                .setLogEnable(true)
                .setLogTag("okHttp")
                .setHeaders(header)
                .build();
        mHttpProxy.initClient(new OkGoWrapper(context, config));
    }

    public static void initHttpProxy(Application context, String certificate) {
        ANDROID_ID = Settings.System.getString(context.getContentResolver(), "android_id");
        Map<String, String> header = generateHttpHead(context);
        Config.Builder builder = new Config.Builder()
                .setHttpsChecker(new HttpsChecker() {
                    @Override
                    public boolean isHttps(boolean isHttps, boolean isRelease, String host) {
                        return true;
                    }
                })
                .setLogEnable(true)
                .setLogTag("okHttp")
                .setEnableSkipHttps(false)
                .setHeaders(header);
        InputStream cerIs = null;
        try {
            // If the asset cannot be opened, the error is printed and the config is built without
            // a certificate stream; the finally block closes the stream in either case.
            cerIs = context.getAssets().open(certificate);
            if (cerIs != null) {
                builder.setCerInputStream(cerIs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cerIs != null) {
                    cerIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mHttpProxy.initClient(new OkGoWrapper(context, builder.build()));
    }

    public static void releaseHttpProxy() {
        mHttpProxy.release();
    }

    public static void networkPost(final String url, final int httpTag, final Map<String, String> headers, final Map<String, String> params, final boolean isSecurity, final CallBack callBack) {
        mHttpProxy.post(url, httpTag, headers, params, isSecurity, callBack);
    }

    public static void networkGet(final String url, final int httpTag, final Map<String, String> headers, final Map<String, String> params, final boolean isSecurity, final CallBack callBack) {
        mHttpProxy.get(url, httpTag, headers, params, isSecurity, callBack);
    }

    public static String encode(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset.
            byte[] bytes = md5.digest(str.getBytes());

            StringBuilder result = new StringBuilder();

            for (byte b : bytes) {
                // Masking gives 0..255, and single digits are padded: the byte 0x0a gives "a",
                // then "0a". The result is always 32 lowercase hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    result.append("0");
                }
                result.append(temp);
            }

            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    public static Map<String, String> generateHttpHead(Context context) {
        Map<String, String> header = new HashMap<>();

        Random random = new SecureRandom();

        String nonce = String.valueOf(Math.abs(random.nextLong()));
        String requestTime = String.valueOf(System.currentTimeMillis());

        // The signature is md5(md5(id + time + nonce + salt) + salt), hashed twice with the same
        // salt constant.
        String deviceSign = ANDROID_ID + requestTime + nonce + "YOUR_DEVICE_SIGN_SALT";

        deviceSign = encode(deviceSign) + "YOUR_DEVICE_SIGN_SALT";
        deviceSign = encode(deviceSign);

        // The nonce, request time and device id are sent beside the signature, so the receiver has
        // every input except the salt.
        header.put("Device-Sign", deviceSign);
        header.put("Device-Nonce", nonce);
        header.put("Device-Request-Time", requestTime);
        header.put("Device-Id", ANDROID_ID);
        return header;
    }
}
