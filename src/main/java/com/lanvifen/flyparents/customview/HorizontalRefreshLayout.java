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
 * When the content cannot scroll further right, dragging it left uncovers the header at the right
 * side, which follows the content's edge; released past the header's width it starts refreshing
 * and tells the RefreshCallback (onRightRefreshing), otherwise it springs back.
 * onRefreshComplete() closes the header again.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_READY_TO_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;

    /** Content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    private View contentView;
    private RefreshHeader rightHeader;
    private View rightHeaderView;
    private RefreshCallback refreshCallback;
    private boolean enable = true;
    private int state = STATE_IDLE;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /** Content translation: below 0 uncovers the right header. */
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

    /**
     * Only mode 0, the header following the content's edge, is made; the screens set no other.
     */
    public void setRefreshMode(int refreshMode) {
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * @param side 1: the header goes at the right side, the only side the screens pull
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
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        if (rightHeaderView != null) {
            removeView(rightHeaderView);
        }
        // Index 0 keeps the header below the content.
        addView(view, 0, lp);
        rightHeader = header;
        rightHeaderView = view;
        applyOffset();
    }

    /**
     * Closes the header and puts it back to its start state.
     */
    public void onRefreshComplete() {
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                setState(STATE_IDLE);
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
     * A drag starts on a mostly leftward move past the touch slop, when there is a header and the
     * content is already at its right end.
     */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (-dx <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        boolean canPull = rightHeader != null && !contentView.canScrollHorizontally(1);
        if (canPull) {
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return canPull;
    }

    private void drag(float dx) {
        offset = Math.max(-getWidth() / 2f, Math.min(0, offset + dx * DRAG_RATE));
        if (offset < 0 && rightHeader != null && rightHeaderView.getWidth() > 0) {
            float distance = -offset;
            float percent = distance / rightHeaderView.getWidth();
            rightHeader.onPulling(percent, distance, rightHeaderView);
            setState(percent >= 1 ? STATE_READY_TO_RELEASE : STATE_DRAGGING);
        }
        applyOffset();
    }

    private void release() {
        if (state == STATE_READY_TO_RELEASE && rightHeader != null) {
            rightHeader.onRelease(rightHeaderView);
            setState(STATE_REFRESHING);
            animateTo(-rightHeaderView.getWidth(), null);
            if (refreshCallback != null) {
                refreshCallback.onRightRefreshing();
            }
        } else {
            onRefreshComplete();
        }
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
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
     * Moves the content by offset and places the header just outside the content's right edge;
     * it shows only while it is uncovered.
     */
    private void applyOffset() {
        if (contentView != null) {
            contentView.setTranslationX(offset);
        }
        if (rightHeaderView != null) {
            rightHeaderView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            rightHeaderView.setTranslationX(offset + rightHeaderView.getWidth());
        }
    }
}
