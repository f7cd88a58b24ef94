/*
 * Maps FirmCacheEntity objects to rows of firm_cache_table through Room's RoomDatabase, matching
 * rows by the `key` column in every delete, update and keyed query. Each write method opens a
 * transaction on __db and runs one of the adapters or shared statements built in the constructor.
 * It marks the transaction successful only after that call returns, and ends the transaction in
 * finally, so an exception rolls the write back. Read methods bind their arguments into a pooled
 * RoomSQLiteQuery and turn each cursor row into an entity by column name. They close the cursor
 * and release the query in finally.
 */
package com.lanvifen.ekwplugins.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvifen.ekwplugins.db.entity.FirmCacheEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FirmDao_Impl implements FirmDao {
  /**
   * Owns the connection and the transactions; every adapter and shared statement below is built
   * against it, so they all write through the same database.
   */
  private final RoomDatabase __db;

  /**
   * Writes all six columns with INSERT OR REPLACE, so a row that clashes on a unique column is
   * removed and the new one stored in its place instead of the insert failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFirmCacheEntity;

  /**
   * Deletes by the entity's key alone; the other fields of the entity passed in play no part in
   * which row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFirmCacheEntity;

  /**
   * Rewrites every column of the row found by the entity's key; OR ABORT makes a constraint clash
   * fail the statement rather than replace another row.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFirmCacheEntity;

  /**
   * Holds one compiled DELETE that deleteByKey borrows with acquire and hands back with release,
   * so the SQL is not prepared again on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FirmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirmCacheEntity = new EntityInsertionAdapter<FirmCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 6 in bind below; changing one without the
        // other stores values in the wrong columns.
        return "INSERT OR REPLACE INTO `firm_cache_table`(`key`,`value`,`size`,`insertTime`,`lastModify`,`expireTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirmCacheEntity value) {
        // The strings are bound as SQL NULL when absent because bindString rejects null; size and
        // the three times are primitives and bind directly.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        stmt.bindLong(3, value.getSize());
        stmt.bindLong(4, value.getInsertTime());
        stmt.bindLong(5, value.getLastModify());
        stmt.bindLong(6, value.getExpireTime());
      }
    };
    this.__deletionAdapterOfFirmCacheEntity = new EntityDeletionOrUpdateAdapter<FirmCacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `firm_cache_table` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirmCacheEntity value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    this.__updateAdapterOfFirmCacheEntity = new EntityDeletionOrUpdateAdapter<FirmCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // The key fills the first SET slot and also the WHERE slot, so an update writes the key
        // back onto itself and cannot move a row to a new key.
        return "UPDATE OR ABORT `firm_cache_table` SET `key` = ?,`value` = ?,`size` = ?,`insertTime` = ?,`lastModify` = ?,`expireTime` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirmCacheEntity value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        stmt.bindLong(3, value.getSize());
        stmt.bindLong(4, value.getInsertTime());
        stmt.bindLong(5, value.getLastModify());
        stmt.bindLong(6, value.getExpireTime());
        // Index 7 is the WHERE argument; binding getKey() again keeps the match on the same row
        // that slot 1 rewrites.
        if (value.getKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKey());
        }
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so the upper-case name here reaches the same
        // firm_cache_table used by the adapters.
        final String _query = "DELETE FROM FIRM_CACHE_TABLE WHERE `key` = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FIRM_CACHE_TABLE";
        return _query;
      }
    };
  }

  /**
   * setTransactionSuccessful is reached only if the insert returns, so endTransaction commits on
   * success and rolls back when the insert throws.
   */
  @Override
  public void insert(FirmCacheEntity firmCache) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirmCacheEntity.insert(firmCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All entities go in under one transaction: if the third of five throws, the first two are
   * rolled back as well and the table is left as it was.
   */
  @Override
  public void insertAll(FirmCacheEntity... firmCaches) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirmCacheEntity.insert(firmCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the DELETE once per entity inside the same transaction; an entity whose
   * key has no row deletes nothing and raises no error.
   */
  @Override
  public void delete(FirmCacheEntity... firmCaches) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFirmCacheEntity.handleMultiple(firmCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FirmCacheEntity firmCache) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFirmCacheEntity.handle(firmCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each entity is updated by its own key inside one transaction, so an OR ABORT failure on any of
   * them rolls back the whole batch.
   */
  @Override
  public void update(FirmCacheEntity... firmCaches) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFirmCacheEntity.handleMultiple(firmCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(FirmCacheEntity firmCache) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFirmCacheEntity.handle(firmCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released after endTransaction in finally,
   * so it returns to the shared slot even when the delete throws. A null key is bound as SQL NULL,
   * and `key` = NULL is never true in SQL, so nothing is deleted.
   */
  @Override
  public void deleteByKey(String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    __db.beginTransaction();
    try {
      if (key == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, key);
      }
      // executeUpdateDelete returns the number of rows removed, and that number is dropped, so a
      // caller cannot tell whether the key existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Removes every row with one statement in one transaction; the table and its columns stay in
    // place.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FirmCacheEntity> queryAll() {
    final String _sql = "SELECT * FROM FIRM_CACHE_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks any of them.
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfLastModify = _cursor.getColumnIndexOrThrow("lastModify");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<FirmCacheEntity> _result = new ArrayList<FirmCacheEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FirmCacheEntity _item;
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        final long _tmpLastModify;
        _tmpLastModify = _cursor.getLong(_cursorIndexOfLastModify);
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        // The constructor takes five values without size, which is set afterwards from its own
        // column, so the returned entity carries the size stored in the row.
        _item = new FirmCacheEntity(_tmpKey,_tmpValue,_tmpInsertTime,_tmpLastModify,_tmpExpireTime);
        _item.setSize(_cursor.getInt(_cursorIndexOfSize));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor close and the query release run even when reading a row throws; release
      // returns the query object to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FirmCacheEntity> queryByKeys(String[] keys) {
    // Builds one placeholder per key; for three keys the SQL ends in `in (?,?,?)` and arguments 1,
    // 2 and 3 are bound in array order. A null array throws NullPointerException at keys.length
    // before any query runs.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM FIRM_CACHE_TABLE WHERE `key` in (");
    final int _inputSize = keys.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : keys) {
      // A null element is bound as SQL NULL, which IN never matches, so it adds no row to the
      // result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfLastModify = _cursor.getColumnIndexOrThrow("lastModify");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      // Rows come back in the order SQLite reads them, not in the order of keys. A key repeated in
      // the array still yields its row once, and keys with no row are simply absent.
      final List<FirmCacheEntity> _result = new ArrayList<FirmCacheEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FirmCacheEntity _item_1;
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        final long _tmpLastModify;
        _tmpLastModify = _cursor.getLong(_cursorIndexOfLastModify);
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        _item_1 = new FirmCacheEntity(_tmpKey,_tmpValue,_tmpInsertTime,_tmpLastModify,_tmpExpireTime);
        _item_1.setSize(_cursor.getInt(_cursorIndexOfSize));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FirmCacheEntity queryByKey(String key) {
    // LIMIT 1 stops the scan at the first match, so the method returns one entity even if several
    // rows shared a key.
    final String _sql = "SELECT * FROM FIRM_CACHE_TABLE WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfLastModify = _cursor.getColumnIndexOrThrow("lastModify");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      final FirmCacheEntity _result;
      // moveToFirst is false on an empty result, so an unknown key returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        final long _tmpLastModify;
        _tmpLastModify = _cursor.getLong(_cursorIndexOfLastModify);
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        _result = new FirmCacheEntity(_tmpKey,_tmpValue,_tmpInsertTime,_tmpLastModify,_tmpExpireTime);
        _result.setSize(_cursor.getInt(_cursorIndexOfSize));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getSize() {
    // Adds up the size column over all rows, giving the stored total of the cached entries.
    final String _sql = "SELECT sum(size) FROM FIRM_CACHE_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate without GROUP BY always gives exactly one row, so moveToFirst succeeds here.
      // The 0 branch only guards a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
