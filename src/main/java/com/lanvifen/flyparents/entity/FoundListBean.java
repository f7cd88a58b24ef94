package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One entry of the Found menu. open is the text "true" for entries to show, order sorts them, and
 * apiName is the path appended to the API base for its page.
 */
public class FoundListBean implements Serializable {
    private String name;
    private String img;
    private String className;
    private String apiName;
    private String open;
    private int order;
    private boolean chance;
    private boolean hasNew;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getClassName() {
        return className;
    }

    public String getApiName() {
        return apiName;
    }

    public String getOpen() {
        return open;
    }

    public int getOrder() {
        return order;
    }

    public boolean isChance() {
        return chance;
    }

    public void setChance(boolean chance) {
        this.chance = chance;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
