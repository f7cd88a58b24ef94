/*
 * Builds and sends the app's HTTP requests with a shared set of common parameters, and handles
 * file downloads and uploads. The constructor snapshots login and build settings into mData
 * through getCommonData and creates one NetworkRequest that every call delegates to.
 * updateCommonData refreshes mData, while mReq keeps the certificate path and online mode it was
 * built with. Each request method builds common parameters with generateParams, leaving out a
 * chosen subset, then mergeMap lays the caller's map over them. HTTPS is used only when both the
 * application's per-URL setting and mData.useHttps allow it.
 */
package com.lanvifen.flyparents.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge;
import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.config.StoragePaths;
import com.lanvifen.flyparents.http.BaseUtils;
import com.lanvifen.flyparents.http.HttpException;
import com.lanvifen.flyparents.http.NetworkRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求封装：GET、POST 请求统一附加 uid、token、v 等公共参数，并封装文件的下载与上传。
 */
public class NetworkRequestWrapper {

    private Context mContext;
    /**
     * Snapshot of uid, token and common params, read by every request; it stays stale until
     * updateCommonData runs, so requests sent after a login or a child switch carry the old values
     * until then.
     */
    private EkwJsBridge.CommonData mData;
    /**
     * Single transport shared by all requests, downloads and the stop methods, so stopDownload and
     * stopBatchDownload act on what this instance started.
     */
    private NetworkRequest mReq;

    public NetworkRequestWrapper(Context context) {
        mContext = context;
        mData = getCommonData(mContext);
        mReq = new NetworkRequest(mContext, mData.crtPath, mData.onlineMode);
    }

    /**
     * Call after login, logout or a change of current child so later requests pick up the new uid,
     * token, cid and stu_id; with a null mContext it returns and keeps the old data.
     */
    public void updateCommonData() {
        // 更新 Data 的数据
        if (mContext == null) {
            return;
        }
        mData = getCommonData(mContext);
    }

    /**
     * An empty uid or "-1" is treated as logged out: uid and token both become null, so
     * generateParams then leaves out token, uid and author_id. When logged in, stu_id and cid both
     * take the current child's uid.
     */
    private EkwJsBridge.CommonData getCommonData(Context context) {
        EkwJsBridge.CommonData data = new EkwJsBridge.CommonData();
        data.uid = LanvifenParentApplication.getInstance().getUid();
        data.token = LanvifenParentApplication.getInstance().getToken();
        if ("".equals(data.uid) || "-1".equals(data.uid)) {
            data.uid = null;
            data.token = null;
        }
        data.downloadPath = StoragePaths.soundDir;
        data.crtPath = "server_wildcard_lanvifen_com_20160429.cer";
        // onlineMode is true only when the RELEASE meta-data value equals 1; useHttps copies it,
        // so with any other value no request uses HTTPS.
        data.onlineMode = (BaseUtils.getMetaDataValue(context, "RELEASE") == 1);
        data.useHttps = data.onlineMode;
        // A map is created only when the new CommonData has none; clear then drops any earlier
        // entries before the fixed keys are added.
        if (data.httpParams == null) {
            data.httpParams = new HashMap<>();
        }
        data.httpParams.clear();
        data.httpParams.put("client", "parent");
        data.httpParams.put("v", AppConfig.apiVersion);
        data.httpParams.put("is_http", "1");
        data.httpParams.put("driverCode", LanvifenParentApplication.getInstance().getVersion());
        if (SharePrenceUtil.isLogin(context)) {
            data.httpParams.put("stu_id", Utils.getCurrentChildNew(context).getUid());
            data.httpParams.put("cid", Utils.getCurrentChildNew(context).getUid());
        }
        return data;
    }

    /**
     * Values for downBatch's targetType: METHOD_BATCH_IMAGE selects the image directory, the other
     * two the sound directory.
     */
    public static final int METHOD_BATCH_IMAGE = 20;
    public static final int METHOD_BATCH_SOUND = 21;
    public static final int METHOD_BATCH_DUBBING = 22;

