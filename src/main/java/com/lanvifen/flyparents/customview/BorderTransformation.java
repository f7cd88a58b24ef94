/*
 * Glide transformation that circle-crops a bitmap and paints a ring over its edge. Its equals,
 * hashCode and updateDiskCacheKey all derive from the ID string plus border width and colour, so
 * Glide's memory and disk caches reuse a result only for the same ring settings.
 */
package com.lanvifen.flyparents.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to a circle and draws a ring of the given width (px) and colour along its edge,
 * for round avatars.
 */
public class BorderTransformation extends BitmapTransformation {
    /**
     * Fed into both the hash and the disk cache key; another transformation must not share it, or
     * their cached bitmaps could be mixed up.
     */
    private static final String ID = "com.lanvifen.flyparents.customview.BorderTransformation";

    private final int borderWidth;
    private final int borderColor;

    public BorderTransformation(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // The stroke is centred on the radius, so half a border width in keeps the ring inside.
        float size = Math.min(circle.getWidth(), circle.getHeight());
        Canvas canvas = new Canvas(circle);
        // For a 100 px image with a 6 px border the radius is (100 - 6) / 2 = 47, so the stroke
        // spans 44 to 50 px from the centre and ends exactly at the edge.
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, (size - borderWidth) / 2f, paint);
        canvas.setBitmap(null);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BorderTransformation)) return false;
        BorderTransformation other = (BorderTransformation) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + borderWidth * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Eight bytes, width then colour as two big-endian ints, so a change in either gives a
        // different disk key.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}
