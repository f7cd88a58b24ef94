package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapTools {

    /**
     * Decodes a drawable resource as an RGB_565 bitmap, half the memory of the default, for the
     * full-screen pictures.
     */
    public static Bitmap dr(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
