/*
 * Backs CacheDatabase with a RoomOpenHelper delegate that creates, drops, opens and validates the
 * three cache tables, each with the same six columns and a TEXT primary key on key. The
 * invalidation tracker watches those same three tables, clearAllTables empties them in one
 * transaction, and each DAO getter builds its DAO once against this instance. The CREATE
 * statements, the TableInfo checks in validateMigration and the entity classes must describe
 * identical schemas, or opening the database fails.
 */
package com.lanvifen.ekwplugins.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lanvifen.ekwplugins.db.dao.AnswerDao;
import com.lanvifen.ekwplugins.db.dao.AnswerDao_Impl;
import com.lanvifen.ekwplugins.db.dao.FirmDao;
import com.lanvifen.ekwplugins.db.dao.FirmDao_Impl;
import com.lanvifen.ekwplugins.db.dao.TempDao;
import com.lanvifen.ekwplugins.db.dao.TempDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDatabase_Impl extends CacheDatabase {
  // Each DAO field is set at most once by its getter below; volatile lets the unlocked null check
  // see a fully built DAO.
  private volatile AnswerDao _answerDao;

  private volatile FirmDao _firmDao;

  private volatile TempDao _tempDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. RoomOpenHelper calls createAllTables on a
    // new file and onOpen once the file is open. The first string passed after the delegate is the
    // identity hash, which is checked against the row written into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run on a file that already has the table. value is the only
        // nullable column, and key is the primary key, so each key appears at most once per table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answer_cache_table` (`key` TEXT NOT NULL, `value` TEXT, `size` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `lastModify` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `firm_cache_table` (`key` TEXT NOT NULL, `value` TEXT, `size` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `lastModify` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `temp_cache_table` (`key` TEXT NOT NULL, `value` TEXT, `size` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `lastModify` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // room_master_table holds one row, id 42, whose identity string must equal the one handed
        // to RoomOpenHelper below; INSERT OR REPLACE overwrites that row rather than adding a
        // second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"39136500c7d87d913562c0f439c9877c\")");
      }

      // Drops only the three cache tables; room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `answer_cache_table`");
        _db.execSQL("DROP TABLE IF EXISTS `firm_cache_table`");
        _db.execSQL("DROP TABLE IF EXISTS `temp_cache_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check covers the case where no callbacks were registered; otherwise each
        // callback is told of creation in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised, so the tracker works on
        // the connection just opened; user onOpen callbacks run last, after the tracker is ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. The third Column argument marks NOT NULL, and the last is the primary-key
        // position: 1 for key and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsAnswerCacheTable = new HashMap<String, TableInfo.Column>(6);
        _columnsAnswerCacheTable.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsAnswerCacheTable.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsAnswerCacheTable.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsAnswerCacheTable.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0));
        _columnsAnswerCacheTable.put("lastModify", new TableInfo.Column("lastModify", "INTEGER", true, 0));
        _columnsAnswerCacheTable.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswerCacheTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswerCacheTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswerCacheTable = new TableInfo("answer_cache_table", _columnsAnswerCacheTable, _foreignKeysAnswerCacheTable, _indicesAnswerCacheTable);
        final TableInfo _existingAnswerCacheTable = TableInfo.read(_db, "answer_cache_table");
        // Any difference, such as a changed type, a changed nullability or an extra column, throws
        // with both descriptions, and the exception propagates out of the open.
        if (! _infoAnswerCacheTable.equals(_existingAnswerCacheTable)) {
          throw new IllegalStateException("Migration didn't properly handle answer_cache_table(com.lanvifen.ekwplugins.db.entity.AnswerCacheEntity).\n"
                  + " Expected:\n" + _infoAnswerCacheTable + "\n"
                  + " Found:\n" + _existingAnswerCacheTable);
        }
        // Same column-by-column check for firm_cache_table, then for temp_cache_table below.
        final HashMap<String, TableInfo.Column> _columnsFirmCacheTable = new HashMap<String, TableInfo.Column>(6);
        _columnsFirmCacheTable.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsFirmCacheTable.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsFirmCacheTable.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsFirmCacheTable.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0));
        _columnsFirmCacheTable.put("lastModify", new TableInfo.Column("lastModify", "INTEGER", true, 0));
        _columnsFirmCacheTable.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirmCacheTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirmCacheTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirmCacheTable = new TableInfo("firm_cache_table", _columnsFirmCacheTable, _foreignKeysFirmCacheTable, _indicesFirmCacheTable);
        final TableInfo _existingFirmCacheTable = TableInfo.read(_db, "firm_cache_table");
        if (! _infoFirmCacheTable.equals(_existingFirmCacheTable)) {
          throw new IllegalStateException("Migration didn't properly handle firm_cache_table(com.lanvifen.ekwplugins.db.entity.FirmCacheEntity).\n"
                  + " Expected:\n" + _infoFirmCacheTable + "\n"
                  + " Found:\n" + _existingFirmCacheTable);
        }
        final HashMap<String, TableInfo.Column> _columnsTempCacheTable = new HashMap<String, TableInfo.Column>(6);
        _columnsTempCacheTable.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsTempCacheTable.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsTempCacheTable.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsTempCacheTable.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0));
        _columnsTempCacheTable.put("lastModify", new TableInfo.Column("lastModify", "INTEGER", true, 0));
        _columnsTempCacheTable.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTempCacheTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTempCacheTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTempCacheTable = new TableInfo("temp_cache_table", _columnsTempCacheTable, _foreignKeysTempCacheTable, _indicesTempCacheTable);
        final TableInfo _existingTempCacheTable = TableInfo.read(_db, "temp_cache_table");
        if (! _infoTempCacheTable.equals(_existingTempCacheTable)) {
          throw new IllegalStateException("Migration didn't properly handle temp_cache_table(com.lanvifen.ekwplugins.db.entity.TempCacheEntity).\n"
                  + " Expected:\n" + _infoTempCacheTable + "\n"
                  + " Found:\n" + _existingTempCacheTable);
        }
      }
    }, "39136500c7d87d913562c0f439c9877c", "13821f1f76393deb6234f79dc2206f5a");
    // The helper gets the file name from the configuration, which is DATABASE_NAME when the
    // database is built through CacheDatabase.getInstance, together with the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the three tables so that writes to any of them can notify Room observers; a table
    // added to @Database must also be listed here.
    return new InvalidationTracker(this, "answer_cache_table","firm_cache_table","temp_cache_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because getInstance does not enable main-thread queries and the
    // deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs commit together; if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls the others back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `answer_cache_table`");
      _db.execSQL("DELETE FROM `firm_cache_table`");
      _db.execSQL("DELETE FROM `temp_cache_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction whether or not the deletes succeeded. A full WAL checkpoint
      // writes pending pages back to the main file, and the cursor is closed at once because only
      // that side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the VACUUM is skipped when this method was
      // called inside a caller's outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AnswerDao answerDao() {
    // Fast path without locking once the DAO exists; otherwise the lock on this database and a
    // second null check make sure only one AnswerDao_Impl is built.
    if (_answerDao != null) {
      return _answerDao;
    } else {
      synchronized(this) {
        if(_answerDao == null) {
          _answerDao = new AnswerDao_Impl(this);
        }
        return _answerDao;
      }
    }
  }

  @Override
  public FirmDao firmDao() {
    // Same lazy, locked construction as answerDao, building FirmDao_Impl.
    if (_firmDao != null) {
      return _firmDao;
    } else {
      synchronized(this) {
        if(_firmDao == null) {
          _firmDao = new FirmDao_Impl(this);
        }
        return _firmDao;
      }
    }
  }

  @Override
  public TempDao tempDao() {
    // Same lazy, locked construction as answerDao, building TempDao_Impl.
    if (_tempDao != null) {
      return _tempDao;
    } else {
      synchronized(this) {
        if(_tempDao == null) {
          _tempDao = new TempDao_Impl(this);
        }
        return _tempDao;
      }
    }
  }

}
