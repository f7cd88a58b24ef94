/*
 * Stores and loads StudentNew records in the SQLite `student` table through Room, one row per
 * student across fifty-three columns. The constructor builds five statements that all later writes
 * use. Three are entity adapters: an insert-or-replace, a delete matched on uid and an
 * update-or-replace matched on uid. Two are shared statements: one deletes a single uid and one
 * deletes every row. Each write runs in its own transaction, which commits only if the statement
 * returns without throwing. Reads map rows back by column name, rebuilding the nested VipPower and
 * Power objects from eight flattened columns and the group list from converter text.
 */
package com.lanvifen.flyparents.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvifen.flyparents.entity.Power;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.VipPower;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StudentDao against one RoomDatabase. Every public method runs its SQL on the calling
 * thread and returns only once it finishes. Delete and update methods return void, so callers
 * never see how many rows were affected.
 */
public final class StudentDaoImpl implements StudentDao {
  /**
   * The database that every adapter, shared statement and query in this class runs against; its
   * beginTransaction and endTransaction calls wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole StudentNew rows with INSERT OR REPLACE. Both insert methods use it, and the
   * varargs form binds and runs the statement once per element.
   */
  private final EntityInsertionAdapter<StudentNew> __insertionAdapterOfStudentNew;

  /**
   * One converter instance serves the group column in both directions: toJsonString when binding
   * for insert and update, and parseStringList when reading rows back. The stored text format is
   * therefore whatever these two methods agree on.
   */
  private final JsonListConverter __groupConverter = new JsonListConverter();

  /**
   * Deletes the row matching an entity's uid. Only the uid is bound, so the object's other fields
   * play no part in which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<StudentNew> __deletionAdapterOfStudentNew;

  /**
   * Rewrites every column of the row whose uid matches the entity; updateStudent runs it.
   */
  private final EntityDeletionOrUpdateAdapter<StudentNew> __updateAdapterOfStudentNew;

