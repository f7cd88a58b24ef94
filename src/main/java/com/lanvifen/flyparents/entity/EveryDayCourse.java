/*
 * Groups DayEntity timetable entries into one list per field: mon, tues, wednes, thurs and fri.
 * Each getter creates and stores an empty list when its field is null. Callers can therefore add
 * to the returned list and see the additions on the next call.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;
import java.util.List;

public class EveryDayCourse {
    private List<DayEntity> mon;
    private List<DayEntity> tues;
    private List<DayEntity> wednes;
    private List<DayEntity> thurs;
    private List<DayEntity> fri;

    public List<DayEntity> getMon() {
        if (mon == null) {
            mon = new ArrayList<>();
        }
        return mon;
    }

    /**
     * Passing null here makes the next getMon call return a fresh empty list.
     */
    public void setMon(List<DayEntity> mon) {
        this.mon = mon;
    }

    public List<DayEntity> getTues() {
        if (tues == null) {
            tues = new ArrayList<>();
        }
        return tues;
    }

    public void setTues(List<DayEntity> tues) {
        this.tues = tues;
    }

    public List<DayEntity> getWednes() {
        if (wednes == null) {
            wednes = new ArrayList<>();
        }
        return wednes;
    }

    public void setWednes(List<DayEntity> wednes) {
        this.wednes = wednes;
    }

    public List<DayEntity> getThurs() {
        if (thurs == null) {
            thurs = new ArrayList<>();
        }
        return thurs;
    }

    public void setThurs(List<DayEntity> thurs) {
        this.thurs = thurs;
    }

    public List<DayEntity> getFri() {
        if (fri == null) {
            fri = new ArrayList<>();
        }
        return fri;
    }

    public void setFri(List<DayEntity> fri) {
        this.fri = fri;
    }
}
