package com.lanvifen.flyparents.db;

import android.content.Context;

import com.lanvifen.flyparents.dao.AppDatabase;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.StudentNew;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' access to the stored children, kept in the Room database (dao.StudentDao).
 */
public class StudentDao {
    private final com.lanvifen.flyparents.dao.StudentDao dao;

    public StudentDao(Context context) {
        dao = AppDatabase.Companion.getInstance(context.getApplicationContext()).getStudentDao();
    }

    /**
     * The stored children in the older Student form, carrying the uid, which is all the older
     * screens read from it.
     */
    public ArrayList<Student> getStudents() {
        List<StudentNew> rows = dao.getAllStudents();
        ArrayList<Student> students = new ArrayList<>();
        for (StudentNew row : rows) {
            Student student = new Student();
            student.setUid(row.getUid());
            students.add(student);
        }
        return students;
    }

    public ArrayList<Student> queryAll() {
        return getStudents();
    }
}
