/*
 * Prepares the X5 web engine through QbSdk and the system WebView at startup. initX5Web runs the
 * steps in a fixed order: give a non-main process its own WebView data directory, optionally pass
 * loader settings, register log-only listeners and start the X5 environment, then hand off to
 * WebInitHelper. Each callback here only logs, and failures in the directory step are swallowed so
 * startup goes on either way.
 */
package com.lanvifen.ekwplugins;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.lanvifen.utils.DeviceInfo;
import com.lanvifen.utils.WebInitHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.utils.b;

import java.util.HashMap;
import java.util.List;

public class WebInitManager {
    private static final String TAG = "WebInitManager";

    /**
     * 初始化x5内核(Android)
     *
     * @param hasOpenOptimization 开启加速优化
     */
    public static void initX5Web(Context context, boolean hasOpenOptimization) {
        // Runs first because the platform only accepts a data directory suffix before any WebView
        // is created in the process.
        initWebViewDataDirectory(context);
        // Settings are handed over before initX5Environment so they are in place when the
        // environment starts.
        if (hasOpenOptimization) openOptimization();
        initX5Environment(context);
        WebInitHelper.init(context);
    }

    public static void initX5Environment(Context context) {
        // The SDK's static fields a and b get the device id before initX5Environment is called.
        b.a = DeviceInfo.getDeviceId();
        b.b = DeviceInfo.getDeviceId();

        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Log.w(TAG, "onViewInitFinished===>" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.w(TAG, "===>onCoreInitFinished");
            }
        };

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int error) {
                Log.w(TAG, "onDownloadFinish===>" + error);
            }

            @Override
            public void onInstallFinish(int error) {
                Log.w(TAG, "onInstallFinish===>" + error);
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.w(TAG, "onDownloadProgress===>" + progress);
            }
        });

        // Results reach this class only through preInitCallback and the listener above, which log
        // them.
        QbSdk.initX5Environment(context, preInitCallback);
    }

    /**
     * 打开优化
     */
    public static void openOptimization() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    public static void initWebViewDataDirectory(Context context) {
        // SDK>=28时，非主进程的WebView使用带进程名后缀的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = getProcessName(context);
                // The main process is named after the package and keeps the default directory; any
                // other process gets its own name as the suffix. A null name also takes this
                // branch, and any exception lands in the empty catch, leaving the default
                // directory.
                if (!context.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Exception e) {
            }
        }
    }

    private static String getProcessName(Context context) {
        if (context == null)
            return null;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            int pid = android.os.Process.myPid();
            // Finds this process's entry by pid; returns null when nothing matches or when any
            // call throws, including on a null process list.
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info.pid == pid)
                    return info.processName;
            }
        } catch (Exception e) {
        }
        return null;
    }

}
