package com.lanvifen.flyparents.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lanvifen.flyparents.entity.StudentNew

@Dao
interface StudentDao {

    @Query("SELECT * FROM student_new")
    fun getAllStudents(): List<StudentNew>

    @Query("Select * FROM student_new where student_id= :id")
    fun getStudentByUid(id: String): StudentNew?

    /**
     * StudentDaoImpl runs the same INSERT OR REPLACE statement as insertAll, so a duplicate key
     * replaces the existing row instead of throwing.
     */
    @Insert
    fun insert(student: StudentNew)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg students: StudentNew)

    @Query("DELETE  FROM student_new")
    fun deleteAll()

    @Query("DELETE  FROM student_new WHERE student_id= :id")
    fun deleteByUid(id: String)

    @Update
    fun updateStudent(student: StudentNew)

}
