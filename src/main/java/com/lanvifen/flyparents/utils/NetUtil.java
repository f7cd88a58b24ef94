package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.http.BaseUtils;

/**
 * 网络状态
 */
public class NetUtil {

    /**
     * true when a network is connected.
     */
    public static boolean checkNetWork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The network type for the request statistics, as BaseUtils names it.
     */
    public static String getNetworkString(Context context) {
        return BaseUtils.getNetworkString(context);
    }

    /**
     * Records whether the last request reached the server.
     */
    public static void handleNetworkResult(Context context, boolean reached) {
        AppConfig.networkReady = reached;
    }

    /**
     * A request duration in milliseconds as whole seconds, e.g. 2500 becomes "2s".
     */
    public static String CaluDuration(int millis) {
        return millis / 1000 + "s";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
