/*
 * Holds a display time, a list of ImageBean and a second time string. Each getter replaces a null
 * field with an empty string or a new empty list and stores it, so later calls return the same
 * object.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;

public class ClassPhoto {

    private String showTime;
    private ArrayList<ImageBean> image;
    private String lasttimes;

    public String getShowTime() {
        if (showTime == null) {
            showTime = "";
        }
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public ArrayList<ImageBean> getImage() {
        if (image == null) {
            image = new ArrayList<>();
        }
        return image;
    }

    public void setImage(ArrayList<ImageBean> image) {
        this.image = image;
    }

    public String getLasttimes() {
        if (lasttimes == null) {
            lasttimes = "";
        }
        return lasttimes;
    }

    public void setLasttimes(String lasttimes) {
        this.lasttimes = lasttimes;
    }

    /**
     * Stores the arguments as given, nulls included; the getters fill in defaults when they are
     * later read.
     */
    public ClassPhoto(String showTime, ArrayList<ImageBean> image, String lasttimes) {
        this.showTime = showTime;
        this.image = image;
        this.lasttimes = lasttimes;
    }

    public ClassPhoto() {
    }
}
