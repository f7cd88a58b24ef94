/*
 * Holds one file's state in a batch download. The address and target folder are fixed at
 * construction. The file name, final path, whether the file already exists, its size, whether it
 * is valid and any error are filled in through setters as the batch goes on. The object is plain
 * mutable state with no checks, so the code that runs the batch decides the order in which these
 * fields are set.
 */
package com.lanvifen.http.okgoclient.service;

/**
 * 批量下载中的一个文件
 */
public class DownloadListTask {

    private String url;
    private String destFileDir;
    private String fileName;
    private String path;
    private boolean exists;
    private boolean valid;
    private long size;
    private Throwable throwable;

    public DownloadListTask(String url, String destFileDir) {
        this.url = url;
        this.destFileDir = destFileDir;
    }

    public String getUrl() {
        return url;
    }

    public String getDestFileDir() {
        return destFileDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    /**
     * 文件不存在时，HEAD 请求拿到文件大小后为 true
     */
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
