/*
 * Uploads one local file plus text fields as a multipart POST through a caller-supplied HttpUtils
 * and relays the result to a NetworkCallBack. upload() checks its inputs and builds the
 * RequestParams. send() issues the request and calls itself again from onFailure, up to three
 * resends counted in mRetry for the instance.
 */
package com.lanvifen.http;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * 功能：xUtils上传代理，增加内部重试机制
 *
 * 使用方法：
 *    上传外部提供的xUtils实例处理
 *
 * 输出函数：
 *    NetworkCallBack 返回
 */
public class EKUploader {
    private HttpUtils mHttpUtils;
    private NetworkRequest.NetworkCallBack mCb;
    /**
     * Counts resends for every upload made through this instance; only the constructor sets it to
     * 0.
     */
    private int mRetry;

    public EKUploader(HttpUtils httpUtils, NetworkRequest.NetworkCallBack cb) {
        mHttpUtils = httpUtils;
        mCb = cb;
        mRetry = 0;
    }

    /**
     * 上传逻辑
     *
     * @param url   上传地址
     * @param params    关联参数
     * @param fileKey   文件Key
     * @param filePath  文件路径
     * @param where 标志
     */
    public void upload(
            final String url,
            final Map<String, String> params,
            final String fileKey,
            final String filePath,
            final int where) {
        // Empty key or path is a caller error and throws, while a path with no file is reported
        // through the callback with a null error and 0 ms.
        if(TextUtils.isEmpty(fileKey) || TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("check your Params file key or file path!");
        }

        if(!FileUtils.isFileExists(filePath)) {
            if(mCb != null) {
                mCb.onFailure(null, url, "文件不存在", where, 0L);
            }
            return;
        }

        RequestParams reqParams = new RequestParams();
        if(params != null) {
            Set<Map.Entry<String, String>> sets = params.entrySet();
            for(Map.Entry<String, String> iter : sets) {
                reqParams.addBodyParameter(iter.getKey(), iter.getValue());
            }
        }
        reqParams.addBodyParameter(fileKey, new File(filePath));

        send(url, reqParams, where);
    }

    //最大重试三次
    private void send(final String url, final RequestParams reqParams, final int where) {
        // Each attempt has its own start, so reported elapsed time covers only the last attempt.
        final long start = System.currentTimeMillis();
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, reqParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (mCb != null) {
                            mCb.onSuccess(getRequestUrl(), responseInfo.result, where, System.currentTimeMillis()-start);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // With mRetry starting at 0, a request can be sent four times before
                        // onFailure reaches the caller.
                        if (mRetry < 3) {
                            send(url, reqParams, where);
                            mRetry++;
                        } else if (mCb != null) {
                            mCb.onFailure(error, getRequestUrl(), msg, where, System.currentTimeMillis()-start);
                        }
                    }

                    @Override
                    public void onStart() {
                        // Fires once per attempt, since each resend registers a new callback.
                        if (mCb != null)
                            mCb.onStart(where);
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // The float cast makes this a percentage, e.g. 512 of 2048 gives 25.0; a
                        // total of 0 gives a non-finite value instead of throwing.
                        if (mCb != null)
                            mCb.onLoading((float)current*100/total, where);
                    }
                });
    }
}
