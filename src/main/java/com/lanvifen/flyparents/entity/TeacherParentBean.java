/*
 * Holds a student id, a class name, a user count, keys and a list of User entries. Each getter
 * replaces null with a default and stores it.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;

public class TeacherParentBean {

    private String stuid;
    private String class_name;
    private String user_num;
    private String keys;
    /**
     * The list starts empty, so getUser returns an empty list before any set.
     */
    private ArrayList<User> user = new ArrayList<>();

    public String getStuid() {
        if (stuid == null) {
            stuid = "";
        }
        return stuid;
    }

    public void setStuid(String stuid) {
        this.stuid = stuid;
    }

    public String getClass_name() {
        if (class_name == null) {
            class_name = "";
        }
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * Unlike the other text getters, both null and empty map to 0, so a caller parsing the count
     * always gets a number. For example, null or empty becomes 0, while 12 stays 12.
     */
    public String getUser_num() {
        if (user_num == null || "".equals(user_num)) {
            user_num = "0";
        }
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public String getKeys() {
        if (keys == null) {
            keys = "";
        }
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public ArrayList<User> getUser() {
        if (user == null || "".equals(user)) {
            user = new ArrayList<>();
        }
        return user;
    }

    public void setUser(ArrayList<User> user) {
        this.user = user;
    }
}
