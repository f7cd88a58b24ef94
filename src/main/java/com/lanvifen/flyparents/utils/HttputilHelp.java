/*
 * getHttpUtils creates one shared HttpUtils on its first call and returns that same instance
 * afterwards; the private constructor prevents instantiation.
 */
package com.lanvifen.flyparents.utils;

import com.lidroid.xutils.HttpUtils;

public class HttputilHelp {

    private static HttpUtils httpUtils;

    private HttputilHelp() {
    }

    public static HttpUtils getHttpUtils() {
        if (httpUtils == null)
            httpUtils = new HttpUtils();
        return httpUtils;
    }
}
