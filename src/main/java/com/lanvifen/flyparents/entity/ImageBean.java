package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One class photo, as a thumbnail and a full-size image address.
 */
public class ImageBean implements Serializable {
    private String smallImgUrl;
    private String bigImgUrl;

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }
}
