/*
 * Status payload that the player pool serialises for its JS callbacks, plus EkwPlayData, the
 * playAudio request.
 */
package com.lanvifen.ekwplugins.jsbridge.mediaplayer4js;

/**
 * 播放过程中回给 js 的数据
 */
public class EkwPlaybackData {
    /**
     * These four strings are the only status values that EkwMediaPlayerPool sends.
     */
    public static final String STATUS_PLAY = "play";
    public static final String STATUS_PAUSE = "pause";
    public static final String STATUS_END = "end";
    public static final String STATUS_ERROR = "error";

    public String src;
    /**
     * play / pause / end / error
     */
    public String status;
    /**
     * needDetails 时给出，单位秒
     */
    public Integer duration;
    /**
     * These are Integer rather than int, so both stay null when no details were asked for;
     * sendStatus fills them in whole seconds.
     */
    public Integer currentTime;

    public EkwPlaybackData(String src, String status) {
        this.src = src;
        this.status = status;
    }

    /**
     * playAudio 事件参数
     */
    public static class EkwPlayData {
        /**
         * play 播放，其他为暂停
         */
        public String run;
        public String src;
        /**
         * 开始位置，单位秒
         */
        public double seekTime;
        /**
         * 重新创建播放器从头播放
         */
        public boolean newPlayer;
        public String callBack;
        /**
         * 暂停其他正在播放的音频
         */
        public boolean pauseOthers;
        /**
         * 回调中带上时长与当前进度
         */
        public boolean needDetails;
        public boolean loop;
        /**
         * 优先播放 fetchLocalAudioSrc 下载到本地的文件
         */
        public boolean playLocalFile;
    }
}
