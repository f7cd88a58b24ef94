/*
 * Carries string counts and times plus a list of BubblesCommitEntity records, and its getters hand
 * out defaults instead of null. The count getters (tnum, worknum, classnum, sysnum) parse the text
 * as a float and return only its whole part. The time and classwork getters just swap null or
 * empty for "0". Defaults are written back into the fields, but truncated counts are not.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BubbleEntity implements Serializable {
    private String tnum, tid, worknum, worktime, classnum, classtime;
    private String sysnum, systime, stid, systimes, classwork;

    /**
     * Creates and keeps an empty list while stus is null, so items a caller adds to the returned
     * list stay in this entity.
     */
    public ArrayList<BubblesCommitEntity> getStus() {
        if (stus == null || "".equals(stus)) {
            stus = new ArrayList<BubblesCommitEntity>();
        }
        return stus;
    }

    public void setStus(ArrayList<BubblesCommitEntity> stus) {
        this.stus = stus;
    }

    private ArrayList<BubblesCommitEntity> stus;

    /**
     * Null or empty becomes "0" and is kept; other text, numeric or not, passes through unchanged.
     */
    public String getSystimes() {
        if (systimes == null || "".equals(systimes)) {
            systimes = "0";
        }
        return systimes;
    }

    public void setSystimes(String systimes) {
        this.systimes = systimes;
    }

    public String getClasswork() {
        if (classwork == null || "".equals(classwork)) {
            classwork = "0";
        }
        return classwork;
    }

    public void setClasswork(String classwork) {
        this.classwork = classwork;
    }

    /**
     * Only null is replaced, by ""; an empty stid stays empty, so callers should test for ""
     * rather than null.
     */
    public String getStid() {
        if (stid == null) {
            stid = "";
        }
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getSystime() {
        if (systime == null || "".equals(systime)) {
            systime = "0";
        }
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getClasstime() {
        if (classtime == null || "".equals(classtime)) {
            classtime = "0";
        }
        return classtime;
    }

    public void setClasstime(String classtime) {
        this.classtime = classtime;
    }

    public String getWorktime() {
        if (worktime == null || "".equals(worktime)) {
            worktime = "0";
        }
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getTid() {
        if (tid == null) {
            tid = "";
        }
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTtime() {
        if (ttime == null || "".equals(ttime)) {
            ttime = "0";
        }
        return ttime;
    }

    public void setTtime(String ttime) {
        this.ttime = ttime;
    }

    private String ttime;

    /**
     * Parses with Float.parseFloat and casts to int, which drops the fraction toward zero: "12.7"
     * gives "12", "-3.9" gives "-3", and "abc" throws NumberFormatException, which is caught and
     * gives "0". A float holds 24 bits of precision, so "16777217" comes back as "16777216".
     * "Infinity" or anything above the int range gives "2147483647", and "NaN" gives "0". The
     * stored sysnum keeps its original text.
     */
    public String getSysnum() {
        if (sysnum == null || "".equals(sysnum)) {
            sysnum = "0";
        }
        int i = 0;
        try {
            i = (int) Float.parseFloat(sysnum);
        } catch (Exception e) {
            i = 0;
        }

        return i + "";
    }

    public void setSysnum(String sysnum) {
        this.sysnum = sysnum;
    }

    /**
     * Same parse-and-truncate path as getSysnum; getWorknum and getTnum repeat it, so a change to
     * the rounding must go into all four.
     */
    public String getClassnum() {
        if (classnum == null || "".equals(classnum)) {
            classnum = "0";
        }
        int i = 0;
        try {
            i = (int) Float.parseFloat(classnum);
        } catch (Exception e) {
            i = 0;
        }

        return i + "";
    }

    public void setClassnum(String classnum) {
        this.classnum = classnum;
    }

    public String getWorknum() {
        if (worknum == null || "".equals(worknum)) {
            worknum = "0";
        }
        int i = 0;
        try {
            i = (int) Float.parseFloat(worknum);
        } catch (Exception e) {
            i = 0;
        }

        return i + "";
    }

    public void setWorknum(String worknum) {
        this.worknum = worknum;
    }

    public String getTnum() {
        if (tnum == null || "".equals(tnum)) {
            tnum = "0";
        }
        int i = 0;
        try {
            i = (int) Float.parseFloat(tnum);
        } catch (Exception e) {
            i = 0;
        }

        return i + "";
    }

    public void setTnum(String tnum) {
        this.tnum = tnum;
    }
}
