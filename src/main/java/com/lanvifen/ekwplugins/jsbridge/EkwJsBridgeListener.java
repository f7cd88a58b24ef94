/*
 * Callbacks that the JS bridge's host implements. customizedLocalEvent lets the host claim a page
 * event before the bridge handles it, and the netProxy callbacks report each proxied request's
 * outcome together with its connect time. Every method except customizedLocalEvent has an empty
 * default, so a host overrides only what it needs.
 */
package com.lanvifen.ekwplugins.jsbridge;

/**
 * js桥事件监听
 */
public interface EkwJsBridgeListener {

    /**
     * 本地事件，先交给宿主处理
     *
     * @param event 事件名
     * @param json  事件参数
     * @return true 已处理，桥不再处理
     */
    boolean customizedLocalEvent(String event, String json);

    /**
     * netProxy 请求成功
     */
    default void onNetProxySuccess(String url, String method, String response, long connectUsedMilliSecond) {
    }

    /**
     * netProxy 请求失败
     */
    default void onNetProxyFailed(String url, String method, int errorCode, String message, long connectUsedMilliSecond) {
    }

    // 旧版容器（deprecated/BaseWebViewAct）覆写的代理回调，桥已不再调用

    default void onProxyRequest(String url) {
    }

    default void onProxySuccess(String method, String param, String json) {
    }

    default void onProxyExpired(String method, String param) {
    }

    default void onProxyFailed(String method, String param, String reason) {
    }
}
