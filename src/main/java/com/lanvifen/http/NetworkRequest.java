/*
 * One facade over several network backends. GET and POST go through HttpProxyUtil. Single
 * downloads go through DownloadService and batches through this instance's DownloadListService.
 * Form uploads use EKUploader on a client from HttpUtilHelp, OSS uploads a cached
 * OSSFileUploaderService, and avatar uploads HttpProxy. Each method adapts the library callback to
 * one of the nested interfaces, wraps error codes in HttpException and, where timing is reported,
 * measures milliseconds from the moment the public method was called.
 */
package com.lanvifen.http;

import android.content.Context;

import com.lanvifen.http.common.HttpProxy;
import com.lanvifen.http.common.imp.BaseProgressCallBack;
import com.lanvifen.http.common.interfaces.CallBack;
import com.lanvifen.http.common.interfaces.ProgressCallBack;
import com.lanvifen.http.okgoclient.interfaces.OSSFileUploadCallback;
import com.lanvifen.http.okgoclient.service.DownloadListService;
import com.lanvifen.http.okgoclient.service.DownloadService;
import com.lanvifen.http.okgoclient.service.OSSFileUploaderService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.newhttp.HttpProxyUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NetworkRequest {
    private boolean mIsOnline;
    private String mCrtFile;
    private Context mContext;
    private DownloadListService mDownloadListService;
    private DownloadService mDownloadService;
    /**
     * Cached uploader and the callback it was built for; uploadFile compares the callback by
     * reference to decide whether to rebuild.
     */
    private OSSFileUploaderService mUploaderService = null;
    private OSSUploadCallback mUploadBack = null;

    /**
     * 上传格式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadFormat {
    }

    /**
     * Codes passed unchanged as fileType to OSSFileUploaderService.
     */
    public static final int FILE_ZIP = 0;
    public static final int FILE_IMAGE = 1;
    public static final int FILE_AUDIO = 2;
    public static final int FILE_VIDEO = 3;
    public static final int FILE_OTHERS = 4;

    /**
     * 配置
     *
     * @param context
     * @param pathSSL： crt文件路径，crt文件需要放在assets文件夹中
     * @param isOnline：是否是线上环境
     */
    public NetworkRequest(Context context, String pathSSL, boolean isOnline) {
        if (context != null) {
            // Keeps the application context rather than the caller's. With a null context,
            // mContext stays null and is still passed to header generation and HttpUtilHelp.
            this.mContext = context.getApplicationContext();
        }
        this.mCrtFile = pathSSL;
        this.mIsOnline = isOnline;
        mDownloadListService = new DownloadListService();
        // Batch downloads get a service per NetworkRequest, while single downloads use whatever
        // DownloadService.getInstance returns.
        mDownloadService = DownloadService.getInstance();
    }

    /**
     * GET方式访问网络
     *
     * @param url
     * @param isEncrypt 是否对请求参数加密
     * @param params    请求参数
     * @param where
     * @param reqBack   回调
     */
    public void reqGet(String url, boolean isEncrypt, Map<String, String> params, int where, NetworkCallBack reqBack) {
        // where is not read here; sendConnection hands it back in each of its callbacks so callers
        // can tell requests apart.
        sendConnection(HttpRequest.HttpMethod.GET, url, isEncrypt, params, where, reqBack);
    }

    /**
     * POST方式访问网络
     *
     * @param url
     * @param isEncrypt 是否对请求参数加密
     * @param params    请求参数
     * @param where
     * @param reqBack   回调
     */
    public void reqPost(String url, boolean isEncrypt, Map<String, String> params, int where, NetworkCallBack reqBack) {
        sendConnection(HttpRequest.HttpMethod.POST, url, isEncrypt, params, where, reqBack);
    }

    /**
     * 下载文件
     *
     * @param url          资源的唯一标识
     * @param fileDir      文件下载路径
     * @param fileName     保存的文件名
     * @param fileEncrypt
     * @param networkFileCallBack
     * @param where
     */
    public void downFile(String url, String fileDir, String fileName, boolean fileEncrypt, NetworkFileCallBack networkFileCallBack, int where) {
        // The file ends up at fileDir + fileName.
        downFileNew(url, fileDir, fileName, fileEncrypt, networkFileCallBack);
    }

    /**
     * 停止下载文件
     *
     * @param url
     */
    public void stopDownloadFile(String url) {
        // Removes the task keyed by the same url that was passed to downFileNew.
        mDownloadService.remove(url);
    }

    /**
     * 先下载为 .tmp 临时文件，成功后重命名为 dir + name
     */
    public void downFileNew(final String fileUrl, final String dir, final String name, final boolean encrypt, final NetworkFileCallBack callBack) {
        // A null or blank URL returns without calling any callback.
        if (fileUrl == null || fileUrl.trim().equals("")) {
            return;
        }
        final long start = System.currentTimeMillis();
        // Downloads to name + ".tmp" first, so an unfinished file never has the final name. dir
        // must end with a separator, because the final path is joined by plain concatenation.
        String tempName = name + ".tmp";
        mDownloadService.start(fileUrl, dir, tempName, new BaseProgressCallBack() {
            @Override
            public void onProgress(float progress, long networkSpeed, long total) {
                super.onProgress(progress, networkSpeed, total);
                if (callBack != null) {
                    callBack.onLoading(networkSpeed * 100.0F / total);
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // s is the finished temp file as the service reports it; it is moved to dir +
                // name.
                FileUtils.rename(s, dir + name);
                if (callBack != null) {
                    // time is milliseconds since downFileNew was called, not since onStart.
                    callBack.onSuccess(dir + name, System.currentTimeMillis() - start);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onError(int i, Throwable throwable) {
                super.onError(i, throwable);
                if (callBack != null) {
                    // The library code and the throwable become an HttpException. throwable must
                    // be non-null here, since toString is called on it.
                    callBack.onFailure(new HttpException(i, throwable), throwable.toString(), System.currentTimeMillis() - start);
                }
            }
        });
    }

    /**
     * 暂停队列所有下载任务
     */
    public void stopDownloadFiles() {
        mDownloadListService.cancel();
    }

    /**
     * 下载多文件
     *
     * @param urlList      下载资源的url列表
     * @param savePath     保存路径文件夹
     * @param networkBatchFileCallBack 接口回调
     */
    public void downFileList(final ArrayList<String> urlList, final String savePath, final boolean encrypt, final NetworkBatchFileCallBack networkBatchFileCallBack) {
        // Forwards each okgo batch event to the public callback, and skips all of them when the
        // caller passed null.
        mDownloadListService.download("", urlList, savePath, new com.lanvifen.http.okgoclient.interfaces.NetworkBatchFileCallBack() {
            @Override
            public void onStart() {
                if (networkBatchFileCallBack != null) {
                    networkBatchFileCallBack.onStart();
                }
            }

            @Override
            public void onLoading(float progress) {
                if (networkBatchFileCallBack != null) {
                    // Progress is multiplied by 100 before forwarding, so 0.25 becomes 25.
                    networkBatchFileCallBack.onLoading(progress * 100f);
                }
            }

            @Override
            public void onFileSuccess(String url, String savePath, long time) {
                if (networkBatchFileCallBack != null) {
                    networkBatchFileCallBack.onFileSuccess(url, savePath, time);
                }
            }

            @Override
            public void onFileFailed(String url, int respCode, String msg, long time) {
                if (networkBatchFileCallBack != null) {
                    // respCode and msg become an HttpException, so failures take the same form as
                    // in the single-request callbacks.
                    HttpException e = new HttpException(respCode, msg);
                    networkBatchFileCallBack.onFileFailed(e, url, msg, time);
                }
            }

            @Override
            public void onFinished(int success, int failure, long time) {
                if (networkBatchFileCallBack != null) {
                    networkBatchFileCallBack.onFinished(success, failure, time);
                }
            }
        });
    }

    /**
     * 下载多文件
     *
     * @param urlList      下载资源的url列表
     * @param savePath     保存路径文件夹
     * @param networkBatchFileCallBack 接口回调
     */

    public void downBatch(ArrayList<String> urlList, String savePath, final boolean encrypt, final NetworkBatchFileCallBack networkBatchFileCallBack) {
        // Same as downFileList with the same arguments.
        downFileList(urlList, savePath, encrypt, networkBatchFileCallBack);
    }

    /**
     * 停止批量下载
     */
    public void stopDownloadBatch() {
        // Cancels the queue of this instance's DownloadListService.
        stopDownloadFiles();
    }


    /**
     * 上传
     *
     * @param url
     * @param isEncrypt true为加密方式，否则是非加密的方式。
     * @param where
     * @param reqBack   回调
     */
    public void upload(String url, boolean isEncrypt, Map<String, String> params, String type, String pathMap, int where, NetworkCallBack reqBack) {
        // isEncrypt picks the shared HTTPS client when true and the plain one otherwise. mCrtFile
        // matters only if the HTTPS client has not been built yet.
        HttpUtils httpUtils = HttpUtilHelp.getHttpUtils(mContext, isEncrypt, mCrtFile); //拿到对应的httpUtils
        // A new EKUploader for each call, bound to this call's callback.
        EKUploader uploader = new EKUploader(httpUtils, reqBack);
        uploader.upload(url, params, type, pathMap, where);
    }

    /**
     * 上传文件
     *
     * @param url
     * @param isEncrypt    true为加密方式，否则是非加密的方式。
     * @param params       参数Map
     * @param srcPath      上传文件路径
     * @param fileType     上传文件格式
     * @param where
     * @param uploadBack   回调
     */
    public void uploadFile(String url, boolean isEncrypt, Map<String, String> params, String srcPath, int fileType, int where, final OSSUploadCallback uploadBack) {
        // The service is rebuilt only when none exists or a different callback object is passed;
        // repeated calls with the same callback reuse it. uploadBack must be non-null, because the
        // wrapper calls it without a check.
        if (mUploaderService == null || mUploadBack != uploadBack) {
            mUploadBack = uploadBack;
            mUploaderService = new OSSFileUploaderService(new OSSFileUploadCallback() {
                @Override
                public void onStart(int where) {
                    uploadBack.onStart(where);
                }

                @Override
                public void onLoading(float progress, int where) {
                    uploadBack.onLoading(progress, where);
                }

                @Override
                public void onOssOrder(String objectKey, int where) {
                    uploadBack.onOssOrder(objectKey, where);
                }

                @Override
                public void onSuccess(String objectKey, String result, int where, long time) {
                    uploadBack.onSuccess(objectKey, result, where, time);
                }

                @Override
                public void onFailure(String objectKey, int errCode, String e, int where, long time) {
                    // The error code and message become an HttpException for the public callback.
                    HttpException exception = new HttpException(errCode, e);
                    uploadBack.onFailure(exception, objectKey, e, where, time);
                }
            });
        }
        mUploaderService.upload(url, isEncrypt, params, srcPath, fileType, where);
    }

    public interface OSSUploadCallback {
        void onStart(int where);

        void onLoading(float progress, int where);

        void onOssOrder(String orderId, int where);

        void onSuccess(String url, String result, int where, long time);

        void onFailure(HttpException exception, String url, String msg, int where, long time);
    }

    public void ossUpload(String url, boolean isEncrypt, Map<String, String> params, String srcPath, int fileType, int where, OSSUploadCallback uploadBack) {
        // Same as uploadFile.
        uploadFile(url, isEncrypt, params, srcPath, fileType, where, uploadBack);
    }

    public void uploadAvatar(final String url, final boolean encrypt, Map<String, Object> headerMap, final int where, final OSSUploadCallback uploadCallBack) {
        // Sends an empty parameter map with the given headers. uploadCallBack must be non-null,
        // since every event calls it without a check.
        HttpProxy.getInstance().upload(url, where, new HashMap<String, String>(), headerMap, encrypt, new ProgressCallBack() {
            @Override
            public void onProgress(float v, long networkSpeed, long l1) {
                uploadCallBack.onLoading(v, where);
            }

            @Override
            public void onStart() {
                uploadCallBack.onStart(where);
            }

            @Override
            public void onSuccess(String result) {
                // No object key or timing is available here, so "" and 0 are reported.
                uploadCallBack.onSuccess("", result, where, 0);
            }

            @Override
            public void onError(int i, Throwable throwable) {
                uploadCallBack.onFailure(new HttpException(i, throwable), url, throwable.toString(), where, 0);
            }

            @Override
            public void onCacheSuccess(String s) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void sendConnection(final HttpRequest.HttpMethod method, final String url, boolean encrypt, Map<String, String> params, final int where, final NetworkCallBack reqCallBack) {
        // Taken before the headers are built, so reported durations include header generation.
        final long start = System.currentTimeMillis();
        // Headers are built again from mContext for every request.
        Map<String, String> headerMap = HttpProxyUtil.generateHttpHead(mContext);
        // Only POST and GET are handled; any other method sends nothing and calls no callback.
        if (method == HttpRequest.HttpMethod.POST) {
            HttpProxyUtil.networkPost(url, where, headerMap, params, encrypt, new CallBack() {
                @Override
                public void onStart() {
                    if (reqCallBack != null) {
                        reqCallBack.onStart(where);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    if (reqCallBack != null) {
                        reqCallBack.onSuccess(url, result, where, System.currentTimeMillis() - start);
                    }
                }

                @Override
                public void onError(int i, Throwable throwable) {
                    if (reqCallBack != null) {
                        HttpException httpException = new HttpException(i, throwable);
                        reqCallBack.onFailure(httpException, url, throwable.toString(), where, System.currentTimeMillis() - start);
                    }
                }

                // Cache hits and finish events are not forwarded.
                @Override
                public void onCacheSuccess(String s) {

                }

                @Override
                public void onFinish() {

                }
            });
        } else if (method == HttpRequest.HttpMethod.GET) {
            HttpProxyUtil.networkGet(url, where, headerMap, params, encrypt, new CallBack() {
                @Override
                public void onStart() {
                    if (reqCallBack != null) {
                        reqCallBack.onStart(where);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    if (reqCallBack != null) {
                        reqCallBack.onSuccess(url, result, where, System.currentTimeMillis() - start);
                    }
                }

                @Override
                public void onError(int i, Throwable throwable) {
                    if (reqCallBack != null) {
                        HttpException httpException = new HttpException(i, throwable);
                        reqCallBack.onFailure(httpException, url, throwable.toString(), where, System.currentTimeMillis() - start);
                    }
                }

                @Override
                public void onCacheSuccess(String s) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * sendConnection passes the request URL as the first argument of onSuccess and as the second
     * argument of onFailure, whatever the parameter names say.
     */
    public interface NetworkCallBack {
        public void onStart(int where);

        public void onLoading(float ratio, int where);

        public void onSuccess(String bodyStr, String resultStr, int where, long time);

        public void onFailure(HttpException exception, String resultStr, String msg, int where, long time);
    }

    /**
     * 下载文件回调
     */
    public interface NetworkFileCallBack {
        public void onStart();

        public void onLoading(float ratio);

        public void onSuccess(String filePath, long time);

        public void onFailure(HttpException exception, String msg, long time);
    }

    /**
     * onFileSuccess and onFileFailed fire per URL, and onFinished reports the success and failure
     * counts for the batch.
     */
    public interface NetworkBatchFileCallBack {
        public void onStart();

        public void onLoading(float ratio);

        public void onFileSuccess(String url, String savePath, long time);

        public void onFileFailed(HttpException httpException, String url, String msg, long time);

        public void onFinished(int success, int failed, long time);
    }


}
