/*
 * Downloads a list of URLs one after another and reports overall progress plus a result for each
 * file. download builds a task per URL with addTask, marking files that already exist on disk.
 * callSize then sends a HEAD request for each missing file to learn its length and sums all sizes
 * into allTotalSize. After that, download() walks mTaskList by index: existing files count as
 * successes, tasks whose HEAD failed count as failures, and the rest are fetched through
 * HttpProxy. Each finished file calls nextDownload, and the last one calls _onFinished and reset.
 * A non-empty mTaskList marks a batch in progress; the fields are shared by one batch at a time
 * and cleared by reset.
 */
package com.lanvifen.http.okgoclient.service;

import com.lanvifen.http.common.HttpProxy;
import com.lanvifen.http.common.imp.BaseProgressCallBack;
import com.lanvifen.http.common.utils.Utils;
import com.lanvifen.http.okgoclient.exception.ResultException;
import com.lanvifen.http.okgoclient.interfaces.NetworkBatchFileCallBack;
import com.lanvifen.http.okgoclient.rx.RxHttp;
import com.lanvifen.http.okgoclient.rx.convert.JsonConvert;
import com.lanvifen.http.okgoclient.rx.transforme.SchedulerTransformer;
import com.lanvifen.http.FileUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.Result;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okrx2.adapter.ObservableResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 多文件下载
 */
public class DownloadListService {

    /* 所有的下载任务 */
    private List<DownloadListTask> mTaskList = new ArrayList<>();

    /**
     * downloadSize counts bytes of completed files only; in-flight bytes are added temporarily in
     * onProgress.
     */
    private long currentStartTime, allTotalSize, downloadSize;//记录开始下载的时间
    private int successNum;//成功数
    /**
     * 开始下载的时间
     */
    private long startTime;
    private int totalNum;//总数
    /**
     * Position in mTaskList of the task being handled; it only increases, through nextDownload.
     */
    private int index;//当前下标
    private NetworkBatchFileCallBack callBack;//下载的回调
    private Object tag;//用于取消下载
    /**
     * Kept so that cancel can dispose the pending HEAD stage.
     */
    private Disposable sizeDisposable;//获取文件大小的订阅

