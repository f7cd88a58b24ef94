/*
 * A single shared instance keeps the current top page only through a WeakReference, so holding it
 * here does not stop a finished activity from being garbage-collected.
 */
package com.lanvifen.flyparents.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前在最上层的主页面
 */
public class CustomActivityManager {
    private static final CustomActivityManager INSTANCE = new CustomActivityManager();

    private WeakReference<Activity> topActivity;

    public static CustomActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * null clears it, as when the page is destroyed.
     */
    public void setTopActivity(Activity activity) {
        // Each call replaces the reference and never accumulates; passing null drops it entirely
        // rather than wrapping null.
        topActivity = activity == null ? null : new WeakReference<>(activity);
    }
}
