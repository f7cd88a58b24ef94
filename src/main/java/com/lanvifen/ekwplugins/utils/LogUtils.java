/*
 * Thin wrappers over android.util.Log that write only while the static IS_DEBUG flag is true. The
 * private constructor throws even when called reflectively, so the class is never instantiated.
 */
package com.lanvifen.ekwplugins.utils;

import android.util.Log;

/**
 * Description:    日志
 */
public class LogUtils {
    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 根据应用调试开关控制日志的显示
     */
    public static boolean IS_DEBUG = true;

    public static void v(String tag, String msg) {
        if (IS_DEBUG) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (IS_DEBUG) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG) Log.e(tag, msg);
    }
}
