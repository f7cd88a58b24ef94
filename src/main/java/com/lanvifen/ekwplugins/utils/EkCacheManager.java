/*
 * Key/value cache with two tiers: a static in-memory HashMap shared by all types, and three
 * database tables chosen by the type string ("answerCache", "tempCache", anything else). One
 * ReentrantReadWriteLock in the singleton guards both tiers. Memory work runs on the caller's
 * thread, while database work is posted to the diskIO executor, which takes the lock again on its
 * own thread. Reads and removals try memory first and reach the database only when the key is
 * absent there, so a key held in memory hides any disk entry with the same key.
 */
package com.lanvifen.ekwplugins.utils;

import android.content.Context;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.ekwplugins.data.CacheCallbackEntity;
import com.lanvifen.ekwplugins.db.CacheDatabase;
import com.lanvifen.ekwplugins.db.entity.AnswerCacheEntity;
import com.lanvifen.ekwplugins.db.entity.FirmCacheEntity;
import com.lanvifen.ekwplugins.db.entity.TempCacheEntity;
import com.lanvifen.ekwplugins.db.inter.ICache;
import com.lanvifen.ekwplugins.db.inter.IDao;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Description:    缓存管理类，提供内存存储和硬盘（数据库）存储
 */
public class EkCacheManager {
    private static final String TAG = "EkCacheManager";

    /**
     * Outcome messages for setData and removeData, sent through handleCacheCallback with isSucc
     * set.
     */
    private static final String SAVE_SUCC = "保存成功";
    private static final String SAVE_FAILED_EXIST = "保存失败，key已经存在";
    private static final String REMOVE_SUCC = "移除成功";
    private static final String REMOVE_FAILED_UNMATCH = "移除失败，未匹配到对应的key";


    private Context mContext;
    /**
     * Writes and removals take the write lock, reads and size queries the read lock. The lock is
     * not held across the hop to diskIO; each posted task acquires it itself.
     */
    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    private static volatile EkCacheManager mInstance = null;
    /**
     * Static, yet assigned in the constructor. The constructor is private and called only inside
     * getInstance, so one map lives per process, with keys not separated by type.
     */
    private static Map<String, String> mData;
    private AppExecutors executors;

    private EkCacheManager(Context context) {
        this.mContext = context;
        mData = new HashMap<>();
        executors = new AppExecutors(false);
    }

