/*
 * Attaches touch listeners that give views press feedback, plus a looping breathing pulse. The
 * click variants start a shrink to 90% on the first ACTION_DOWN or ACTION_MOVE and a grow back on
 * release, tracked by the static mIsPress that all listeners in the class share. Each call
 * replaces any earlier touch listener on the view. The click listeners consume events when the
 * view is disabled or not clickable, and otherwise return false so the view's own click handling
 * still runs. The breath variants set scale directly on touch and pause or restart the pulse.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.lanvifen.flyparents.R;

public class BreathAnimationUtils {

    /**
     * Shared by every listener in this class; true between the first press event and release, so
     * repeated ACTION_MOVE events do not restart the shrink.
     */
    private static boolean mIsPress;

    /**
     * 给textview加一个缩放的动画
     */
    public static void clickScaleAnim(final View view) {
        // Pivot 0.5 RELATIVE_TO_SELF scales around the centre: a 100px wide view shrinks to 90px,
        // losing 5px on each side over 200 ms, and fillAfter holds it at 90% until the back
        // animation runs.
        final ScaleAnimation animClik = new ScaleAnimation(1.0f, 0.9f, 1f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animClik.setFillAfter(true);
        animClik.setDuration(200);
        if (view.getAnimation()!=null){
            view.getAnimation().cancel();
        }
        final ScaleAnimation animClikBack = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animClikBack.setFillAfter(true);
        animClikBack.setDuration(200);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // Returning true consumes the event, so a disabled or non-clickable view gets
                // neither feedback nor a click.
                if (!touchedView.isClickable() || !touchedView.isEnabled()) {
                    return true;
                }
                switch (event.getAction()) {
                    // No break: ACTION_DOWN falls through to ACTION_MOVE so the first touch starts
                    // the shrink.
                    case MotionEvent.ACTION_DOWN:
                        Logger.e("TextView", "ACTION_DOWN=========================>" + event.getY());
                    case MotionEvent.ACTION_MOVE:
                        // Stops a scrolling parent from intercepting the gesture while pressed,
                        // which would otherwise send ACTION_CANCEL mid-press.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        Logger.e("TextView", "ACTION_MOVE=========================>" + event.getY());
                        if (!mIsPress){
                            if (view.getAnimation()!=null){
                                view.getAnimation().cancel();
                            }
                            view.startAnimation(animClik);
                        }
                        mIsPress = true;
                        break;
                    // ACTION_CANCEL shares the release path, so a cancelled gesture still restores
                    // full size and releases the parent.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP://弹起
                        Logger.e("TextView", "ACTION_UP=========================>" + event.getY());
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        mIsPress = false;
                        if (view.getAnimation()!=null){
                            view.getAnimation().cancel();
                        }
                        view.startAnimation(animClikBack);
                        break;
                }
                // false lets the view's onClick and other handlers still receive the event.
                return false;
            }
        });
    }

    /**
     * 给imageview加一个透明度缩放的动画
     */
    public static void clickScaleAlphaAnim(final View view) {
        // Fades to half opacity alongside the scale; both run together inside the AnimationSet
        // below.
        AlphaAnimation alphaDown = new AlphaAnimation(1.0f, 0.5f);
        alphaDown.setFillAfter(true);
        alphaDown.setDuration(200);
        if (view.getAnimation()!=null){
            view.getAnimation().cancel();
        }
        AlphaAnimation alphaUp = new AlphaAnimation(0.5f, 1.0f);
        alphaUp.setFillAfter(true);
        alphaUp.setDuration(200);

        final ScaleAnimation animClik = new ScaleAnimation(1.0f, 0.9f, 1f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animClik.setFillAfter(true);
        animClik.setDuration(200);
        if (view.getAnimation()!=null){
            view.getAnimation().cancel();
        }
        final ScaleAnimation animClikBack = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animClikBack.setFillAfter(true);
        animClikBack.setDuration(200);

        // AnimationSet(true) gives its children one shared interpolator, and the set's 200 ms
        // duration and fillAfter apply to scale and alpha together, so the view stays at 90% size
        // and 50% alpha until released.
        final AnimationSet animationSetClick = new AnimationSet(true);
        animationSetClick.addAnimation(animClik);
        animationSetClick.addAnimation(alphaDown);
        animationSetClick.setDuration(200);
        animationSetClick.setFillAfter(true);

        final AnimationSet animationSetBack = new AnimationSet(true);
        animationSetBack.addAnimation(animClikBack);
        animationSetBack.addAnimation(alphaUp);
        animationSetBack.setDuration(200);
        animationSetBack.setFillAfter(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                if (!touchedView.isClickable() || !touchedView.isEnabled()) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.e("TextView", "ACTION_DOWN=========================>" + event.getY());
                    case MotionEvent.ACTION_MOVE:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        Logger.e("TextView", "ACTION_MOVE=========================>" + event.getY());
                        if (!mIsPress){
                            if (view.getAnimation()!=null){
                                view.getAnimation().cancel();
                            }
                            view.startAnimation(animationSetClick);
                        }
                        mIsPress = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP://弹起
                        Logger.e("TextView", "ACTION_UP=========================>" + event.getY());
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        mIsPress = false;
                        if (view.getAnimation()!=null){
                            view.getAnimation().cancel();
                        }
                        view.startAnimation(animationSetBack);
                        break;
                }
                return false;
            }
        });
    }


    /**
     * 给imageview加一个缩放的动画
     */
    public static void clickScaleAnim(final View view, final Context ctx) {

        // Same shrink and return as the one-argument version, plus a long-press check using press
        // times kept per listener; ctx is needed only to load the shake animation.
        final ScaleAnimation animClik = new ScaleAnimation(1.0f, 0.9f, 1f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animClik.setFillAfter(true);
        animClik.setDuration(200);
        if (view.getAnimation()!=null){
            view.getAnimation().cancel();
        }
        final ScaleAnimation animClikBack = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animClikBack.setFillAfter(true);
        animClikBack.setDuration(200);

        view.setOnTouchListener(new View.OnTouchListener() {

            private long downms;
            private long upms;

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                if (!touchedView.isClickable() || !touchedView.isEnabled()) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Recorded only on ACTION_DOWN; later moves keep the original start time.
                        downms = System.currentTimeMillis();
                        Logger.e("TextView", "ACTION_DOWN=========================>" + event.getY());
                    case MotionEvent.ACTION_MOVE:
                        Logger.e("TextView", "ACTION_MOVE=========================>" + event.getY());
                        if (!mIsPress){
                            if (view.getAnimation()!=null){
                                view.getAnimation().cancel();
                            }
                            view.startAnimation(animClik);
                        }
                        mIsPress = true;
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP://弹起
                        Logger.e("TextView", "ACTION_UP=========================>" + event.getY());
                        mIsPress = false;
                        if (view.getAnimation()!=null){
                            view.getAnimation().cancel();
                        }
                        view.startAnimation(animClikBack);
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        upms = System.currentTimeMillis();
                        // Down at 1000 ms and up at 1450 ms gives 450 > 300, so the shake starts
                        // and replaces the grow-back animation just started, since a view holds
                        // one animation at a time.
                        if (upms - downms > 300) {//长按间隔300，就颤动一下
                            final Animation scale = AnimationUtils.loadAnimation(ctx, R.anim.up_and_down_anim);
                            view.startAnimation(scale);
                        }

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Grows the view from nothing to maxScale in 300 ms, then pulses between full size and
     * maxScale forever; pivots at 0.2 anchor the scaling near the top-left rather than the centre.
     * With maxScale 1.1, each half-cycle takes 750 ms, so one full pulse from 1.0 to 1.1 and back
     * lasts 1.5 s.
     */
    public static void showBreathAnim(final View view, final float maxScale) {

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Touch sets the view's scale property directly instead of animating, and
                        // cancels the pulse while pressed.
                        view.setScaleX(0.9f);
                        view.setScaleY(0.9f);
                        if (view.getAnimation() != null) {
                            view.getAnimation().cancel();
                        }
                        break;
                    // Any other action, including release and cancel, restores full size and
                    // restarts the stored pulse from its beginning.
                    default:
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        if (view.getAnimation() != null) {
                            view.getAnimation().start();
                        }
                        break;
                }
                return false;
            }
        });

        //缩放动画
        final ScaleAnimation animClik = new ScaleAnimation(0f, maxScale, 0f, maxScale, ScaleAnimation.RELATIVE_TO_SELF, 0.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.2f);
        animClik.setDuration(300);
        animClik.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swapped in once the entry grow ends; REVERSE with INFINITE repeats makes it go
                // up and down endlessly, and setAnimation stores it so the touch listener can
                // cancel and restart it.
                ScaleAnimation animClik = new ScaleAnimation(1.0f, maxScale, 1f, maxScale, ScaleAnimation.RELATIVE_TO_SELF, 0.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.2f);
                animClik.setDuration(750);
                animClik.setRepeatMode(Animation.REVERSE);
                animClik.setRepeatCount(Animation.INFINITE);
                view.setAnimation(animClik);
                view.startAnimation(view.getAnimation());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animClik);
    }

    /**
     * Same as the two-argument version, with maxScale fixed at 1.05 and pivots at the centre.
     */
    public static void showBreathAnim(final View view) {

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        view.setScaleX(0.9f);
                        view.setScaleY(0.9f);
                        if (view.getAnimation() != null) {
                            view.getAnimation().cancel();
                        }
                        break;
                    default:
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        if (view.getAnimation() != null) {
                            view.getAnimation().start();
                        }
                        break;
                }
                return false;
            }
        });

        //缩放动画
        final ScaleAnimation animClik = new ScaleAnimation(0f, 1.05f, 0f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animClik.setDuration(300);
        animClik.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation animClik = new ScaleAnimation(1.0f, 1.05f, 1f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animClik.setDuration(750);
                animClik.setRepeatMode(Animation.REVERSE);
                animClik.setRepeatCount(Animation.INFINITE);
                view.setAnimation(animClik);
                view.startAnimation(view.getAnimation());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animClik);
    }
}
