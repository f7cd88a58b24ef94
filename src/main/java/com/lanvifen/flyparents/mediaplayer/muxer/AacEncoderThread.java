/*
 * Encodes a PCM file to AAC on its own thread and hands the encoded frames to an owning
 * EkwMp4MuxerRunnable as track type 2. The constructor configures a 16 kHz mono 64 kbps AAC
 * encoder. run() reads the source in 2048-byte chunks and pushes each through encodeBuffer with a
 * timestamp derived from the bytes already sent. It then pads with zero bytes up to the length set
 * by setEndTimeUs, and ends with an end-of-stream buffer. The owner is held weakly and receives
 * the output format, each encoded sample, errors and completion. After stopEncoding(), no further
 * input reaches the encoder.
 */
package com.lanvifen.flyparents.mediaplayer.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.lanvifen.flyparents.mediaplayer.decoder.BaseDecoder;
import com.lanvifen.flyparents.mediaplayer.decoder.DecoderFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class AacEncoderThread extends Thread {
    private WeakReference<EkwMp4MuxerRunnable> owner;
    private MediaCodec encoder;
    private String sourcePath;
    private volatile boolean stopped = false;
    /**
     * Presentation time of the next input chunk in microseconds, advanced only by
     * nextPresentationTimeUs.
     */
    private long timestampUs = 0;
    /**
     * Target PCM length in bytes; at -1 no padding happens, since pcmPosition starts at 0 and only
     * grows.
     */
    private long endTimeUs = -1;
    /**
     * Bytes of PCM passed to the encoder so far, real and padding together.
     */
    private long pcmPosition = 0;
    private MediaCodec.BufferInfo bufferInfo;

    public AacEncoderThread(EkwMp4MuxerRunnable owner, String sourcePath) {
        this.owner = new WeakReference<>(owner);
        this.sourcePath = sourcePath;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 16000);
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            bufferInfo = new MediaCodec.BufferInfo();
        } catch (IOException ignored) {
            encoder = null;
            reportError(EkwMp4MuxerRunnable.ErrorCode.ERROR_AUDIO_ENCODER);
        }
    }

    /**
     * Takes a duration in milliseconds and stores it as a PCM byte count at 32 bytes per ms, so
     * 10000 ms becomes 320000. Zero or negative durations leave padding off.
     */
    public void setEndTimeUs(long durationMs) {
        if (durationMs > 0) {
            endTimeUs = durationMs * 32;
        }
    }

    @Override
    public void run() {
        if (encoder != null) {
            BaseDecoder pcm = DecoderFactory.createDecoder(sourcePath);
            int out;
            byte[] buffer = new byte[2048];
            encoder.start();
            try {
                // A short read sends only the bytes actually decoded; stopped is checked after
                // each chunk.
                while ((out = pcm.read(buffer, buffer.length)) > 0) {
                    encodeBuffer(ByteBuffer.wrap(buffer, 0, out),
                            out, nextPresentationTimeUs(out));
                    pcmPosition += out;
                    if (stopped) {
                        break;
                    }
                }
                if (!stopped) {
                    //pcm数据还没填满视频相应时间，需要后面填补
                    while (pcmPosition < endTimeUs) {
                        Arrays.fill(buffer, (byte) 0);
                        int sampleLength = buffer.length;
                        pcmPosition += buffer.length;
                        if (pcmPosition > endTimeUs) {
                            sampleLength -= (int) (pcmPosition - endTimeUs);
                            pcmPosition = endTimeUs;
                        }
                        encodeBuffer(ByteBuffer.wrap(buffer, 0, sampleLength),
                                sampleLength, nextPresentationTimeUs(sampleLength));
                    }
                    // A zero-length buffer makes encodeBuffer queue end of stream and drain until
                    // the encoder's last output.
                    encodeBuffer(null, 0, nextPresentationTimeUs(0));
                }
            } finally {
                // Decoder and encoder are stopped and released even if encoding throws.
                pcm.close();
                encoder.stop();
                encoder.release();
            }
        }
        // The owner is told on every path, including when no encoder was created, so it can
        // complete or fail the job.
        EkwMp4MuxerRunnable muxerRunnable = owner.get();
        if (muxerRunnable != null) {
            muxerRunnable.onWorkerFinished(2);
        }
    }

    /**
     * Called from another thread; encodeBuffer then ignores all later input, including end of
     * stream, so run() ends after its current chunk.
     */
    public void stopEncoding() {
        stopped = true;
        pcmPosition = 0;
    }

    /**
     * Queues one chunk, or end of stream when length is zero or less, after waiting up to 10 ms
     * for an input slot. It then drains ready output to the owner. If no slot was free, nothing
     * was queued, so the method calls itself with the same data once the drain has run.
     */
    private void encodeBuffer(ByteBuffer buffer, int length, long timeUs) {
        if (stopped) {
            return;
        }
        ByteBuffer[] inputBuffers = encoder.getInputBuffers();
        int inputIndex = encoder.dequeueInputBuffer(10000);
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputIndex];
            inputBuffer.clear();
            if (buffer != null) {
                inputBuffer.put(buffer);
            }
            if (length <= 0) {
                encoder.queueInputBuffer(inputIndex, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                encoder.queueInputBuffer(inputIndex, 0, length, timeUs, 0);
            }
        }
        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
        EkwMp4MuxerRunnable muxerRunnable = owner.get();
        if (muxerRunnable == null) {
            return;
        }
        int outputIndex;
        // Drains output until the codec returns a negative index, or after end of stream is queued
        // until the last buffer comes out. Otherwise a format or buffer change also
        // ends this pass, and the rest is drained on the next call.
        do {
            outputIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {

            } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = encoder.getOutputBuffers();
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The first output format registers the audio track; the owner starts muxing once
                // the video track is in too.
                muxerRunnable.addTrack(encoder.getOutputFormat(), 2);
            } else if (outputIndex >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outputIndex];
                // Codec-config buffers get a size of zero so they are never written as samples.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0) {
                    // Each output sample keeps the timestamp given by the encoder.
                    EkwMp4MuxerRunnable.Sample sample = new EkwMp4MuxerRunnable.Sample(2, outputBuffer, bufferInfo);
                    // writeSample writes from the encoder's buffer before returning, so the buffer
                    // is released only afterwards.
                    muxerRunnable.writeSample(sample);
                }
                encoder.releaseOutputBuffer(outputIndex, false);
            }
        } while (outputIndex >= 0 ? (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
                : (length <= 0 && inputIndex >= 0));
        if (inputIndex < 0) {
            encodeBuffer(buffer, length, timeUs);
        }
    }

    private void reportError(@EkwMp4MuxerRunnable.ErrorCode int code) {
        EkwMp4MuxerRunnable muxerRunnable = owner.get();
        if (muxerRunnable != null) {
            muxerRunnable.onError(code);
        }
    }

    /**
     * Returns the current timestamp and advances it by the chunk's duration. Bytes / 32 gives
     * milliseconds and times 1000 gives microseconds, so 2048 bytes move it 64000 us. The multiply
     * comes before the divide to keep precision in int arithmetic; a negative value resets to 0.
     */
    private long nextPresentationTimeUs(int sampleSize) {
        long pts = timestampUs;
        if (pts < 0) {
            pts = 0;
            timestampUs = pts;
        } else {
            timestampUs = pts + (sampleSize * 1000 / 32);
        }
        return pts;
    }
}
