package com.lanvifen.ekwplugins.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.lanvifen.ekwplugins.db.inter.ICache;

import java.nio.charset.StandardCharsets;

/**
 * One row of temp_cache_table. size is the value's length in UTF-8 bytes; the times are epoch
 * milliseconds, and an expireTime of 0 never expires.
 */
@Entity(tableName = "temp_cache_table")
public class TempCacheEntity implements ICache {
    @PrimaryKey
    @NonNull
    private String key;
    private String value;
    private int size;
    private long insertTime;
    private long lastModify;
    private long expireTime;

    public TempCacheEntity(@NonNull String key, String value, long insertTime, long lastModify,
            long expireTime) {
        this.key = key;
        this.value = value;
        this.size = value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
        this.insertTime = insertTime;
        this.lastModify = lastModify;
        this.expireTime = expireTime;
    }

    /**
     * A new entry: stored now, never expiring.
     */
    @Ignore
    public TempCacheEntity(@NonNull String key, String value) {
        this(key, value, System.currentTimeMillis(), System.currentTimeMillis(), 0);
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
