/*
 * Implements the Room database for a single `student` table. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, opens and validates that table, then hands it to
 * the configured SQLite open helper factory. The helper calls the delegate when the file is first
 * created, opened or migrated; onOpen stores the live database and starts invalidation tracking
 * before any registered callbacks run. createInvalidationTracker observes the same one table,
 * clearAllTables empties it, and getStudentDao lazily builds one StudentDaoImpl that every caller
 * of this instance shares.
 */
package com.lanvifen.flyparents.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so that the unlocked null check in getStudentDao sees a DAO fully published by
     * another thread, not a half-built one.
     */
    private volatile StudentDao _studentDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate is the schema version. The two hash strings after the
        // delegate are what RoomOpenHelper compares with the identity hash stored in
        // room_master_table to decide whether the file on disk matches this schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names, affinities and NOT NULL flags here must agree with
                // onValidateSchema, or every open fails validation. uid is the only primary key,
                // and the four vip_power_ columns are the only nullable ones.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `student` (`uid` TEXT NOT NULL, `nicename` TEXT NOT NULL, `username` TEXT NOT NULL, `className` TEXT NOT NULL, `schoolName` TEXT NOT NULL, `region` TEXT NOT NULL, `gender` TEXT NOT NULL, `logo` TEXT NOT NULL, `birth` TEXT NOT NULL, `actor` TEXT NOT NULL, `vip_status` INTEGER NOT NULL, `tags` TEXT NOT NULL, `ptype` TEXT NOT NULL, `borough_id` TEXT NOT NULL, `borough_name` TEXT NOT NULL, `city_id` TEXT NOT NULL, `city_name` TEXT NOT NULL, `class_id` TEXT NOT NULL, `classes` TEXT NOT NULL, `createtimes` TEXT NOT NULL, `dob` TEXT NOT NULL, `email` TEXT NOT NULL, `grade` TEXT NOT NULL, `group` TEXT NOT NULL, `lasttimes` TEXT NOT NULL, `logo_40` TEXT NOT NULL, `logo_60` TEXT NOT NULL, `logo_130` TEXT NOT NULL, `method_from` TEXT NOT NULL, `province_id` TEXT NOT NULL, `province_name` TEXT NOT NULL, `ptel` TEXT NOT NULL, `school` TEXT NOT NULL, `school_id` TEXT NOT NULL, `section` TEXT NOT NULL, `student_code` TEXT NOT NULL, `student_no` TEXT NOT NULL, `tel` TEXT NOT NULL, `times` TEXT NOT NULL, `type` TEXT NOT NULL, `credit` INTEGER NOT NULL, `first` TEXT NOT NULL, `is_bao` INTEGER NOT NULL, `pname` TEXT NOT NULL, `is_bind` INTEGER NOT NULL, `users_uid` TEXT NOT NULL, `vip_type` TEXT NOT NULL, `vip_time` TEXT NOT NULL, `vip_end_date` TEXT NOT NULL, `vip_power_comm` INTEGER, `vip_power_yuyin` INTEGER, `vip_power_yixueyuan` INTEGER, `vip_power_answer` INTEGER, PRIMARY KEY(`uid`))");
                // room_master_table keeps a single row under a fixed id. INSERT OR REPLACE
                // overwrites that row instead of adding a second one, so later opens read one
                // stored hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '848c5650a07d759fb1a5a44dc30f1cd0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only `student`, then runs onDestructiveMigration on each registered
                // callback in list order. mCallbacks is null when none were registered, so the
                // null check is needed.
                _db.execSQL("DROP TABLE IF EXISTS `student`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs once the tables exist on a newly created file and passes that database to
                // each registered callback in order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set and the tracker initialized before user callbacks run.
                // Otherwise queries or observers started from those callbacks would find no open
                // database or no tracked tables.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops any full-text sync triggers before migration SQL runs, so the migration
                // does not fire them. onPostMigrate has nothing to restore.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Describes the expected table. Each Column gives the name, the affinity, the
                // notNull flag, the primary-key position (1 for uid, 0 for all others) and no
                // default. The map is sized for the 53 columns.
                final HashMap<String, TableInfo.Column> _columnsStudent = new HashMap(53);
                _columnsStudent.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                _columnsStudent.put("nicename", new TableInfo.Column("nicename", "TEXT", true, 0, null, 1));
                _columnsStudent.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                _columnsStudent.put("className", new TableInfo.Column("className", "TEXT", true, 0, null, 1));
                _columnsStudent.put("schoolName", new TableInfo.Column("schoolName", "TEXT", true, 0, null, 1));
                _columnsStudent.put("region", new TableInfo.Column("region", "TEXT", true, 0, null, 1));
                _columnsStudent.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
                _columnsStudent.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, 1));
                _columnsStudent.put("birth", new TableInfo.Column("birth", "TEXT", true, 0, null, 1));
                _columnsStudent.put("actor", new TableInfo.Column("actor", "TEXT", true, 0, null, 1));
                _columnsStudent.put("vip_status", new TableInfo.Column("vip_status", "INTEGER", true, 0, null, 1));
                _columnsStudent.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
                _columnsStudent.put("ptype", new TableInfo.Column("ptype", "TEXT", true, 0, null, 1));
                _columnsStudent.put("borough_id", new TableInfo.Column("borough_id", "TEXT", true, 0, null, 1));
                _columnsStudent.put("borough_name", new TableInfo.Column("borough_name", "TEXT", true, 0, null, 1));
                _columnsStudent.put("city_id", new TableInfo.Column("city_id", "TEXT", true, 0, null, 1));
                _columnsStudent.put("city_name", new TableInfo.Column("city_name", "TEXT", true, 0, null, 1));
                _columnsStudent.put("class_id", new TableInfo.Column("class_id", "TEXT", true, 0, null, 1));
                _columnsStudent.put("classes", new TableInfo.Column("classes", "TEXT", true, 0, null, 1));
                _columnsStudent.put("createtimes", new TableInfo.Column("createtimes", "TEXT", true, 0, null, 1));
                _columnsStudent.put("dob", new TableInfo.Column("dob", "TEXT", true, 0, null, 1));
                _columnsStudent.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
                _columnsStudent.put("grade", new TableInfo.Column("grade", "TEXT", true, 0, null, 1));
                _columnsStudent.put("group", new TableInfo.Column("group", "TEXT", true, 0, null, 1));
                _columnsStudent.put("lasttimes", new TableInfo.Column("lasttimes", "TEXT", true, 0, null, 1));
                _columnsStudent.put("logo_40", new TableInfo.Column("logo_40", "TEXT", true, 0, null, 1));
                _columnsStudent.put("logo_60", new TableInfo.Column("logo_60", "TEXT", true, 0, null, 1));
                _columnsStudent.put("logo_130", new TableInfo.Column("logo_130", "TEXT", true, 0, null, 1));
                _columnsStudent.put("method_from", new TableInfo.Column("method_from", "TEXT", true, 0, null, 1));
                _columnsStudent.put("province_id", new TableInfo.Column("province_id", "TEXT", true, 0, null, 1));
                _columnsStudent.put("province_name", new TableInfo.Column("province_name", "TEXT", true, 0, null, 1));
                _columnsStudent.put("ptel", new TableInfo.Column("ptel", "TEXT", true, 0, null, 1));
                _columnsStudent.put("school", new TableInfo.Column("school", "TEXT", true, 0, null, 1));
                _columnsStudent.put("school_id", new TableInfo.Column("school_id", "TEXT", true, 0, null, 1));
                _columnsStudent.put("section", new TableInfo.Column("section", "TEXT", true, 0, null, 1));
                _columnsStudent.put("student_code", new TableInfo.Column("student_code", "TEXT", true, 0, null, 1));
                _columnsStudent.put("student_no", new TableInfo.Column("student_no", "TEXT", true, 0, null, 1));
                _columnsStudent.put("tel", new TableInfo.Column("tel", "TEXT", true, 0, null, 1));
                _columnsStudent.put("times", new TableInfo.Column("times", "TEXT", true, 0, null, 1));
                _columnsStudent.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsStudent.put("credit", new TableInfo.Column("credit", "INTEGER", true, 0, null, 1));
                _columnsStudent.put("first", new TableInfo.Column("first", "TEXT", true, 0, null, 1));
                _columnsStudent.put("is_bao", new TableInfo.Column("is_bao", "INTEGER", true, 0, null, 1));
                _columnsStudent.put("pname", new TableInfo.Column("pname", "TEXT", true, 0, null, 1));
                _columnsStudent.put("is_bind", new TableInfo.Column("is_bind", "INTEGER", true, 0, null, 1));
                _columnsStudent.put("users_uid", new TableInfo.Column("users_uid", "TEXT", true, 0, null, 1));
                _columnsStudent.put("vip_type", new TableInfo.Column("vip_type", "TEXT", true, 0, null, 1));
                _columnsStudent.put("vip_time", new TableInfo.Column("vip_time", "TEXT", true, 0, null, 1));
                _columnsStudent.put("vip_end_date", new TableInfo.Column("vip_end_date", "TEXT", true, 0, null, 1));
                // These four pass notNull false, matching the nullable columns in createAllTables.
                // Changing one side without the other makes the equality check below fail.
                _columnsStudent.put("vip_power_comm", new TableInfo.Column("vip_power_comm", "INTEGER", false, 0, null, 1));
                _columnsStudent.put("vip_power_yuyin", new TableInfo.Column("vip_power_yuyin", "INTEGER", false, 0, null, 1));
                _columnsStudent.put("vip_power_yixueyuan", new TableInfo.Column("vip_power_yixueyuan", "INTEGER", false, 0, null, 1));
                _columnsStudent.put("vip_power_answer", new TableInfo.Column("vip_power_answer", "INTEGER", false, 0, null, 1));
                // Both sets are empty, so the expected table declares no foreign keys and no
                // indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysStudent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStudent = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStudent = new TableInfo("student", _columnsStudent, _foreignKeysStudent, _indicesStudent);
                // Reads the actual shape of `student` from the open file. If it differs, the
                // failed result carries both descriptions, and the helper treats the schema as
                // invalid.
                final TableInfo _existingStudent = TableInfo.read(_db, "student");
                if (! _infoStudent.equals(_existingStudent)) {
                    return new RoomOpenHelper.ValidationResult(false, "student(com.lanvifen.flyparents.entity.StudentNew).\n"
                            + " Expected:\n" + _infoStudent + "\n"
                            + " Found:\n" + _existingStudent);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "848c5650a07d759fb1a5a44dc30f1cd0", "26e1cdcccda1c48cb35698460049a55d");
        // Passes the delegate to the platform helper under the database name taken from the Room
        // configuration. The factory chooses the concrete SQLite helper that is returned.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are declared, so only `student` is observed. A new table must
        // also be listed in the tracker's arguments here, or its observers get no notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "student");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread because the delete, checkpoint and VACUUM below are
        // blocking disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, so it commits as one step or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `student`");
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally, so it runs even if the delete threw. The transaction is ended
            // first, then a FULL checkpoint copies the write-ahead log into the main file so
            // VACUUM can shrink it.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an enclosing
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public StudentDao getStudentDao() {
        // Double-checked lazy creation. The fast path skips the lock once the DAO exists, and the
        // second null check under the lock stops two racing threads from each building a
        // StudentDaoImpl.
        if (_studentDao != null) {
            return _studentDao;
        } else {
            synchronized(this) {
                if(_studentDao == null) {
                    _studentDao = new StudentDaoImpl(this);
                }
                return _studentDao;
            }
        }
    }
}
