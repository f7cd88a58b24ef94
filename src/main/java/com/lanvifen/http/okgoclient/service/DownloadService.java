package com.lanvifen.http.okgoclient.service;

import com.lanvifen.http.common.imp.BaseProgressCallBack;
import com.lanvifen.http.okgoclient.ConfigManager;
import com.lanvifen.http.okgoclient.exception.ResultException;
import com.lanvifen.http.okgoclient.rx.RxHttp;
import com.lanvifen.http.okgoclient.rx.RxHttps;
import com.lanvifen.http.okgoclient.utils.FileUtils;
import com.lzy.okgo.d.g;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.a.b;
import com.lzy.okserver.a_2;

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
        // The URL doubles as the tag, so starting the same URL twice looks up the same task.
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
        // A new request is built only when both lookups by tag return null; otherwise url, folder,
        // fileName, map, headerMap and useHttps are all ignored.
        b task = a_2.a().a(tag);
        if (null == task) {
            Progress progress = g.e().a(tag);
            if (null != progress) {
                task = a_2.a(progress);
            } else {
                GetRequest request;
                if (useHttps) {
                    request = RxHttps.getInstance().get(url);
                } else {
                    request = RxHttp.getInstance().get(url);
                }
                request.params(map, true).tag(tag);
                if (null != headerMap && !headerMap.isEmpty()) {
                    for (Map.Entry<String, String> entry :
                            headerMap.entrySet()) {
                        request.headers(entry.getKey(), entry.getValue());
                    }
                }
                // A null folder falls back to the configured folder, and a null fileName to the
                // name taken from the URL.
                String folder_ = folder == null ? ConfigManager.getInstance().getConfig().getFolder() : folder;
                String fileName_ = fileName == null ? FileUtils.getFileNameFromUrl(url) : fileName;
                task = a_2.a(tag, request).a(folder_).b(fileName_).a();
            }
        }

        start(task, b);
    }

    private void start(b task, BaseProgressCallBack b) {
        // The callback is registered before the status check, so it receives events from a start
        // triggered there.
        registerCallback(task, b, task.a.tag);
        checkStatusAndStart(task);
    }

    /**
     * 停止下载
     *
     * @param tag 唯一标识
     */
    public void pause(String tag) {
        b task = a_2.a().e().get(tag);
        if (null != task) {
            task.d();
        }
    }

    /**
     * 移除下载
     *
     * @param tag 唯一标识
     */
    public void remove(String tag) {
        b task = a_2.a().e().get(tag);
        if (null != task) {
            task.a(true);
        }
    }

    /**
     * 暂停所有下载
     */
    public void pauseAll() {
        a_2.a().b();
    }

    /**
     * 移除所有下载
     */
    public void removeAll() {
        a_2.a().a(true);
    }

    /**
     * 检查下载状态，等待中或下载中时不处理，已完成时校验文件，其余情况启动下载
     *
     * @param downloadTask 下载任务
     */
    private void checkStatusAndStart(b downloadTask) {

        Progress progress = downloadTask.a;
        switch (progress.status) {
            // Waiting or running tasks are left alone, so a repeated start does not restart them;
            // the new callback is still registered.
            case Progress.WAITING:
            case Progress.LOADING:
                break;
            case Progress.ERROR:
                downloadTask.b();
                break;
            case Progress.FINISH:
                // FINISH is trusted only if the file still exists at exactly the recorded size; a
                // missing or differently sized file takes the other branch.
                if (checkFileExists(progress.filePath, progress.totalSize)) {
                    downloadTask.b();
                } else {
                    // 如果文件已删除需要重新下载
                    downloadTask.c();
                }
                break;
            default:
                downloadTask.b();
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
    private void registerCallback(b downloadTask, BaseProgressCallBack downloadCallback, String tag) {

        downloadTask.a(new com.lzy.okserver.a.a_2(tag) {
            @Override
            public void onStart(Progress progress) {
                if (null != downloadCallback) {
                    downloadCallback.onStart();
                }
            }

            @Override
            public void onProgress(Progress progress) {
                // Progress events reported while paused are not forwarded.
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
                if (exception instanceof OkGoException) {
                    // This error is not passed to the callback; neither onError nor onFinish fires
                    // for it.
                    downloadTask.c();
                } else {
                    if (null != downloadCallback) {
                        ResultException re = null;
                        if (exception instanceof ResultException) {
                            re = (ResultException) exception;
                        } else if (exception instanceof StreamResetException) {
                            StreamResetException streamResetException = (StreamResetException) exception;
                            switch (streamResetException.errorCode) {
                                case NO_ERROR:
                                    // A reset with NO_ERROR reports code -1; every other failure
                                    // without its own ResultException reports 0.
                                    re = ResultException.createResultException(-1, "网络异常，请检查网络设置后重试", progress.request.getRequest(), null, exception);
                                    break;
                                case CANCEL:

                                    // A cancelled stream ends silently: the callback gets neither
                                    // onError nor onFinish.
                                    return;
                                default:
                            }
                        }
                        if (null == re) {
                            re = ResultException.createResultException(0, "网络异常，请检查网络设置后重试", progress.request.getRequest(), null, exception);
                        }
                        // onError is always followed by onFinish, matching onSuccess then
                        // onFinish, so callers can clean up in onFinish for both outcomes.
                        downloadCallback.onError(re.getToastCode(), re);
                        downloadCallback.onFinish();
                    }
                }
            }

            @Override
            public void onFinish(File file, Progress progress) {
                if (null != downloadCallback) {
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
    private b createDownloadTask(String link, String folder, String fileName) {
        GetRequest request = com.lzy.okgo.a_2.a(link).tag(link);
        request.client(ConfigManager.getInstance().getOkHttpClient());
        String folder_ = folder == null ? ConfigManager.getInstance().getConfig().getFolder() : folder;
        String fileName_ = fileName == null ? FileUtils.getFileNameFromUrl(link) : fileName;
        return a_2.a(link, request).a(folder_).b(fileName_).a();
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @param size     文件大小
     * @return 存在时返回true，否则false
     */
    private boolean checkFileExists(String filePath, long size) {
        // A null path counts as missing, and a size mismatch in either direction also returns
        // false.
        if (filePath == null) {
            return false;
        } else {
            File file = new File(filePath);
            return file.exists() && file.length() == size;
        }
    }
}
