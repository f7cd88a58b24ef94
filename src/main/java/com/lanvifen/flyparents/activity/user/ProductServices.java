/*
 * Shows the product customer-service web page in a WebView, with a full-page loading view in place
 * of the WebView while a page loads. The web-view client keeps every link inside the same WebView
 * and swaps the two views on page start and finish. The title's back icon closes the activity.
 */
package com.lanvifen.flyparents.activity.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.base.BaseActivity;
import com.lanvifen.flyparents.utils.ToastUtil;

/**
 * ClassName: 	    ProductServices
 * Description:     产品客服(网页)
 */
public class ProductServices extends BaseActivity {
    /**
     * The fixed address loaded when the screen opens.
     */
    private static final String PATH = ApiUrls.PRODUCT_SERVICES_URL;

    /**
     * Both fields are filled by ProductServices_ViewBinding. They must be bound before setupData
     * runs, because initWebView dereferences product_service_wv.
     */
    @BindView(R.id.product_service_wv)
    WebView product_service_wv;
    @BindView(R.id.loading_view)
    View loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText(true, "产品客服");
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View v) {
        finish();
    }

    /**
     * 初始化数据
     */
    private void setupData() {
        setTitle();
        initWebView(PATH);
    }

    /**
     * 初始化Web展示
     */
    private void initWebView(String webPath) {
        product_service_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //关闭Loading图标
                product_service_wv.setVisibility(View.VISIBLE);
                // Reverses what onPageStarted did: the page becomes visible and the loading view
                // is hidden.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each navigation, including links clicked inside the page, hides the WebView and
                // shows the loading view until onPageFinished.
                loading_view.setVisibility(View.VISIBLE);
                product_service_wv.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //加载错误
                loading_view.setVisibility(View.GONE);
                ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
            }
        });
        WebSettings s = product_service_wv.getSettings();
        // JavaScript is enabled before the first load, so the initial page runs with it.
        s.setJavaScriptEnabled(true);
        product_service_wv.loadUrl(webPath);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_product_services;
    }
}
