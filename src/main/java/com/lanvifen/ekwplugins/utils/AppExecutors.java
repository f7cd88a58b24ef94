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
     * @param direct true 时任务都在调用线程直接执行
     */
    public AppExecutors(boolean direct) {
        if (direct) {
            Executor executor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            };
            mDiskIO = executor;
            mMainThread = executor;
        } else {
            mDiskIO = Executors.newSingleThreadExecutor();
            final Handler handler = new Handler(Looper.getMainLooper());
            mMainThread = new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }
    }

    public Executor diskIO() {
        return mDiskIO;
    }

    public Executor mainThread() {
        return mMainThread;
    }
}
