package com.lanvifen.flyparents.utils.player;

import com.lanvifen.flyparents.mediaplayer.decoder.BaseDecoder;
import com.lanvifen.flyparents.mediaplayer.decoder.DecoderFactory;
import com.lanvifen.flyparents.mediaplayer.decoder.TrackInfo;
import com.lanvifen.flyparents.mediaplayer.decoder.WavSegmentWriter;

import java.util.List;

/**
 * Lays recorded sentences over a background track into one 16 kHz mono WAV file.
 */
public class SoundFileConcatUtils {

    /**
     * Each segment's name is its audio file, sampleRate its start and channelCount its length in
     * milliseconds (see WavSegmentWriter). mainPath is the background audio the segments are
     * mixed over and outputPath the file written. Returns false when nothing could be written.
     */
    public static boolean concat(List<TrackInfo> segments, String mainPath, String outputPath) {
        BaseDecoder main = DecoderFactory.createDecoder(mainPath);
        try {
            return new WavSegmentWriter(segments, main, outputPath).write();
        } finally {
            main.close();
        }
    }
}
