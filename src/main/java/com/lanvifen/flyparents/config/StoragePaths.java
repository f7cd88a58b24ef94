/*
 * Static directory paths for app data, most derived from the app's external files directory when
 * the class loads. It also holds two fixed internal WebView paths and one download URL rerouted
 * through AppConfig.serverUrl.
 */
package com.lanvifen.flyparents.config;

import com.lanvifen.flyparents.LanvifenParentApplication;

/**
 * 保存需要操作的路径
 */

public class StoragePaths {
    public static String externalDir = LanvifenParentApplication.getInstance().getExternalFilesDir(null).toString();
    public static String webviewDir = "/data/data/com.lanvifen.flyparents/app_webview/";
    public static String xwalkDir = "/data/data/com.lanvifen.flyparents/app_xwalkcore/";
    public static String soundDir = externalDir + "/sound/";
    public static String imageDir = externalDir + "/images/";
    public static String recordDir = externalDir + "/record/";
    public static String videoDir = externalDir + "/video/";
    public static String dubbingDir = externalDir + "/dubbing/";
    public static String packageDir = externalDir + "/package/";
    /**
     * Built from recordDir at class load, so it lands inside the record folder; reassigning
     * recordDir later does not move it.
     */
    public static String tempDir = recordDir + "temp/";
    public static String dbDir = externalDir + "/db/";
    public static String errorDir = externalDir + "/error/";
    public static String sdkDownloadUrl = AppConfig.serverUrl("http://download.sdk.mob.com/2019/11/27/17/1574845433602/49.97.html");
    public static String currentPath = "";
    public static String currentUrl = "";
}
