// Stand-in for BGAQRCode (not served by any registry): the scanner view. A camera is a device this stand-in does not
// drive: startCamera() reports onScanQRCodeOpenCameraError(); decoding a picture file works,
// off the main thread, and the result (or null) goes to the Delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            }
        });
    }

    public void stopCamera() {
    }

    public void startSpot() {
    }

    public void startSpotAndShowRect() {
        startSpot();
    }

    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                // Read through a buffered stream: the host's decoder takes plain streams without
                // touching the file descriptor.
                try (InputStream in = new BufferedInputStream(new FileInputStream(picturePath))) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) text = processBitmapData(bitmap);
                } catch (Exception e) {
                    text = null;
                }
                final String result = text;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
                    }
                });
            }
        }).start();
    }

    /** Reads the code in the picture, or returns null. */
    protected abstract String processBitmapData(Bitmap bitmap);
}
