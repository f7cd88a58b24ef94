/*
 * Reply to a playStatus request. EkwPlayStatusReq names the audio address and the JS callback, and
 * the reply tells whether that audio is playing and how long it is.
 */
package com.lanvifen.ekwplugins.jsbridge.mediaplayer4js;

/**
 * playStatus 事件回给 js 的音频状态
 */
public class EkwPlayStatusData {
    public String src;
    public boolean isPlaying;
    /**
     * 时长，单位秒
     */
    public int duration;

    public EkwPlayStatusData(String src, boolean isPlaying, int duration) {
        this.src = src;
        this.isPlaying = isPlaying;
        this.duration = duration;
    }

    /**
     * playStatus 事件参数
     */
    public static class EkwPlayStatusReq {
        public String src;
        public String callBack;
    }
}