    /**
     * Sends every common parameter, token and uid included; any key also present in sourceMap
     * takes the caller's value.
     */
    public void reqPostParams(String url, Map<String, String> sourceMap, final int what,
                              final NetworkRequest.NetworkCallBack networkCallBack, boolean isMd5) {
        sourceMap = mergeMap(generateParams(mData, "", isMd5), sourceMap);
        boolean useHttps = LanvifenParentApplication.getInstance().getIsHttpsSSL(url) && mData.useHttps;
        mReq.reqPost(url, useHttps, sourceMap, what, networkCallBack);
    }

    /**
     * Ignore list "token,uid" drops token, uid and author_id but keeps v and the other common
     * keys.
     */
    public void reqPost(String url, Map<String, String> sourceMap, final int what,
                        final NetworkRequest.NetworkCallBack networkCallBack, boolean isMd5) {
        sourceMap = mergeMap(generateParams(mData, "token,uid", isMd5), sourceMap);
        boolean useHttps = LanvifenParentApplication.getInstance().getIsHttpsSSL(url) && mData.useHttps;
        mReq.reqPost(url, useHttps, sourceMap, what, networkCallBack);
    }

    /**
     * Drops token, uid, author_id and v from the common parameters.
     */
    public void reqPostNoV(String url, Map<String, String> sourceMap, final int what, final NetworkRequest.NetworkCallBack networkCallBack, boolean isMd5) {
        sourceMap = mergeMap(generateParams(mData, "token,uid,v", isMd5), sourceMap);
        boolean useHttps = LanvifenParentApplication.getInstance().getIsHttpsSSL(url) && mData.useHttps;
        mReq.reqPost(url, useHttps, sourceMap, what, networkCallBack);
    }

    /**
     * Keeps token and uid but drops v.
     */
    public void reqPostParamsNoV(String url, Map<String, String> sourceMap, final int what,
                                 final NetworkRequest.NetworkCallBack networkCallBack, boolean isMd5) {
        sourceMap = mergeMap(generateParams(mData, "v", isMd5), sourceMap);
        boolean useHttps = LanvifenParentApplication.getInstance().getIsHttpsSSL(url) && mData.useHttps;
        mReq.reqPost(url, useHttps, sourceMap, what, networkCallBack);
    }

    /**
     * GET form of reqPostParams: all common parameters are sent.
     */
    public void reqGetParams(String url, Map<String, String> sourceMap, int what,
                             final NetworkRequest.NetworkCallBack networkCallBack, boolean isMd5) {
        sourceMap = mergeMap(generateParams(mData, "", isMd5), sourceMap);
        boolean useHttps = LanvifenParentApplication.getInstance().getIsHttpsSSL(url) && mData.useHttps;
        mReq.reqGet(url, useHttps, sourceMap, what, networkCallBack);
    }

    /**
     * GET form of reqPost: token, uid and author_id are left out.
     */
    public void reqGet(String url, Map<String, String> sourceMap, final int what,
                       final NetworkRequest.NetworkCallBack networkCallBack, boolean isMd5) {
        sourceMap = mergeMap(generateParams(mData, "token,uid", isMd5), sourceMap);
        boolean useHttps = LanvifenParentApplication.getInstance().getIsHttpsSSL(url) && mData.useHttps;
        mReq.reqGet(url, useHttps, sourceMap, what, networkCallBack);
    }

    /**
     * Saves into the sound directory under a name that StringUtil.convertAudioUrlToFileName
     * derives from the URL; HTTPS follows only the per-URL setting, not mData.useHttps.
     */
    public void downVideo(String url, final NetworkRequest.NetworkFileCallBack networkCallBack) {
        boolean b = LanvifenParentApplication.getInstance().getIsHttpsSSL(url);
        String targetFilePath = StoragePaths.soundDir;
        StringUtil.convertAudioUrlToFileName(url);
        mReq.downFile(url, StoragePaths.soundDir,
                StringUtil.convertAudioUrlToFileName(url), b, networkCallBack, 3);
    }

