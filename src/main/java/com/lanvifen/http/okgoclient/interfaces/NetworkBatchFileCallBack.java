/*
 * Receives the progress of a batch download: a start, overall progress, each file's success or
 * failure with its elapsed time, and a finish with the success and total counts.
 */
package com.lanvifen.http.okgoclient.interfaces;

/**
 * 批量下载回调
 */
public interface NetworkBatchFileCallBack {

    void onStart();

    void onLoading(float progress);

    void onFileSuccess(String url, String path, long costTime);

    void onFileFailed(String url, int code, String msg, long costTime);

    void onFinished(int success, int total, long costTime);
}
