package com.lanvifen.ekwplugins.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lanvifen.ekwplugins.db.entity.TempCacheEntity;
import com.lanvifen.ekwplugins.db.inter.IDao;

import java.util.List;

/**
 * DAO for temp_cache_table, with the same row layout as the answer cache. `key` is the primary
 * key: a REPLACE insert overwrites the whole row of an existing key, and delete and update match
 * on key alone. A null key matches nothing. getSize returns 0 when the table is empty.
 */
@Dao
public interface TempDao extends IDao<TempCacheEntity> {

    /**
     * 插入
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TempCacheEntity tempCache);

    /**
     * 批量插入
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(TempCacheEntity... tempCaches);

    /**
     * 删除
     */
    @Delete
    void delete(TempCacheEntity... tempCaches);

    /**
     * 删除
     */
    @Delete
    void delete(TempCacheEntity tempCache);

    /**
     * 更新
     */
    @Update
    void update(TempCacheEntity... tempCaches);

    /**
     * 更新
     */
    @Update
    void update(TempCacheEntity tempCache);


    /**
     * 根据key删除数据
     */
    @Override
    @Query("DELETE FROM TEMP_CACHE_TABLE WHERE `key` = :key ")
    void deleteByKey(String key);

    /**
     * 删除所有数据
     */
    @Override
    @Query("DELETE FROM TEMP_CACHE_TABLE")
    void deleteAll();

    /**
     * 查询所有
     */
    @Override
    @Query("SELECT * FROM TEMP_CACHE_TABLE")
    List<TempCacheEntity> queryAll();

    /**
     * 根据key查询数据
     */
    @Override
    @Query("SELECT * FROM TEMP_CACHE_TABLE WHERE `key` in (:keys)")
    List<TempCacheEntity> queryByKeys(String[] keys);

    /**
     * 根据key查询数据
     */
    @Query("SELECT * FROM TEMP_CACHE_TABLE WHERE `key` = :key LIMIT 1")
    TempCacheEntity queryByKey(String key);


    /**
     * 查询缓存大小
     */
    @Override
    @Query("SELECT sum(size) FROM TEMP_CACHE_TABLE")
    long getSize();
}
