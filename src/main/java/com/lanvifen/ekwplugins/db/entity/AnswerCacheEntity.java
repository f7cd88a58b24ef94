package com.lanvifen.ekwplugins.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * One row of answer_cache_table; the columns are those of BaseCacheEntity.
 */
@Entity(tableName = "answer_cache_table")
public class AnswerCacheEntity extends BaseCacheEntity {

    public AnswerCacheEntity(@NonNull String key, String value, long insertTime, long lastModify,
            long expireTime) {
        super(key, value, insertTime, lastModify, expireTime);
    }

    /**
     * A new entry: stored now, never expiring.
     */
    @Ignore
    public AnswerCacheEntity(@NonNull String key, String value) {
        this(key, value, System.currentTimeMillis(), System.currentTimeMillis(), 0);
    }
}
