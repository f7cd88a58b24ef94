/*
 * Singleton over OkDownload that starts, pauses and removes single resumable downloads, each keyed
 * by a tag. start first reuses a live task with that tag, then one restored from saved progress,
 * and only then builds a new GET request. It registers a listener that turns OkDownload events
 * into BaseProgressCallBack calls, then starts, restarts or leaves the task according to its saved
 * status.
 */
package com.lanvifen.http.okgoclient.service;

import com.lanvifen.http.common.imp.BaseProgressCallBack;
import com.lanvifen.http.okgoclient.ConfigManager;
import com.lanvifen.http.okgoclient.exception.ResultException;
import com.lanvifen.http.okgoclient.rx.RxHttp;
import com.lanvifen.http.okgoclient.rx.RxHttps;
import com.lanvifen.http.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public class DownloadService {
    // 单例
    private static final DownloadService ourInstance = new DownloadService();

    public static DownloadService getInstance() {
        return ourInstance;
    }

    private DownloadService() {
    }

    /**
     * 开始下载
     *
     * @param url      下载链接
     * @param folder   存储的文件夹(非全路径)
     * @param fileName 存储的文件名称
     * @param b        BaseProgressCallBack
     */
    public void start(String url, String folder, String fileName, BaseProgressCallBack b) {
        // Uses the URL as the tag, with no parameters or headers, the plain client, and the
        // configured default folder when folder is null.
        start(url, url, folder, fileName, null, null, false, b);
    }

    /**
     * 开始下载
     *
     * @param tag       下载任务唯一标识
     * @param url       下载链接
     * @param folder    存储的文件夹(非全路径)
     * @param fileName  存储的文件名称
     * @param map       请求参数
     * @param headerMap 请求头
     * @param useHttps  是否使用https客户端
     * @param b         BaseProgressCallBack
     */
    public void start(String tag, String url, String folder, String fileName, Map<String, String> map, Map<String, String> headerMap, boolean useHttps, BaseProgressCallBack b) {
        // When a task is found here or restored from the DownloadManager record, url, folder,
        // fileName, map, headerMap and useHttps are all ignored.
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if (null == task) {
            Progress progress = DownloadManager.getInstance().get(tag);
            if (null != progress) {
                task = OkDownload.restore(progress);
            } else {
                GetRequest request;
                if (useHttps) {
                    request = RxHttps.getInstance().get(url);
                } else {
                    request = RxHttp.getInstance().get(url);
                }
                // Tagging the request with the task tag makes the request identifiable by that
                // same tag.
                request.params(map, true).tag(tag);
                if (null != headerMap && !headerMap.isEmpty()) {
                    for (Map.Entry<String, String> entry :
                            headerMap.entrySet()) {
                        request.headers(entry.getKey(), entry.getValue());
                    }
                }
                // A null folder falls back to the configured folder, and a null name to one
                // derived from the URL.
                String folder_ = folder == null ? ConfigManager.getInstance().getConfig().getFolder() : folder;
                String fileName_ = fileName == null ? FileUtils.getFileNameFromUrl(url) : fileName;
                task = OkDownload.request(tag, request).folder(folder_).fileName(fileName_).save();
            }
        }

        start(task, b);
    }

    private void start(DownloadTask task, BaseProgressCallBack b) {
        // The listener is registered before starting, so the first onStart and progress events
        // reach the callback.
        registerCallback(task, b, task.progress.tag);
        checkStatusAndStart(task);
    }

    /**
     * 停止下载
     *
     * @param tag 唯一标识
     */
    public void pause(String tag) {
        // An unknown tag is a silent no-op, and the same holds for remove.
        DownloadTask task = OkDownload.getInstance().getTaskMap().get(tag);
        if (null != task) {
            task.pause();
        }
    }

    /**
     * 移除下载
     *
     * @param tag 唯一标识
     */
    public void remove(String tag) {
        DownloadTask task = OkDownload.getInstance().getTaskMap().get(tag);
        if (null != task) {
            task.remove(true);
        }
    }

    /**
     * 暂停所有下载
     */
    public void pauseAll() {
        OkDownload.getInstance().pauseAll();
    }

    /**
     * 移除所有下载
     */
    public void removeAll() {
        OkDownload.getInstance().removeAll(true);
    }

    /**
     * 检查下载状态，等待中或下载中时不处理，已完成时校验文件，其余情况启动下载
     *
     * @param downloadTask 下载任务
     */
    private void checkStatusAndStart(DownloadTask downloadTask) {

        Progress progress = downloadTask.progress;
        // WAITING and LOADING are left alone so a task is never started twice. ERROR and any other
        // status, such as a paused one, are started again.
        switch (progress.status) {
            case Progress.WAITING:
            case Progress.LOADING:
                break;
            case Progress.ERROR:
                downloadTask.start();
                break;
            case Progress.FINISH:
                // A finished task is started only when its file is still on disk at the recorded
                // length; otherwise it is downloaded again from scratch.
                if (checkFileExists(progress.filePath, progress.totalSize)) {
                    downloadTask.start();
                } else {
                    // 如果文件已删除需要重新下载
                    downloadTask.restart();
                }
                break;
            default:
                downloadTask.start();
                break;
        }
    }

    /**
     * 注册下载监听
     *
     * @param downloadTask     当前下载任务
     * @param downloadCallback 下载状态监听
     * @param tag              下载任务唯一标识
     */
    private void registerCallback(DownloadTask downloadTask, BaseProgressCallBack downloadCallback, String tag) {

        downloadTask.register(new DownloadListener(tag) {
            @Override
            public void onStart(Progress progress) {
                if (null != downloadCallback) {
                    downloadCallback.onStart();
                }
            }

            @Override
            public void onProgress(Progress progress) {
                // Progress events with PAUSE status are not passed on, so a paused task sends no
                // progress to the callback.
                if (progress.status == Progress.PAUSE) {
                    return;
                }
                if (null != downloadCallback) {
                    downloadCallback.onProgress(progress.fraction, progress.currentSize, progress.totalSize);
                }
            }

            @Override
            public void onError(Progress progress) {
                Throwable exception = progress.exception;
                // An OkGoException restarts the task without telling the callback, so the caller
                // sees neither onError nor onFinish for that attempt.
                if (exception instanceof OkGoException) {
                    downloadTask.restart();
                } else {
                    if (null != downloadCallback) {
                        ResultException re = null;
                        if (exception instanceof ResultException) {
                            re = (ResultException) exception;
                        } else if (exception instanceof StreamResetException) {
                            StreamResetException streamResetException = (StreamResetException) exception;
                            // A stream reset with NO_ERROR gets code -1. CANCEL returns with no
                            // callback at all, not even onFinish. Any other reset code falls
                            // through to the generic code 0 below.
                            switch (streamResetException.errorCode) {
                                case NO_ERROR:
                                    re = ResultException.createResultException(-1, "网络异常，请检查网络设置后重试", progress.request.getRequest(), null, exception);
                                    break;
                                case CANCEL:

                                    return;
                                default:
                            }
                        }
                        if (null == re) {
                            re = ResultException.createResultException(0, "网络异常，请检查网络设置后重试", progress.request.getRequest(), null, exception);
                        }
                        // onError is always followed by onFinish, so a caller waiting for onFinish
                        // continues after a failure as well as after a success.
                        downloadCallback.onError(re.getToastCode(), re);
                        downloadCallback.onFinish();
                    }
                }
            }

            @Override
            public void onFinish(File file, Progress progress) {
                if (null != downloadCallback) {
                    // The saved file's path is reported, then onFinish, in the same order as the
                    // error path.
                    downloadCallback.onSuccess(file.getPath());
                    downloadCallback.onFinish();
                }
            }

            @Override
            public void onRemove(Progress progress) {

            }

        });
    }

    /**
     * 创建DownloadTask
     *
     * @param link 下载地址
     * @return DownloadTask
     */
    private DownloadTask createDownloadTask(String link, String folder, String fileName) {
        // Builds a task keyed and tagged by the link itself, using the client from ConfigManager
        // rather than RxHttp or RxHttps.
        GetRequest request = OkGo.get(link).tag(link);
        request.client(ConfigManager.getInstance().getOkHttpClient());
        String folder_ = folder == null ? ConfigManager.getInstance().getConfig().getFolder() : folder;
        String fileName_ = fileName == null ? FileUtils.getFileNameFromUrl(link) : fileName;
        return OkDownload.request(link, request).folder(folder_).fileName(fileName_).save();
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @param size     文件大小
     * @return 存在时返回true，否则false
     */
    private boolean checkFileExists(String filePath, long size) {
        // A file counts only when it exists at exactly the recorded size. Example: totalSize 1000
        // with a 900-byte file returns false, so the task is restarted.
        if (filePath == null) {
            return false;
        } else {
            File file = new File(filePath);
            return file.exists() && file.length() == size;
        }
    }
}
