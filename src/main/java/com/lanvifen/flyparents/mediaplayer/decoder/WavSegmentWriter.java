/*
 * Writes a mono 16-bit 16 kHz WAV file in which a main PCM stream from source plays underneath a
 * list of segment decoders. Each segment decoder is opened by name and mixed over the main audio.
 * write() treats each segment's sampleRate as a start offset in milliseconds and its channelCount
 * as a length in milliseconds. Both become bytes at 32 per millisecond, because 16000 samples
 * times 2 bytes is 32000 bytes a second. write() writes a header with zero sizes, writes main-only
 * audio up to each segment's offset, and mixes each segment with an equal number of main bytes. It
 * then patches the header sizes, and closes the file on every path.
 */
package com.lanvifen.flyparents.mediaplayer.decoder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WavSegmentWriter {
    private RandomAccessFile output;
    private BaseDecoder source;
    private List<TrackInfo> segments;
    /**
     * Native byte order, passed to AudioMixer.mix with every buffer.
     */
    private boolean bigEndian;

    public WavSegmentWriter(List<TrackInfo> segments, BaseDecoder source, String outputFile) {
        this.source = source;
        this.segments = segments;
        // Sorting by sampleRate puts segments in start-offset order, which write() needs because
        // it only moves forward through the main stream. The caller's list is reordered in place.
        Collections.sort(segments, new Comparator<TrackInfo>() {
            @Override
            public int compare(TrackInfo o1, TrackInfo o2) {
                return o1.sampleRate - o2.sampleRate;
            }
        });
        bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
        try {
            // On failure output stays null and write() returns false without writing anything.
            output = new RandomAccessFile(outputFile, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            output = null;
        }
    }


    /**
     * Returns false when the file could not be opened or there are no segments. Otherwise it
     * returns true even if reads or writes failed, since each IOException is only printed.
     */
    public boolean write() {
        if (output == null || segments.size() == 0) {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        // The header goes first with zero sizes; updateWavHeader fills them in from the final file
        // length.
        writeWavHeader(output);
        int count = segments.size();
        byte[] mainBuffer = new byte[2048];
        byte[] subBuffer = new byte[2048];
        // Counts bytes taken from the main source across all phases, compared against each
        // segment's offset in bytes.
        long mainBuffSize = 0l;
        //写入第一段主音
        if (segments.get(0).sampleRate > 0) {
            // Offset in bytes: a first segment starting at 100 ms gives 32 * 100 = 3200.
            long segmentBuffSize = 32 * segments.get(0).sampleRate;
            int read;
            try {
                while ((read = source.read(mainBuffer, mainBuffer.length)) > 0) {
                    mainBuffSize += read;
                    if (mainBuffSize < segmentBuffSize) {
                        output.write(AudioMixer.mix(mainBuffer, null, bigEndian), 0, read);
                    } else {
                        // The last chunk is trimmed to end on the offset. With 2048-byte reads and
                        // a 3200 target, the second read brings the count to 4096, so 2048 - 896 =
                        // 1152 bytes are written, 3200 in all.
                        output.write(AudioMixer.mix(mainBuffer, null, bigEndian), 0, read - (int) (mainBuffSize - segmentBuffSize));
                        break;
                    }
                }
                // If the main source ended before the offset, source is replaced by a PcmDecoder
                // built with null, and reading continues from it until the offset. Later phases
                // read from this replacement too.
                if (mainBuffSize < segmentBuffSize) {
                    source = new PcmDecoder(null);
                    while ((read = source.read(mainBuffer, mainBuffer.length)) > 0) {
                        mainBuffSize += read;
                        if (mainBuffSize < segmentBuffSize) {
                            output.write(AudioMixer.mix(mainBuffer, null, bigEndian), 0, read);
                        } else {
                            output.write(AudioMixer.mix(mainBuffer, null, bigEndian), 0, read - (int) (mainBuffSize - segmentBuffSize));
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int read;
        long subBuffSize;
        for (int i = 0; i < count; ++i) {
            TrackInfo segment = segments.get(i);
            BaseDecoder sub = DecoderFactory.createDecoder(segment.name);
            subBuffSize = 0l;
            // Segment length in bytes from channelCount in milliseconds; a negative value lets the
            // segment play until its decoder runs out.
            long nextSegmentSize = 32 * segment.channelCount;
            if (segment.channelCount < 0) {
                nextSegmentSize = Long.MAX_VALUE;
            }
            try {
                while ((read = sub.read(subBuffer, subBuffer.length)) > 0) {
                    //重置主音数据
                    Arrays.fill(mainBuffer, (byte) 0);
                    subBuffSize += read;
                    if (subBuffSize < nextSegmentSize) {
                        // The main source is read for the same byte count as the segment chunk, so
                        // both streams advance together. Math.max keeps a negative return from
                        // lowering the count.
                        mainBuffSize += Math.max(0, this.source.read(mainBuffer, read));
                        output.write(AudioMixer.mix(subBuffer, mainBuffer, bigEndian), 0, read);
                        Arrays.fill(subBuffer, (byte) 0);
                    } else {
                        //关闭子音解码器
                        sub.close();
                        // Writes only the part of this chunk that falls inside the segment length,
                        // if any remains.
                        if (read - (int) (subBuffSize - nextSegmentSize) > 0) {
                            mainBuffSize += Math.max(0, this.source.read(mainBuffer, read - (int) (subBuffSize - nextSegmentSize)));
                            output.write(AudioMixer.mix(subBuffer, mainBuffer, bigEndian), 0, read - (int) (subBuffSize - nextSegmentSize));
                        }
                        Arrays.fill(subBuffer, (byte) 0);
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The segment decoder is closed here on every path, including after an exception.
                sub.close();
            }

            //当接下来的是主音时或没有下一段时
            long nextMainPos = Long.MAX_VALUE;
            if (i < count - 1) {
                //未读完
                nextMainPos = 32 * segments.get(i + 1).sampleRate;
            }
            // After the last segment there is nothing more to write once the main source is
            // closed.
            if (source.isClosed() && i == count - 1) {
                //主音已结束读取
                break;
            }
            // Main-only audio up to the next segment's offset, requested in chunks of at most 2048
            // bytes, each capped at the bytes still missing before nextMainPos.
            int willRead = (int) Math.min(nextMainPos - mainBuffSize, subBuffer.length);
            try {
                while ((read = source.read(mainBuffer, willRead)) > 0) {
                    mainBuffSize += read;
                    willRead = (int) Math.min(nextMainPos - mainBuffSize, subBuffer.length);
                    output.write(AudioMixer.mix(mainBuffer, null, bigEndian), 0, read);
                }
                // Same fallback as before the first segment: a main source that ends early is
                // replaced by PcmDecoder(null) to fill up to the next offset, with the last chunk
                // trimmed. It is skipped after the last segment.
                if (mainBuffSize < nextMainPos && i < count - 1) {
                    source = new PcmDecoder(null);
                    while ((read = source.read(mainBuffer, mainBuffer.length)) > 0) {
                        mainBuffSize += read;
                        if (mainBuffSize < nextMainPos) {
                            output.write(AudioMixer.mix(mainBuffer, null, bigEndian), 0, read);
                        } else {
                            if (read - (int) (mainBuffSize - nextMainPos) > 0) {
                                output.write(AudioMixer.mix(mainBuffer, null, bigEndian), 0, read - (int) (mainBuffSize - nextMainPos));
                            }
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            updateWavHeader(output);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Writes the 44-byte header for PCM (format 1), one channel, 16000 Hz, byte rate 16000 * 1 * 2
     * = 32000, block align 2, 16 bits. RandomAccessFile writes big-endian, so each numeric field
     * is byte-reversed into WAV's little-endian order.
     */
    private static void writeWavHeader(RandomAccessFile randomAccessFile) {
        try {
            randomAccessFile.writeBytes("RIFF");
            randomAccessFile.writeInt(0);//chunkSize
            randomAccessFile.writeBytes("WAVE");
            randomAccessFile.writeBytes("fmt ");
            randomAccessFile.writeInt(Integer.reverseBytes(16));//fmt块长度
            randomAccessFile.writeShort(Short.reverseBytes((short) 1));
            randomAccessFile.writeShort(Short.reverseBytes((short) 1));//通道数量
            randomAccessFile.writeInt(Integer.reverseBytes(16000));//采样率
            randomAccessFile.writeInt(Integer.reverseBytes(16000 * 1 * (16 / 8)));
            randomAccessFile.writeShort(Short.reverseBytes((short) (1 * (16 / 8))));
            randomAccessFile.writeShort(Short.reverseBytes((short) 16));
            randomAccessFile.writeBytes("data");
            randomAccessFile.writeInt(0);//数据长度(字节数）
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The RIFF size at offset 4 is the length minus 8, and the data size at offset 40 is the
     * length minus 44. A 32044-byte file gets 32036 and 32000. The file is closed even if a write
     * fails, and the exception still reaches the caller.
     */
    private static void updateWavHeader(RandomAccessFile wav) throws IOException {
        try {
            //write ChunkSize
            wav.seek(4);
            wav.writeInt(Integer.reverseBytes((int) (wav.length() - 8)));
            //write Sub-chunk2Size
            wav.seek(40);
            wav.writeInt(Integer.reverseBytes((int) (wav.length() - 44)));
        } finally {
            wav.close();
        }
    }
}
