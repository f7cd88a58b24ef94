/*
 * Downloads a list of URLs into one directory through DownloadListService and reports progress to
 * a single callback. It reuses one EkwDownloadData object for every report. Counters are reset at
 * the start of each batch, and every per-file success or failure advances the index. When the last
 * file reports, the collected local paths are published, with a placeholder string standing in for
 * each failed file. If there is no network or every file fails, the batch is flagged as failed and
 * no path list is published. cancelAll stops the service's current work.
 */
package com.lanvifen.ekwplugins.http;

import android.content.Context;

import com.lanvifen.ekwplugins.data.EkwDownloadData;
import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge;
import com.lanvifen.ekwplugins.utils.DeviceInfoUtils;
import com.lanvifen.http.okgoclient.interfaces.NetworkBatchFileCallBack;
import com.lanvifen.http.okgoclient.service.DownloadListService;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载资源
 */
public class EkwX5DownloadUtils {

    /**
     * Placeholder put into the path list in place of a failed file, so the list length can still
     * reach the batch size.
     */
    private static final String FAILED_DOWNLOAD_FILE = "null";
    private static final String TAG = "EkwX5DownloadUtils";
    private Context mCtx;
    /**
     * Per-batch counters; mIndex counts files that have reported either way, and mTotal is the URL
     * count.
     */
    private int mFailedCount, mIndex, mTotal;
    private EkwDownloadData mProgressData;
    /**
     * Paths are appended in the order the per-file callbacks arrive.
     */
    private List<String> mLocalPaths = new ArrayList<>();
    private EkwX5DownloadCallback mDownloadCb;
    private DownloadListService downloadListService;

    /**
     * The same progress object is passed to every onProgress call, so receivers must read it
     * before the next report.
     */
    public EkwX5DownloadUtils(Context ctx, EkwJsBridge.CommonData commData, EkwX5DownloadCallback listener) {
        this.mCtx = ctx;
        this.mDownloadCb = listener;
        this.mProgressData = new EkwDownloadData();
        downloadListService = new DownloadListService();
    }

    /**
     * 批量下载
     */
    public void downloadBatch(final List<String> downloadUrls, String filePath) {
        // A null or empty list starts nothing and produces no callback at all.
        if (downloadUrls != null && downloadUrls.size() > 0) {
            mFailedCount = 0;
            mIndex = 0;
            mTotal = downloadUrls.size();
            mLocalPaths.clear();
            mProgressData.reset();
            downloadListService.download(mCtx, downloadUrls, filePath, new NetworkBatchFileCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(float progress) {
                    if (mDownloadCb != null) {
                        // While bytes are loading, the path list is hidden; progress 0.456 becomes
                        // 45 because the int cast truncates.
                        mProgressData.localAudioSrcArr = null;
                        mProgressData.loadingProgress = (int) (progress * 100);
                        mDownloadCb.onProgress(mProgressData);
                    }
                }

                @Override
                public void onFinished(int failedCount, int total, long cTime) {

                }

                @Override
                public void onFileSuccess(String url, String filePath, long cTime) {
                    // Counted even without a callback, so the last-file check stays correct.
                    mIndex++;
                    if (mDownloadCb != null) {
                        mLocalPaths.add(filePath);
                        // E.g. with 3 URLs the third report sets progress to 100 and publishes the
                        // path list.
                        if (mIndex == mTotal) {
                            mProgressData.loadingProgress = 100;
                            mProgressData.localAudioSrcArr = mLocalPaths;
                        }
                        mDownloadCb.onProgress(mProgressData);
                    }
                }

                @Override
                public void onFileFailed(String url, int code, String message, long cTime) {
                    // Both counters advance on failure, so a failed last file still completes the
                    // batch.
                    mIndex++;
                    mFailedCount++;
                    // 无网络或全部失败时整体判定为下载失败, 否则用占位路径代替失败的文件
                    if ("0".equals(DeviceInfoUtils.getNetworkString(mCtx))
                            || mFailedCount == mTotal) {
                        // E.g. 3 of 3 failing sets this flag; 1 of 3 failing on a working network
                        // adds a placeholder instead. This class never clears the flag later in
                        // the batch.
                        mProgressData.loadingFailed = true;
                        mProgressData.localAudioSrcArr = null;
                    } else {
                        // No placeholder is added in the failed branch above, so only this branch
                        // keeps the list aligned with the batch size.
                        mLocalPaths.add(FAILED_DOWNLOAD_FILE);
                        if (mIndex == mTotal) {
                            mProgressData.loadingProgress = 100;
                            mProgressData.localAudioSrcArr = mLocalPaths;
                        }
                    }
                    if (mDownloadCb != null) {
                        mDownloadCb.onProgress(mProgressData);
                    }
                }
            });
        }
    }

    public interface EkwX5DownloadCallback {
        void onProgress(EkwDownloadData data);
    }

    /**
     * Stops the service's batch; the counters and progress data keep their last values until the
     * next downloadBatch.
     */
    public void cancelAll() {
        if (null != downloadListService) {
            downloadListService.cancel();
        }
    }
}
