/*
 * Holds one string whose getter replaces null with a fixed message and stores it.
 */
package com.lanvifen.flyparents.entity;

public class ClassNewsEntity {

    private String str;

    public String getStr() {
        if (str == null) {
            str = "孩子最近没有学习成果";
        }
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

}
