/*
 * Maps TempCacheEntity objects to rows of temp_cache_table through Room's RoomDatabase, with the
 * same layout and the same transaction and cursor handling as the firm cache. Writes go through
 * insertion, deletion and update adapters or two shared DELETE statements, each inside a
 * transaction on __db. The transaction is committed only when the write returns. Reads bind their
 * arguments into a pooled RoomSQLiteQuery, build one entity per cursor row from its six columns,
 * and close the cursor and release the query in finally.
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

import com.lanvifen.ekwplugins.db.entity.TempCacheEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TempDao_Impl implements TempDao {
  /**
   * Shared by all adapters and statements below; beginTransaction and endTransaction on it wrap
   * every write method.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE binds all six columns, so inserting an entity whose key already exists swaps
   * in the new row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTempCacheEntity;

  /**
   * Binds only the key; which row is deleted depends on nothing else in the entity.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTempCacheEntity;

  /**
   * OR ABORT fails the single UPDATE on a constraint clash, and the enclosing transaction in
   * update then rolls back.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTempCacheEntity;

  /**
   * One compiled DELETE reused across deleteByKey calls through acquire and release, so it is not
   * prepared again for each key.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TempDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTempCacheEntity = new EntityInsertionAdapter<TempCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes 1 to 6 in bind below follow this column list exactly; reordering either one
        // alone would store values in the wrong columns.
        return "INSERT OR REPLACE INTO `temp_cache_table`(`key`,`value`,`size`,`insertTime`,`lastModify`,`expireTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TempCacheEntity value) {
        // A null string goes in through bindNull because bindString rejects null; the numeric
        // fields are primitives and need no check.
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
    this.__deletionAdapterOfTempCacheEntity = new EntityDeletionOrUpdateAdapter<TempCacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `temp_cache_table` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TempCacheEntity value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    this.__updateAdapterOfTempCacheEntity = new EntityDeletionOrUpdateAdapter<TempCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders are the six SET columns followed by the WHERE key, so bind fills
        // the key twice.
        return "UPDATE OR ABORT `temp_cache_table` SET `key` = ?,`value` = ?,`size` = ?,`insertTime` = ?,`lastModify` = ?,`expireTime` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TempCacheEntity value) {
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
        // The seventh slot repeats the key to locate the row. An update therefore writes the key
        // back onto itself and cannot move a row to a different key.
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
        // SQLite ignores case in table names, so TEMP_CACHE_TABLE names the same table as the
        // adapters' temp_cache_table.
        final String _query = "DELETE FROM TEMP_CACHE_TABLE WHERE `key` = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TEMP_CACHE_TABLE";
        return _query;
      }
    };
  }

  /**
   * If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back;
   * otherwise the row is committed.
   */
  @Override
  public void insert(TempCacheEntity tempCache) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTempCacheEntity.insert(tempCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One transaction covers the whole array: a failure on any entity undoes those already inserted,
   * leaving the table as it was.
   */
  @Override
  public void insertAll(TempCacheEntity... tempCaches) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTempCacheEntity.insert(tempCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The DELETE runs once per entity inside the same transaction; entities with no matching row
   * delete nothing and cause no error.
   */
  @Override
  public void delete(TempCacheEntity... tempCaches) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTempCacheEntity.handleMultiple(tempCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TempCacheEntity tempCache) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTempCacheEntity.handle(tempCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every entity is updated by its key within one transaction, so one aborted update rolls back
   * the entire batch.
   */
  @Override
  public void update(TempCacheEntity... tempCaches) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTempCacheEntity.handleMultiple(tempCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TempCacheEntity tempCache) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTempCacheEntity.handle(tempCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is released after endTransaction in finally, so it goes back to the shared slot
   * even when binding or executing throws.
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
      // The count of deleted rows from executeUpdateDelete is discarded, so callers cannot tell
      // whether the key existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Clears all rows in one statement and one transaction; the table and its columns remain.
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
  public List<TempCacheEntity> queryAll() {
    final String _sql = "SELECT * FROM TEMP_CACHE_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, outside the loop. getColumnIndexOrThrow
      // throws IllegalArgumentException when the result lacks one of the six columns.
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfLastModify = _cursor.getColumnIndexOrThrow("lastModify");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      // Presized from getCount; with no rows the loop never runs and an empty list is returned.
      final List<TempCacheEntity> _result = new ArrayList<TempCacheEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TempCacheEntity _item;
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
        // size is not a constructor argument, so it is set from its own column after construction,
        // and the entity ends up holding the stored size.
        _item = new TempCacheEntity(_tmpKey,_tmpValue,_tmpInsertTime,_tmpLastModify,_tmpExpireTime);
        _item.setSize(_cursor.getInt(_cursorIndexOfSize));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a row fails to read; release hands
      // the query back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TempCacheEntity> queryByKeys(String[] keys) {
    // The IN list gets one placeholder per array element; for keys {"a","b"} the SQL ends in `in
    // (?,?)` and arguments 1 and 2 are bound in that order. A null array throws
    // NullPointerException at keys.length before any query runs.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM TEMP_CACHE_TABLE WHERE `key` in (");
    final int _inputSize = keys.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : keys) {
      // A null element is bound as SQL NULL, which IN never matches, so it contributes no row.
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
      // The order of the list is SQLite's read order, not the order of keys. Duplicate keys in the
      // array still give one row each, and missing keys give none.
      final List<TempCacheEntity> _result = new ArrayList<TempCacheEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TempCacheEntity _item_1;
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
        _item_1 = new TempCacheEntity(_tmpKey,_tmpValue,_tmpInsertTime,_tmpLastModify,_tmpExpireTime);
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
  public TempCacheEntity queryByKey(String key) {
    // LIMIT 1 ends the search at the first matching row, so at most one entity is built.
    final String _sql = "SELECT * FROM TEMP_CACHE_TABLE WHERE `key` = ? LIMIT 1";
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
      final TempCacheEntity _result;
      // An unmatched key leaves the cursor empty, moveToFirst returns false, and the method
      // returns null.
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
        _result = new TempCacheEntity(_tmpKey,_tmpValue,_tmpInsertTime,_tmpLastModify,_tmpExpireTime);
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
    // Totals the size column over every row, the stored byte count of the temp cache.
    final String _sql = "SELECT sum(size) FROM TEMP_CACHE_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate with no GROUP BY returns exactly one row, so moveToFirst succeeds. The 0
      // branch covers only a cursor with no rows.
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
