// Stand-in for OkGo 3.0.4 (not served by any registry): the saved download records. Nothing is saved across processes
// here, and within one OkDownload's task map already holds every task, so there is no record to find.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Progress get(String tag) {
        return null;
    }
}
