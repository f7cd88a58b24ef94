/*
 * One unfinished task, read only, with getters and no setters; its fields are filled from a reply
 * by reflection, so any key missing from the reply leaves its text field null and showType 0.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One unfinished task of the study situation page. status is "new", "processing" or "returned";
 * deadline is in seconds.
 */
public class SituationUnfinishBean implements Serializable {
    private String id;
    private String type;
    private String title;
    private String url;
    private String publishtime;
    /**
     * Kept as text, so a caller must parse it before comparing it with a time, and must allow for
     * null when the reply has none.
     */
    private String deadline;
    private String status;
    private String returnReason;
    /**
     * An int, so a missing or null key reads as 0.
     */
    private int showType;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getStatus() {
        return status;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public int getShowType() {
        return showType;
    }
}
