package com.lanvifen.flyparents.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Horizontal pull-to-refresh around one content view (the first child, e.g. a horizontal list).
 * When the content cannot scroll further, dragging it sideways uncovers the header of that side;
 * released past the header's width it starts refreshing and tells the RefreshCallback, otherwise
 * it springs back. onRefreshComplete() closes the header again.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /** The header slides in beside the content. */
    public static final int MODE_FOLLOW = 0;
    /** The header stays in place under the content, which slides off it. */
    public static final int MODE_UNDER = 1;

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_READY_TO_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;

    /** Content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    private View contentView;
    private RefreshHeader leftHeader;
    private RefreshHeader rightHeader;
    private View leftHeaderView;
    private View rightHeaderView;
    private RefreshCallback refreshCallback;
    private boolean enable = true;
    private int refreshMode = MODE_FOLLOW;
    private int state = STATE_IDLE;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /** Content translation: above 0 uncovers the left header, below 0 the right one. */
    private float offset;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
        applyOffset();
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * @param side LEFT or RIGHT
     */
    public void setRefreshHeader(RefreshHeader header, int side) {
        if (contentView == null) {
            contentView = getChildAt(0);
        }
        View view = header.createHeaderView(this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A header is as wide as its layout says in px/dp, else as wide as its content.
        LayoutParams lp = new LayoutParams(params != null && params.width > 0 ? params.width : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = (side == LEFT ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
        View old = side == LEFT ? leftHeaderView : rightHeaderView;
        if (old != null) {
            removeView(old);
        }
        // Index 0 keeps the header below the content.
        addView(view, 0, lp);
        if (side == LEFT) {
            leftHeader = header;
            leftHeaderView = view;
        } else {
            rightHeader = header;
            rightHeaderView = view;
        }
        applyOffset();
    }

    /**
     * Closes the open header and puts both headers back to their start state.
     */
    public void onRefreshComplete() {
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                setState(STATE_IDLE);
                if (leftHeader != null) leftHeader.onReset(leftHeaderView);
                if (rightHeader != null) rightHeader.onReset(rightHeaderView);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || contentView == null || state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = startsDrag(ev);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || contentView == null || state == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsDrag(ev);
                    return true;
                }
                drag(ev.getX() - lastX);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                dragging = false;
                return true;
        }
        return true;
    }

    /**
     * A drag starts on a mostly sideways move past the touch slop, towards a side that has a
     * header and where the content is already at its end.
     */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        boolean canPull = dx > 0
                ? leftHeader != null && !contentView.canScrollHorizontally(-1)
                : rightHeader != null && !contentView.canScrollHorizontally(1);
        if (canPull) {
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return canPull;
    }

    private void drag(float dx) {
        offset += dx * DRAG_RATE;
        if (leftHeader == null) offset = Math.min(offset, 0);
        if (rightHeader == null) offset = Math.max(offset, 0);
        offset = Math.max(-getWidth() / 2f, Math.min(getWidth() / 2f, offset));
        RefreshHeader header = offset >= 0 ? leftHeader : rightHeader;
        View headerView = offset >= 0 ? leftHeaderView : rightHeaderView;
        if (header != null && headerView.getWidth() > 0) {
            float distance = Math.abs(offset);
            float percent = distance / headerView.getWidth();
            header.onPulling(percent, distance, headerView);
            if (distance > 0) {
                setState(percent >= 1 ? STATE_READY_TO_RELEASE : STATE_DRAGGING);
            }
        }
        applyOffset();
    }

    private void release() {
        final boolean left = offset > 0;
        RefreshHeader header = left ? leftHeader : rightHeader;
        View headerView = left ? leftHeaderView : rightHeaderView;
        if (state == STATE_READY_TO_RELEASE && header != null) {
            header.onRelease(headerView);
            setState(STATE_REFRESHING);
            animateTo(left ? headerView.getWidth() : -headerView.getWidth(), null);
            if (refreshCallback != null) {
                if (left) {
                    refreshCallback.onLeftRefreshing();
                } else {
                    refreshCallback.onRightRefreshing();
                }
            }
        } else {
            onRefreshComplete();
        }
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (leftHeader != null) leftHeader.onStateChanged(newState, leftHeaderView);
        if (rightHeader != null) rightHeader.onStateChanged(newState, rightHeaderView);
    }

    private void animateTo(float target, final Runnable end) {
        ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    /**
     * Moves the content by offset and places each header just outside the content's edge
     * (MODE_FOLLOW) or still under it (MODE_UNDER); a header shows only while its side is open.
     */
    private void applyOffset() {
        if (contentView != null) {
            contentView.setTranslationX(offset);
        }
        boolean follow = refreshMode == MODE_FOLLOW;
        if (leftHeaderView != null) {
            leftHeaderView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            leftHeaderView.setTranslationX(follow ? offset - leftHeaderView.getWidth() : 0);
        }
        if (rightHeaderView != null) {
            rightHeaderView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            rightHeaderView.setTranslationX(follow ? offset + rightHeaderView.getWidth() : 0);
        }
    }
}
