/*
 * Adds transfer progress, as a fraction plus bytes done and total, to CallBack.
 */
package com.lanvifen.http.common.interfaces;

public interface ProgressCallBack extends CallBack {

    void onProgress(float fraction, long currentSize, long totalSize);

}
