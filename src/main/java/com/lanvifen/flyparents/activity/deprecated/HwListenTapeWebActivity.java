/*
 * Shows an HTML page passed in the "html" extra inside the base class's web view, with a progress
 * bar and a fixed title. onCreate sets the layout, finds the web view, then builds the title and
 * the page. Leaving through the title back button or the hardware back key first runs the page's
 * window.destroy script and then finishes. onDestroy then clears cookies and releases the web
 * view.
 */
package com.lanvifen.flyparents.activity.deprecated;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.ekwplugins.jsbridge.EkwWebViewListener;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.hw.HwJsInterface;
import com.lanvifen.flyparents.utils.Logger;

public class HwListenTapeWebActivity extends BaseWebViewAct {
    @BindView(R.id.wv_pb)
    public ProgressBar wv_pb;
    private Context mContext;
    private HwJsInterface jsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_progress_exwebview_layout);
        // Must come after setContentView and before setWebView, which dereferences mWebView.
        mWebView = findViewById(R.id.common_wv);
        mContext = this;
        setTitle();
        setWebView();
    }

    /**
     * 设置webview
     */
    private void setWebView() {
        try {
            String html = getIntent().getStringExtra("html");
            wv_pb.setMax(100);
            // Registers the base class's JavaScript bridge under the name "statistics".
            setJsInterface("statistics");
            mWebView.setWebViewListener(new EkwWebViewListener() {
                @Override
                public void onPageFinished(ViewGroup view, String url) {
                    Logger.e("setJsInterface", "onPageFinished------------>");
                }

                @Override
                public void onPageStarted(ViewGroup view, String url) {
                    Logger.e("setJsInterface", "onPageStarted-------->");
                }

                @Override
                public void onLoadStart(ViewGroup rootView, String url) {
                }

                @Override
                public void onReceivedError(ViewGroup view, int errorCode, String description, String failingUrl) {
                    Logger.e("setJsInterface", "onReceivedError---------->");
                }

                @Override
                public void onProgressChanged(ViewGroup view, int progress) {
                    Logger.e("setJsInterface", "onProgressChanged------>");
                    // Hidden at 100. Otherwise it is shown again if hidden and filled, so 65 draws
                    // it at 65 of 100.
                    if (progress == 100) {
                        wv_pb.setVisibility(View.GONE);
                    } else {
                        if (wv_pb.getVisibility() == View.GONE)
                            wv_pb.setVisibility(View.VISIBLE);
                        wv_pb.setProgress(progress);
                    }
                }

                @Override
                public void onReceiveTitle(ViewGroup view, String title) {
                    Logger.e("setJsInterface", "onReceiveTitle------>");
                }
            });
            // If the extra is missing, nothing is loaded and the web view stays blank.
            if (html != null) {
                mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean localEvent(String type, String json) {
        Logger.e("toLocalEventDo", "type" + type + "json===========>" + json);
        return super.localEvent(type, json);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化标题
     */
    private void setTitle() {
        settitleBG(Color.rgb(0x09, 0x95, 0xff));
        setLeftIC(true, R.drawable.goback_selector);
        setText1(true, R.string.hw_listen_tape);
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        // Queues the page's destroy script before the activity closes, giving the page a chance to
        // tear itself down.
        mWebView.loadUrl("javascript:window.destroy()");
        finish();
    }

    /**
     * 点击返回键时调用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title button. It returns true so default back
        // handling does not also run. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.loadUrl("javascript:window.destroy()");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁时清除webview所有内容
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The platform CookieManager is shared by the app's web views, so this removes every
        // stored cookie, not only this page's.
        CookieManager.getInstance().removeAllCookie();
        // Data is cleared and loading is stopped before onDestroy releases the view, which must be
        // the last call made on it.
        mWebView.clearData();
        mWebView.stopLoad();
        mWebView.onDestroy();
    }
}
