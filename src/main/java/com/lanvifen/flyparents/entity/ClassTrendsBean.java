/*
 * Serializable record of one class trend post: its author, time, text, images, share count, favour
 * list, favour flag and share link. The getters for subtime, content and shareLink turn null into
 * an empty string and keep it. shareNum and isFavour are held as strings but read as ints. id,
 * user, imgs and favourPeoples are returned as stored, so they can be null.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassTrendsBean implements Serializable {
    private String id;
    private ClassTrendsUserBean user;
    private String subtime;
    private String content;
    private ArrayList<ImageBean> imgs;
    private String shareNum;
    private ArrayList<FavourPeople> favourPeoples;
    private String isFavour;
    private String shareLink;

    public String getShareLink() {
        if (shareLink == null) {
            shareLink = "";
        }
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ClassTrendsUserBean getUser() {
        return user;
    }

    public void setUser(ClassTrendsUserBean user) {
        this.user = user;
    }

    public String getSubtime() {
        if (subtime == null) {
            subtime = "";
        }
        return subtime;
    }

    public void setSubtime(String subtime) {
        this.subtime = subtime;
    }

    public String getContent() {
        if (content == null) {
            content = "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<ImageBean> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ImageBean> imgs) {
        this.imgs = imgs;
    }

    public int getShareNum() {
        if (shareNum == null || "".equals(shareNum)) {
            shareNum = "0";
        }
        // Parses as a double and then truncates, so "3.7" gives 3 and "1e2" gives 100. Text that
        // is not a number throws NumberFormatException.
        return (int) Double.parseDouble(shareNum);
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public ArrayList<FavourPeople> getFavourPeoples() {
        return favourPeoples;
    }

    public void setFavourPeoples(ArrayList<FavourPeople> favourPeoples) {
        this.favourPeoples = favourPeoples;
    }

    public int getIsFavour() {
        if (isFavour == null || "".equals(isFavour)) {
            isFavour = "0";
        }
        // Uses the same parse as getShareNum: "1" yields 1 and "0.0" yields 0.
        return (int) Double.parseDouble(isFavour);
    }

    public void setIsFavour(String isFavour) {
        this.isFavour = isFavour;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null rather than the getters' defaults;
        // shareLink is not included.
        return "ClassTrendsBean [id=" + id + ", user=" + user + ", subtime=" + subtime + ", content=" + content
                + ", imgs=" + imgs + ", shareNum=" + shareNum + ", favourPeoples=" + favourPeoples
                + ", isFavour=" + isFavour + "]";
    }


}
