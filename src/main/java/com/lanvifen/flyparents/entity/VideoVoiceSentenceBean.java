package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One recorded sentence of a dubbing: the audio address, and its start and length in milliseconds
 * as text.
 */
public class VideoVoiceSentenceBean implements Serializable {
    private String audio;
    private String start;
    private String duration;

    public String getAudio() {
        return audio;
    }

    public String getStart() {
        return start;
    }

    public String getDuration() {
        return duration;
    }
}
