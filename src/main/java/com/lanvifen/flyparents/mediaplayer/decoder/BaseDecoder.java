/*
 * Base for file-backed audio decoders: the constructor opens the path, and subclasses read from
 * the protected stream until close.
 */
package com.lanvifen.flyparents.mediaplayer.decoder;

import java.io.FileInputStream;
import java.io.IOException;

public abstract class BaseDecoder {
    protected FileInputStream stream = null;

    public BaseDecoder(String path) {
        // A null path or a failed open leaves stream null, so isClosed is true and subclasses must
        // check for null.
        if (path == null) return;
        try {
            stream = new FileInputStream(path);
        } catch (IOException e) {
            e.printStackTrace();
            stream = null;
        }
    }

    public abstract int read(byte[] buffer, int size);

    public boolean isClosed() {
        return stream == null;
    }

    public void close() {
        try {
            if (stream != null) {
                stream.close();
                // Clearing the field makes repeated close calls do nothing.
                stream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
