package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.lanvifen.flyparents.GlideUtils;

/**
 * 头像加载, through Glide and its memory cache.
 */
public class ImageMemoryCache {
    private final Context context;

    public ImageMemoryCache(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shows url in imageView on the handler's thread, defaultRes while loading and on failure.
     */
    public void loadImage(final String url, Handler handler, final ImageView imageView, final int defaultRes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GlideUtils.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
            }
        });
    }
}
