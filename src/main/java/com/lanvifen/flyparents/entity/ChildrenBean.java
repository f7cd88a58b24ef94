/*
 * Holds a student list that starts empty and a teacher reference that starts null; it has no
 * accessors.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;
import java.util.List;

public class ChildrenBean {

    private List<Student> students;
    private Teacher teachers;

    public ChildrenBean() {
        students = new ArrayList<>();
    }

}
