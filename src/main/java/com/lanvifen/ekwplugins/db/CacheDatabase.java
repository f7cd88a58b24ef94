/*
 * Keeps one process-wide Room database with three key/value cache tables and hands out one DAO per
 * table. getInstance builds the database lazily on its first call, and every later call returns
 * that same instance.
 */
package com.lanvifen.ekwplugins.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanvifen.ekwplugins.db.dao.AnswerDao;
import com.lanvifen.ekwplugins.db.dao.FirmDao;
import com.lanvifen.ekwplugins.db.dao.TempDao;
import com.lanvifen.ekwplugins.db.entity.AnswerCacheEntity;
import com.lanvifen.ekwplugins.db.entity.FirmCacheEntity;
import com.lanvifen.ekwplugins.db.entity.TempCacheEntity;

/**
 * exportSchema false means Room writes no schema file at build time; the entity list and version 1
 * here must agree with the tables and checks in CacheDatabase_Impl.
 */
@Database(entities = {AnswerCacheEntity.class,FirmCacheEntity.class,TempCacheEntity.class},version = 1,exportSchema = false)
public abstract class CacheDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "lanvifen_js_cache.db";  //数据库名称
    // Volatile so a thread that skips the lock in getInstance sees a fully built database, not a
    // partly constructed one.
    private static volatile CacheDatabase mInstance = null;

    // Double-checked locking on the class: once mInstance is set, callers return without taking
    // the lock. Only the first caller's context is used, reduced to the application context so no
    // activity is held; later calls ignore their context.
    public static CacheDatabase getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CacheDatabase.class) {
                if (mInstance == null) {
                    mInstance = Room.databaseBuilder(context.getApplicationContext(), CacheDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return mInstance;
    }
    public abstract AnswerDao answerDao();
    public abstract FirmDao firmDao();
    public abstract TempDao tempDao();
}
