/*
 * Holds one file's state in a batch upload. The index, meaning its place in the batch, and the
 * local path are fixed at construction. Existence, byte length, file type, success, the resulting
 * address, and an error code and message are filled in through setters as the upload goes on. The
 * address and error fields can only be written, not read back.
 */
package com.lanvifen.http.okgoclient.service;

/**
 * 批量上传中的一个文件
 */
public class UploadListTask {

    private int index;
    private String path;
    private boolean exists;
    private long length;
    private String fileType;
    private boolean success;
    private String url;
    private int errorCode;
    private String errorMessage;

    public UploadListTask(int index, String path) {
        this.index = index;
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