    public static EkCacheManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (EkCacheManager.class) {
                if (mInstance == null) {
                    // Double-checked locking on a volatile field. Keeping the application context
                    // stops the singleton from holding the first caller's context, and later calls
                    // ignore their context argument.
                    mInstance = new EkCacheManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    //保存数据，toDisk为true时存入数据库，否则存入内存
    public void setData(final String type, final String key, final String value, final boolean cover, final boolean toDisk) {
        setData(type, key, value, cover, toDisk, null, null);
    }

    //保存数据，toDisk为true时存入数据库，否则存入内存
    public void setData(final String type, final String key, final String value, final boolean cover, final boolean toDisk,
                        final String jsCallback, final CacheCallback cacheCallback) {
        mLock.writeLock().lock();
        try {
            if (!toDisk) {
                // Memory save: cover=true overwrites, otherwise an existing key is refused. The
                // type argument plays no part on this path.
                if (cover || !mData.containsKey(key)) {
                    mData.put(key, value);
                    handleCacheCallback(jsCallback, true, SAVE_SUCC, cacheCallback);
                } else {
                    handleCacheCallback(jsCallback, false, SAVE_FAILED_EXIST, cacheCallback);
                }
            } else {
                // Only the posting happens under the outer write lock. The database work runs
                // later on the diskIO thread, so the outer finally may release before the task
                // starts.
                executors.diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        mLock.writeLock().lock();
                        try {
                            final ICache cache;
                            final IDao dao;
                            if ("answerCache".equals(type)) {
                                cache = new AnswerCacheEntity(key, value);
                                dao = CacheDatabase.getInstance(mContext).answerDao();
                            } else if ("tempCache".equals(type)) {
                                cache = new TempCacheEntity(key, value);
                                dao = CacheDatabase.getInstance(mContext).tempDao();
                            } else {
                                cache = new FirmCacheEntity(key, value);
                                dao = CacheDatabase.getInstance(mContext).firmDao();
                            }
                            // Without cover, an existing row for the key makes the save fail. With
                            // cover, the row goes to dao.insert even when one exists.
                            if (cover || dao.queryByKey(key) == null) {
                                dao.insert(cache);
                                handleCacheCallback(jsCallback, true, SAVE_SUCC, cacheCallback);
                                LogUtils.i(TAG, "run: --->> eSize=" + cache.getSize());
                            } else {
                                handleCacheCallback(jsCallback, false, SAVE_FAILED_EXIST, cacheCallback);
                            }
                        } finally {
                            mLock.writeLock().unlock();
                        }
                    }
                });
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }

    //获取数据，优先从内存读取
    public void getData(final String type, final String key, final CacheCallback callback) {
        getData(type, key, null, callback);
    }

    //获取数据，优先从内存读取
    public void getData(final String type, final String key, final String jsCallback, final CacheCallback cacheCallback) {
        mLock.readLock().lock();
        try {
            // The memory check ignores type, so a memory hit answers the request whatever type was
            // asked for.
            if (mData.containsKey(key)) {
                handleCacheCallback(jsCallback, null, mData.get(key), cacheCallback);
            } else {
                executors.diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        mLock.readLock().lock();
                        try {
                            final ICache cache = getDaoByType(type).queryByKey(key);
                            // A missing row yields "" rather than null, so callers can't tell an
                            // absent key from an empty stored value.
                            String result = cache == null ? "" : cache.getValue();
                            handleCacheCallback(jsCallback, null, result, cacheCallback);
                        } finally {
                            mLock.readLock().unlock();
                        }
                    }
                });
            }
        } finally {
            mLock.readLock().unlock();
        }
    }

    //移除相应key所存的缓存
    public void removeData(final String type, final String key) {
        removeData(type, key, null, null);
    }

    //移除相应key所存的缓存
    public void removeData(final String type, final String key, final String jsCallback, final CacheCallback cacheCallback) {
        mLock.writeLock().lock();
        try {
            // A memory hit removes only the memory entry; a database row with the same key stays.
            if (mData.containsKey(key)) {
                mData.remove(key);
                handleCacheCallback(jsCallback, true, REMOVE_SUCC, cacheCallback);
            } else {
                executors.diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        mLock.writeLock().lock();
                        try {
                            final IDao dao = getDaoByType(type);
                            final ICache cache = dao.queryByKey(key);
                            if (cache != null) {
                                dao.delete(cache);
                                handleCacheCallback(jsCallback, true, REMOVE_SUCC, cacheCallback);
                            } else {
                                handleCacheCallback(jsCallback, false, REMOVE_FAILED_UNMATCH, cacheCallback);
                            }
                        } finally {
                            mLock.writeLock().unlock();
                        }
                    }
                });
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }

    //清空内存中的所有缓存
    public void clearMemoryCache() {
        mLock.writeLock().lock();
        // Database tables are not touched here; clearLocalCache empties them one type at a time.
        mData.clear();
        mLock.writeLock().unlock();
    }

    public void getCacheSize(final String type, final CacheSizeCallback callback) {
        executors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mLock.readLock().lock();
                try {
                    // The size is read under the read lock on the diskIO thread and then handed to
                    // the main executor. A null callback simply discards it.
                    final long size = getDaoByType(type).getSize();
                    executors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.cacheSize(size);
                        }
                    });
                } finally {
                    mLock.readLock().unlock();
                }
            }
        });
    }

    public void clearLocalCache(final String type) {
        executors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mLock.writeLock().lock();
                try {
                    // Only the table selected by type is emptied; memory entries with the same
                    // keys survive.
                    getDaoByType(type).deleteAll();
                } finally {
                    mLock.writeLock().unlock();
                }
            }
        });
    }

    /**
     * Same mapping as the branches in setData: a null or unknown type falls through to the firm
     * table.
     */
    private IDao getDaoByType(String type) {
        return "answerCache".equals(type) ? CacheDatabase.getInstance(mContext).answerDao()
                : "tempCache".equals(type) ? CacheDatabase.getInstance(mContext).tempDao()
                : CacheDatabase.getInstance(mContext).firmDao();
    }

    private void handleCacheCallback(final String jsCallback, final Boolean isSucc, final String msg, final CacheCallback cacheCallback) {
        // Callbacks are always posted to the main thread, even from it, so results never arrive
        // synchronously. A null isSucc marks a read, and msg is passed as is. Otherwise status 1
        // or 0 and the message go through JsonBuilder.toJsonString.
        executors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (cacheCallback != null) {
                    cacheCallback.handleCallback(jsCallback, isSucc != null ?
                            JsonBuilder.toJsonString(new CacheCallbackEntity(isSucc ? 1 : 0, msg)) : msg);
                }
            }
        });
    }

    public interface CacheCallback {
        /**
         * jsCallback is passed back unchanged, so the receiver can route the result.
         */
        void handleCallback(String jsCallback, String result);
    }

    public interface CacheSizeCallback {
        void cacheSize(long size);
    }
}
