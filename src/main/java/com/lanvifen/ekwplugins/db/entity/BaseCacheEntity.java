/*
 * Holds the shared columns behind the three cache-table entities. The constructor computes size
 * once, from the value it is given.
 */
package com.lanvifen.ekwplugins.db.entity;

import androidx.annotation.NonNull;
import androidx.room.PrimaryKey;

import com.lanvifen.ekwplugins.db.inter.ICache;

import java.nio.charset.StandardCharsets;

/**
 * The columns of the three cache tables. size is the value's length in UTF-8 bytes; the times are
 * epoch milliseconds, and an expireTime of 0 never expires.
 */
public abstract class BaseCacheEntity implements ICache {
    /**
     * key is the primary key, so each table holds at most one row per key, and it must not be
     * null.
     */
    @PrimaryKey
    @NonNull
    private String key;
    private String value;
    private int size;
    private long insertTime;
    private long lastModify;
    private long expireTime;

    protected BaseCacheEntity(@NonNull String key, String value, long insertTime, long lastModify,
            long expireTime) {
        this.key = key;
        this.value = value;
        // A null value counts as 0 bytes. For example, "é" is 2 UTF-8 bytes although its String
        // length is 1.
        this.size = value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
        this.insertTime = insertTime;
        this.lastModify = lastModify;
        this.expireTime = expireTime;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * setSize replaces the computed length without checking it against value, so after this call
     * the two can disagree.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public long getLastModify() {
        return lastModify;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
