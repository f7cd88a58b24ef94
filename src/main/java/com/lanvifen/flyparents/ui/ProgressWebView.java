/*
 * WebView with a 3-pixel-high horizontal ProgressBar laid over its top edge. An inner
 * WebChromeClient updates the bar as pages load, and scroll changes move it to stay at the visible
 * top.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

	private  ProgressBar  progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so these params place the bar at x 0, y 0 with full width.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressBar);
        // Setting another WebChromeClient later would replace this one and stop the progress
        // updates.
        setWebChromeClient(new ProgressChromeClient());

	}

	/*
	 * WebView 内容滚动时的回调，让进度条跟随滚动位置
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The cast holds because the constructor gave the bar AbsoluteLayout params. Moving the
		// bar to the scroll offset keeps it at the visible top.
		AbsoluteLayout.LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * 根据加载进度更新进度条，加载完成后隐藏
	 */
	public class ProgressChromeClient  extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden, and any later lower value shows it again.
			if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
			super.onProgressChanged(view, newProgress);
		}

	}
}
