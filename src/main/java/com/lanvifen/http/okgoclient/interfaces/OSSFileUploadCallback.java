/*
 * Follows one upload, identified by where: its start, percent progress, the file's address, then
 * success with a name and result, or failure with an error, code and message, plus the elapsed
 * time.
 */
package com.lanvifen.http.okgoclient.interfaces;

/**
 * OSS 文件上传回调，where 为上传标识
 */
public interface OSSFileUploadCallback {

    void onStart(int where);

    /**
     * progress 为 0~100 的百分比
     */
    void onLoading(float progress, int where);

    /**
     * order 为上传后文件的地址
     */
    void onOssOrder(String order, int where);

    void onSuccess(String name, String result, int where, long costTime);

    void onFailure(String error, int code, String msg, int where, long costTime);
}
