package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One finished task of the study situation page. status is "notDone", "done" or "received";
 * showType 1 or 2 marks a machine or unified exam.
 */
public class SituationFinishBean implements Serializable {
    private String id;
    private String type;
    private String title;
    private String url;
    private String state;
    private String status;
    private String score;
    private String evaluation;
    private int showType;
    private boolean vip;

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

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isVip() {
        return vip;
    }
}
