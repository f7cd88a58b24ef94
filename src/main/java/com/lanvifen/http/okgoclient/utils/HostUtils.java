/*
 * Compares a request host with the host named in an origin value, ignoring case.
 */
package com.lanvifen.http.okgoclient.utils;

import okhttp3.HttpUrl;

/**
 * 域名比较
 */
public class HostUtils {

    /**
     * origin 为响应头 Access-Control-Allow-Origin 的值，与请求域名相同时返回 true
     */
    public static boolean equalsHost(String host, String origin) {
        if (host == null || origin == null) {
            return false;
        }
        HttpUrl url = HttpUrl.parse(origin);
        // An origin without an http or https scheme does not parse, so it is compared whole, e.g.
        // "a.example" rather than its host.
        String originHost = url == null ? origin : url.host();
        return host.equalsIgnoreCase(originHost);
    }
}
