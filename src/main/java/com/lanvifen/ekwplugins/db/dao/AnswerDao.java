/*
 * Room DAO for answer_cache_table. REPLACE inserts overwrite any row with the same key, delete and
 * update match rows by the key primary key, and the queries read whole rows or sum the size
 * column. Methods marked @Override fulfil the IDao contract, while insert, delete, update and
 * queryByKey are declared only here. The queries write the table name in upper case, which SQLite
 * matches to the lower-case table because table names are case-insensitive.
 */
package com.lanvifen.ekwplugins.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lanvifen.ekwplugins.db.entity.AnswerCacheEntity;
import com.lanvifen.ekwplugins.db.inter.IDao;

import java.util.List;

/**
 * In AnswerDao_Impl each write method runs in its own transaction on the shared database, and
 * queryByKey returns null when no row has the key; getSize returns a long, so the sum of size is
 * read as a 64-bit value.
 */
@Dao
public interface AnswerDao extends IDao<AnswerCacheEntity> {
    /**
     * 插入
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AnswerCacheEntity answerCache);

    /**
     * 批量插入
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(AnswerCacheEntity... answerCaches);

    /**
     * 删除
     */
    @Delete
    void delete(AnswerCacheEntity... answerCaches);

    /**
     * 删除
     */
    @Delete
    void delete(AnswerCacheEntity answerCache);

    /**
     * 更新
     */
    @Update
    void update(AnswerCacheEntity... answerCaches);

    /**
     * 更新
     */
    @Update
    void update(AnswerCacheEntity answerCache);

    /**
     * 根据key删除数据
     */
    @Override
    @Query("DELETE FROM ANSWER_CACHE_TABLE WHERE `key` = :key ")
    void deleteByKey(String key);

    /**
     * 删除所有数据
     */
    @Override
    @Query("DELETE FROM ANSWER_CACHE_TABLE")
    void deleteAll();

    /**
     * 查询所有
     */
    @Override
    @Query("SELECT * FROM ANSWER_CACHE_TABLE")
    List<AnswerCacheEntity> queryAll();

    /**
     * 根据key查询数据
     */
    @Override
    @Query("SELECT * FROM ANSWER_CACHE_TABLE WHERE `key` in (:keys)")
    List<AnswerCacheEntity> queryByKeys(String[] keys);

    /**
     * 根据key查询数据
     */
    @Query("SELECT * FROM ANSWER_CACHE_TABLE WHERE `key` = :key LIMIT 1")
    AnswerCacheEntity queryByKey(String key);

    /**
     * 查询缓存大小
     */
    @Override
    @Query("SELECT sum(size) FROM ANSWER_CACHE_TABLE")
    long getSize();
}
