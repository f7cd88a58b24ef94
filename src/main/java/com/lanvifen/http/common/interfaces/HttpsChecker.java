/*
 * Decides for each request, from two flags and the address, whether it runs on the https client.
 */
package com.lanvifen.http.common.interfaces;

/**
 * 判断一个请求是否使用 https 客户端
 */
public interface HttpsChecker {

    boolean isHttps(boolean openHttps, boolean skip, String url);
}
