package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * Time left before a task closes, split into days, hours and minutes; all 0 when nothing is left.
 */
public class Arr_Residue implements Serializable {
    private int day;
    private int hour;
    private int minute;

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
