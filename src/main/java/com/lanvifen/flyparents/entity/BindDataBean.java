/*
 * Serializable holder for a list of StudentNew and a list of TeacherNew; both start null, and the
 * getters return them as stored with no defaults.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.List;

public class BindDataBean implements Serializable {
    private List<StudentNew> student;
    private List<TeacherNew> teacher;

    public List<StudentNew> getStudent() {
        return student;
    }

    public void setStudent(List<StudentNew> student) {
        this.student = student;
    }

    public List<TeacherNew> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<TeacherNew> teacher) {
        this.teacher = teacher;
    }
}
