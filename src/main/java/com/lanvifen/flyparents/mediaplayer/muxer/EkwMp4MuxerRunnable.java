/*
 * Builds one MP4 from a file's video track and a PCM file encoded to AAC, using a MediaMuxer fed
 * by two worker threads: VideoExtractorThread (track type 1) and AacEncoderThread (type 2).
 * start2() replaces any running job held in the static current. The job thread creates the output
 * folder and the muxer, then starts both workers. Each worker calls addTrack when its format is
 * known, and the muxer starts only once both tracks exist; writeSample blocks callers until then.
 * onWorkerFinished collects one bit per worker, then completes or fails the job.
 */
package com.lanvifen.flyparents.mediaplayer.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public class EkwMp4MuxerRunnable extends Thread {

    /**
     * The job created by start2; stop2 waits for it and clears it.
     */
    private static EkwMp4MuxerRunnable current = null;

    /**
     * Monitor used only to wait for, and signal, the muxer starting or being released.
     */
    private final Object lock = new Object();
    private volatile boolean started;
    private VideoExtractorThread videoExtractor;
    private AacEncoderThread audioEncoder;
    private EkwMp4MuxerRunnable.Callback callback;
    private MediaMuxer muxer;
    private String outputPath;

    /**
     * Muxer track indexes, -1 until addTrack assigns them.
     */
    private volatile int videoTrack = -1;
    private volatile int audioTrack = -1;
    /**
     * Bit 1 is set when the video worker finishes and bit 2 when the audio worker does; 3 means
     * both.
     */
    private int stopFlags = 0;

    private EkwMp4MuxerRunnable(String video, String pcm, String output, Callback callback) {
        this.callback = callback;
        stopFlags = 0;
        outputPath = output;
        started = false;
        videoExtractor = new VideoExtractorThread(this, video);
        audioEncoder = new AacEncoderThread(this, pcm);

    }

    /**
     * MediaMuxer needs API 18 (JELLY_BEAN_MR2), so older devices get ERROR_VERSION_OLD. A running
     * job is stopped and waited for before a new one is created under the class lock.
     */
    public static void start2(String video, String pcm, String output, Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_VERSION_OLD);
            }
            return;
        }
        if (current != null) {
            stop2();
        }
        synchronized (EkwMp4MuxerRunnable.class) {
            if (current == null) {
                current = new EkwMp4MuxerRunnable(video, pcm, output, callback);
                current.start();
            }
        }
    }

    /**
     * Stops both workers, then waits for them and for the job thread; an interrupt ends a wait
     * early.
     */
    public static void stop2() {
        if (current != null) {
            current.joinWorkers();
            try {
                current.join();
            } catch (InterruptedException ignored) {
            }
            current = null;
        }
    }

    /**
     * Called from worker threads with type 1 for video or 2 for audio. The video duration in
     * microseconds becomes milliseconds for the encoder, so audio is padded to the video's length:
     * 10000000 us gives 10000 ms, or 320000 PCM bytes.
     */
    public void addTrack(MediaFormat format, int type) {
        if (format == null) {
            return;
        }
        if (type == 1) {
            synchronized (EkwMp4MuxerRunnable.class) {
                videoTrack = muxer.addTrack(format);
            }
            long duration = format.getLong(MediaFormat.KEY_DURATION);
            if (audioEncoder != null) {
                audioEncoder.setEndTimeUs(duration / 1000l);
            }
        } else {
            synchronized (EkwMp4MuxerRunnable.class) {
                audioTrack = muxer.addTrack(format);
            }
        }
        // Double-checked under the class lock so the muxer starts once, and only after both tracks
        // are added; notify then releases a writer waiting in writeSample.
        if (!started && videoTrack >= 0 && audioTrack >= 0) {
            synchronized (EkwMp4MuxerRunnable.class) {
                if (!started) {
                    muxer.start();
                    started = true;
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            }
        }
    }

    /**
     * Only 1 and 2 are passed, so stopFlags > 2 means both bits are set. The muxer is then stopped
     * and completion reported, and the muxer null check keeps this from repeating. A worker that
     * ends before its track was added fails the job with its own error code.
     */
    public void onWorkerFinished(int workerTrackType) {
        synchronized (EkwMp4MuxerRunnable.class) {
            stopFlags |= workerTrackType;
            if (stopFlags > 2) {
                if (muxer != null) {
                    releaseMuxer();
                    if (callback != null)
                        callback.onComplete(outputPath);
                }
            } else if (workerTrackType == 2 && audioTrack < 0) {
                releaseMuxer();
                if (callback != null)
                    callback.onError(ErrorCode.ERROR_TRACK_ADD);
            } else if (workerTrackType == 1 && videoTrack < 0) {
                releaseMuxer();
                if (callback != null)
                    callback.onError(ErrorCode.ERROR_VIDEO_EXTRACTOR);
            }
        }
    }

    /**
     * Reports the code, then stops both workers and waits for them.
     */
    public void onError(int code) {
        if (callback != null) {
            callback.onError(code);
        }
        joinWorkers();
    }

    /**
     * Writes on the calling thread; Sample holds the worker's own buffer and info, so the worker
     * reuses them only after this returns.
     */
    public void writeSample(Sample sample) {
        if (sample == null || muxer == null) {
            return;
        }
        // Samples block here until the muxer has started or has been released.
        synchronized (lock) {
            while (!started && muxer != null) {
                try {
                    lock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        synchronized (EkwMp4MuxerRunnable.class) {
            int track = sample.trackType == 1 ? videoTrack : audioTrack;
            // A released muxer or a missing track drops the sample.
            if (track < 0 || muxer == null) {
                return;
            }
            muxer.writeSampleData(track, sample.data, sample.info);
        }
    }

    private void joinWorkers() {
        if (videoExtractor != null) {
            videoExtractor.stopExtracting();
            try {
                videoExtractor.join();
            } catch (InterruptedException ignored) {
            }
        }
        if (audioEncoder != null) {
            audioEncoder.stopEncoding();
            try {
                audioEncoder.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * stop and release are tried separately so a failed stop still releases. notifyAll wakes every
     * writer blocked in writeSample, which then returns because muxer is null.
     */
    private void releaseMuxer() {
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                muxer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            muxer = null;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    @Override
    public void run() {
        // An old output file is deleted, and a missing parent folder is created; if that fails,
        // ERROR_OUT_NO_EXISTS is reported.
        try {
            File outFile = new File(outputPath);
            if (outFile.exists()) {
                outFile.delete();
            }
            File parent = outFile.getParentFile();
            if (parent == null || !parent.exists() && !parent.mkdirs()) {
                if (callback != null) {
                    callback.onError(ErrorCode.ERROR_OUT_NO_EXISTS);
                }
                return;
            }
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_MUXER_OPEN);
            }
            return;
        }
        // Workers start only after the muxer exists, since addTrack and writeSample use it.
        videoExtractor.start();
        audioEncoder.start();
    }

    /**
     * Error codes delivered to Callback.onError; all are negative.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {
        int ERROR_VIDEO_EXTRACTOR = -3;
        int ERROR_AUDIO_ENCODER = -5;
        int ERROR_TRACK_ADD = -4;
        int ERROR_MUXER_OPEN = -2;
        int ERROR_VERSION_OLD = -1;
        int ERROR_OUT_NO_EXISTS = -6;
    }

    public static class Sample {
        int trackType;
        ByteBuffer data;
        MediaCodec.BufferInfo info;

        public Sample(int type, ByteBuffer byteBuffer,
                      MediaCodec.BufferInfo bufferInfo) {
            trackType = type;
            data = byteBuffer;
            info = bufferInfo;
        }
    }

    /**
     * onError may come from the caller's, the job's or a worker thread; onComplete gets the output
     * path after both workers finish.
     */
    public interface Callback {
        void onError(@EkwMp4MuxerRunnable.ErrorCode int code);

        void onComplete(String output);
    }
}
