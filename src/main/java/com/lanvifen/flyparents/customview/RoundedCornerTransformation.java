/*
 * A Glide bitmap transformation that center-crops the image to the requested size and then redraws
 * it with rounded corners. The corner radius is given in dp and stored in pixels. transform crops
 * first, and roundBitmap then paints the cropped pixels through a shader onto a second bitmap
 * taken from Glide's pool.
 */
package com.lanvifen.flyparents.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornerTransformation extends BitmapTransformation {
    private float radius = 0f;


    public RoundedCornerTransformation(Context context, int radius) {
        // Converts dp to pixels with the system display density. For example, radius 8 at density
        // 3 gives 24 px. The context argument is not used.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }


    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        // A null crop result is passed through as null.
        if (bitmap == null) return null;

        // BitmapPool.get, unlike getDirty, returns a bitmap cleared to transparent. So everything
        // outside the rounded rectangle stays transparent.
        Bitmap bmp = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        // The source and target bitmaps are the same size, so CLAMP only affects edge pixels. Each
        // source pixel lands at its own position.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect,radius,radius,paint);
        return bmp;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
