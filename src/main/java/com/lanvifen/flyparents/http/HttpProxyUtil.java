/*
 * Configures and fronts the shared HttpProxy instance. Either initHttpProxy overload builds a
 * Config with logging, an HttpsChecker and the SIGN_HEADERS interceptor, wraps it in an
 * OkGoWrapper and hands that to initClient; networkPost and networkGet then forward straight to
 * the proxy, and releaseHttpProxy calls its release. SIGN_HEADERS calls generateHttpHead for each
 * request, which double-hashes a device id, time, nonce and key with encode and returns the
 * headers to attach.
 */
package com.lanvifen.flyparents.http;

import android.app.Application;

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

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpProxyUtil {

    private static HttpProxy mHttpProxy = HttpProxy.getInstance();

    /**
     * Renews the sign headers on every request, so each carries its own nonce and time.
     */
    private static final Interceptor SIGN_HEADERS = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> head : generateHttpHead().entrySet()) {
                // header replaces any same-named header already on the request, so a retried or
                // pre-signed request carries only the fresh values.
                request.header(head.getKey(), head.getValue());
            }
            return chain.proceed(request.build());
        }
    };

    /**
     * 初始化
     */
    public static void initHttpProxy(Application application) {
        Config config = new Config.Builder()
                .setHttpsChecker(new HttpsChecker() {
                    @Override
                    public boolean isHttps(boolean isFromBody, boolean containSensitiveInfo, String sensitiveInfo) {
                        // Answers true for every request, whatever the arguments.
                        return true;
                    }
                })
                .setLogEnable(true)
                .setLogTag("okHttp")
                .addInterceptor(SIGN_HEADERS)
                .build();
        mHttpProxy.initClient(new OkGoWrapper(application, config));

    }

    /**
     * Same setup as the other overload plus setEnableSkipHttps(false) and a certificate stream
     * opened from the app's assets by name; if the asset can't be opened the error is printed and
     * the client is still built, without a certificate.
     */
    public static void initHttpProxy(Application application, String crtFile) {
        Config.Builder configBuilder = new Config.Builder()
                .setHttpsChecker(new HttpsChecker() {
                    @Override
                    public boolean isHttps(boolean isFromBody, boolean containSensitiveInfo, String sensitiveInfo) {
                        return true;
                    }
                })
                .setLogEnable(true)
                .setLogTag("okHttp")
                .setEnableSkipHttps(false)
                .addInterceptor(SIGN_HEADERS);
        InputStream is = null;
        try {
            is = application.getAssets().open(crtFile);
            if (is != null) {
                configBuilder.setCerInputStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The client reads the certificate while it is set up, so the stream closes after.
            mHttpProxy.initClient(new OkGoWrapper(application, configBuilder.build()));
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void releaseHttpProxy() {
        mHttpProxy.release();
    }

    /**
     * 网络请求
     */
    public static void networkPost(String url, int tag, Map<String, String> params, Map<String, String> headParam,
                                   boolean addDeviceInfo, CallBack callBack) {
        // Arguments pass through unchanged; the tag and addDeviceInfo flag are interpreted by
        // HttpProxy.
        mHttpProxy.post(url, tag, params, headParam, addDeviceInfo, callBack);
    }

    /**
     * 网络请求
     */
    public static void networkGet(String url, int tag, Map<String, String> params, Map<String, String> headParam,
                                  boolean addDeviceInfo, CallBack callBack) {
        mHttpProxy.get(url, tag, params, headParam, addDeviceInfo, callBack);
    }

    public static String encode(String str) {//生成MD5签名
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so ASCII
            // input hashes the same as in BaseUtils.getMD5Str.
            byte[] digest = md5.digest(str.getBytes());
            StringBuilder s = new StringBuilder();
            for (int i : digest) {
                // The enhanced for widens each signed byte to an int, so 0xFF & keeps only the low
                // eight bits, e.g. -1 becomes "ff"; one-digit results get a leading zero.
                String hex = Integer.toHexString(0xFF & i);
                if (hex.length() == 1) {
                    s.append("0");
                }
                s.append(hex);
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Map<String, String> generateHttpHead() {
        String deviceId = "YOUR_DEVICE_ID";
        String key = "YOUR_SIGN_KEY";
        Map<String, String> headMap = new HashMap<>();
        // A fresh SecureRandom supplies a 64-bit nonce, passed through Math.abs, and the current
        // millisecond time goes alongside it.
        long nonce = Math.abs(new SecureRandom().nextLong());
        String nonceStr = String.valueOf(nonce);
        long time = System.currentTimeMillis();
        String timeStr = String.valueOf(time);
        // Two rounds: the hex of MD5(deviceId + time + nonce + key) is hashed again with the key
        // appended; the key itself is not put in any header.
        String sign = encode(deviceId + timeStr + nonceStr + key);
        sign = encode(sign + key);
        // The four headers carry the sign plus the device id, nonce and time that went into it,
        // the last two as decimal strings.
        headMap.put("Device-Sign", sign);
        headMap.put("Device-Nonce", nonceStr);
        headMap.put("Device-Request-Time", timeStr);
        headMap.put("Device-Id", deviceId);
        return headMap;
    }
}
