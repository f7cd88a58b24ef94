/*
 * Decodes an MP3 file with the javazoom Bitstream and Decoder into 16 kHz mono 16-bit PCM in the
 * platform's native byte order. read decodes whole frames until the caller's buffer is full. Bytes
 * from a frame that do not fit are kept in pending and handed out first on the next call.
 */
package com.lanvifen.flyparents.mediaplayer.decoder;

import java.nio.ByteOrder;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class Mp3Decoder extends BaseDecoder {

    private boolean bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    /**
     * Field initializers run after the superclass constructor has opened stream, so this wraps the
     * opened file.
     */
    private Bitstream bitstream = new Bitstream(stream);
    private Decoder decoder = new Decoder();
    /**
     * Set once readFrame returns no header; after that every read returns 0.
     */
    private boolean finished;
    private byte[] pending;

    public Mp3Decoder(String path) {
        super(path);
    }

    @Override
    public void close() {
        super.close();
        try {
            bitstream.close();
        } catch (BitstreamException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int read(byte[] buffer, int size) {
        if (finished) {
            return 0;
        }
        // A non-positive size is returned as is, leaving pending untouched.
        if (size <= 0) {
            return size;
        }
        byte[] left = null;
        int index = 0;
        //获取上一次剩余的PCM数据
        if (pending != null && pending.length > 0) {
            int length = pending.length;
            // Leftover beyond size goes to left, which becomes the new pending.
            if (length > size) {
                left = new byte[length - size];
            }
            while (index < length) {
                if (index < size) {
                    buffer[index] = pending[index];
                } else {
                    left[index - size] = pending[index];
                }
                index++;
            }
        }
        pending = null;
        // If the leftover alone fills the request, no frame is decoded.
        if (index >= size) {
            pending = left;
            return size;
        }
        try {
            // E.g. size 1024 and 834 bytes per frame: the first frame fills bytes 0 to 833, and
            // the second copies 190 bytes and keeps 644 in pending.
            while (index < size && !finished) {
                Header frameHeader = bitstream.readFrame();
                if (frameHeader == null) {
                    finished = true;
                } else {
                    //将MP3帧解码为PCM
                    SampleBuffer output = (SampleBuffer) decoder.decodeFrame(frameHeader, bitstream);
                    byte[] bytes = pcmToBytes(resample(output.getBuffer(), output.getBufferLength(),
                            output.getSampleFrequency(), output.getChannelCount()), bigEndian);
                    int length = bytes.length;
                    int i = index + length;
                    int j = 0;
                    int offset = 0;
                    // pending is allocated only when this frame overflows the request, sized to
                    // the overflow exactly.
                    if (i > size) {
                        pending = new byte[i - size];
                    }
                    while (j < length) {
                        if (index < size) {
                            buffer[index] = bytes[j];
                            index++;
                        } else {
                            pending[offset] = bytes[j];
                            offset++;
                        }
                        j++;
                    }
                }
                // closeFrame runs after every readFrame, including the one that found the end.
                bitstream.closeFrame();
            }
        } catch (BitstreamException | DecoderException e) {
            // On a decode error the bytes filled so far are still returned.
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 将PCM数据重采样为16000Hz，并只取第一个声道
     */
    private static short[] resample(short[] input, int length, int sampleRate, int channelCount) {
        // Example: 44100 Hz stereo with 2304 shorts gives a ratio of 2.75625 and 2304 / 5.5125 =
        // 417 output samples.
        float ratio = sampleRate * 1.0f / 16000;// 音频采样比
        int newLength = (int) (length / (channelCount * ratio));
        short[] output = new short[newLength];
        int index = 0;
        while (index < newLength) {
            int location = (int) (index * channelCount * ratio);
            /*
             * 如果采样点位置不是声道数的整数倍，则逐一后移直到是为止
             * */
            while (location % channelCount != 0) {
                location++;
            }
            // Positions past the input leave 0 in the output.
            if (location < length) {
                output[index] = input[location];
            }
            index++;
        }
        return output;
    }

    private static byte[] pcmToBytes(short[] buffer, boolean data) {
        int length = buffer.length;
        int index = 0;
        byte[] result = new byte[length * 2];
        while (index < length) {
            // Each short becomes two bytes in the order chosen by the flag.
            byte[] bytes = shortToBytes(buffer[index], data);
            for (int i = 0; i < 2; i++) {
                result[(index * 2) + i] = bytes[i];
            }
            index++;
        }
        return result;
    }

    private static byte[] shortToBytes(short data, boolean big) {
        byte[] result = new byte[2];
        if (big) {
            result[1] = (byte) (data & 0xff);
            result[0] = (byte) ((data >> 8) & 0xff);
        } else {
            result[0] = (byte) (data & 0xff);
            result[1] = (byte) ((data >> 8) & 0xff);
        }
        return result;
    }
}
