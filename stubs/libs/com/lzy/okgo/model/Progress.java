// Stand-in for OkGo 3.0.4 (not served by any registry): the progress of an upload or download, and the state of a download task.
package com.lzy.okgo.model;

import com.lzy.okgo.request.base.Request;

public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;
    public Request<?, ? extends Request> request;
    public Throwable exception;

    private transient long lastRefreshTime;

    /** Adds written bytes; returns true when a listener should hear of it (about every 300 ms, and at the end). */
    public boolean changeProgress(long writeSize, long total) {
        currentSize += writeSize;
        totalSize = total;
        fraction = total > 0 ? currentSize * 1.0f / total : 0;
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastRefreshTime >= com.lzy.okgo.OkGo.REFRESH_TIME || currentSize == total) {
            lastRefreshTime = now;
            return true;
        }
        return false;
    }
}
