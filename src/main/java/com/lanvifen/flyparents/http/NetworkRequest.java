/*
 * Wraps the app's HTTP client layer behind a few callback interfaces, turning each library error
 * into an HttpException. GET and POST both go through sendConnection, which adds generated headers
 * and passes the caller's where id back with the result. Single files are fetched by
 * DownloadService under a .tmp name and renamed on success. Batches go through
 * DownloadListService, and the stop methods cancel either kind. Uploads reuse one cached
 * OSSFileUploaderService per callback, while uploadAvatar posts a file map straight through
 * HttpProxy.
 */
package com.lanvifen.flyparents.http;

import android.content.Context;

import com.lanvifen.http.FileUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.http.common.HttpProxy;
import com.lanvifen.http.common.imp.BaseProgressCallBack;
import com.lanvifen.http.common.interfaces.CallBack;
import com.lanvifen.http.common.interfaces.ProgressCallBack;
import com.lanvifen.http.okgoclient.interfaces.OSSFileUploadCallback;
import com.lanvifen.http.okgoclient.service.DownloadListService;
import com.lanvifen.http.okgoclient.service.DownloadService;
import com.lanvifen.http.okgoclient.service.OSSFileUploaderService;
import com.lzy.okgo.model.HttpMethod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 网络请求
 */

public class NetworkRequest {
    public static final int FILE_ZIP = 0;
    public static final int FILE_IMAGE = 1;
    public static final int FILE_AUDIO = 2;
    public static final int FILE_VIDEO = 3;
    public static final int FILE_OTHERS = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadFormat {

    }

    private String mCrtFile;
    private boolean mIsOnline;//是否是在线
    private DownloadListService mDownloadListService;
    /**
     * The cached uploader and the callback it was built for; uploadFile rebuilds both together
     * when a different callback is passed.
     */
    private OSSFileUploaderService mUploaderService = null;
    private OSSUploadCallback mUploadCallback = null;
    private Context mContext;
    private DownloadService mDownloadService;

    public NetworkRequest(Context context, String userName, boolean isOnline) {
        // Keeps the application context rather than the one passed in, so this object does not
        // hold on to a shorter-lived component; a null context leaves mContext null.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        mCrtFile = userName;
        mIsOnline = isOnline;
        // Batch downloads use a service created here for this instance, while single downloads use
        // the one returned by DownloadService.getInstance().
        mDownloadListService = new DownloadListService();
        mDownloadService = DownloadService.getInstance();
    }


    /**
     * 描述：get请求(正式请求使用，请求进度，完成监听)
     *
     * @param url         请求地址
     * @param cacheEnable 是否使用默认缓存，true才会读取缓存，都不会缓存
     * @param where       请求标识
     */
    public void reqGet(String url, boolean cacheEnable, Map<String, String> maps,
                       int where, NetworkCallBack callback) {
        // Same path as reqPost; only the HTTP method differs.
        sendConnection(HttpMethod.GET, url, cacheEnable, maps, where, callback);
    }

    /**
     * 描述：post请求(正式请求使用，请求进度，完成监听)
     *
     * @param url         请求地址
     * @param cacheEnable 是否使用默认缓存，true才会读取缓存，都不会缓存
     * @param where       请求标识
     * @param maps        请求参数
     */
    public void reqPost(String url, boolean cacheEnable, Map<String, String> maps,
                        int where, NetworkCallBack callback) {
        sendConnection(HttpMethod.POST, url, cacheEnable, maps, where, callback);
    }


    public void downFile(String uri, final String path, final String name, final boolean noCache, final NetworkFileCallBack callback, int where) {
        // Forwards to downFileNew with the same uri, path, name, noCache and callback.
        downFileNew(uri, path, name, noCache, callback);
    }

    /**
     * Stops a single download by the same uri string that was given to downFileNew.
     */
    public void stopDownloadFile(String uri) {
        mDownloadService.remove(uri);
    }