    /**
     * 开始下载。
     * <p>
     * 所有链接都保存到同一个目录下。
     *
     * @param tag         用于记录当前下载的tag，在必要的时候可以通过取消
     * @param urlList     所有的下载链接
     * @param destFileDir 保存的目录
     * @param callBack    回调
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void download(final Object tag, final List<String> urlList, String destFileDir, NetworkBatchFileCallBack callBack) {
        // Throws for an empty list. Blank entries are allowed, but they are skipped below.
        if (Utils.isEmpty(urlList))
            throw new IllegalArgumentException("urlList不能为空");
        // A non-empty task list means a batch is still running, so a second call returns silently
        // and leaves that batch untouched.
        if (!mTaskList.isEmpty())
            return;
        this.tag = tag;
        this.callBack = callBack;
        // URLs rejected by Utils.isEmpty add no task. If every URL is blank, the list stays empty,
        // totalNum is 0, and onFinished(0, 0, ...) fires right away.
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (!Utils.isEmpty(url))
                addTask(url, destFileDir);
        }
        // Runs the HEAD size stage; the actual downloads start only when that stage ends.
        callSize();
    }

    /**
     * 开始下载。
     * <p>
     * 这里需要传入每一个下载链接以及对应的文件路径，注意长度一定要一致，否则会出现异常。
     *
     * @param tag         用于记录当前下载的tag，在必要的时候可以通过取消
     * @param urlList     所有的下载链接
     * @param destFileDir 每个下载链接对应的保存目录
     * @param callBack    回调
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void download(final Object tag, final List<String> urlList, List<String> destFileDir, NetworkBatchFileCallBack callBack) {
        if (Utils.isEmpty(urlList)||Utils.isEmpty(destFileDir))
            throw new IllegalArgumentException("urlList或destFileDirList为空");
        // Both lists are read by the same index below, so differing lengths are rejected up front.
        if (urlList.size() != destFileDir.size())
            throw new IllegalArgumentException("urlList.size()!=pathList.size()");
        if (!mTaskList.isEmpty())
            return;
        this.tag = tag;
        this.callBack = callBack;
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            // Null and empty URLs are skipped; reading destFileDir with the same i keeps the
            // remaining pairs aligned.
            if (null != url && url.length() > 0) {
                addTask(url, destFileDir.get(i));
            }
        }
        callSize();//检查下载的文件 没有存储的文件需要totalsize
    }

    /**
     * The target file is new File(destFileDir, name taken from the URL). When it already exists,
     * its on-disk length becomes the task size and the HEAD request is skipped.
     */
    private void addTask(String url, String destFileDir) {
        DownloadListTask downloadListTask = new DownloadListTask(url, destFileDir);
        String fileName = FileUtils.getFileNameFromUrl(url);
        downloadListTask.setFileName(fileName);
        File file = new File(destFileDir, fileName);
        downloadListTask.setPath(file.getAbsolutePath());
        /* 判断文件是否存在 */
        boolean exists = file.exists();
        downloadListTask.setExists(exists);
        if (exists)
            downloadListTask.setSize(file.length());
        mTaskList.add(downloadListTask);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void callSize() {
        // Only tasks with no file on disk reach the HEAD request.
        Observable.fromIterable(mTaskList).filter(new io.reactivex.functions.Predicate<DownloadListTask>() {
            @Override
            public boolean test(DownloadListTask downloadListTask) throws Exception {
                return !downloadListTask.isExists();
            }
        }).flatMap(new Function<DownloadListTask, ObservableSource<DownloadListTask>>() {
            @Override
            public ObservableSource<DownloadListTask> apply(final DownloadListTask downloadListTask) throws Exception {
                // ObservableResult delivers request failures as a Result whose isError is true,
                // not as onError, so one failed HEAD does not end the whole stage.
                return ((Observable<Result<Response>>) ((HeadRequest) RxHttp.getInstance().<Response>head(downloadListTask.getUrl()).converter(
                        new JsonConvert<Response>() {
                        }))
                        .adapt(new ObservableResult()))
                        .flatMap(new Function<Result<Response>, ObservableSource<DownloadListTask>>() {
                            @Override
                            public ObservableSource<DownloadListTask> apply(Result<Response> aResponse) throws Exception {
                                if (!aResponse.isError()) {
                                    Response rawA = aResponse.response();
                                    if (null != rawA) {
                                        Headers headers = rawA.headers();
                                        if (null != headers) {
                                            String contentLength = headers.get("content-length");

                                            try {
                                                // A missing content-length header makes
                                                // parseLong(null) throw NumberFormatException, which
                                                // falls through to the failure path below.
                                                long totalSize = Long.parseLong(contentLength);
                                                downloadListTask.setValid(true);
                                                downloadListTask.setSize(totalSize);
                                                return Observable.just(downloadListTask);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // Reached on an error result, a missing response or headers, or an
                                // unparsable length. The task is not marked valid, and the stored
                                // error may be null when the request itself succeeded.
                                Throwable e = aResponse.error();
                                downloadListTask.setThrowable(e);
                                // The task is still emitted, so toList waits for and counts every
                                // task whether its HEAD succeeded or not.
                                return Observable.just(downloadListTask);
                            }
                        });
            }
        }).toList().map(new Function<List<DownloadListTask>, Long>() {
            @Override
            public Long apply(List<DownloadListTask> list) throws Exception {
                // 任务已在列表中，这里只汇总大小
                long totalSize = 0;
                // Sums over mTaskList, not the emitted list, so files already on disk are
                // included. Example: an existing 100-byte file plus HEAD lengths of 200 and 300
                // gives 600.
                for (DownloadListTask task : mTaskList) {
                    totalSize += task.getSize();
                }
                return totalSize;
            }
        }).toObservable().compose(SchedulerTransformer.<Long>apply()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                sizeDisposable = d;
                // onStart fires as soon as the size stage is subscribed, before any size is known.
                startCallback();
            }

            @Override
            public void onNext(Long aLong) {
                allTotalSize = aLong;
            }

            @Override
            public void onError(Throwable e) {
                // A failed size stage still goes on to download(), so the batch runs even if
                // allTotalSize was never set.
                e.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                // onComplete follows the single onNext, so allTotalSize is set before the first
                // file is handled.
                download();
            }
        });
    }

    private void startCallback() {
        // Taken after addTask, so blank URLs are not counted in the total that onFinished reports.
        totalNum = mTaskList.size();
        startTime = System.currentTimeMillis();
        _onStart();
    }

    /**
     * 开始下载
     */
    private void download() {
        if (null == mTaskList)
            return;
        // Tasks are handled one at a time. The next one starts only when nextDownload is called,
        // either directly for skipped tasks or from the download's onFinish.
        if (index < totalNum) {
            /* 开始下载 */
            DownloadListTask downloadListTask = mTaskList.get(index);
            if (null == downloadListTask) {
                nextDownload();
            } else {
                handleTask(downloadListTask);
            }
        } else {
            /* 下载完成 */
            _onFinished(successNum, totalNum, System.currentTimeMillis() - startTime);
            //重置所有的数据，供下次下载使用
            reset();
        }
    }

    /**
     * 下载下一个
     */
    private void nextDownload() {
        index++;
        download();
    }

    /**
     * 处理每项任务
     *
     * @param task
     */
    private void handleTask(DownloadListTask task) {
        if (task.isExists()) {
            //已存在的文件直接回调成功
            downloadSize += task.getSize();
            // Progress is bytes done over allTotalSize. Example: a 100-byte existing file in a
            // 600-byte batch reports about 0.167.
            _onLoading(downloadSize * 1.0f / allTotalSize);
            _onFileSuccess(task.getUrl(), task.getPath(), 0L);
            successNum++;
            nextDownload();//继续下载
        } else {
            if (task.isValid()) {
                realDownload(task);//文件未存储，需要下载文件
            } else {
                //对应链接下载失败，标记为下载失败
                Throwable throwable = task.getThrowable();
                ResultException ex = null;
                // A non-ResultException error, or a null one from a HEAD that succeeded without a
                // usable length, is wrapped below so a toast code and message are always
                // available.
                if (null != throwable && throwable instanceof ResultException) {
                    ex = (ResultException) throwable;
                }
                if (null == ex) {
                    ex = new ResultException(throwable);
                }
                _onFileFailed(task.getUrl(), ex.getToastCode(), ex.getToastMessage(), 0L);//标记下载失败
                nextDownload();//继续下载
            }
        }
    }

    private void realDownload(DownloadListTask task) {
        final String url = task.getUrl();
        // Passes the batch tag so that cancel can stop this download through cancelTag.
        HttpProxy.getInstance().download(url, tag, null, task.getDestFileDir(), task.getFileName(), false, new BaseProgressCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                currentStartTime = System.currentTimeMillis();
            }

            @Override
            public void onProgress(float progress, long currentSize, long totalSize) {
                super.onProgress(progress, currentSize, totalSize);
                // While a file is in flight, its bytes are added to the finished total without
                // storing them. Example: 100 done, 50 of 200 in flight, 600 in all reports 0.25,
                // and at 200 of 200 downloadSize becomes 300, reporting 0.5.
                if (currentSize != totalSize) {
                    _onLoading((currentSize + downloadSize) * 1.0f / allTotalSize);
                } else {
                    downloadSize += totalSize;
                    _onLoading(downloadSize * 1.0f / allTotalSize);
                }
            }

            @Override
            public void onSuccess(String file) {
                super.onSuccess(file);
                successNum++;
                // Cost is measured from this file's onStart, not from the start of the batch.
                _onFileSuccess(url, file, System.currentTimeMillis() - currentStartTime);
            }

            @Override
            public void onError(int toastCode, Throwable e) {
                super.onError(toastCode, e);
                String errMsg;
                // A ResultException supplies its own toast text; any other error falls back to its
                // message.
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    errMsg = resultException.getToast();
                } else {
                    errMsg = e.getMessage();
                }
                _onFileFailed(url, toastCode, errMsg, System.currentTimeMillis() - currentStartTime);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only onFinish moves to the next file, so the batch advances only after HttpProxy
                // reports the current download finished.
                nextDownload();
            }
        });
    }

