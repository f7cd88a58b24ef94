/*
 * Copies the first video track of a media file, sample by sample, into the owning
 * EkwMp4MuxerRunnable as track type 1 on its own thread. run() opens the file and registers the
 * track format with the owner. It then reads each sample into one reused buffer and passes it to
 * writeSample with its time and flags, until the samples run out or stopExtracting() is called.
 * The owner is held weakly. A failed open or a file with no video track gets onError; otherwise
 * onWorkerFinished(1) follows the loop.
 */
package com.lanvifen.flyparents.mediaplayer.muxer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class VideoExtractorThread extends Thread {
    private WeakReference<EkwMp4MuxerRunnable> owner;
    private MediaExtractor extractor;
    private volatile boolean stopped = false;
    private String sourcePath;

    public VideoExtractorThread(EkwMp4MuxerRunnable owner, String sourcePath) {
        this.owner = new WeakReference<EkwMp4MuxerRunnable>(owner);
        this.sourcePath = sourcePath;
        extractor = new MediaExtractor();
    }

    @Override
    public void run() {
        try {
            extractor.setDataSource(sourcePath);
        } catch (IOException e) {
            extractor.release();
            reportError(EkwMp4MuxerRunnable.ErrorCode.ERROR_VIDEO_EXTRACTOR);
            return;
        }
        int trackIndex = -1;
        int trackCount = extractor.getTrackCount();
        MediaFormat format = null;
        for (int i = 0; i < trackCount; i++) {
            format = extractor.getTrackFormat(i);
            // Only the first track whose MIME type starts with video/ is used; other tracks in the
            // source are ignored.
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                trackIndex = i;
                Log.d("ttt", "video format=" + format.toString());
                break;
            }
        }
        if (trackIndex < 0) {
            extractor.release();
            reportError(EkwMp4MuxerRunnable.ErrorCode.ERROR_VIDEO_EXTRACTOR);
            return;
        }
        EkwMp4MuxerRunnable muxerRunnable = owner.get();
        if (muxerRunnable != null) {
            // Registering the format also sets the audio padding length from the format's
            // duration.
            muxerRunnable.addTrack(format, 1);
        }
        extractor.selectTrack(trackIndex);
        //单个样本的最大长度
        ByteBuffer buffer = ByteBuffer.allocate(500 * 1024);
        int ret;
        long timeUs = -1;
        while (!stopped) {
            buffer.clear();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // A negative size marks the end of the track.
            if ((ret = extractor.readSampleData(buffer, 0)) < 0) {
                break;
            }
            long sampleTime = extractor.getSampleTime();
            // Times are kept non-decreasing: samples at 0, 40000 and 33000 us are written at 0,
            // 40000 and 40000.
            timeUs = sampleTime < timeUs ? timeUs : sampleTime;
            info.presentationTimeUs = timeUs;
            info.flags = extractor.getSampleFlags();
            info.size = ret;
            info.offset = 0;

            EkwMp4MuxerRunnable muxerRunnable2 = owner.get();
            if (muxerRunnable2 != null) {
                EkwMp4MuxerRunnable.Sample sample = new EkwMp4MuxerRunnable.Sample(1, buffer, info);
                muxerRunnable2.writeSample(sample);
            }
            extractor.advance();
        }
        extractor.release();
        EkwMp4MuxerRunnable muxerRunnable3 = owner.get();
        if (muxerRunnable3 != null) {
            muxerRunnable3.onWorkerFinished(1);
        }
    }

    /**
     * Checked before each sample, so a sample already being written still completes.
     */
    public void stopExtracting() {
        stopped = true;
    }

    private void reportError(@EkwMp4MuxerRunnable.ErrorCode int code) {
        EkwMp4MuxerRunnable muxerRunnable = owner.get();
        if (muxerRunnable != null) {
            muxerRunnable.onError(code);
        }
    }
}
