/*
 * Supplies two executors. One runs on a single background thread, so disk tasks run one at a time
 * in the order they were submitted. The other posts each task to a Handler on the main looper.
 */
package com.lanvifen.ekwplugins.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 磁盘线程与主线程
 */
public class AppExecutors {
    private final Executor mDiskIO;
    private final Executor mMainThread;

    /**
     * @param direct 未用：任务总在磁盘线程与主线程执行
     */
    public AppExecutors(boolean direct) {
        mDiskIO = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        mMainThread = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public Executor diskIO() {
        return mDiskIO;
    }

    public Executor mainThread() {
        return mMainThread;
    }
}
