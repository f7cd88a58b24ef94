/*
 * Holds the progress state of one audio download run for the page, with a nested type carrying the
 * requested sources and callback name.
 */
package com.lanvifen.ekwplugins.data;

import java.util.List;

/**
 * fetchLocalAudioSrc 下载进度，回给 js
 */
public class EkwDownloadData {
    /**
     * 下载进度 0-100
     */
    public int loadingProgress;
    public boolean loadingFailed;
    /**
     * 全部结束后的本地路径，与请求的地址一一对应
     */
    public List<String> localAudioSrcArr;

    /**
     * Clears all three fields so the instance can serve a new run; the path list becomes null, not
     * empty.
     */
    public void reset() {
        loadingProgress = 0;
        loadingFailed = false;
        localAudioSrcArr = null;
    }

    /**
     * fetchLocalAudioSrc 事件参数
     */
    public static class Request {
        public List<String> oriAudioSrcArr;
        public String callBack;
    }
}
