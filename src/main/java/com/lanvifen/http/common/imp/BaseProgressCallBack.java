/*
 * Adds an empty progress hook to the empty callbacks and seals onCacheSuccess as a no-op; the
 * upload and download calls in OkGoWrapper force NO_CACHE and never deliver cached bodies.
 */
package com.lanvifen.http.common.imp;

import com.lanvifen.http.common.interfaces.ProgressCallBack;

/**
 * @Describe Empty implementation
 */
public abstract class BaseProgressCallBack extends BaseCallBack implements ProgressCallBack {

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
    }

    @Override
    public final void onCacheSuccess(String result) {
        super.onCacheSuccess(result);
    }

    @Override
    public void onProgress(float fraction, long currentSize, long totalSize) {
    }

}
