/*
 * Describes one timetable entry with four string fields and a list of strings. Each string getter
 * replaces null with an empty string and keeps it.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;

public class DayEntity {
    private String course_name;
    private String classes_num;
    private String show_style;
    private String times;
    /**
     * This list has a setter but no getter in this class, so it is written here but never read.
     */
    private ArrayList<String> ext;

    public String getCourse_name() {
        if (course_name == null) {
            course_name = "";
        }
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getClasses_num() {
        if (classes_num == null) {
            classes_num = "";
        }
        return classes_num;
    }

    public void setClasses_num(String classes_num) {
        this.classes_num = classes_num;
    }

    public String getShow_style() {
        if (show_style == null) {
            show_style = "";
        }
        return show_style;
    }

    public void setShow_style(String show_style) {
        this.show_style = show_style;
    }

    public String getTimes() {
        if (times == null) {
            times = "";
        }
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setExt(ArrayList<String> ext) {
        this.ext = ext;
    }
}
