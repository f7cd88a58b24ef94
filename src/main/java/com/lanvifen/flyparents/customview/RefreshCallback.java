package com.lanvifen.flyparents.customview;

/**
 * Told by HorizontalRefreshLayout when a header was pulled far enough and released.
 */
public interface RefreshCallback {

    void onLeftRefreshing();

    void onRightRefreshing();
}
