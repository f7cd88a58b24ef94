package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;

/**
 * 设备与应用信息
 */
public class PromptManager {

    /**
     * The wifi MAC address, sent as the device token when logging in; "" when there is none.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String getVersionName(Context context) {
        return Utils.getVersionName(context);
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }
}
