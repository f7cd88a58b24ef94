/*
 * Abstract FrameLayout base for video views that sets up shared touch, audio and screen-size
 * state. Every constructor funnels into the three-argument one, which calls initView. initView
 * inflates the subclass's layout into this view, registers the view itself as touch listener, and
 * prepares the audio manager, gesture detector and screen dimensions. Subclasses must supply
 * getLayoutId and, because onTouch is not implemented here, the touch handling itself.
 */
package com.syvinix.ekplayer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseVideoView extends FrameLayout implements View.OnTouchListener {


    protected int currPosition;
    protected int speed;
    protected String title;
    protected boolean enabled = true;
    protected AudioManager audioManager;
    protected int screenWidth;
    protected int screenHeight;
    private View mainView;

    private GestureDetector gestureDetector;

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs during construction, before subclass fields are initialised. getLayoutId
        // must therefore not depend on them.
        initView(context);
    }

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initView(Context context) {
        // A layout id of 0 or less skips inflation. mainView then stays null, so getRootView
        // returns null and no touch listener is set.
        if (getLayoutId() > 0) {
            // With this as root, the layout is attached to this view and inflate returns the root.
            // So mainView is this FrameLayout itself.
            mainView = View.inflate(context, getLayoutId(), this);
            mainView.setOnTouchListener(this);
            mainView.setFocusable(true);
            mainView.setClickable(true);
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The detector only sees events that are passed to its onTouchEvent. It uses the
        // application context so it does not hold the caller's context.
        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureListener());

        // The screen size is read once here. The empty onConfigurationChanged below does not
        // refresh it after rotation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public View getRootView() {
        return mainView;
    }

    public int getCurrPosition() {
        return currPosition;
    }

    public int getSpeed() {
        return speed;
    }

    public String getTitle() {
        return title;
    }


    protected abstract int getLayoutId();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    /**
     * Each callback only logs and then returns the default result, so no gesture is acted upon
     * yet.
     */
    protected class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.i("BaseVideoView", "===>onDown");
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("BaseVideoView", "===>onSingleTapConfirmed");
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("BaseVideoView", "===>onDoubleTap");
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            Log.i("BaseVideoView", "===>onLongPress");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("BaseVideoView", "onScroll===> distanceX="+distanceX+" distanceY="+distanceY);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

}
