/*
 * Reads PCM from a WAV file by skipping a fixed 44-byte header on the first read, then copying
 * bytes straight from the stream.
 */
package com.lanvifen.flyparents.mediaplayer.decoder;

import java.io.IOException;

public class WavDecoder extends BaseDecoder {
    private boolean skipHeader = true;

    public WavDecoder(String path) {
        super(path);
    }

    @Override
    public int read(byte[] buffer, int size) {
        int read = 0;
        if (size <= 0) return size;
        if (stream == null) return read;
        try {
            // The skip happens once, on the first read with a positive size and an open stream.
            if (skipHeader) {
                stream.skip(44);//跳过wav文件头
                skipHeader = false;
            }
            read = stream.read(buffer, 0, size);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return read;
    }
}
