/*
 * Reads raw PCM straight from the file and supplies silence when there is no stream.
 */
package com.lanvifen.flyparents.mediaplayer.decoder;

import java.io.IOException;
import java.util.Arrays;

public class PcmDecoder extends BaseDecoder {

    public PcmDecoder(String path) {
        super(path);
    }

    @Override
    public int read(byte[] buffer, int size) {
        try {
            if (stream != null && size > 0) {
                // Returns the byte count from the stream, which is -1 at end of file.
                return stream.read(buffer, 0, size);
            } else {
                //没有数据可读时整个缓冲区填充为0(静音)
                Arrays.fill(buffer, (byte) 0);
                // Zero-filling covers the whole buffer, not just size bytes.
                return size;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
