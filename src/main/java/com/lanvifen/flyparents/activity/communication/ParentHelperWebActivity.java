/*
 * Shows a help page in an X5 web view. onCreate sets the layout and title bar, reads "url" and
 * "ishtml" from the launching intent, and loads the URL with caching off. Load progress drives
 * wv_pb from both the plugin listener and the WebChromeClient: the bar is hidden at 100 and
 * otherwise shown with the current value. Page titles replace the header text, and a "goback"
 * local event runs goBack on the UI thread. Both the back key and the title back icon finish the
 * activity.
 */
package com.lanvifen.flyparents.activity.communication;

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
import com.lanvifen.flyparents.constants.ApiUrls;
import com.lanvifen.flyparents.activity.deprecated.BaseWebViewAct;
import com.lanvifen.flyparents.utils.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 家长帮助的webview页面
 */

public class ParentHelperWebActivity extends BaseWebViewAct {

    private String ishtml;
    private RelativeLayout title_bg;
    private String urlStr;

    @BindView(R.id.wv_pb)
    public ProgressBar wv_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_progress_exwebview_layout);
        mWebView = (EkwX5WebView) findViewById(R.id.common_wv);
        setTitle();
        // ParentsHelperActivity supplies these extras: "ishtml" set to "1" and "url" taken from
        // the adapter's message.
        this.ishtml = getIntent().getStringExtra("ishtml");
        this.urlStr = getIntent().getStringExtra("url");
        setWebView();
    }


    /**
     * 设置加载百分比
     */
    private void setWebView() {
        // A max of 100 matches the 0–100 progress values reported below.
        wv_pb.setMax(100);
        mWebView.getSettings().setJavaScriptEnabled(true);

        //设置加载不读取缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //加载h5
        mWebView.loadURL(urlStr);
        //页面生命周期
        mWebView.setWebViewListener(new EkwWebViewListener() {
            @Override
            public void onPageStarted(ViewGroup webView, String url) {
                Logger.e("setJsInterface", "onPageStarted----------->");
            }

            @Override
            public void onPageFinished(ViewGroup webView, String url) {
                Logger.e("setJsInterface", "onPageFinished------------>");
                // Sets the static ApiUrls.pageFinished flag, which is shared across the app.
                ApiUrls.pageFinished = true;
            }

            @Override
            public void onLoadStart(ViewGroup webView, String url) {

            }

            @Override
            public void onReceivedError(ViewGroup webView, int errorCode, String description,
                                        String failingUrl) {
                Logger.e("setJsInterface", "onReceivedError---------->");
            }

            @Override
            public void onProgressChanged(ViewGroup webView, int newProgress) {
                Logger.e("setJsInterface", "onProgressChanged---------->" + newProgress);
                // For example, 40 shows the bar at 40 and 100 hides it. A later load reporting
                // less than 100 makes the bar visible again.
                if (newProgress == 100) {
                    wv_pb.setVisibility(View.GONE);
                } else {
                    if (wv_pb.getVisibility() == View.GONE) {
                        wv_pb.setVisibility(View.VISIBLE);
                    }
                    wv_pb.setProgress(newProgress);
                }
            }

            @Override
            public void onReceiveTitle(ViewGroup webView, String title) {
                //当前网页的title
                ParentHelperWebActivity.this.setTitle(title);
                ParentHelperWebActivity.this.setText(true, title);
            }
        });

        //自行设置监听事件
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Applies the same progress handling on the X5 chrome client, then calls super.
            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (i == 100) {
                    wv_pb.setVisibility(View.GONE);
                } else {
                    if (wv_pb.getVisibility() == View.GONE) {
                        wv_pb.setVisibility(View.VISIBLE);
                    }
                    wv_pb.setProgress(i);
                }
                super.onProgressChanged(webView, i);
            }

        });

        // Setting any WebViewClient keeps link navigation inside this web view instead of handing
        // it to an outside browser.
        mWebView.setWebViewClient(new WebViewClient() {

        });

    }

    @Override
    protected void setupData() {
        // Only the handler is created here; the title and web view are set up in onCreate.
        mHandler = new Handler();

    }

    @Override
    public boolean localEvent(String type, String param) {
        Logger.e("toLocalEventDo", "type" + type + "json===========>" + param);
        // Only "goback" is acted on. Every type, handled or not, is still passed to super, and
        // super's return value is returned.
        switch (type) {
            case "goback":
                // Web view calls must run on the UI thread, so goBack is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ParentHelperWebActivity.this.goBack();
                    }
                });
                break;
        }
        return super.localEvent(type, param);
    }

    private void goBack() {
        // Steps back in page history and then finishes anyway, so the activity closes whether or
        // not history exists.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
        ParentHelperWebActivity.this.finish();
    }


    private void setTitle() {
        // Fixed blue title bar. The title text set here is later replaced by onReceiveTitle.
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
        // Finishes at once and consumes the event, so the back key does not walk back through page
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
