/*
 * Plain holder for a track's name, channel count and sample rate, with public fields set by the
 * constructor.
 */
package com.lanvifen.flyparents.mediaplayer.decoder;

/**
 * 轨道信息(音轨...)
 */
public class TrackInfo {
    public String name;//音轨名称
    public int channelCount;//声道数 1 单声道，2等于双声道
    public int sampleRate;//采样率

    public TrackInfo(String name, int channelCount, int sampleRate) {
        this.name = name;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