  /**
   * Compiled DELETE for a single uid; deleteByUid binds a fresh value into it on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  /**
   * Compiled DELETE with no WHERE clause and no parameters, run by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Wires three entity adapters and two shared statements to the given database. Each is an
   * anonymous subclass that supplies its SQL text and, for the adapters, how a StudentNew fills
   * the placeholders.
   */
  public StudentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder order is the contract here: bind must fill index n with the nth column named in
    // the INSERT list. Adding or moving a column therefore means renumbering every later bind
    // call, both here and in the update adapter.
    this.__insertionAdapterOfStudentNew = new EntityInsertionAdapter<StudentNew>(__db) {
      @Override
      public String createQuery() {
        // Fifty-three columns and fifty-three placeholders. With OR REPLACE, a uniqueness clash
        // replaces the existing row instead of throwing. Because uid is the column the delete and
        // update adapters match on, saving an already stored uid acts as an overwrite.
        return "INSERT OR REPLACE INTO `student` (`uid`,`nicename`,`username`,`className`,`schoolName`,`region`,`gender`,`logo`,`birth`,`actor`,`vip_status`,`tags`,`ptype`,`borough_id`,`borough_name`,`city_id`,`city_name`,`class_id`,`classes`,`createtimes`,`dob`,`email`,`grade`,`group`,`lasttimes`,`logo_40`,`logo_60`,`logo_130`,`method_from`,`province_id`,`province_name`,`ptel`,`school`,`school_id`,`section`,`student_code`,`student_no`,`tel`,`times`,`type`,`credit`,`first`,`is_bao`,`pname`,`is_bind`,`users_uid`,`vip_type`,`vip_time`,`vip_end_date`,`vip_power_comm`,`vip_power_yuyin`,`vip_power_yixueyuan`,`vip_power_answer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 53 placeholders from one StudentNew. String fields go in as text or NULL,
      // booleans as 1 or 0, ints as integers, the group list as converter text, and the nested
      // VipPower spreads over the last eight slots.
      @Override
      public void bind(SupportSQLiteStatement stmt, StudentNew value) {
        // A null uid is bound as SQL NULL rather than skipped, which keeps every later index in
        // place; the same null check repeats for each String field below.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getNicename() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNicename());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassName());
        }
        if (value.getSchoolName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSchoolName());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegion());
        }
        if (value.getGender() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGender());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogo());
        }
        if (value.getBirth() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBirth());
        }
        if (value.getActor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActor());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0 and never as NULL. Readers turn it back with != 0, so
        // any nonzero stored value reads as true.
        _tmp = value.getVip_status() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getTags() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTags());
        }
        if (value.getPtype() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPtype());
        }
        if (value.getBorough_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBorough_id());
        }
        if (value.getBorough_name() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBorough_name());
        }
        if (value.getCity_id() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCity_id());
        }
        if (value.getCity_name() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCity_name());
        }
        if (value.getClass_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getClass_id());
        }
        if (value.getClasses() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getClasses());
        }
        if (value.getCreatetimes() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCreatetimes());
        }
        if (value.getDob() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDob());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEmail());
        }
        if (value.getGrade() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGrade());
        }
        // The list is converted to a string before the null check, so NULL is stored only when the
        // converter itself returns null for the given list.
        final String _tmp_1 = __groupConverter.toJsonString(value.getGroup());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        if (value.getLasttimes() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLasttimes());
        }
        if (value.getLogo_40() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLogo_40());
        }
        if (value.getLogo_60() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLogo_60());
        }
        if (value.getLogo_130() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLogo_130());
        }
        if (value.getMethod_from() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMethod_from());
        }
        if (value.getProvince_id() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getProvince_id());
        }
        if (value.getProvince_name() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getProvince_name());
        }
        if (value.getPtel() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPtel());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSchool());
        }
        if (value.getSchool_id() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSchool_id());
        }
        if (value.getSection() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getSection());
        }
        if (value.getStudent_code() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getStudent_code());
        }
        if (value.getStudent_no() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getStudent_no());
        }
        if (value.getTel() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTel());
        }
        if (value.getTimes() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getTimes());
        }
        if (value.getType() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getType());
        }
        // credit is bound with bindLong and has no null branch, so the stored value is always an
        // integer.
        stmt.bindLong(41, value.getCredit());
        if (value.getFirst() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getFirst());
        }
        // is_bao is bound as a plain number, not mapped to 1 or 0 like the booleans, and readers
        // use getInt, so whatever int it holds round-trips unchanged.
        stmt.bindLong(43, value.is_bao());
        if (value.getPname() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getPname());
        }
        final int _tmp_2;
        // is_bind uses the same 1/0 encoding as vip_status.
        _tmp_2 = value.is_bind() ? 1 : 0;
        stmt.bindLong(45, _tmp_2);
        // VipPower has no table of its own: its four strings go into placeholders 46 to 49 and its
        // Power into 50 to 53. A null VipPower binds all eight as NULL, which is exactly the state
        // the readers decode back to a null VipPower.
        final VipPower _tmp_3 = value.getVip_power();
        if (_tmp_3 != null) {
          if (_tmp_3.getUsers_uid() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmp_3.getUsers_uid());
          }
          if (_tmp_3.getVip_type() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmp_3.getVip_type());
          }
          if (_tmp_3.getVip_time() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmp_3.getVip_time());
          }
          if (_tmp_3.getVip_end_date() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmp_3.getVip_end_date());
          }
          // A present Power binds four integers with no null option. Once Power is non-null,
          // columns 50 to 53 are never NULL, so the readers will always rebuild a Power for that
          // row.
          final Power _tmp_4 = _tmp_3.getPower();
          if (_tmp_4 != null) {
            stmt.bindLong(50, _tmp_4.getVip_power_comm());
            stmt.bindLong(51, _tmp_4.getVip_power_yuyin());
            stmt.bindLong(52, _tmp_4.getVip_power_yixueyuan());
            stmt.bindLong(53, _tmp_4.getVip_power_answer());
          } else {
            // A VipPower without a Power leaves columns 50 to 53 NULL. Reading back then gives a
            // VipPower whose Power is null, unless columns 46 to 49 are also all NULL.
            stmt.bindNull(50);
            stmt.bindNull(51);
            stmt.bindNull(52);
            stmt.bindNull(53);
          }
        } else {
          // Example: a VipPower whose four strings and Power are all null writes the same eight
          // NULLs as this branch. It therefore reads back as a null VipPower, not an empty one,
          // and the two cases cannot be told apart after storage.
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
        }
      }
    };
    // Only the uid reaches the statement. Two StudentNew objects with the same uid but different
    // other fields delete the same row.
    this.__deletionAdapterOfStudentNew = new EntityDeletionOrUpdateAdapter<StudentNew>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `student` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudentNew value) {
        // With a null uid the WHERE clause becomes uid = NULL, which SQL never treats as true, so
        // nothing is deleted.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    // Binds the same 53 values in the same order as the insertion adapter, then binds the uid once
    // more as placeholder 54 for the WHERE clause. The two bind bodies must be kept in step
    // whenever columns change.
    this.__updateAdapterOfStudentNew = new EntityDeletionOrUpdateAdapter<StudentNew>(__db) {
      @Override
      public String createQuery() {
        // SET writes uid back to the same value the WHERE clause matches, so the row's key stays
        // as it was. OR REPLACE only matters if another unique constraint on the table would clash
        // with the new values.
        return "UPDATE OR REPLACE `student` SET `uid` = ?,`nicename` = ?,`username` = ?,`className` = ?,`schoolName` = ?,`region` = ?,`gender` = ?,`logo` = ?,`birth` = ?,`actor` = ?,`vip_status` = ?,`tags` = ?,`ptype` = ?,`borough_id` = ?,`borough_name` = ?,`city_id` = ?,`city_name` = ?,`class_id` = ?,`classes` = ?,`createtimes` = ?,`dob` = ?,`email` = ?,`grade` = ?,`group` = ?,`lasttimes` = ?,`logo_40` = ?,`logo_60` = ?,`logo_130` = ?,`method_from` = ?,`province_id` = ?,`province_name` = ?,`ptel` = ?,`school` = ?,`school_id` = ?,`section` = ?,`student_code` = ?,`student_no` = ?,`tel` = ?,`times` = ?,`type` = ?,`credit` = ?,`first` = ?,`is_bao` = ?,`pname` = ?,`is_bind` = ?,`users_uid` = ?,`vip_type` = ?,`vip_time` = ?,`vip_end_date` = ?,`vip_power_comm` = ?,`vip_power_yuyin` = ?,`vip_power_yixueyuan` = ?,`vip_power_answer` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudentNew value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getNicename() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNicename());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassName());
        }
        if (value.getSchoolName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSchoolName());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegion());
        }
        if (value.getGender() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGender());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogo());
        }
        if (value.getBirth() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBirth());
        }
        if (value.getActor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActor());
        }
        // Same 1/0 encoding as on insert. If the two adapters differed here, an updated row would
        // read back differently from an inserted one.
        final int _tmp;
        _tmp = value.getVip_status() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getTags() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTags());
        }
        if (value.getPtype() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPtype());
        }
        if (value.getBorough_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBorough_id());
        }
        if (value.getBorough_name() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBorough_name());
        }
        if (value.getCity_id() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCity_id());
        }
        if (value.getCity_name() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCity_name());
        }
        if (value.getClass_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getClass_id());
        }
        if (value.getClasses() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getClasses());
        }
        if (value.getCreatetimes() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCreatetimes());
        }
        if (value.getDob() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDob());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEmail());
        }
        if (value.getGrade() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGrade());
        }
        // Uses the same converter instance as the insert path, so inserted and updated rows hold
        // the group list in one format.
        final String _tmp_1 = __groupConverter.toJsonString(value.getGroup());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        if (value.getLasttimes() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLasttimes());
        }
        if (value.getLogo_40() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLogo_40());
        }
        if (value.getLogo_60() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLogo_60());
        }
        if (value.getLogo_130() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLogo_130());
        }
        if (value.getMethod_from() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMethod_from());
        }
        if (value.getProvince_id() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getProvince_id());
        }
        if (value.getProvince_name() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getProvince_name());
        }
        if (value.getPtel() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPtel());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSchool());
        }
        if (value.getSchool_id() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSchool_id());
        }
        if (value.getSection() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getSection());
        }
        if (value.getStudent_code() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getStudent_code());
        }
        if (value.getStudent_no() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getStudent_no());
        }
        if (value.getTel() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTel());
        }
        if (value.getTimes() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getTimes());
        }
        if (value.getType() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getType());
        }
        // credit and is_bao bind unchanged as integers, exactly as on insert.
        stmt.bindLong(41, value.getCredit());
        if (value.getFirst() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getFirst());
        }
        stmt.bindLong(43, value.is_bao());
        if (value.getPname() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getPname());
        }
        final int _tmp_2;
        _tmp_2 = value.is_bind() ? 1 : 0;
        stmt.bindLong(45, _tmp_2);
        // Flattening VipPower and Power into columns 46 to 53 mirrors the insertion adapter,
        // including the all-NULL case for a missing VipPower.
        final VipPower _tmp_3 = value.getVip_power();
        if (_tmp_3 != null) {
          if (_tmp_3.getUsers_uid() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmp_3.getUsers_uid());
          }
          if (_tmp_3.getVip_type() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmp_3.getVip_type());
          }
          if (_tmp_3.getVip_time() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmp_3.getVip_time());
          }
          if (_tmp_3.getVip_end_date() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmp_3.getVip_end_date());
          }
          final Power _tmp_4 = _tmp_3.getPower();
          if (_tmp_4 != null) {
            stmt.bindLong(50, _tmp_4.getVip_power_comm());
            stmt.bindLong(51, _tmp_4.getVip_power_yuyin());
            stmt.bindLong(52, _tmp_4.getVip_power_yixueyuan());
            stmt.bindLong(53, _tmp_4.getVip_power_answer());
          } else {
            stmt.bindNull(50);
            stmt.bindNull(51);
            stmt.bindNull(52);
            stmt.bindNull(53);
          }
        } else {
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
        }
        // Placeholder 54 feeds the WHERE clause. A null uid binds NULL here, and uid = NULL
        // matches no row, so such an update also changes nothing.
        if (value.getUid() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getUid());
        }
      }
    };
    // Reused for every deleteByUid call. Only one caller at a time gets the compiled statement,
    // which is why release happens in finally.
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The unquoted student names the same table that the backquoted adapter SQL uses; the
        // single placeholder takes deleteByUid's argument.
        final String _query = "DELETE FROM student where uid = ?";
        return _query;
      }
    };
    // Shared in the same way as the statement above, but with no placeholders, so deleteAll binds
    // nothing between acquire and execute.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM student";
        return _query;
      }
    };
  }

  /**
   * All rows are written in one transaction. If any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the rows already written in this call. Example:
   * insertAll(a, b, c) with b failing leaves neither a nor c stored. With no arguments, the
   * transaction opens and commits without writing anything.
   */
  @Override
  public void insertAll(StudentNew... students) {
    // Throws if called while a suspending transaction is open in the current context; every method
    // in this class makes this check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudentNew.insert(students);
      // Marks the transaction for commit. It must come after the insert and inside the try, so
      // that a throwing insert leaves it unset and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure; without it the transaction begun above would stay open
      // on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Single-row form of insertAll, with the same transaction and OR REPLACE behaviour, so a
   * uniqueness clash replaces the stored row instead of throwing.
   */
  @Override
  public void insert(StudentNew student) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudentNew.insert(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose uid equals the argument inside one transaction and reports nothing
   * about how many rows went.
   */
  @Override
  public void deleteByUid(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
    // A null uid binds NULL. Since uid = NULL is never true in SQL, this deletes nothing rather
    // than clearing rows whose uid is null.
    if (uid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, uid);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows affected, which is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is handed back only once the transaction
      // has closed, whether it committed or rolled back.
      __preparedStmtOfDeleteByUid.release(_stmt);
    }
  }

  /**
   * Rewrites the row with the student's uid; a uid that is not stored changes nothing.
   */
  @Override
  public void updateStudent(StudentNew student) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the student into the update adapter and runs it once. The affected-row count
      // it returns is ignored, so callers cannot tell whether any row changed.
      __updateAdapterOfStudentNew.handle(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row of the student table in one transaction; on an empty table it runs and
   * commits with no effect.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and handed back only after it ends, in the finally
    // below.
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

  /**
   * Reads the whole table into a new list, one StudentNew per row. SELECT * has no ORDER BY, so
   * row order is whatever SQLite yields. An empty table gives an empty list, never null.
   */
  @Override
  public List<StudentNew> getAllStudents() {
    final String _sql = "SELECT * FROM student";
    // Takes a pooled query object with zero bind arguments; it returns to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null argument means no cancellation signal is attached, so the query cannot be cancelled
    // from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so reads do not depend on the column
      // order of SELECT *. A column missing from the table makes getColumnIndexOrThrow throw
      // before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNicename = CursorUtil.getColumnIndexOrThrow(_cursor, "nicename");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
      final int _cursorIndexOfSchoolName = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolName");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "birth");
      final int _cursorIndexOfActor = CursorUtil.getColumnIndexOrThrow(_cursor, "actor");
      final int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_status");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
      final int _cursorIndexOfBoroughId = CursorUtil.getColumnIndexOrThrow(_cursor, "borough_id");
      final int _cursorIndexOfBoroughName = CursorUtil.getColumnIndexOrThrow(_cursor, "borough_name");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "city_name");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
      final int _cursorIndexOfClasses = CursorUtil.getColumnIndexOrThrow(_cursor, "classes");
      final int _cursorIndexOfCreatetimes = CursorUtil.getColumnIndexOrThrow(_cursor, "createtimes");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfLasttimes = CursorUtil.getColumnIndexOrThrow(_cursor, "lasttimes");
      final int _cursorIndexOfLogo40 = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_40");
      final int _cursorIndexOfLogo60 = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_60");
      final int _cursorIndexOfLogo130 = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_130");
      final int _cursorIndexOfMethodFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "method_from");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfProvinceName = CursorUtil.getColumnIndexOrThrow(_cursor, "province_name");
      final int _cursorIndexOfPtel = CursorUtil.getColumnIndexOrThrow(_cursor, "ptel");
      final int _cursorIndexOfSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "school");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfStudentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "student_code");
      final int _cursorIndexOfStudentNo = CursorUtil.getColumnIndexOrThrow(_cursor, "student_no");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOfFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "first");
      final int _cursorIndexOfIsBao = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bao");
      final int _cursorIndexOfPname = CursorUtil.getColumnIndexOrThrow(_cursor, "pname");
      final int _cursorIndexOfIsBind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bind");
      final int _cursorIndexOfUsersUid = CursorUtil.getColumnIndexOrThrow(_cursor, "users_uid");
      final int _cursorIndexOfVipType = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_type");
      final int _cursorIndexOfVipTime = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_time");
      final int _cursorIndexOfVipEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_end_date");
      final int _cursorIndexOfVipPowerComm = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_power_comm");
      final int _cursorIndexOfVipPowerYuyin = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_power_yuyin");
      final int _cursorIndexOfVipPowerYixueyuan = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_power_yixueyuan");
      final int _cursorIndexOfVipPowerAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_power_answer");
      // Pre-sized to the cursor's row count so the list does not need to grow while it fills.
      final List<StudentNew> _result = new ArrayList<StudentNew>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and does not run
      // at all for an empty result.
      while(_cursor.moveToNext()) {
        final StudentNew _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpNicename;
        _tmpNicename = _cursor.getString(_cursorIndexOfNicename);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        final String _tmpSchoolName;
        _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
        final String _tmpRegion;
        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        final String _tmpBirth;
        _tmpBirth = _cursor.getString(_cursorIndexOfBirth);
        final String _tmpActor;
        _tmpActor = _cursor.getString(_cursorIndexOfActor);
        final boolean _tmpVip_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVipStatus);
        // Any nonzero stored value reads as true. A NULL read with getInt comes back as 0 on
        // SQLite cursors and so reads as false.
        _tmpVip_status = _tmp != 0;
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final String _tmpPtype;
        _tmpPtype = _cursor.getString(_cursorIndexOfPtype);
        final String _tmpBorough_id;
        _tmpBorough_id = _cursor.getString(_cursorIndexOfBoroughId);
        final String _tmpBorough_name;
        _tmpBorough_name = _cursor.getString(_cursorIndexOfBoroughName);
        final String _tmpCity_id;
        _tmpCity_id = _cursor.getString(_cursorIndexOfCityId);
        final String _tmpCity_name;
        _tmpCity_name = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpClass_id;
        _tmpClass_id = _cursor.getString(_cursorIndexOfClassId);
        final String _tmpClasses;
        _tmpClasses = _cursor.getString(_cursorIndexOfClasses);
        final String _tmpCreatetimes;
        _tmpCreatetimes = _cursor.getString(_cursorIndexOfCreatetimes);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final List<String> _tmpGroup;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGroup);
        // The stored text, which may be null, goes back through the same converter that wrote it
        // to rebuild the group list.
        _tmpGroup = __groupConverter.parseStringList(_tmp_1);
        final String _tmpLasttimes;
        _tmpLasttimes = _cursor.getString(_cursorIndexOfLasttimes);
        final String _tmpLogo_40;
        _tmpLogo_40 = _cursor.getString(_cursorIndexOfLogo40);
        final String _tmpLogo_60;
        _tmpLogo_60 = _cursor.getString(_cursorIndexOfLogo60);
        final String _tmpLogo_130;
        _tmpLogo_130 = _cursor.getString(_cursorIndexOfLogo130);
        final String _tmpMethod_from;
        _tmpMethod_from = _cursor.getString(_cursorIndexOfMethodFrom);
        final String _tmpProvince_id;
        _tmpProvince_id = _cursor.getString(_cursorIndexOfProvinceId);
        final String _tmpProvince_name;
        _tmpProvince_name = _cursor.getString(_cursorIndexOfProvinceName);
        final String _tmpPtel;
        _tmpPtel = _cursor.getString(_cursorIndexOfPtel);
        final String _tmpSchool;
        _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
        final String _tmpSchool_id;
        _tmpSchool_id = _cursor.getString(_cursorIndexOfSchoolId);
        final String _tmpSection;
        _tmpSection = _cursor.getString(_cursorIndexOfSection);
        final String _tmpStudent_code;
        _tmpStudent_code = _cursor.getString(_cursorIndexOfStudentCode);
        final String _tmpStudent_no;
        _tmpStudent_no = _cursor.getString(_cursorIndexOfStudentNo);
        final String _tmpTel;
        _tmpTel = _cursor.getString(_cursorIndexOfTel);
        final String _tmpTimes;
        _tmpTimes = _cursor.getString(_cursorIndexOfTimes);
        final String _tmpType1;
        _tmpType1 = _cursor.getString(_cursorIndexOfType);
        final int _tmpCredit;
        // credit and is_bao are read as plain ints with no null check, matching how both are
        // always bound as integers.
        _tmpCredit = _cursor.getInt(_cursorIndexOfCredit);
        final String _tmpFirst;
        _tmpFirst = _cursor.getString(_cursorIndexOfFirst);
        final int _tmpIs_bao;
        _tmpIs_bao = _cursor.getInt(_cursorIndexOfIsBao);
        final String _tmpPname;
        _tmpPname = _cursor.getString(_cursorIndexOfPname);
        final boolean _tmpIs_bind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBind);
        // Same nonzero-is-true decoding as vip_status.
        _tmpIs_bind = _tmp_2 != 0;
        final VipPower _tmpVip_power;
        // A VipPower is built only if at least one of its eight flattened columns is non-NULL; if
        // all eight are NULL, the student gets a null VipPower. Example: a row with only vip_type
        // set yields a VipPower with null users_uid, vip_time and vip_end_date, and a null Power.
        if (! (_cursor.isNull(_cursorIndexOfUsersUid) && _cursor.isNull(_cursorIndexOfVipType) && _cursor.isNull(_cursorIndexOfVipTime) && _cursor.isNull(_cursorIndexOfVipEndDate) && _cursor.isNull(_cursorIndexOfVipPowerComm) && _cursor.isNull(_cursorIndexOfVipPowerYuyin) && _cursor.isNull(_cursorIndexOfVipPowerYixueyuan) && _cursor.isNull(_cursorIndexOfVipPowerAnswer))) {
          final String _tmpUsers_uid;
          _tmpUsers_uid = _cursor.getString(_cursorIndexOfUsersUid);
          final String _tmpVip_type;
          _tmpVip_type = _cursor.getString(_cursorIndexOfVipType);
          final String _tmpVip_time;
          _tmpVip_time = _cursor.getString(_cursorIndexOfVipTime);
          final String _tmpVip_end_date;
          _tmpVip_end_date = _cursor.getString(_cursorIndexOfVipEndDate);
          final Power _tmpPower;
          // Power is rebuilt only if one of its four columns is non-NULL. Because a present Power
          // always binds four integers, this branch runs for every row the adapters wrote with a
          // Power and is skipped for rows written without one.
          if (! (_cursor.isNull(_cursorIndexOfVipPowerComm) && _cursor.isNull(_cursorIndexOfVipPowerYuyin) && _cursor.isNull(_cursorIndexOfVipPowerYixueyuan) && _cursor.isNull(_cursorIndexOfVipPowerAnswer))) {
            final int _tmpVip_power_comm;
            // If only some of the four columns are NULL, those fields read as 0 through getInt
            // rather than as absent.
            _tmpVip_power_comm = _cursor.getInt(_cursorIndexOfVipPowerComm);
            final int _tmpVip_power_yuyin;
            _tmpVip_power_yuyin = _cursor.getInt(_cursorIndexOfVipPowerYuyin);
            final int _tmpVip_power_yixueyuan;
            _tmpVip_power_yixueyuan = _cursor.getInt(_cursorIndexOfVipPowerYixueyuan);
            final int _tmpVip_power_answer;
            _tmpVip_power_answer = _cursor.getInt(_cursorIndexOfVipPowerAnswer);
            _tmpPower = new Power(_tmpVip_power_comm,_tmpVip_power_yuyin,_tmpVip_power_yixueyuan,_tmpVip_power_answer);
          } else {
            _tmpPower = null;
          }
          // The VipPower constructor takes Power second, straight after users_uid, not in column
          // order.
          _tmpVip_power = new VipPower(_tmpUsers_uid,_tmpPower,_tmpVip_type,_tmpVip_time,_tmpVip_end_date);
        } else {
          _tmpVip_power = null;
        }
        // StudentNew's constructor places vip_power between type and credit, not in column order,
        // so this argument list must follow the constructor rather than the table.
        _item = new StudentNew(_tmpUid,_tmpNicename,_tmpUsername,_tmpClassName,_tmpSchoolName,_tmpRegion,_tmpGender,_tmpLogo,_tmpBirth,_tmpActor,_tmpVip_status,_tmpTags,_tmpPtype,_tmpBorough_id,_tmpBorough_name,_tmpCity_id,_tmpCity_name,_tmpClass_id,_tmpClasses,_tmpCreatetimes,_tmpDob,_tmpEmail,_tmpGrade,_tmpGroup,_tmpLasttimes,_tmpLogo_40,_tmpLogo_60,_tmpLogo_130,_tmpMethod_from,_tmpProvince_id,_tmpProvince_name,_tmpPtel,_tmpSchool,_tmpSchool_id,_tmpSection,_tmpStudent_code,_tmpStudent_no,_tmpTel,_tmpTimes,_tmpType1,_tmpVip_power,_tmpCredit,_tmpFirst,_tmpIs_bao,_tmpPname,_tmpIs_bind);
        _result.add(_item);
      }
      // Returned from inside the try, so the finally below still closes the cursor and releases
      // the query after the list is complete.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose uid equals the argument, or null when none matches; if several
   * rows shared a uid, only the first one the cursor yields is mapped.
   */
  @Override
  public StudentNew getStudentByUid(String uid) {
    final String _sql = "SELECT * FROM student WHERE uid = ?";
    // One bind argument, at index 1, which the uid fills below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and uid = NULL never matches in SQL, so getStudentByUid(null) returns
    // null even if some row has a null uid.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups and the mapping below repeat getAllStudents for a single row. A change to
      // the column set must be made in both read methods and in both bind adapters.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNicename = CursorUtil.getColumnIndexOrThrow(_cursor, "nicename");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
      final int _cursorIndexOfSchoolName = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolName");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "birth");
      final int _cursorIndexOfActor = CursorUtil.getColumnIndexOrThrow(_cursor, "actor");
      final int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_status");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
      final int _cursorIndexOfBoroughId = CursorUtil.getColumnIndexOrThrow(_cursor, "borough_id");
      final int _cursorIndexOfBoroughName = CursorUtil.getColumnIndexOrThrow(_cursor, "borough_name");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "city_name");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
      final int _cursorIndexOfClasses = CursorUtil.getColumnIndexOrThrow(_cursor, "classes");
      final int _cursorIndexOfCreatetimes = CursorUtil.getColumnIndexOrThrow(_cursor, "createtimes");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfLasttimes = CursorUtil.getColumnIndexOrThrow(_cursor, "lasttimes");
      final int _cursorIndexOfLogo40 = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_40");
      final int _cursorIndexOfLogo60 = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_60");
      final int _cursorIndexOfLogo130 = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_130");
      final int _cursorIndexOfMethodFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "method_from");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfProvinceName = CursorUtil.getColumnIndexOrThrow(_cursor, "province_name");
      final int _cursorIndexOfPtel = CursorUtil.getColumnIndexOrThrow(_cursor, "ptel");
      final int _cursorIndexOfSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "school");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfStudentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "student_code");
      final int _cursorIndexOfStudentNo = CursorUtil.getColumnIndexOrThrow(_cursor, "student_no");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOfFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "first");
      final int _cursorIndexOfIsBao = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bao");
      final int _cursorIndexOfPname = CursorUtil.getColumnIndexOrThrow(_cursor, "pname");
      final int _cursorIndexOfIsBind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bind");
      final int _cursorIndexOfUsersUid = CursorUtil.getColumnIndexOrThrow(_cursor, "users_uid");
      final int _cursorIndexOfVipType = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_type");
      final int _cursorIndexOfVipTime = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_time");
      final int _cursorIndexOfVipEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_end_date");
      final int _cursorIndexOfVipPowerComm = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_power_comm");
      final int _cursorIndexOfVipPowerYuyin = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_power_yuyin");
      final int _cursorIndexOfVipPowerYixueyuan = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_power_yixueyuan");
      final int _cursorIndexOfVipPowerAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_power_answer");
      final StudentNew _result;
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpNicename;
        _tmpNicename = _cursor.getString(_cursorIndexOfNicename);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        final String _tmpSchoolName;
        _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
        final String _tmpRegion;
        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        final String _tmpBirth;
        _tmpBirth = _cursor.getString(_cursorIndexOfBirth);
        final String _tmpActor;
        _tmpActor = _cursor.getString(_cursorIndexOfActor);
        final boolean _tmpVip_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVipStatus);
        _tmpVip_status = _tmp != 0;
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final String _tmpPtype;
        _tmpPtype = _cursor.getString(_cursorIndexOfPtype);
        final String _tmpBorough_id;
        _tmpBorough_id = _cursor.getString(_cursorIndexOfBoroughId);
        final String _tmpBorough_name;
        _tmpBorough_name = _cursor.getString(_cursorIndexOfBoroughName);
        final String _tmpCity_id;
        _tmpCity_id = _cursor.getString(_cursorIndexOfCityId);
        final String _tmpCity_name;
        _tmpCity_name = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpClass_id;
        _tmpClass_id = _cursor.getString(_cursorIndexOfClassId);
        final String _tmpClasses;
        _tmpClasses = _cursor.getString(_cursorIndexOfClasses);
        final String _tmpCreatetimes;
        _tmpCreatetimes = _cursor.getString(_cursorIndexOfCreatetimes);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final List<String> _tmpGroup;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGroup);
        // Group text is decoded by the shared converter, as in getAllStudents.
        _tmpGroup = __groupConverter.parseStringList(_tmp_1);
        final String _tmpLasttimes;
        _tmpLasttimes = _cursor.getString(_cursorIndexOfLasttimes);
        final String _tmpLogo_40;
        _tmpLogo_40 = _cursor.getString(_cursorIndexOfLogo40);
        final String _tmpLogo_60;
        _tmpLogo_60 = _cursor.getString(_cursorIndexOfLogo60);
        final String _tmpLogo_130;
        _tmpLogo_130 = _cursor.getString(_cursorIndexOfLogo130);
        final String _tmpMethod_from;
        _tmpMethod_from = _cursor.getString(_cursorIndexOfMethodFrom);
        final String _tmpProvince_id;
        _tmpProvince_id = _cursor.getString(_cursorIndexOfProvinceId);
        final String _tmpProvince_name;
        _tmpProvince_name = _cursor.getString(_cursorIndexOfProvinceName);
        final String _tmpPtel;
        _tmpPtel = _cursor.getString(_cursorIndexOfPtel);
        final String _tmpSchool;
        _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
        final String _tmpSchool_id;
        _tmpSchool_id = _cursor.getString(_cursorIndexOfSchoolId);
        final String _tmpSection;
        _tmpSection = _cursor.getString(_cursorIndexOfSection);
        final String _tmpStudent_code;
        _tmpStudent_code = _cursor.getString(_cursorIndexOfStudentCode);
        final String _tmpStudent_no;
        _tmpStudent_no = _cursor.getString(_cursorIndexOfStudentNo);
        final String _tmpTel;
        _tmpTel = _cursor.getString(_cursorIndexOfTel);
        final String _tmpTimes;
        _tmpTimes = _cursor.getString(_cursorIndexOfTimes);
        final String _tmpType1;
        _tmpType1 = _cursor.getString(_cursorIndexOfType);
        final int _tmpCredit;
        _tmpCredit = _cursor.getInt(_cursorIndexOfCredit);
        final String _tmpFirst;
        _tmpFirst = _cursor.getString(_cursorIndexOfFirst);
        final int _tmpIs_bao;
        _tmpIs_bao = _cursor.getInt(_cursorIndexOfIsBao);
        final String _tmpPname;
        _tmpPname = _cursor.getString(_cursorIndexOfPname);
        final boolean _tmpIs_bind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBind);
        _tmpIs_bind = _tmp_2 != 0;
        final VipPower _tmpVip_power;
        // Same all-eight-NULL test as in getAllStudents, so a row written with a null VipPower
        // reads back with a null VipPower here too.
        if (! (_cursor.isNull(_cursorIndexOfUsersUid) && _cursor.isNull(_cursorIndexOfVipType) && _cursor.isNull(_cursorIndexOfVipTime) && _cursor.isNull(_cursorIndexOfVipEndDate) && _cursor.isNull(_cursorIndexOfVipPowerComm) && _cursor.isNull(_cursorIndexOfVipPowerYuyin) && _cursor.isNull(_cursorIndexOfVipPowerYixueyuan) && _cursor.isNull(_cursorIndexOfVipPowerAnswer))) {
          final String _tmpUsers_uid;
          _tmpUsers_uid = _cursor.getString(_cursorIndexOfUsersUid);
          final String _tmpVip_type;
          _tmpVip_type = _cursor.getString(_cursorIndexOfVipType);
          final String _tmpVip_time;
          _tmpVip_time = _cursor.getString(_cursorIndexOfVipTime);
          final String _tmpVip_end_date;
          _tmpVip_end_date = _cursor.getString(_cursorIndexOfVipEndDate);
          final Power _tmpPower;
          // Power is rebuilt only when at least one of columns 50 to 53 is non-NULL; partially
          // NULL columns read as 0.
          if (! (_cursor.isNull(_cursorIndexOfVipPowerComm) && _cursor.isNull(_cursorIndexOfVipPowerYuyin) && _cursor.isNull(_cursorIndexOfVipPowerYixueyuan) && _cursor.isNull(_cursorIndexOfVipPowerAnswer))) {
            final int _tmpVip_power_comm;
            _tmpVip_power_comm = _cursor.getInt(_cursorIndexOfVipPowerComm);
            final int _tmpVip_power_yuyin;
            _tmpVip_power_yuyin = _cursor.getInt(_cursorIndexOfVipPowerYuyin);
            final int _tmpVip_power_yixueyuan;
            _tmpVip_power_yixueyuan = _cursor.getInt(_cursorIndexOfVipPowerYixueyuan);
            final int _tmpVip_power_answer;
            _tmpVip_power_answer = _cursor.getInt(_cursorIndexOfVipPowerAnswer);
            _tmpPower = new Power(_tmpVip_power_comm,_tmpVip_power_yuyin,_tmpVip_power_yixueyuan,_tmpVip_power_answer);
          } else {
            _tmpPower = null;
          }
          _tmpVip_power = new VipPower(_tmpUsers_uid,_tmpPower,_tmpVip_type,_tmpVip_time,_tmpVip_end_date);
        } else {
          _tmpVip_power = null;
        }
        // Argument order follows the StudentNew constructor, with vip_power placed after type.
        _result = new StudentNew(_tmpUid,_tmpNicename,_tmpUsername,_tmpClassName,_tmpSchoolName,_tmpRegion,_tmpGender,_tmpLogo,_tmpBirth,_tmpActor,_tmpVip_status,_tmpTags,_tmpPtype,_tmpBorough_id,_tmpBorough_name,_tmpCity_id,_tmpCity_name,_tmpClass_id,_tmpClasses,_tmpCreatetimes,_tmpDob,_tmpEmail,_tmpGrade,_tmpGroup,_tmpLasttimes,_tmpLogo_40,_tmpLogo_60,_tmpLogo_130,_tmpMethod_from,_tmpProvince_id,_tmpProvince_name,_tmpPtel,_tmpSchool,_tmpSchool_id,_tmpSection,_tmpStudent_code,_tmpStudent_no,_tmpTel,_tmpTimes,_tmpType1,_tmpVip_power,_tmpCredit,_tmpFirst,_tmpIs_bao,_tmpPname,_tmpIs_bind);
      } else {
        // No matching row, so callers get null and must handle it rather than expect an empty
        // object.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including the null return and any exception thrown while mapping the
      // row.
      _cursor.close();
      _statement.release();
    }
  }
}
