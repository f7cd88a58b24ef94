/*
 * Screen that plays a video page in a WebView. It loads the URL from the "videourl" extra with
 * JavaScript enabled and a WebViewClient that keeps every link inside the same WebView. While a
 * page is loading, the loading view shows and the WebView is hidden, and the reverse happens when
 * it finishes. On a load error, the loading view is hidden and a failure toast appears. The title
 * back icon closes the screen.
 */
package com.lanvifen.flyparents.activity.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.BaseActivity;
import com.lanvifen.flyparents.utils.ToastUtil;

public class VideoWeb extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview_detail;
    @BindView(R.id.loading_view)
    View loading_view;

    private String path;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web_site;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_site);
        setTitle();
        path = getIntent().getStringExtra("videourl");
        webview_detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webview_detail.setVisibility(View.VISIBLE);
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load, including redirects and followed links, hides the WebView
                // again until it finishes.
                loading_view.setVisibility(View.VISIBLE);
                webview_detail.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the loading view is hidden here. Which view is visible afterwards depends
                // on whether onPageFinished also runs.
                loading_view.setVisibility(View.GONE);
                ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
            }
        });
        webview_detail.getSettings().setJavaScriptEnabled(true);
        webview_detail.loadUrl(path);
    }

    private void setTitle() {
        // The title bar is given a solid blue background with a fixed title text.
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText(true, "家长端操作视频");
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        this.finish();
    }
}
