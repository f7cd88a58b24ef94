/*
 * Keeps a context, a reentrant read-write lock and an executor made in the constructor. The
 * executor has a fixed pool of one thread, so any tasks submitted to it run one at a time, in
 * submission order.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UserInfoManager {

    private static final String TAG = "UserInfoManager";

    private ExecutorService mWriteThread;
    private ReentrantReadWriteLock mWRLock = new ReentrantReadWriteLock();
    private Context mCtx;

    public UserInfoManager(Context ctx) {
        mWriteThread = Executors.newFixedThreadPool(1);
        mCtx = ctx;
    }
}
