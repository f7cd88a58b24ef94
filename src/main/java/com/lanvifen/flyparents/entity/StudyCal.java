/*
 * Holds study statistics as strings, such as date, study time, student, uid, and the submit,
 * forget and wait counts, plus four LSRUBean values: read, listen, speak and ut. Each String
 * getter turns null into an empty string and keeps it. The LSRUBean getters return the field
 * unchanged, so they can yield null.
 */
package com.lanvifen.flyparents.entity;

public class StudyCal {
    private String datetime;
    /**
     * 学习统计时间
     */
    private String studytime;

    /**
     * These four LSRUBean fields have no lazy default, so callers must null-check getRead,
     * getListen, getSpeak and getUt.
     */
    private LSRUBean read;
    private LSRUBean listen;
    private LSRUBean speak;
    private LSRUBean ut;
    private String student;
    private String uid;
    /**
     * 已经提交的作业数目。
     */
    private String submit;
    /**
     * 未做的作业个数
     */
    private String forget;
    /**
     * 待做作业数目。
     */
    private String wait;

    public String getUid() {
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStudent() {
        if (student == null) {
            student = "";
        }
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    /**
     * Counts are kept as text and default to empty rather than 0, so parsing them with
     * Integer.parseInt needs an empty-string check first.
     */
    public String getSubmit() {
        if (submit == null) {
            submit = "";
        }
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    public String getForget() {
        if (forget == null) {
            forget = "";
        }
        return forget;
    }

    public void setForget(String forget) {
        this.forget = forget;
    }

    public String getWait() {
        if (wait == null) {
            wait = "";
        }
        return wait;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    /**
     * datetime is returned as stored, with no parsing or formatting done here.
     */
    public String getDatetime() {
        if (datetime == null) {
            datetime = "";
        }
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getStudytime() {
        if (studytime == null) {
            studytime = "";
        }
        return studytime;
    }

    public void setStudytime(String studytime) {
        this.studytime = studytime;
    }

    /**
     * Returns null when no value was set, unlike the String getters above.
     */
    public LSRUBean getRead() {
        return read;
    }

    public void setRead(LSRUBean read) {
        this.read = read;
    }

    public LSRUBean getListen() {
        return listen;
    }

    public void setListen(LSRUBean listen) {
        this.listen = listen;
    }

    public LSRUBean getSpeak() {
        return speak;
    }

    public void setSpeak(LSRUBean speak) {
        this.speak = speak;
    }

    public LSRUBean getUt() {
        return ut;
    }

    public void setUt(LSRUBean ut) {
        this.ut = ut;
    }
}
