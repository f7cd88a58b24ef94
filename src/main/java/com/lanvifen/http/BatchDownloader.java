/*
 * Downloads a list of URLs into one directory one file at a time, reporting per-file results and a
 * single overall progress value to a NetworkBatchFileCallBack. run() first uses a one-thread
 * executor to classify every URL against the local directory and add up the byte sizes, which
 * takes the first 15% of progress. It then calls nextOne(), which walks mUrls in order. Each
 * download's xUtils callback (mInnerCb) calls nextOne() again, so only one request is in flight.
 * cancel() sets mCancel, which stops the size loop and the chain at their next check.
 */
package com.lanvifen.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mob.mobapm.instrumentation.MobInstrumented;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：
 *     1、支持文件断点续传功能，已经下载了的文件不需要重新下载
 *     2、任务之间串行执行
 *
 * 使用方法：
 *     批量下载只有HttpUtils的提供方法直接调用即可
 *
 * 输出函数：
 *     NetworkBatchFileCallBack的返回
 *
 */
@MobInstrumented
public class BatchDownloader {
    /**
     * Share of the 0..1 progress given to the size-gathering phase; the remaining 0.85 is split
     * among files in proportion to their byte length.
     */
    private static final float GET_FILE_SIZE_RATIO = 0.15F;

    private List<String> mUrls;                                 //下载地址列表
    private String mPath;                                       //存放目录
    private HttpUtils mHttp;                                    //底层http
    private HttpHandler<File> mHttpHandler;                     //http执行控制器
    private NetworkRequest.NetworkBatchFileCallBack mCallback;  //上层回调

    private long mStart;                                        //整个批量下载的起始时间
    private int mTotalCt;                                       //总任务数
    private volatile boolean mCancel;                           //取消标志
    private int mDownloadedCt;                                  //处理的个数

    private Map<String, FileEntity> mFilesInfo;                 //处理过的文件信息
    private long mTotalLength;                                  //需要下载的文件全长
    private long mCurrentStart;                                 //当前下载的起始时间
    private float mProgress;                                    //当前下载进度，通知给上层

    private ExecutorService mCalSizeThread = Executors.newFixedThreadPool(1);

    private FileEntity mCurrentEntity;
    /**
     * Completion of one download continues the chain from the HTTP callback, so the next file
     * starts only after the current one ends.
     */
    private RequestCallBack<File> mInnerCb = new RequestCallBack<File>() {
        @Override
        public void onSuccess(ResponseInfo<File> arg0) {
            // The body is written to the .tmp path and only renamed to the final name on success,
            // so a final-name file found by run() counts as already downloaded.
            FileUtils.rename(mCurrentEntity.mFileTmp, mCurrentEntity.mFilePath);

            if(mCallback != null) {
                mCallback.onFileSuccess(
                        mCurrentEntity.mUrl,
                        mCurrentEntity.mFilePath,
                        System.currentTimeMillis()-mCurrentStart
                );
                // mProgress does not yet include this file's share; nextOne() adds it and reports
                // again.
                mCallback.onLoading(mProgress);
            }

            if(mCancel) {
                return;
            }

            nextOne();
        }

        @Override
        public void onFailure(HttpException e, String arg1) {
            if(mCallback != null) {
                mCallback.onFileFailed(
                        e,
                        mCurrentEntity.mUrl,
                        arg1,
                        System.currentTimeMillis()-mCurrentStart
                );
            }

            if(mCancel) {
                return;
            }

            nextOne();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Live progress is the file's share scaled by the bytes received, e.g. mProgress 0.15,
            // file 400 of mTotalLength 1000, half received: 0.15 + 0.5*400*0.85/1000 = 0.32. Zero
            // lengths skip the update to avoid dividing by zero.
            if(mCallback != null && total > 0 && mTotalLength > 0) {
                float progress = mProgress
                        + (current * mCurrentEntity.mFileLength * (1.0F - GET_FILE_SIZE_RATIO))/(total * mTotalLength);

                mCallback.onLoading(progress);
            }
        }
    };

    /**
     * Per-URL plan made by run(): mFileStatus 0 means download, -1 means the final file already
     * exists (its local size is used), and -2 means a directory has that name.
     */
    private static class FileEntity {
        public String mUrl;
        public String mFilePath;
        public String mFileTmp;
        public int mFileLength;
        public int mFileStatus;

        public FileEntity(String url, String filePath, String fileTmp, int fileLen, int fstatus) {
            mUrl = url;
            mFilePath = filePath;
            mFileTmp = fileTmp;
            mFileLength = fileLen;
            mFileStatus = fstatus;
        }
    }

    public BatchDownloader(List<String> urls , String path, HttpUtils http, NetworkRequest.NetworkBatchFileCallBack cb) {
        mUrls = urls;
        mPath = path;
        mHttp = http;
        mCallback = cb;

        mCancel = false;
        mDownloadedCt = 0;
        mHttpHandler = null;
        // A null list gives zero tasks, and run() then finishes at once.
        mTotalCt = (urls != null)?urls.size():0;
        mFilesInfo = new HashMap<>();
    }

