package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.config.StoragePaths;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * The page address with the given parameters and the common ones (login, client, version,
     * current child) added to its query; a parameter the address already has is not added again.
     */
    public static String commonDefaultParam(Context context, String url, String[] keys, String[] values) {
        if (url == null) return null;
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            params.put(keys[i], values[i]);
        }
        String uid = LanvifenParentApplication.getInstance().getUid();
        if (!isEmpty(uid) && !"-1".equals(uid)) {
            params.put("uid", uid);
            params.put("author_id", uid);
            params.put("token", LanvifenParentApplication.getInstance().getToken());
        }
        params.put("os", "Android");
        params.put("client", "parent");
        params.put("v", AppConfig.apiVersion);
        params.put("is_http", "1");
        params.put("driverCode", Utils.getVersionName(context));
        String stuId = SharePrenceUtil.getCurrentChildren(context);
        if (!isEmpty(stuId)) {
            params.put("stu_id", stuId);
            params.put("cid", stuId);
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (isEmpty(e.getValue()) || hasQueryParam(url, e.getKey())) continue;
            try {
                sb.append(separator).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
            separator = '&';
        }
        return sb.toString();
    }

    private static boolean hasQueryParam(String url, String key) {
        int q = url.indexOf('?');
        if (q < 0) return false;
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if ((eq >= 0 ? pair.substring(0, eq) : pair).equals(key)) return true;
        }
        return false;
    }

    /**
     * The local file name for a media address: the MD5 of the address, keeping the extension of
     * its last path part, e.g. ".mp3". "" for an empty address.
     */
    public static String convertAudioUrlToFileName(String url) {
        if (isEmpty(url)) return "";
        String path = url.split("\\?")[0];
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return MD5.getMD5(url) + (dot >= 0 ? last.substring(dot) : "");
    }

    /**
     * Where a dubbing file of this address is kept: where the batch download of sound files
     * (NetworkRequestWrapper.downBatch, METHOD_BATCH_SOUND) saves it.
     */
    public static String getDubbingPath(String url) {
        return StoragePaths.soundDir + com.lanvifen.http.FileUtils.getFileNameFromUrl(url);
    }

    public static boolean isAllNumber(CharSequence str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
