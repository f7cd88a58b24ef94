/*
 * Gets the status bar height in pixels. It looks up the internal status_bar_height dimen id by
 * reflection and resolves it through the context's resources, returning 0 if any step throws.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;

/**
 * 状态栏高度
 */
public class StatusBarHeightUtils {

    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
