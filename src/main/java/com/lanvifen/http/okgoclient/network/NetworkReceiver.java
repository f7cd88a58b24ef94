/*
 * Keeps one process-wide flag that says whether an active connection exists. register reads the
 * current state before it starts listening for connectivity broadcasts. Each broadcast recomputes
 * the flag. NetworkInterceptor reads the flag through isAvailable before every request.
 */
package com.lanvifen.http.okgoclient.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络连接变化，记录当前网络是否可用
 */
public class NetworkReceiver extends BroadcastReceiver {

    private static final NetworkReceiver ourInstance = new NetworkReceiver();

    /**
     * Starts as true so that requests are not blocked before the first register. volatile because
     * broadcasts write it on the main thread while OkHttp threads read it.
     */
    private volatile boolean available = true;

    public static NetworkReceiver getInstance() {
        return ourInstance;
    }

    private NetworkReceiver() {
    }

    public boolean isAvailable() {
        return available;
    }

    public void register(Context context) {
        update(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(context);
    }

    private void update(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager or no active network counts as unavailable.
        available = info != null && info.isConnected();
    }
}