    /**
     * 重置下载相关的变量
     */
    private void reset() {
        // Clearing mTaskList is what lets a new download call be accepted; tag and sizeDisposable
        // are left as they are.
        this.callBack = null;
        this.mTaskList.clear();
        this.currentStartTime = 0;
        this.allTotalSize = 0;
        this.downloadSize = 0;
        this.successNum = 0;
        this.startTime = 0;
        this.totalNum = 0;
        this.index = 0;
    }

    /**
     * 关闭下载
     */
    public void cancel() {
        // Read before reset empties the list, because afterwards the check would always be false.
        boolean running = !mTaskList.isEmpty();
        if (null != sizeDisposable) {
            sizeDisposable.dispose();
            sizeDisposable = null;
        }
        reset();
        if (running) {
            // Stops the file currently downloading through HttpProxy. Since callBack is already
            // null, the batch's own callbacks are suppressed from here on.
            HttpProxy.getInstance().cancelTag(tag);//取消下载
        }
    }

    /**
     * Each _on helper checks callBack for null because reset and cancel set it to null.
     */
    private void _onStart() {
        if (null != callBack)
            callBack.onStart();
    }

    private void _onLoading(float progress) {
        if (null != callBack)
            callBack.onLoading(progress);
    }

    private void _onFileSuccess(String link, String file, long costTime) {
        if (null != callBack)
            callBack.onFileSuccess(link, file, costTime);
    }

    private void _onFileFailed(String link, int errorCode, String msg, long costTime) {
        if (null != callBack)
            callBack.onFileFailed(link, errorCode, msg, costTime);
    }

    private void _onFinished(int success, int total, long costTime) {
        if (null != callBack)
            callBack.onFinished(success, total, costTime);
    }

}
