package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Zoomable image under ClipImageBorderView's frame: a centred square as wide as the view less the
 * horizontal padding on each side. The image always covers the square, and clip() returns what
 * the square shows.
 */
public class ClipZoomImageView extends TouchImageView {

    private int horizontalPadding;

    public ClipZoomImageView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        resetImage();
    }

    @Override
    protected RectF frame() {
        float size = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - size) / 2f;
        return new RectF(horizontalPadding, top, horizontalPadding + size, top + size);
    }

    /**
     * Smallest scale at which the image covers the square.
     */
    @Override
    protected float baseScale(int drawableWidth, int drawableHeight) {
        float size = getWidth() - 2 * horizontalPadding;
        return Math.max(size / drawableWidth, size / drawableHeight);
    }

    /**
     * 裁切：返回裁剪框内的图像
     */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        RectF frame = frame();
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.width());
    }
}
