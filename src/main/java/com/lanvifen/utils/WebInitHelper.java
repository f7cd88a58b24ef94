package com.lanvifen.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

/**
 * 网页初始化
 */
public class WebInitHelper {

    /**
     * Lets the pages be inspected from a desktop browser in debuggable builds only.
     */
    public static void init(Context context) {
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
