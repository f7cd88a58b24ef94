package com.lanvifen.ekwplugins.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:    局域网帮助类
 */
public class LANHelper {
    private static final String TAG = "LANHelper";


    /**
     * LAN mode is on while this holds more than six characters, as tested by checkIpValid.
     */
    public static String LAN_IP;
    //局域网模式下，忽略的url链接
    private static List<String> excludes = new ArrayList<>();

    public static String getLanString(String jsonDat, String lanIp, Map<String, String> params) {
        try {
            JSONObject obj = new JSONObject(jsonDat);
            String url = null;
            boolean isImage = false;
            if (obj.has("url")) {
                url = obj.optString("url");
            } else if (obj.has("src")) {
                isImage = true;
                url = obj.optString("src");
            }
            // jsonDat is returned unchanged for non-http values, JSON with neither key, or a parse
            // error.
            if (url != null && url.startsWith("http")) {
                String newUrl = isImage ? getLanUrl(url, lanIp, params) : getLanUrl(url, lanIp);
                obj.put(isImage ? "src" : "url", newUrl);
                return obj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonDat;
    }

    public static String getLanUrl(String url, String lanIp) {
        return getLanUrl(url, lanIp, null);
    }

    public static String getLanUrl(String url, String lanIp, Map<String, String> params) {
        if (url == null) return "";
        if (url.startsWith("http") && checkIpValid(lanIp) && !url.contains(lanIp) && !url.contains("192.168.")) {
            int idx = url.indexOf("/", url.indexOf("://") + 3);
            if (idx < 0) return url;
            url = String.format("http://%s%s", lanIp, url.substring(idx));
            // 追加参数
            if (params != null && params.size() > 0) {
                StringBuilder sb = new StringBuilder(url);
                boolean isFirst = true;
                // params start with "?" unless a query already exists, then are joined with "&".
                // Values are appended as given, so {t=2} turns the example above into
                // ".../b.png?x=1&t=2".
                if (!url.contains("?")) sb.append("?");
                else isFirst = false;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!isFirst) sb.append("&");
                    sb.append(entry.getKey()).append("=").append(entry.getValue());
                    isFirst = false;
                }
                url = sb.toString();
            }
        }
        return url;
    }

    public static boolean checkIpValid(String tags) {
        return tags != null && tags.length() > 6;
    }

    public static boolean isLanMode() {
        return checkIpValid(LAN_IP);
    }

    public static void resetLanStatus() {
        LAN_IP = "";
        clearExcludes();
    }

    public static void addExcludeUrl(String... urls) {
        // Duplicates are kept. removeExcludeUrl drops one occurrence per argument, and containsUrl
        // matches whole strings exactly.
        Collections.addAll(excludes, urls);
    }

    public static void removeExcludeUrl(String... urls) {
        for (String url : urls) excludes.remove(url);
    }

    public static boolean containsUrl(String url) {
        return excludes.contains(url);
    }

    public static void clearExcludes() {
        excludes.clear();
    }

}
