/*
 * Chooses a decoder for an audio file from its first four bytes, falling back to MediaExtractor
 * probing when no known signature matches. sniffHeader returns 0 for a null or unopenable file, 1
 * for RIFF, 2 for ID3 or an MP3 frame sync, 4 for FLV and 5 otherwise. detectMediaType may turn 5
 * into 2, and createDecoder maps 0, 1 and 2 to the PCM, WAV and MP3 decoders.
 */
package com.lanvifen.flyparents.mediaplayer.decoder;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DecoderFactory {

    public static int detectMediaType(String url) {
        int type = sniffHeader(url);
        // Only unknown headers are probed, and the extractor is released before every return.
        if (type == 5) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            MediaFormat mediaFormat = null;
            try {
                mediaExtractor.setDataSource(url);
                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    //获取每个轨道的媒体格式，返回MediaFormat对象key-value(媒体类型、采样率、通道计数)。
                    MediaFormat format = mediaExtractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    // Only the first audio track counts: audio/mpeg makes the type 2, and any
                    // other audio type leaves it 5.
                    if (mime.startsWith("audio/")) {
                        //选择要为其提取样本的轨道，如果跟踪已被选择，则不执行任何操作。
                        mediaExtractor.selectTrack(i);
                        if (mime.equalsIgnoreCase("audio/mpeg")) {
                            type = 2;
                            mediaFormat = format;
                        } else {
                            mediaFormat = format;
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                mediaExtractor.release();
                // A source the extractor cannot open is treated as raw PCM (0).
                return 0;
            }
            if (mediaFormat == null) {
                mediaExtractor.release();
                return type;
            }
            Log.d("ttt", "mediaFormat=" + mediaFormat.toString());
            mediaExtractor.release();
        }
        return type;
    }

    public static BaseDecoder createDecoder(String path) {
        BaseDecoder decoder;
        switch (detectMediaType(path)) {
            case 0:
                decoder = new PcmDecoder(path);
                break;
            case 1:
                decoder = new WavDecoder(path);
                break;
            case 2:
                decoder = new Mp3Decoder(path);
                break;
            // Types 4 and 5 get a PcmDecoder with no stream, which reads as silence.
            default:
                decoder = new PcmDecoder(null);
        }
        return decoder;
    }

    /*--------------------------------------------文件头嗅探------------------------------------------------*/


    private static int sniffHeader(String fileName) {
        if (fileName == null) return 0;
        //FLV = 0x464C56、RIFF=0x52494646、ID3=0x494433、mp3 帧头=0xff、WAVE=0x57415645
        //根据文件头标识来判断类型
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        try {
            byte[] heads = new byte[4];
            // A file shorter than four bytes leaves the rest of heads zero, so it matches no
            // signature.
            fs.read(heads, 0, 4);
            char a = (char) (heads[0] & 0xFF);
            char b = (char) (heads[1] & 0xFF);
            char c = (char) (heads[2] & 0xFF);
            char d = (char) (heads[3] & 0xFF);
            if (a == 'I' && b == 'D' && c == '3') { // mp3
                return 2;
            }
            if (a == 'F' && b == 'L' && c == 'V') { // flv
                return 4;
            }
            if (a == 'R' && b == 'I' && c == 'F' && d == 'F') { // wav
                return 1;
            }
            // 0xFF followed by a byte of at least 0xE0 has the top 11 bits set, the MPEG frame
            // sync.
            if (a == (char) (0xff) && (b >= 0xe0)) { // mp3 帧头
                return 2;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            try {
                fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 5 means no known signature, and detectMediaType then probes further.
        return 5;
    }
}
