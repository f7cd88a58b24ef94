/*
 * Holds one class record and its member list. The inherited handleString fills the String, long
 * and int fields by matching JSON keys to field names. It leaves member_list untouched, because a
 * JSON array is not a string, number or boolean.
 */
package com.lanvifen.flyparents.entity;

import java.util.List;

public class ClassInfoEntity extends CustomJsonBase {
    private String id;
    private String pid;
    private String school_id;
    private String name;
    private String grade;
    private String edu_system;
    private String users_uid_creator;
    private long start_time;
    private long end_time;
    private long open_end;
    private int years;
    private int member_total;
    private long createtimes;

    private List<ClassMember> member_list;

    public long getStartTime() {
        return start_time;
    }

    public long getEndTime() {
        return end_time;
    }

    public long getOpenEnd() {
        return open_end;
    }

    public List<ClassMember> getMemberList() {
        return member_list;
    }

    /**
     * A non-static inner class, so each ClassMember can only be created through an enclosing
     * ClassInfoEntity instance.
     */
    public class ClassMember {
        public String users_uid;
        public String related_id;
        public String del;
        public String deltimes;
        public long jointimes;
        public String type;
    }
}
