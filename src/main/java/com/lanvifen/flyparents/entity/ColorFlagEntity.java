/*
 * Holds a url, a vip flag, monthly and overall rank strings, and two lists of ColorFlagBean. Each
 * string getter turns null into an empty string and each list getter turns null into a new empty
 * list. The result is stored, so it persists across calls.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;

public class ColorFlagEntity {
    private String url;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean vip;
    private String month_order;//月度排名
    private String semester_order;//总排名
    private ArrayList<ColorFlagBean> month_list;//月度数据
    /**
     * Read through getHalf_year, with the same null handling as month_list.
     */
    private ArrayList<ColorFlagBean> half_year;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getUrl() {
        if (url == null) {
            url = "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMonth_order() {
        if (month_order == null) {
            month_order = "";
        }
        return month_order;
    }

    public void setMonth_order(String month_order) {
        this.month_order = month_order;
    }

    public String getSemester_order() {
        if (semester_order == null) {
            semester_order = "";
        }
        return semester_order;
    }

    public void setSemester_order(String semester_order) {
        this.semester_order = semester_order;
    }

    public ArrayList<ColorFlagBean> getMonth_list() {
        // Only null triggers the replacement; an empty list that was passed in is kept as it is.
        if (month_list == null || "".equals(month_list)) {
            month_list = new ArrayList<>();
        }
        return month_list;
    }

    public void setMonth_list(ArrayList<ColorFlagBean> month_list) {
        this.month_list = month_list;
    }

    public ArrayList<ColorFlagBean> getHalf_year() {
        if (half_year == null || "".equals(half_year)) {
            half_year = new ArrayList<>();
        }
        return half_year;
    }

    public void setHalf_year(ArrayList<ColorFlagBean> half_year) {
        this.half_year = half_year;
    }


}
