/*
 * Gives a view press feedback: on touch down it shrinks to 90% around its center over 200 ms, and
 * on release, cancel or a vertical drift of more than 5 px it grows back over 200 ms. Both
 * animations are built once per call and held by the listener. touchStartY and scaled are static,
 * so every view wired through applyScaleFeedback shares one start position and one shrink flag.
 */
package com.lanvifen.ekdialog.animation;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 按下view时缩小，抬起或滑动超过阈值时还原
 */
public class ViewScaleAnimator {

    /**
     * Static and shared by all targets; reset to 0 when a touch ends.
     */
    private static float touchStartY = 0f;
    private static boolean scaled = false;

    public static void applyScaleFeedback(final View target) {
        ScaleAnimation applySa = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        applySa.setFillAfter(true);
        applySa.setDuration(200);
        // Clears any animation still running on the view before the listener takes over.
        if (target.getAnimation() != null) target.getAnimation().cancel();

        final ScaleAnimation resetSa = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        resetSa.setFillAfter(true);
        resetSa.setDuration(200);


        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A disabled or non-clickable view consumes the event here, so no animation plays
                // and the view's own touch handling does not run.
                if (!v.isClickable() || !v.isEnabled()) return true;
                float y = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // No break: the down event falls into the move branch so the shrink starts
                        // on the same event.
                        touchStartY = event.getY();
                    case MotionEvent.ACTION_MOVE:
                        y = event.getY();
                        // Example: down at y=100 then a move to y=106 gives a drift of 6 > 5, so
                        // the shrink is cancelled and the reset plays; the resetSa check stops
                        // later moves from restarting it.
                        if (Math.abs(y - touchStartY) > 5f && target.getAnimation() != resetSa) {
                            if (target.getAnimation() != null) {
                                target.getAnimation().cancel();
                                touchStartY = 0;
                            }
                            target.startAnimation(resetSa);
                        }
                        // The shrink starts only while the flag is clear; only ACTION_UP or
                        // ACTION_CANCEL clears it.
                        if (!scaled) {
                            if (target.getAnimation() != null) target.getAnimation().cancel();
                            target.startAnimation(applySa);
                        }
                        // Set on every down and move, so after a drift has reset the view it stays
                        // full size until an up or cancel clears the flag.
                        scaled = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchStartY = 0f;
                        scaled = false;
                        if (target.getAnimation() != null) target.getAnimation().cancel();
                        target.startAnimation(resetSa);
                        break;
                }
                // Returning false lets the view's own touch handling run too, so clicks still
                // fire.
                return false;
            }
        });


    }


}
