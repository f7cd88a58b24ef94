// Stand-in for Android-PullToRefresh (not served by any registry): the pull gesture and refresh state shared by the views.
package com.handmark.pulltorefresh.library;

import android.view.MotionEvent;
import android.view.View;

final class PullGesture<T extends View> {
    private final PullToRefreshBase<T> owner;
    PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;
    PullToRefreshBase.OnRefreshListener<T> listener;
    PullToRefreshBase.OnRefreshListener2<T> listener2;
    boolean scrollingWhileRefreshing;
    private boolean refreshing;
    private boolean fromStart;
    private boolean atStart;
    private boolean atEnd;
    private float downY;

    PullGesture(PullToRefreshBase<T> owner) {
        this.owner = owner;
    }

    /** Returns true when the event should not reach the view (scrolling is held while refreshing). */
    boolean onEvent(MotionEvent ev) {
        T view = owner.getRefreshableView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                atStart = !view.canScrollVertically(-1);
                atEnd = !view.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_MOVE:
                return refreshing && !scrollingWhileRefreshing;
            case MotionEvent.ACTION_UP:
                if (refreshing) break;
                float dy = ev.getY() - downY;
                // Android-PullToRefresh drags a header or footer into view during the pull and
                // refreshes when it is released past that layout; this stub draws nothing and only
                // compares the distance between press and release with a fixed 48 dp.
                float threshold = 48 * view.getResources().getDisplayMetrics().density;
                if (dy > threshold && atStart && (mode == PullToRefreshBase.Mode.PULL_FROM_START || mode == PullToRefreshBase.Mode.BOTH)) {
                    refresh(true);
                } else if (-dy > threshold && atEnd && (mode == PullToRefreshBase.Mode.PULL_FROM_END || mode == PullToRefreshBase.Mode.BOTH)) {
                    refresh(false);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void refresh(boolean start) {
        refreshing = true;
        fromStart = start;
        if (listener != null) {
            listener.onRefresh(owner);
        } else if (listener2 != null) {
            if (start) listener2.onPullDownToRefresh(owner);
            else listener2.onPullUpToRefresh(owner);
        }
    }

    void complete() {
        refreshing = false;
    }

    boolean isShownHeader() {
        return refreshing && fromStart;
    }

    boolean isShownFooter() {
        return refreshing && !fromStart;
    }
}
