/*
 * Implements the web container on the X5 WebView. It turns on JavaScript and DOM storage, forwards
 * page, error, progress and title events from its clients to a single EkwWebViewListener, and runs
 * JS callbacks through evaluateJavascript. Pages reach native code through JsEventReceiver, which
 * moves each event onto the view's thread before handing it to the bridge's handler. onDestroy
 * clears the listener before destroying the view.
 */
package com.lanvifen.ekwplugins.jsbridge.x5;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge;
import com.lanvifen.ekwplugins.jsbridge.EkwWebViewBase;
import com.lanvifen.ekwplugins.jsbridge.EkwWebViewListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

import org.json.JSONObject;

/**
 * X5 内核的web容器 WebView
 */
public class EkwX5WebView extends WebView implements EkwWebViewBase {

    /**
     * Every callback checks this listener for null, so events that arrive before
     * setWebViewListener or after onDestroy are dropped.
     */
    private EkwWebViewListener mListener;

    public EkwX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        // JavaScript must be enabled both for send and for the page to call the registered
        // interface.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Each callback calls super first and then passes this view, not the WebView argument, to
        // the listener.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mListener != null) mListener.onPageStarted(EkwX5WebView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mListener != null) mListener.onPageFinished(EkwX5WebView.this, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mListener != null) mListener.onReceivedError(EkwX5WebView.this, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (mListener != null) mListener.onProgressChanged(EkwX5WebView.this, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mListener != null) mListener.onReceiveTitle(EkwX5WebView.this, title);
            }
        });
    }

    @Override
    public void loadURL(String url) {
        // 超时后以空地址调用，只为停止加载
        if (TextUtils.isEmpty(url)) return;
        if (mListener != null) mListener.onLoadStart(this, url);
        loadUrl(url);
    }

    @Override
    public void loadData(String url) {
        // A local page loads like any other address, so it gets the same empty check and the same
        // onLoadStart.
        loadURL(url);
    }

    @Override
    public void stopLoad() {
        stopLoading();
    }

    @Override
    public void send(String cb, String json) {
        if (TextUtils.isEmpty(cb)) return;
        // JSONObject.quote turns json into a JS string literal, so quotes or line breaks inside it
        // cannot break the call. For example, cb onPlay with json {"a":1} runs
        // onPlay("{\"a\":1}"). A null json is sent as "".
        evaluateJavascript(cb + "(" + JSONObject.quote(json == null ? "" : json) + ")", null);
    }

    @Override
    public void send(String cb) {
        if (TextUtils.isEmpty(cb)) return;
        // The function is called with no argument, for example onBack().
        evaluateJavascript(cb + "()", null);
    }

    @Override
    public void setWebViewListener(EkwWebViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setLocalData(String localDomain, String localResourcePath) {
    }

    @Override
    public void setLanInfo(String lanIp, Map<String, String> resParams) {
    }

    @Override
    public void addJsInterface(String jsObjName, EkwJsBridge.EkwLocalEventHandle handle) {
        // Each call registers a new receiver under jsObjName, and the page reaches it as
        // window[jsObjName].localEvent.
        addJavascriptInterface(new JsEventReceiver(this, handle), jsObjName);
    }

    @Override
    public String getUserAgent() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void clearData() {
        // Passing true clears cached files on disk as well, not only in memory.
        clearCache(true);
        clearHistory();
        clearFormData();
    }

    @Override
    public void onDestroy() {
        // Clearing the listener first keeps late callbacks from reaching the host after destroy.
        mListener = null;
        destroy();
    }

    /**
     * 页面调用 window.[jsObjName].localEvent(type, json) 发送本地事件，事件在主线程交给桥处理
     */
    public static class JsEventReceiver {
        private final WebView mView;
        private final EkwJsBridge.EkwLocalEventHandle mHandle;

        /**
         * mView is kept only so that events can be posted onto its thread.
         */
        JsEventReceiver(WebView view, EkwJsBridge.EkwLocalEventHandle handle) {
            mView = view;
            mHandle = handle;
        }

        @JavascriptInterface
        public void localEvent(final String type, final String json) {
            // A null type is dropped at once; a null json is passed through unchanged.
            if (type == null) return;
            // JavascriptInterface methods run on a bridge thread, not the UI thread, so the event
            // is posted to the view's thread before the handler sees it.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mHandle.handleLocalEvent(type, json);
                }
            });
        }
    }
}
