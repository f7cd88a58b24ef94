package com.lanvifen.flyparents.entity;

import java.util.List;

/**
 * Share data of a dubbing: page address, picture, description, the titles one is picked from, and
 * the mini-program pictures.
 */
public class ShareEntity {
    private String pageurl;
    private String pic;
    private String descript;
    private List<String> title;
    private String hdminipropic;
    private String minipropic;

    public String getPageurl() {
        return pageurl;
    }

    public String getPic() {
        return pic;
    }

    public String getDescript() {
        return descript;
    }

    public List<String> getTitle() {
        return title;
    }

    public String getHdminipropic() {
        return hdminipropic;
    }

    public String getMinipropic() {
        return minipropic;
    }
}
