// Stand-in for Android-PullToRefresh (not served by any registry): what a pull-to-refresh view offers: a drag past the top
// (pull from start) or the bottom (pull from end) of the scrollable view asks its listener to
// refresh, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

    enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    T getRefreshableView();

    void setMode(Mode mode);

    void setOnRefreshListener(OnRefreshListener<T> listener);

    void setOnRefreshListener(OnRefreshListener2<T> listener);

    void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing);

    void onRefreshComplete();

    /** True while a refresh started by a pull from the start (the header) is running. */
    boolean isShownHeader();

    /** True while a refresh started by a pull from the end (the footer) is running. */
    boolean isShownFooter();
}
