/*
 * Shows a parent-helper detail page in an X5 web view. onCreate inflates the layout, styles the
 * title bar, reads the "ishtml" and "url" extras and then sets up and loads the page. Progress
 * reports from the EkwWebViewListener and from the WebChromeClient drive the same progress bar. A
 * page title replaces the header text. A "goback" event from page script closes the screen, and so
 * do the title back icon and the hardware back key.
 */
package com.lanvifen.flyparents.activity.notification;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.ekwplugins.jsbridge.EkwWebViewListener;
import com.lanvifen.ekwplugins.jsbridge.x5.EkwX5WebView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.deprecated.BaseWebViewAct;
import com.lanvifen.flyparents.utils.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 家长助手 具体详情
 */
public class ParentHelperWebActivity extends BaseWebViewAct {

    private String ishtml;
    private String urlStr;

    @BindView(R.id.wv_pb)
    public ProgressBar wv_pb;//进度条
    private RelativeLayout title_bg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_progress_exwebview_layout);
        // mWebView is held in BaseWebViewAct. It has to be assigned before setWebView runs,
        // because setWebView uses it on its first line.
        mWebView = (EkwX5WebView) findViewById(R.id.common_wv);
        setTitle();
        ishtml = getIntent().getStringExtra("ishtml");
        urlStr = getIntent().getStringExtra("url");
        setWebView();
    }

    private void setWebView() {
        // Progress arrives as a percentage, so with a maximum of 100 the values map straight onto
        // the bar.
        wv_pb.setMax(100);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every opening of the screen fetch the page again instead of reading
        // the web view cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadURL(urlStr);
        mWebView.setWebViewListener(new EkwWebViewListener() {

            @Override
            public void onPageFinished(ViewGroup view, String url) {
                Logger.e("setJsInterface", "onPageFinished------------>");

            }

            @Override
            public void onPageStarted(ViewGroup view, String url) {
                Logger.e("setJsInterface", "onPageStarted----------->");
            }

            @Override
            public void onReceivedError(ViewGroup view, int errorCode, String description, String failingUrl) {
                Logger.e("setJsInterface", "onReceivedError---------->");
            }

            @Override
            public void onProgressChanged(ViewGroup view, int newProgress) {
                Logger.e("setJsInterface", "onProgressChanged---------->" + newProgress);
                // At 100 the page is loaded and the bar is hidden. For a value such as 40, the bar
                // is shown again if an earlier load hid it, and then set to 40.
                if (newProgress == 100) {//加载完毕 进度条消失
                    wv_pb.setVisibility(View.GONE);
                } else {
                    if (wv_pb.getVisibility() == View.GONE)
                        wv_pb.setVisibility(View.VISIBLE);
                    wv_pb.setProgress(newProgress);
                }
            }

            @Override
            public void onReceiveTitle(ViewGroup view, String title) {
                // The page title is set as both the activity title and the custom header text.
                ParentHelperWebActivity.this.setTitle(title);
                setText(true, title);
            }

            @Override
            public void onLoadStart(ViewGroup view, String url) {

            }
        });
        // Uses the same progress logic as the listener above, so whichever callback fires keeps
        // the bar in step. The super call keeps the default client's handling.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {//加载完毕 进度条消失
                    wv_pb.setVisibility(View.GONE);
                } else {
                    if (wv_pb.getVisibility() == View.GONE)
                        wv_pb.setVisibility(View.VISIBLE);
                    wv_pb.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }


        });
        mWebView.setWebViewClient(new WebViewClient() {
        });
    }

    @Override
    protected void setupData() {
        // The Handler is bound to the looper of the thread that calls setupData.
        mHandler = new Handler();

    }

    @Override
    public boolean localEvent(String action, String jsonStr) {
        Logger.e("toLocalEventDo", "type" + action + "json===========>" + jsonStr);

        // Only "goback" is handled here. Every action, handled or not, is still passed to the base
        // class, and its result is returned.
        switch (action) {
            case "goback":
                // runOnUiThread makes the web view and finish calls happen on the main thread,
                // whatever thread delivered the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                });
                break;

        }
        return super.localEvent(action, jsonStr);
    }



    private void goBack() {
        // Steps back once in the web history when that is possible, then finishes the activity in
        // either case.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
        finish();
    }

    private void setTitle() {
        // Blue header (RGB 9, 149, 255) with a back icon on the left. The default title string
        // stays until a page title arrives.
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText(true, getString(R.string.parent_helper_web_details));
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly instead of walking the web history. Returning
        // true consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监听返回键
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
