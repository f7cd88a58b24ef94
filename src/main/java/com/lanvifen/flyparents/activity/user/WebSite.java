/*
 * Shows a fixed web page in a WebView and keeps link navigation inside that view, showing a
 * loading view in place of the page while it loads. onCreate installs a WebViewClient whose
 * callbacks switch the two bound views, enables JavaScript and then loads the page. Both views
 * must already be bound by then, because they are used right after the base onCreate. The title
 * bar's left icon closes the activity.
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
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.utils.ToastUtil;

/**
 * Description:加载官方网站页面
 */
public class WebSite extends BaseActivity {

	@BindView(R.id.webview)
	WebView webview_detail;
	/**
	 * Built once, when the class loads, from the base address passed through AppConfig.
	 */
	private static final String PATH = AppConfig.serverUrl("http://api.company.example/static");
	@BindView(R.id.loading_view)
	View loading_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle();
		webview_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation in this WebView instead
				// of handing it to another app.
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
				loading_view.setVisibility(View.VISIBLE);
				webview_detail.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only the loading view is hidden on error; the WebView stays gone from
				// onPageStarted unless onPageFinished later shows it.
				loading_view.setVisibility(View.GONE);
				ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
			}
		});
		webview_detail.getSettings().setJavaScriptEnabled(true);
		webview_detail.loadUrl(PATH);

	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_web_site;
	}

	/**
	 * set main title
	 */
	private void setTitle() {
		settitleBG(Color.rgb(9, 149, 255));
		setLeftIC(true, R.drawable.goback_selector);
		setText(true, "官方网站");
	}

	@OnClick(R.id.title_iv_left)
	public void onBack(View v) {
		finish();
	}
}
