/*
 * Serializable holder of strings for a title, several times, a state and messages, plus a nested
 * TeacherInfo. Every getter lazily replaces a null field with a default (an empty string for text,
 * a new TeacherInfo for teaInfo) and stores that default back, so callers can chain calls such as
 * getTeaInfo() without null checks. Setters assign the argument unchanged, so null remains
 * possible until the next get.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

public class StudyBean implements Serializable{
    private String title;
    private String hwPublishTime;
    private String lastSubTime;
    private String id;
    private String hwLeaveMsg;
    private String hwState;
    private String returnReason;
    private String remainTimeStr;
    private String approachTimeStr;
    private String stuSubTime;
    /**
     * This is the only non-string field. getTeaInfo builds an empty TeacherInfo on the first read
     * that finds this null, and later reads return that same object, so changes made to it persist
     * in this bean.
     */
    private TeacherInfo teaInfo;

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public String getHwPublishTime() {
        if (hwPublishTime == null) {
            hwPublishTime = "";
        }
        return hwPublishTime;
    }

    public String getLastSubTime() {
        if (lastSubTime == null) {
            lastSubTime = "";
        }
        return lastSubTime;
    }

    public String getId() {
        if (id == null) {
            id = "";
        }
        return id;
    }

    public String getHwLeaveMsg() {
        if (hwLeaveMsg == null) {
            hwLeaveMsg = "";
        }
        return hwLeaveMsg;
    }

    /**
     * The state is kept as a string and defaults to empty, so an unset state compares unequal to
     * any real state value.
     */
    public String getHwState() {
        if (hwState == null) {
            hwState = "";
        }
        return hwState;
    }

    public String getReturnReason() {
        if (returnReason == null) {
            returnReason = "";
        }
        return returnReason;
    }

    /**
     * The remaining and approach times are stored as ready strings, and this class does no time
     * arithmetic on them.
     */
    public String getRemainTimeStr() {
        if (remainTimeStr == null) {
            remainTimeStr = "";
        }
        return remainTimeStr;
    }

    public String getApproachTimeStr() {
        if (approachTimeStr == null) {
            approachTimeStr = "";
        }
        return approachTimeStr;
    }

    public String getStuSubTime() {
        if (stuSubTime == null) {
            stuSubTime = "";
        }
        return stuSubTime;
    }

    public TeacherInfo getTeaInfo() {
        if (teaInfo == null) {
            teaInfo = new TeacherInfo();
        }
        return teaInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHwPublishTime(String hwPublishTime) {
        this.hwPublishTime = hwPublishTime;
    }

    public void setLastSubTime(String lastSubTime) {
        this.lastSubTime = lastSubTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHwLeaveMsg(String hwLeaveMsg) {
        this.hwLeaveMsg = hwLeaveMsg;
    }

    public void setHwState(String hwState) {
        this.hwState = hwState;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setRemainTimeStr(String remainTimeStr) {
        this.remainTimeStr = remainTimeStr;
    }

    public void setApproachTimeStr(String approachTimeStr) {
        this.approachTimeStr = approachTimeStr;
    }

    public void setStuSubTime(String stuSubTime) {
        this.stuSubTime = stuSubTime;
    }

    /**
     * Passing null clears the teacher, and the next getTeaInfo call then creates a fresh empty
     * TeacherInfo rather than returning null.
     */
    public void setTeaInfo(TeacherInfo teaInfo) {
        this.teaInfo = teaInfo;
    }
}
