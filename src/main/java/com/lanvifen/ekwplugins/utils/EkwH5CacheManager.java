/*
 * Keeps string key/value data in memory and persists a chosen subset as a serialized HashMap in a
 * file under a given directory. Two maps are kept: mData holds every entry set and serves all
 * reads, while mDataToFile holds only entries written with add=true and is the map that gets
 * saved. The constructor seeds both maps from the file. Reads and map changes are guarded by one
 * read/write lock. Saves run on a single background thread, one after another in the order they
 * were requested. handleLowMemory drops the memory-only entries.
 */
package com.lanvifen.ekwplugins.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * H5数据缓存管理器
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked", "FieldCanBeLocal", "NullableProblems", "WeakerAccess"})
public class EkwH5CacheManager {

    // File name under mDirs, shared by readFromFile and saveToFile.
    private static final String CACHE_FILE = "webViewCache.dat";

    //读写线程池
    private ExecutorService mRWThread = Executors.newFixedThreadPool(1);

    //数据容器
    private HashMap<String, String> mData;

    //需要存入文件的数据
    private HashMap<String, String> mDataToFile;

    //读写锁
    private ReentrantReadWriteLock mWRLock = new ReentrantReadWriteLock();

    //文件存储路径
    private File mDirs;

    /**
     * 构造器
     *
     * @param dirs 存储路径文件对象
     */
    public EkwH5CacheManager(File dirs) {
        // Must be set before readFromFile runs, because that method builds the file path from
        // mDirs.
        mDirs = dirs;
        mDataToFile = readFromFile();
        // Null means there is no regular file or it could not be read or deserialized, so both
        // maps start empty.
        if (mDataToFile == null) {
            mDataToFile = new HashMap<>();
            mData = new HashMap<>();
        } else {
            // mData gets its own copy, so memory-only entries added later never reach mDataToFile
            // or the file.
            mData = new HashMap<>(mDataToFile);
        }
    }

    /**
     * 对数据容器中设置数据
     * 从js中传来的数据,需要存接口结果
     *
     * @param key  数据节点名
     * @param data 数据
     */
    public void setData(String key, String data) {
        // The defaults replace any existing value and keep the entry in memory only; nothing is
        // written to disk.
        setData(key, data, true, false);
    }

    /**
     * 对数据容器中设置数据
     * 从js中传来的数据,需要存接口结果
     *
     * @param key       数据节点名
     * @param data      数据
     * @param overwrite 是否覆盖原来的数据,不覆盖时如果检查到了不覆盖
     * @param add       是否存入文件
     */
    public void setData(String key, String data, boolean overwrite, boolean add) {
        //不允许覆盖数据,且内存中已存在该数据,那么直接返回
        mWRLock.writeLock().lock();
        // Example: setData("a", "2", false, true) when "a" already exists returns here, so neither
        // map nor the file changes, even if "a" was only held in memory.
        if (!overwrite && mData.containsKey(key)) {
            // There is no finally block, so the lock has to be released by hand before this early
            // return.
            mWRLock.writeLock().unlock();
            return;
        }
        mData.put(key, data);
        if (add) {
            mDataToFile.put(key, data);
            // The save task waits on this same write lock from its own thread, so it starts only
            // after the unlock below and serializes the map including this put.
            saveToFile();
        }
        mWRLock.writeLock().unlock();
    }

    /**
     * 根据键值正式取出数据
     *
     * @param key 数据节点名
     * @return 数据
     */
    public String getData(String key) {
        mWRLock.readLock().lock();
        String s = mData == null ? null : mData.get(key);
        mWRLock.readLock().unlock();
        // A missing key or a stored null both come back as "", never null.
        return s == null ? "" : s;
    }

    /**
     * 处理低内存的情况,将内存中的数据重置为需存入文件的数据
     */
    public void handleLowMemory() {
        mWRLock.writeLock().lock();
        // Entries set without add=true are discarded; persisted entries survive in the fresh copy.
        mData = null;
        mData = new HashMap<>(mDataToFile);
        mWRLock.writeLock().unlock();
    }

    /**
     * 把缓存数据写到文件中去
     */
    private void saveToFile() {
        //写操作在线程池中执行
        mRWThread.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(mDirs, CACHE_FILE);
                FileOutputStream fileOutputStream = null;
                try {
                    // Holding the write lock keeps setData and getData off the maps while
                    // mDataToFile is being serialized.
                    mWRLock.writeLock().lock();
                    fileOutputStream = new FileOutputStream(file);
                    ObjectOutputStream outputStream = new ObjectOutputStream(fileOutputStream);
                    // The whole map is written each time, replacing the file's previous contents.
                    outputStream.writeObject(mDataToFile);
                    outputStream.flush();
                    outputStream.close();
                    fileOutputStream.close();
                } catch (IOException ignored) {
                } finally {
                    // Covers the case where an exception skipped the close in the try block;
                    // closing an already closed FileOutputStream has no effect.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Released whether or not the write succeeded; write errors are ignored
                    // silently.
                    mWRLock.writeLock().unlock();
                }
            }
        });
    }

    /**
     * 文件中读取
     *
     * @return map
     */
    private HashMap<String, String> readFromFile() {
        File file = new File(mDirs, CACHE_FILE);
        // A missing path or a directory returns null before the lock is taken.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            mWRLock.readLock().lock();
            HashMap<String, String> map;
            fileInputStream = new FileInputStream(file);
            ObjectInputStream inputStream = new ObjectInputStream(fileInputStream);
            map = (HashMap<String, String>) inputStream.readObject();
            inputStream.close();
            fileInputStream.close();
            return map;
        } catch (IOException | ClassNotFoundException e) {
            // Any read or deserialization error gives null, which makes the constructor start with
            // empty maps.
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            mWRLock.readLock().unlock();
        }
    }
}
