// Stand-in for Android-PullToRefresh (not served by any registry): a ListView that refreshes when pulled past its ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
    private final PullGesture<ListView> gesture = new PullGesture<ListView>(this);

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gesture.onEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ListView getRefreshableView() {
        // The library's PullToRefreshListView is a layout that wraps a separate ListView and
        // returns that inner list here; this stub is itself the ListView, so the owner and the
        // refreshable view are one object.
        return this;
    }

    @Override
    public void setMode(Mode mode) {
        gesture.mode = mode;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
        gesture.listener = listener;
        gesture.listener2 = null;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        gesture.listener2 = listener;
        gesture.listener = null;
    }

    @Override
    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        gesture.scrollingWhileRefreshing = allowScrollingWhileRefreshing;
    }

    @Override
    public void onRefreshComplete() {
        gesture.complete();
    }

    @Override
    public boolean isShownHeader() {
        return gesture.isShownHeader();
    }

    @Override
    public boolean isShownFooter() {
        return gesture.isShownFooter();
    }
}
