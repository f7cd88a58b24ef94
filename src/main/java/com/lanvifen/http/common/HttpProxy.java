/*
 * Process-wide singleton that implements Http by forwarding every call to a pluggable Http
 * implementation. That delegate is set with initClient. Until a delegate is set, every request,
 * cancel, release and cache call returns immediately without doing anything. When set, arguments
 * are passed through unchanged, so request behaviour comes entirely from the delegate.
 */
package com.lanvifen.http.common;

import com.lanvifen.http.common.interfaces.CallBack;
import com.lanvifen.http.common.interfaces.Http;
import com.lanvifen.http.common.interfaces.ProgressCallBack;
import com.lanvifen.http.common.utils.Utils;

import java.util.Map;

/**
 * <p>文件描述：网络访问接口代理,底层统一封装<p>
 */

public class HttpProxy implements Http {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private volatile static HttpProxy httpProxy;
    private Http httpClient;

    /**
     * The first null check avoids locking once the instance exists. The second check inside the
     * lock stops two threads that both saw null from creating two proxies.
     */
    public static HttpProxy getInstance() {
        if (httpProxy == null) {
            synchronized (HttpProxy.class) {
                if (httpProxy == null) {
                    httpProxy = new HttpProxy();
                }
            }
        }
        return httpProxy;
    }

    private HttpProxy() {
    }

    /**
     * 初始化网络请求框架
     *
     * @param httpClient 网络请求实现
     */
    public void initClient(Http httpClient) {
        // The field is assigned before the check runs, so whatever Utils.checkNotNull does with a
        // null argument, the proxy already holds that null and falls back to its no-op behaviour.
        this.httpClient = httpClient;
        Utils.checkNotNull(this.httpClient, "httpClient must not be null");
    }

    /**
     * Returns null until initClient has been called.
     */
    public Http getHttpClient() {
        return this.httpClient;
    }

    @Override
    public void post(String url, Object tag, Map<String, String> params, boolean debug, CallBack callBack) {
        // Without a delegate the call returns silently and callBack is never invoked. Every other
        // forwarding method below follows the same rule.
        if (httpClient == null) return;
        httpClient.post(url, tag, params, debug, callBack);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> header, Map<String, String> params, boolean debug, CallBack callBack) {
        if (httpClient == null) return;
        httpClient.post(url, tag, header, params, debug, callBack);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> header, Map<String, String> params, boolean debug, CacheMode cacheMode, CallBack callBack) {
        if (httpClient == null) return;
        httpClient.post(url, tag, header, params, debug, cacheMode, callBack);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> header, Map<String, String> params, boolean debug, boolean cacheEnable, CacheMode cacheMode, CallBack callBack) {
        if (httpClient == null) return;
        httpClient.post(url, tag, header, params, debug, cacheEnable, cacheMode, callBack);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> header, String jsonKey, String jsonContent, boolean debug, CallBack callBack) {
        if (httpClient == null) return;
        httpClient.post(url, tag, header, jsonKey, jsonContent, debug, callBack);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> header, String jsonKey, String jsonContent, boolean debug, CacheMode cacheMode, CallBack callBack) {
        if (httpClient == null) return;
        httpClient.post(url, tag, header, jsonKey, jsonContent, debug, cacheMode, callBack);
    }

    @Override
    public void get(String url, Object tag, Map<String, String> params, boolean debug, CallBack callBack) {
        if (httpClient == null) return;
        httpClient.get(url, tag, params, debug, callBack);
    }

    @Override
    public void get(String url, Object tag, Map<String, String> params, Map<String, String> header, boolean debug, CallBack callBack) {
        if (httpClient == null) return;
        httpClient.get(url, tag, params, header, debug, callBack);
    }

    @Override
    public void get(String url, Object tag, Map<String, String> params, Map<String, String> header, boolean debug, CacheMode cacheMode, CallBack callBack) {
        if (httpClient == null) return;
        httpClient.get(url, tag, params, header, debug, cacheMode, callBack);
    }

    /**
     * Takes Object-valued params, unlike the String maps of post and get, and reports through a
     * ProgressCallBack.
     */
    @Override
    public void upload(String url, Object tag, Map<String, String> headers, Map<String, Object> params, boolean debug, ProgressCallBack callBack) {
        if (httpClient == null) return;
        httpClient.upload(url, tag, headers, params, debug, callBack);
    }

    @Override
    public void download(String url, Object tag, Map<String, String> headers, String dir, String name, boolean debug, ProgressCallBack callBack) {
        if (httpClient == null) return;
        httpClient.download(url, tag, headers, dir, name, debug, callBack);
    }

    /**
     * Cancels through the delegate only, using the same tag object that was passed with the
     * requests.
     */
    @Override
    public void cancelTag(Object tag) {
        if (httpClient == null) return;
        httpClient.cancelTag(tag);
    }

    @Override
    public void cancelAll() {
        if (httpClient == null) return;
        httpClient.cancelAll();
    }

    /**
     * Forwards release but keeps the delegate reference, so later calls still go to the released
     * client unless initClient is called again.
     */
    @Override
    public void release() {
        if (httpClient == null) return;
        httpClient.release();
    }

    @Override
    public void clearCache() {
        if (httpClient == null) return;
        httpClient.clearCache();
    }
}
