package com.lanvifen.flyparents.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出与收起的监听
 */
public class KeyboardMonitor {

    public interface KeyBoardShowListener {
        /**
         * @param screenHeight   height of the window's root view
         * @param keyboardHeight part of it the keyboard covers, 0 when hidden
         */
        void onKeyboardShow(boolean isShow, int screenHeight, int keyboardHeight);
    }

    private final View rootView;
    private KeyBoardShowListener listener;
    private boolean showing;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = rootView.getRootView().getHeight();
            int keyboardHeight = Math.max(0, screenHeight - visible.bottom);
            // A covered part above a quarter of the screen is taken as the keyboard; smaller ones
            // are navigation bars.
            boolean show = keyboardHeight > screenHeight / 4;
            if (show != showing && listener != null) {
                showing = show;
                listener.onKeyboardShow(show, screenHeight, show ? keyboardHeight : 0);
            }
        }
    };

    public KeyboardMonitor(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setKeyBoardListener(KeyBoardShowListener listener) {
        this.listener = listener;
    }

    public void removeGlobalListener() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
