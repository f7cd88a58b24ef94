package com.lanvifen.flyparents.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    /**
     * Lowest android.util.Log priority that is printed (AppConfig.initLogLevel copies it from the
     * manifest meta-data "LogLevel"); 0 prints every level.
     */
    public static int LOG_LEVEL = 0;

    public static void d(String tag, String msg) {
        if (LOG_LEVEL <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }
}
