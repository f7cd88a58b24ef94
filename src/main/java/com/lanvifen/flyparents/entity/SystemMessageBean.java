package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One system message; ctime is in seconds.
 */
public class SystemMessageBean implements Serializable {
    private String ctime;
    private String content;

    public String getCtime() {
        return ctime;
    }

    public String getContent() {
        return content;
    }
}
