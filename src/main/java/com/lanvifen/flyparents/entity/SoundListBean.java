package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One sound to play: a full http address, or a file name under the sound directory.
 */
public class SoundListBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
