// Stand-in for Android-PullToRefresh (not served by any registry): a ScrollView that refreshes when pulled past its ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends ScrollView implements PullToRefreshBase<ScrollView> {
    private final PullGesture<ScrollView> gesture = new PullGesture<ScrollView>(this);

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gesture.onEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ScrollView getRefreshableView() {
        // The library's PullToRefreshScrollView is a layout that wraps a separate ScrollView and
        // returns that inner view here; this stub is itself the ScrollView, so the owner and the
        // refreshable view are one object.
        return this;
    }

    @Override
    public void setMode(Mode mode) {
        gesture.mode = mode;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<ScrollView> listener) {
        gesture.listener = listener;
        gesture.listener2 = null;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<ScrollView> listener) {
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
