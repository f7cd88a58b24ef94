/*
 * Holds an article: id, title, time, count, author and a list of RssContextBean content items.
 * Getters turn null into a stored default. The default is an empty string for id, title and
 * author, "0" for time and count, and a new empty list for the content.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;

public class EduDetailBean {
    private String rssid;
    private String rssTitle;
    private String rssTime;
    private String rssCount;
    private String rssAuthor;
    private ArrayList<RssContextBean> rssContext;

    public EduDetailBean() {
        // Starts the list empty, so the getter's null check only matters after
        // setRssContext(null).
        rssContext = new ArrayList<>();
    }

    public String getRssid() {
        if (rssid == null) {
            rssid = "";
        }
        return rssid;
    }

    public void setRssid(String rssid) {
        this.rssid = rssid;
    }

    public String getRssTitle() {
        if (rssTitle == null) {
            rssTitle = "";
        }
        return rssTitle;
    }

    public void setRssTitle(String rssTitle) {
        this.rssTitle = rssTitle;
    }

    public String getRsstime() {
        if (rssTime == null) {
            // Defaults to "0" rather than an empty string, the same as rssCount.
            rssTime = "0";
        }
        return rssTime;
    }

    public void setRsstime(String rssTime) {
        this.rssTime = rssTime;
    }

    public String getRssCount() {
        if (rssCount == null) {
            rssCount = "0";
        }
        return rssCount;
    }

    public void setRssCount(String rssCount) {
        this.rssCount = rssCount;
    }

    public String getRssAuthor() {
        if (rssAuthor == null) {
            rssAuthor = "";
        }
        return rssAuthor;
    }

    public void setRssAuthor(String rssAuthor) {
        this.rssAuthor = rssAuthor;
    }

    public ArrayList<RssContextBean> getRssContext() {
        if (rssContext == null) {
            rssContext = new ArrayList<>();
        }
        return rssContext;
    }

    public void setRssContext(ArrayList<RssContextBean> rssContext) {
        this.rssContext = rssContext;
    }


    @Override
    public String toString() {
        // Prints the raw fields, so unset strings appear as null.
        return "EduDetailBean [rssid=" + rssid + ", rssTitle=" + rssTitle + ", rssTime=" + rssTime + ", rssCount="
                + rssCount + ", rssAuthor=" + rssAuthor + ", rssContext=" + rssContext + "]";
    }
}
