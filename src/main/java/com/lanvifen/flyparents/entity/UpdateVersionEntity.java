/*
 * Carries the details of an available app update: release notes, download location, version name
 * and code, and an MD5 checksum. Every field starts as an empty string or 0, so getters return
 * non-null values unless a setter stores null.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * 更新版本
 */
public class UpdateVersionEntity implements Serializable {

    private String content = "";
    private String url = "";
    private String latestversion = "";
    /**
     * Numeric build code, kept apart from the display string latestversion; it stays 0 until set.
     */
    private int versionCode = 0;
    private String MD5 = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLatestversion() {
        return latestversion;
    }

    public void setLatestversion(String latestversion) {
        this.latestversion = latestversion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }
}
