/*
 * Streams a url into a file in the image folder on a new thread and reports to the caller's
 * Handler through four message codes. Each downByUrl call starts its own thread with its own
 * connection and counters, so several downloads can run at once. The file name comes from
 * FileUtils.getFileNameFromUrl, and FileOutputStream overwrites, so two urls that map to the same
 * name write the same file.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.http.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载到本地相册目录
 */
public class DownUtils {
    private static final int MSG_START = 107;
    private static final int MSG_FAILURE = 108;
    private static final int MSG_PROGRESS = 109;
    private static final int MSG_SUCCESS = 110;

    /**
     * Downloads url into AppConfig.storageImageDir on a background thread and reports to handler:
     * 107 at the start, 109 with "total", "current" (bytes) and "pro" (0..1) while reading, 110 when
     * saved, 108 on failure.
     */
    public void downByUrl(Context context, final Handler handler, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_START);
                try {
                    File dir = new File(AppConfig.storageImageDir);
                    if (!dir.exists()) dir.mkdirs();
                    File target = new File(dir, FileUtils.getFileNameFromUrl(url));
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength gives -1 when the server sends no length; then "pro" stays
                    // 0 for the whole download.
                    long total = connection.getContentLength();
                    long current = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // A fresh Message and Bundle go out for every read of up to 8192
                            // bytes. For example, a 2048-byte total with 1024 bytes read gives
                            // "pro" 0.5.
                            Message msg = handler.obtainMessage(MSG_PROGRESS);
                            Bundle data = new Bundle();
                            data.putLong("total", total);
                            data.putLong("current", current);
                            data.putDouble("pro", total > 0 ? (double) current / total : 0);
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    } finally {
                        // Disconnecting in finally still happens when reading or writing throws,
                        // before the outer catch sends the failure.
                        connection.disconnect();
                    }
                    // Success is sent only after try-with-resources has closed both streams, so
                    // the file is complete when the handler hears of it.
                    handler.sendEmptyMessage(MSG_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception lands here, including getInputStream throwing on an error
                    // status. MSG_START has already been sent by then.
                    handler.sendEmptyMessage(MSG_FAILURE);
                }
            }
        }).start();
    }
}
