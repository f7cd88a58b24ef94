/*
 * Holds a class name, a user count and a User. Only the name getter has a default, turning null
 * into an empty string.
 */
package com.lanvifen.flyparents.entity;

public class ContractBean {
    private String class_name;
    /**
     * A primitive, so it is 0 until set.
     */
    private int user_num;
    private User user;


    public String getClass_name() {
        if (class_name == null) {
            class_name = "";
        }
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


}
