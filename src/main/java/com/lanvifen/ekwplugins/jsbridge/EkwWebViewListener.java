/*
 * Callbacks a web container fires while a page loads. EkwX5WebView passes itself as view, and
 * calls onLoadStart only from loadURL, before the load begins.
 */
package com.lanvifen.ekwplugins.jsbridge;

import android.view.ViewGroup;

/**
 * 页面加载过程监听
 */
public interface EkwWebViewListener {

    /**
     * 端发起加载（loadURL）
     */
    void onLoadStart(ViewGroup view, String url);

    void onPageStarted(ViewGroup view, String url);

    void onPageFinished(ViewGroup view, String url);

    void onReceivedError(ViewGroup view, int errorCode, String description, String failingUrl);

    void onProgressChanged(ViewGroup view, int progress);

    void onReceiveTitle(ViewGroup view, String title);
}