    public void downFileNew(String uri, final String path, final String name, final boolean noCache, final NetworkFileCallBack callback) {
        // A null or blank uri returns at once without calling any callback.
        if (uri != null && !uri.trim().equals("")) {
            final long start = System.currentTimeMillis();
            // The file is written as name + ".tmp" and renamed only in onSuccess, so a partial
            // download never sits under the final name.
            final String tempName = name + ".tmp";
            mDownloadService.start(uri, path, tempName, new BaseProgressCallBack() {

                @Override
                public void onProgress(float progress, long writeLength, long total) {
                    super.onProgress(progress, writeLength, total);
                    if (callback != null) {
                        // Percent is computed from byte counts, e.g. 512 of 2048 bytes gives 25.0.
                        callback.onLoading(writeLength * 100.0f / total);
                    }
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // path and name are joined with no separator, so path must end with one, e.g.
                    // "dir/" + "b.mp3".
                    FileUtils.rename(t, path + name);
                    // Elapsed time runs from the call to downFileNew, not from onStart.
                    long costTime = System.currentTimeMillis() - start;
                    if (callback != null) {
                        callback.onSuccess(path + name, costTime);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onError(int code, Throwable t) {
                    super.onError(code, t);
                    long costTime = System.currentTimeMillis() - start;
                    if (callback != null) {
                        // The library's code and throwable are wrapped into one HttpException, and
                        // msg is the throwable's toString().
                        HttpException exception = new HttpException(code, t);
                        callback.onFailure(exception, t.toString(), costTime);
                    }
                }
            });
        }
    }

    public void stopDownloadFiles() {
        // Cancels whatever batch mDownloadListService is running; stopDownloadBatch calls this
        // too.
        mDownloadListService.cancel();
    }

    /**
     * 批量文件调用网络请求
     *
     * @param noCache  是否使用缓存
     * @param savePath 保存至本地路径
     */
    public void downFileList(final ArrayList<String> fileList, final String savePath, final boolean noCache,
                             final NetworkBatchFileCallBack callback) {
        // Adapts the library's batch callback to this class's NetworkBatchFileCallBack, skipping
        // each event when callback is null.
        mDownloadListService.download("", fileList, savePath, new com.lanvifen.http.okgoclient.interfaces.NetworkBatchFileCallBack() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onLoading(float progress) {
                if (callback != null) {
                    // The library's progress is multiplied by 100, so 0.37 is passed on as 37.0.
                    callback.onLoading(progress * 100);
                }
            }

            @Override
            public void onFileSuccess(String originName, String saveName, long costTime) {
                if (callback != null) {
                    callback.onFileSuccess(originName, saveName, costTime);
                }
            }

            @Override
            public void onFileFailed(String url, int code, String tag, long costTime) {
                if (callback != null) {
                    // Here the exception is built from the code and tag string rather than from a
                    // throwable.
                    HttpException exception = new HttpException(code, tag);
                    callback.onFileFailed(exception, url, tag, costTime);
                }
            }


            @Override
            public void onFinished(int allSize, int errorSize, long costTime) {
                if (callback != null) {
                    callback.onFinished(allSize, errorSize, costTime);
                }
            }
        });
    }

    public void stopDownloadBatch() {
        stopDownloadFiles();
    }

    /**
     * Per-file success and failure events, then one onFinished with the total count, the failed
     * count and the elapsed time.
     */
    public interface NetworkBatchFileCallBack {
        void onStart();

        void onLoading(float progress);

        void onFileSuccess(String url, String path, long costTime);

        void onFileFailed(HttpException e, String url, String msg, long costTime);

        void onFinished(int allSize, int errorSize, long costTime);
    }

    /**
     * 描述：文件批量上传
     *
     * @param method    请求方式
     * @param noCache   是否使用缓存
     * @param fileKey   上传文件类型
     * @param fileSize  文件大小
     * @param callback  上传回调
     */
    public void uploadFile(String url, boolean noCache, Map<String, String> maps, String method,
                           int fileKey, int fileSize, com.lanvifen.flyparents.http.NetworkRequest.OSSUploadCallback callback) {
        // The uploader is built again when the callback changes, so events reach this call's
        // callback. That callback must not be null, because every event calls it directly.
        if (mUploaderService == null || mUploadCallback != callback) {
            // Compared by reference, so an equal but distinct callback object still rebuilds the
            // uploader.
            mUploadCallback = callback;
            mUploaderService = new OSSFileUploaderService(new OSSFileUploadCallback() {
                @Override
                public void onStart(int where) {
                    callback.onStart(where);
                }

                @Override
                public void onLoading(float progress, int where) {
                    callback.onLoading(progress, where);
                }

                @Override
                public void onOssOrder(String order, int where) {
                    callback.onOssOrder(order, where);
                }

                @Override
                public void onSuccess(String name, String result, int where, long costTime) {
                    callback.onSuccess(name, result, where, costTime);
                }

                @Override
                public void onFailure(String error, int code, String msg, int where, long costTime) {
                    HttpException exception = new HttpException(code, msg);
                    // msg both builds the exception and is passed on, while the library's error
                    // string goes to error.
                    callback.onFailure(exception, error, msg, where, costTime);
                }
            });
        }
        // Repeat calls with the same callback reuse the cached uploader and its
        // OSSFileUploadCallback.
        mUploaderService.upload(url, noCache, maps, method, fileKey, fileSize);
    }


    public void ossUpload(String url, boolean noCache, Map<String, String> maps, String method,
                          int fileKey, int fileSize, OSSUploadCallback callback) {
        // Same as uploadFile.
        uploadFile(url, noCache, maps, method, fileKey, fileSize, callback);
    }

    public void uploadAvatar(final String url, boolean cacheEnable, Map<String, Object> files, final int where, final OSSUploadCallback callback) {
        // An empty parameter map; only the files map carries data.
        Map<String, String> helper = new HashMap<>();
        // Unlike the download methods, callback is called here without a null check, so it must be
        // non-null.
        HttpProxy.getInstance().upload(url, where, helper, files, cacheEnable, new ProgressCallBack() {
            @Override
            public void onProgress(float progress, long writeLength, long total) {
                callback.onLoading(progress, where);
            }

            @Override
            public void onStart() {
                callback.onStart(where);
            }

            @Override
            public void onCacheSuccess(String result) {

            }

            @Override
            public void onSuccess(String result) {
                // No name or timing is measured on this path, so name is empty and costTime is 0.
                callback.onSuccess("", result, where, 0);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int code, Throwable t) {
                HttpException exception = new HttpException(code, t);
                // The request url is passed as the error argument.
                callback.onFailure(exception, url, t.toString(), where, 0);
            }
        });
    }

    /**
     * 描述：请求网络并回调success，error
     *
     * @param cacheEnable 是否使用默认缓存，true才会读取和写入缓存
     * @param where       请求标识
     * @param url         请求地址
     * @param method      请求方式
     * @param files       请求参数
     */
    private void sendConnection(HttpMethod method, final String url, boolean cacheEnable,
                                Map<String, String> files, final int where, final NetworkCallBack reqCallBack) {
        final long startRequest = System.currentTimeMillis();
        // Headers are generated fresh for each request.
        Map<String, String> headers = HttpProxyUtil.generateHttpHead();
        // Only POST and GET are handled; any other method sends nothing and calls no callback.
        if (method == HttpMethod.POST) {
            Logger.e("NetRequest-Callback-Url", url);
            HttpProxyUtil.networkPost(url, where, headers, files, cacheEnable, new CallBack() {
                @Override
                public void onSuccess(String response) {
                    if (reqCallBack != null) {
                        // The original url and where are echoed back so one callback can serve
                        // several requests.
                        reqCallBack.onSuccess(url, response, where);
                        Logger.e("NetRequest-Callback-Success", response);
                    }
                }

                @Override
                public void onError(int code, Throwable t) {
                    if (reqCallBack != null) {
                        Logger.e("NetRequest-Callback-Success", t.toString());
                        HttpException exception = new HttpException(code, t);
                        reqCallBack.onFailure(exception, t.toString(), where);
                    }
                }

                // Cached responses are not delivered to reqCallBack, even when cacheEnable is
                // true.
                @Override
                public void onCacheSuccess(String result) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onStart() {

                }
            });
        } else if (method == HttpMethod.GET) {
            // Same handling as the POST branch, except the url is not logged first.
            HttpProxyUtil.networkGet(url, where, headers, files, cacheEnable, new CallBack() {
                @Override
                public void onSuccess(String response) {
                    if (reqCallBack != null) {
                        Logger.e("NetRequest-Callback-Success", response);
                        reqCallBack.onSuccess(url, response, where);
                    }
                }

                @Override
                public void onError(int code, Throwable t) {
                    if (reqCallBack != null) {
                        Logger.e("NetRequest-Callback-Success", t.toString());
                        HttpException exception = new HttpException(code, t);
                        reqCallBack.onFailure(exception, t.toString(), where);
                    }
                }

                @Override
                public void onCacheSuccess(String result) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * 描述: 普通请求回调
     */
    public interface NetworkCallBack {
        /**
         * where is the id the caller passed to reqGet or reqPost.
         */
        void onSuccess(String url, String result, int where);

        void onFailure(HttpException exception, String msg, int where );
    }

    /**
     * 描述: 文件下载回调
     */
    public interface NetworkFileCallBack {
        void onStart();

        /**
         * Progress in percent, computed in downFileNew from bytes written and the total.
         */
        void onLoading(float progress);

        void onSuccess(String path, long costTime);

        void onFailure(HttpException exception, String msg, long costTime);
    }

    /**
     * 描述: 文件上传回调
     */
    public interface OSSUploadCallback {
        void onStart(int where);

        void onLoading(float progress, int where);

        void onOssOrder(String order, int where);

        /**
         * uploadAvatar passes an empty url and a costTime of 0.
         */
        void onSuccess(String url, String path, int where, long costTime);

        void onFailure(HttpException exception, String error, String msg, int where, long costTime);
    }
}