    /**
     * Wraps callBack so a finished image is also published to the device gallery before
     * callBack.onSuccess runs; start, progress and failure pass straight through, and a null
     * callBack is allowed.
     */
    public void downFile(String url, String targetFileDirPath, String targetFileName,
                         final NetworkRequest.NetworkFileCallBack callBack) {
        boolean b = LanvifenParentApplication.getInstance().getIsHttpsSSL(url);
        String targetFilePath = StoragePaths.imageDir;
        StringUtil.convertAudioUrlToFileName(url);
        mReq.downFile(url, targetFileDirPath,
                targetFileName, b, new NetworkRequest.NetworkFileCallBack() {
                    @Override
                    public void onStart() {
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onLoading(float progress) {
                        if (callBack != null) {
                            callBack.onLoading(progress);
                        }
                    }

                    @Override
                    public void onSuccess(String filePath, long size) {
                        if (null != mContext) {
                            try {
                                // Before Android 10 the file is registered in place with
                                // MediaScannerConnection; from Android 10 on, a copy is inserted
                                // into MediaStore under DCIM instead.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    MediaScannerConnection.scanFile(mContext.getApplicationContext(), new String[]{filePath},
                                            new String[]{"image/jpeg", "image/png"}, new MediaScannerConnection.OnScanCompletedListener() {

                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {

                                                }
                                            });
                                } else {
                                    ContentValues values = new ContentValues();
                                    // IS_PENDING 1 keeps the new entry hidden from other apps
                                    // while the bytes are copied; it is reset to 0 afterwards so
                                    // the image becomes visible.
                                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(filePath).getName());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    // A null uri means the insert failed; the file is then left
                                    // unpublished and no error is reported.
                                    if (uri != null) {
                                        try (InputStream in = new FileInputStream(filePath);
                                             OutputStream out = mContext.getContentResolver().openOutputStream(uri)) {
                                            byte[] buf = new byte[8192];
                                            int n;
                                            while ((n = in.read(buf)) != -1) {
                                                out.write(buf, 0, n);
                                            }
                                        }
                                        values.clear();
                                        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                                        mContext.getContentResolver().update(uri, values, null, null);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Publishing failures are only printed, so the caller still gets onSuccess
                        // for the downloaded file.
                        if (callBack != null) {
                            callBack.onSuccess(filePath, size);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg, long size) {
                        if (callBack != null) {
                            callBack.onFailure(error, msg, size);
                        }
                    }
                }, 1);
    }

    /**
     * Common parameters go unencoded (isMd5 true) with nothing left out, and no caller map is
     * merged in.
     */
    public void ossUpload(String url, String filePath, int tryCnt, int timeout, NetworkRequest.OSSUploadCallback callback) {
        boolean b = LanvifenParentApplication.getInstance().getIsHttpsSSL(url);
        Map<String, String> sourceMap = generateParams(mData, "", true);
        mReq.ossUpload(url, b, sourceMap, filePath, tryCnt, timeout, callback);
    }

    public void uploadAvatar(String url, Map<String, Object> params, int maxWidth, NetworkRequest.OSSUploadCallback callback) {
        boolean b = LanvifenParentApplication.getInstance().getIsHttpsSSL(url);
        mReq.uploadAvatar(url, b, params, maxWidth, callback);
    }

    /**
     * filePath selects which running download mReq cancels.
     */
    public void stopDownload(String filePath) {
        mReq.stopDownloadFile(filePath);
    }

    /**
     * A null or empty list returns at once without calling callback. HTTPS is decided from the
     * first URL alone and used for the whole batch. targetType 20 picks imageDir; 21, 22 or any
     * other value keeps soundDir.
     */
    public void downBatch(ArrayList<String> urls, final int targetType, final NetworkRequest.NetworkBatchFileCallBack callback) {
        if (urls == null || urls.size() <= 0) {
            return;
        }
        String targetFileDir = StoragePaths.soundDir;
        // Any other targetType keeps the default soundDir.
        switch (targetType) {
            case METHOD_BATCH_IMAGE:
                targetFileDir = StoragePaths.imageDir;
                break;
            case METHOD_BATCH_SOUND:
            case METHOD_BATCH_DUBBING:
                targetFileDir = StoragePaths.soundDir;
                break;
        }
        String url = urls.get(0);
        boolean b = LanvifenParentApplication.getInstance().getIsHttpsSSL(url);
        mReq.downFileList(urls, targetFileDir, b, callback);
    }

    public void stopBatchDownload() {

        mReq.stopDownloadBatch();
    }

    /**
     * Returns a new map of src overlaid by des, so des wins on duplicate keys: src {v=A,
     * os=Android} with des {v=B} gives {v=B, os=Android}. If either side is null the other is
     * returned itself rather than a copy.
     */
    private static Map<String, String> mergeMap(Map<String, String> src, Map<String, String> des) {

        if (des == null) {
            return src;
        }

        if (src == null) {
            return des;
        }


        Map<String, String> temp = new HashMap<>(src);
        temp.putAll(des);

        return temp;
    }

    /**
     * A key is skipped when its name occurs in ignoreParams as a substring, so "token,uid" skips
     * token, uid and author_id. With isMd5 true values go in as stored; with false most pass
     * through MD5.getStrToBase64, while cid and stu_id stay plain. os is always present; a null
     * data, token or uid just omits those keys.
     */
    private static Map<String, String> generateParams(EkwJsBridge.CommonData data,
                                                      String ignoreParams, boolean isMd5) {
        Map<String, String> temp = new HashMap<>();
        if (isMd5) {
            temp.put("os", "Android");
            if (data == null) {
                return temp;
            }
            if (!ignoreParams.contains("token")) {
                if (data.token != null) {
                    temp.put("token", data.token);
                }
            }
            if (!ignoreParams.contains("uid")) {
                if (data.uid != null) {
                    temp.put("author_id", data.uid);
                    temp.put("uid", data.uid);
                }
            }
            if (data.httpParams != null) {
                if (data.httpParams.containsKey("driverCode")) {
                    temp.put("driverCode", (data.httpParams.get("driverCode")));
                }
                if (data.httpParams.containsKey("cid")) {
                    temp.put("cid", data.httpParams.get("cid"));
                }
                if (data.httpParams.containsKey("stu_id")) {
                    temp.put("stu_id", data.httpParams.get("stu_id"));
                }
                if (data.httpParams.containsKey("client")) {
                    temp.put("client", (data.httpParams.get("client")));
                }
                // v is the only httpParams entry that ignoreParams can remove.
                if (data.httpParams.containsKey("v") && !ignoreParams.contains("v")) {
                    temp.put("v", (data.httpParams.get("v")));
                }
                if (data.httpParams.containsKey("is_http")) {
                    temp.put("is_http", ((data.httpParams.get("is_http"))));
                }
            }
        } else {
            temp.put("os", MD5.getStrToBase64("Android"));
            if (data == null) {
                return temp;
            }
            if (!ignoreParams.contains("token")) {
                if (data.token != null) {
                    temp.put("token", MD5.getStrToBase64(data.token));
                }
            }
            if (!ignoreParams.contains("uid")) {
                if (data.uid != null) {
                    temp.put("author_id", MD5.getStrToBase64(data.uid));
                    temp.put("uid", MD5.getStrToBase64(data.uid));
                }
            }
            if (data.httpParams != null) {
                if (data.httpParams.containsKey("driverCode")) {
                    temp.put("driverCode", MD5.getStrToBase64(data.httpParams.get("driverCode")));
                }
                if (data.httpParams.containsKey("cid")) {
                    temp.put("cid", (data.httpParams.get("cid")));
                }
                if (data.httpParams.containsKey("stu_id")) {
                    temp.put("stu_id", (data.httpParams.get("stu_id")));
                }
                if (data.httpParams.containsKey("client")) {
                    temp.put("client", MD5.getStrToBase64(data.httpParams.get("client")));
                }
                if (data.httpParams.containsKey("v") && !ignoreParams.contains("v")) {
                    temp.put("v", MD5.getStrToBase64(data.httpParams.get("v")));
                }
                if (data.httpParams.containsKey("is_http")) {
                    temp.put("is_http", (MD5.getStrToBase64(data.httpParams.get("is_http"))));
                }
            }
        }
        // 只输出参数名，避免 token 等敏感值写入日志
        Log.e("reqGetParams",
                "=======RET===================:" + temp.keySet());
        return temp;
    }

    /**
     * 下载 apk 接口
     */
    public void downApk(String url, String version, NetworkRequest.NetworkFileCallBack networkCallBack) {
        // The package is written to AppConfig.storagePackageDir under the fixed name
        // lanvifen_parent.apk, using only the per-URL HTTPS setting.
        boolean b = LanvifenParentApplication.getInstance().getIsHttpsSSL(url);
        mReq.downFile(url, AppConfig.storagePackageDir, "lanvifen_parent.apk", b, networkCallBack, 3);
    }

}
