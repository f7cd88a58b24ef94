/*
 * Sets the status bar colour and switches its icons between dark and light through the decor
 * view's system UI flags. StatusBarLightMode returns how it made the change, and StatusBarDarkMode
 * undoes it only when given that same value, so callers keep the returned mode and pass it back.
 */
package com.lanvifen.ekwplugins.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与图标深浅
 */
public class StatusBarUtil {
    /**
     * StatusBarLightMode 的结果：系统支持（6.0 及以上）
     */
    private static final int MODE_SYSTEM = 3;

    /**
     * 设置状态栏颜色，图标改为深色
     */
    public static void setStatusBarColorLightMode(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag is cleared and bar backgrounds are drawn by the window so that
            // setStatusBarColor takes effect. Below API 21 the colour is skipped, but the icon
            // change is still tried.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        StatusBarLightMode(activity);
    }

    /**
     * 状态栏图标改为深色
     *
     * @return 设置方式，不支持时为 0，交给 StatusBarDarkMode 还原
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing the flag keeps the other system UI flags the window already has.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return MODE_SYSTEM;
        }
        return 0;
    }

    /**
     * 状态栏图标改为浅色
     *
     * @param type StatusBarLightMode 的返回值
     */
    public static void StatusBarDarkMode(Activity activity, int type) {
        if (type == MODE_SYSTEM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The mask clears only the light-bar flag. A type of 0 leaves the bar unchanged.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 按亮度判断 rgb 是否为深色
     */
    public static boolean isDarkColor(int[] rgb) {
        // Weighs each 0–255 channel by brightness. Pure red (255,0,0) gives about 76, below 128,
        // so it counts as dark; white gives 255. rgb needs at least three entries.
        return 0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2] < 128;
    }
}
