package com.lanvifen.flyparents.mediaplayer.decoder;

/**
 * A stretch of playback time, from start to end in milliseconds.
 */
public class TimeFragment {
    private int start;
    private int end;

    public TimeFragment(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
