package com.lanvifen.flyparents.utils;

import android.content.Context;

import com.lanvifen.ekwplugins.db.CacheDatabase;
import com.lanvifen.flyparents.dao.AppDatabase;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

    /**
     * Bytes taken by the files under a folder; 0 when it does not exist.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A size in bytes as text: "0.0B" for nothing, then KB, MB and GB with two decimals.
     */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) return size + "B";
        double mb = kb / 1024;
        if (mb < 1) return scale(kb) + "KB";
        double gb = mb / 1024;
        if (gb < 1) return scale(mb) + "MB";
        return scale(gb) + "GB";
    }

    /**
     * Deletes what a folder holds; the folder itself stays.
     */
    public static void cleanCustomCache(String dirPath, Context context) {
        if (dirPath == null) return;
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /**
     * Empties the app's databases, as at logging out. The open databases are cleared rather than
     * their files deleted; Room refuses this on the main thread, so it runs on a thread of its own
     * and returns when done.
     */
    public static void cleanDatabases(Context context) {
        final Context app = context.getApplicationContext();
        Thread clear = new Thread(() -> {
            AppDatabase.Companion.getInstance(app).clearAllTables();
            CacheDatabase.getInstance(app).clearAllTables();
        });
        clear.start();
        try {
            clear.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String scale(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
