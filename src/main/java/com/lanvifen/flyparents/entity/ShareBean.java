/*
 * Holds what a share sends, filled by setters and read back by getters; no method checks or
 * changes a value, so a field never set reads as null and a setter stores whatever it is given,
 * null included.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * What a share sends: the page address (url, webUrl), picture, title, text, and the mini-program
 * pictures and path.
 */
public class ShareBean implements Serializable {
    /**
     * One of two page addresses; which one a share uses is up to the code that reads this bean, so
     * set both when the target is unknown.
     */
    private String url;
    private String webUrl;
    private String imageUrl;
    private String title;
    private String text;
    /**
     * The mini-program fields sit beside the web fields and are set on their own; setting url or
     * imageUrl fills none of them.
     */
    private String hdMinipropic;
    private String minipropic;
    private String miniproPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHdMinipropic() {
        return hdMinipropic;
    }

    public void setHdMinipropic(String hdMinipropic) {
        this.hdMinipropic = hdMinipropic;
    }

    public String getMinipropic() {
        return minipropic;
    }

    public void setMinipropic(String minipropic) {
        this.minipropic = minipropic;
    }

    public String getMiniproPath() {
        return miniproPath;
    }

    public void setMiniproPath(String miniproPath) {
        this.miniproPath = miniproPath;
    }
}