    public void run() {
        // With nothing to do, onFinished is still called once so the caller always gets an end
        // signal.
        if(mUrls == null || mTotalCt <= 0 || mHttp == null) {
            if(mCallback != null) {
                mCallback.onFinished(0, 0, 0L);
            }
            return;
        }

        mStart = System.currentTimeMillis();
        mTotalLength = 0;

        // shutdown() at the end of each run() leaves the executor unusable, so a later run() needs
        // a fresh one.
        if(mCalSizeThread.isShutdown()) {
            mCalSizeThread = Executors.newFixedThreadPool(1);
        }
        mCalSizeThread.submit(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i<mTotalCt && !mCancel; i++) {
                    String url = mUrls.get(i);
                    String localFileName = FileUtils.getSavedPath(mPath, mUrls.get(i));
                    String localTmp = localFileName + ".tmp";

                    File tmpLocal = new File(localFileName);
                    int length = 0, fstatus = 0;
                    if(tmpLocal.exists()) {
                        if(!tmpLocal.isFile()) {
                            fstatus = -2;   //同名目录已存在
                        } else {
                            fstatus = -1;   //已下载
                            length = (int) tmpLocal.length();
                        }
                    } else {
                        // Only missing files cost a network request; a server length of 0 (unknown
                        // or failed) gives that file no share of progress.
                        length = getServerFileLength(url);
                    }

                    mTotalLength += length;
                    // Entries are keyed by URL, so duplicate URLs share one entry and are each
                    // processed in nextOne().
                    mFilesInfo.put(url, new FileEntity(url, localFileName, localTmp, length, fstatus));

                    //回调获取文件大小阶段的进度
                    if(mCallback != null) {
                        // Size-phase progress rises evenly per URL, e.g. with 4 URLs: 0.0375,
                        // 0.075, 0.1125, 0.15.
                        mCallback.onLoading((i+1)*GET_FILE_SIZE_RATIO/mTotalCt);
                    }
                }

                mProgress = GET_FILE_SIZE_RATIO;
                if(mCallback != null) {
                    mCallback.onLoading(GET_FILE_SIZE_RATIO);
                }

                if(mCancel) {
                    return;
                }

                // nextOne() increments before indexing, so -1 makes the first file index 0.
                mDownloadedCt = -1;
                nextOne();
            }
        });
        // Lets the already submitted task finish, then ends the executor thread.
        mCalSizeThread.shutdown();
    }

    public void cancel() {
        mCancel = true;

        if(mHttpHandler != null) {
            mHttpHandler.cancel();
        }

        if(mCallback != null) {
            // Reports how many files were passed so far, not how many succeeded.
            mCallback.onFinished(mDownloadedCt, mTotalCt, System.currentTimeMillis()-mStart);
        }
    }

    private void singleDownload() {
        if(mHttp == null || mCurrentEntity == null) {
            return;
        }

        // Video URLs get a request pool of 3 threads, all others 1.
        if(mCurrentEntity.mUrl.toLowerCase().endsWith("mp4")) {
            mHttp.configRequestThreadPoolSize(3);
        } else {
            mHttp.configRequestThreadPoolSize(1);
        }

        mCurrentStart = System.currentTimeMillis();
        // Resume is enabled, so a partial .tmp from an earlier run is continued rather than
        // restarted.
        mHttpHandler = mHttp.download(
                mCurrentEntity.mUrl,
                mCurrentEntity.mFileTmp,
                true,
                false,
                mInnerCb);
    }

    private void nextOne() {
        mDownloadedCt++;
        if(mCurrentEntity != null && mTotalLength > 0) {
            // Adds the file just handled to mProgress, e.g. 400 of 1000 total bytes adds 0.34; the
            // first call has no current entity and adds nothing.
            mProgress += mCurrentEntity.mFileLength
                    * (1.0F - GET_FILE_SIZE_RATIO)/mTotalLength;
        }

        if(mDownloadedCt >= mTotalCt) {
            if(mCallback != null) {
                mCallback.onFinished(mTotalCt, mTotalCt, System.currentTimeMillis()-mStart);
            }

            return;
        }

        if(mCallback != null) {
            mCallback.onLoading(mProgress);
        }

        String url = mUrls.get(mDownloadedCt);
        mCurrentEntity = mFilesInfo.get(url);
        // Reached only if the size loop did not record this URL.
        if(mCurrentEntity == null) {
            nextOne();
        } else if(mCurrentEntity.mFileStatus == 0) {  //下载文件
            singleDownload();
        } else {    //不用下载文件
            if(mCallback != null) {
                if(mCurrentEntity.mFileStatus == -1) {  //文件存在
                    mCallback.onFileSuccess(
                            url,
                            mCurrentEntity.mFilePath,
                            0
                    );
                } else {
                    mCallback.onFileFailed(
                            null,
                            url,
                            "File exists as a folder",
                            0
                    );
                }
            }
            // Skipped files recurse straight into the next index, so a long run of existing files
            // goes down the stack once per file.
            nextOne();
        }
    }

    //获取服务器文件长度
    private static int getServerFileLength(String url) {
        int len = 0;
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(url).openConnection());
            conn.setRequestMethod("GET");
            conn.setReadTimeout(15 * 1000);
            conn.setConnectTimeout(15*1000);
            conn.connect();

            if (conn.getResponseCode() == 200) {
                // getContentLength() gives -1 when the length is unknown; it is clamped to 0. Any
                // status other than 200 or any exception also yields 0.
                len = Math.max(conn.getContentLength(), 0);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return len;
    }
}
