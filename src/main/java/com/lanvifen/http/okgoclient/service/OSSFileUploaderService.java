/*
 * Uploads one local file to OSS in two network steps. First, a GET to the caller's URL carries a
 * generated SHK, the file suffix and a product value. Its AES-encrypted reply is decrypted with a
 * key derived from that SHK and parsed into OssFileInfoEntity. Then a form POST sends the file
 * with the order's policy, key and signature to the order's address. Progress, success and failure
 * go to the one OSSFileUploadCallback, each tagged with the caller's where value. The URL, tag,
 * where value, retry count, SHK and start time live in fields that upload sets, so a second upload
 * on the same instance overwrites them while the first may still be running.
 */
package com.lanvifen.http.okgoclient.service;

import android.text.TextUtils;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.http.common.HttpProxy;
import com.lanvifen.http.common.interfaces.CallBack;
import com.lanvifen.http.common.interfaces.ProgressCallBack;
import com.lanvifen.http.common.utils.Utils;
import com.lanvifen.http.okgoclient.interfaces.OSSFileUploadCallback;
import com.lanvifen.http.okgoclient.utils.AESUtils;
import com.lanvifen.http.OSSUploader;
import com.lanvifen.http.FileUtils;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OSSFileUploaderService {

    public static final String FILE_NOT_EXISTS = "文件不存在";
    /**
     * Limits extra POST attempts after an error. A failed order request is never retried.
     */
    public static final int UPLOAD_RETRY_COUNT = 3; // 上传重试次数
    /**
     * Passed to OSSUploader.generatingSHK as its time argument; OSSUploadListService uses the same
     * constant.
     */
    public static final String OSS_EXPIRATION_TIME = "300"; // OSS凭证过期时长
    /**
     * Form field name under which the file itself is sent in the POST.
     */
    private static final String FILE_KEY_OSS = "file";
    /**
     * These codes are read only by defaultSuffix, to pick an extension when the path has none.
     */
    public static final int FILE_ZIP = 0;
    public static final int FILE_IMAGE = 1;
    public static final int FILE_AUDIO = 2;
    public static final int FILE_VIDEO = 3;
    public static final int FILE_OTHERS = 4;

    /**
     * Replaced by the caller's otherParams on each upload and may then be null. getOSSOrder lays
     * it over the generated order params.
     */
    private Map<String, String> mParams;
    private OSSFileUploadCallback mCb;
    /**
     * Reset to 0 at the start of each upload and counted up by the POST error handler.
     */
    private int mRetry;
    private String mUrl;
    private int mWhere;
    private Object tag;
    /**
     * Holds the SHK of the latest order request. getOSSOrder also derives the AES key for the
     * reply from it, so it must not change between request and response.
     */
    private String mSaveOssKey = "";
    /**
     * Set when the order request is built. Durations passed to the callback are measured from
     * here, so they include the order round trip as well as the POST.
     */
    private long mStart;

    /**
     * cb may be null, because every use of mCb is null-checked.
     */
    public OSSFileUploaderService(OSSFileUploadCallback cb) {
        mCb = cb;
        mRetry = 0;
        mParams = new HashMap<>();
    }

    /**
     * Passes url as the request tag too.
     */
    public void upload(String url, boolean isCache, Map<String, String> otherParams,
                       String filePath, int fileType, int where) {
        upload(url, url, isCache, otherParams, filePath, fileType, where);
    }

    /**
     * get OSS order and upload
     * 1、正式开始，回调
     * 2、获取OSS信息
     * 3、上传
     * 4、上传结果回调
     *
     * @param filePath    filePath
     * @param fileType    0 - ZIP, 1 - IMAGE, 2 - AUDIO, 3 - VIDEO
     * @param where       cur file Type
     */
    public void upload(String url, Object tag, boolean isCache, Map<String, String> otherParams,
                       String filePath, int fileType, int where) {
        // An empty path is thrown as a programmer error. A missing file is reported through
        // onFailure with code -1 and duration 0, since no request has started.
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("check your Params file key or file path!");
        }
        if (!FileUtils.isFileExists(filePath)) {
            if (null != mCb)
                mCb.onFailure(url, -1, FILE_NOT_EXISTS, where, 0);
            return;
        }
        // Fields are set only after validation, so a rejected call leaves the previous upload's
        // values untouched.
        this.tag = tag;
        mWhere = where;
        mUrl = url;
        mParams = otherParams;
        mRetry = 0;
        ossGet(OSS_EXPIRATION_TIME, filePath, isCache, fileType);
    }

    /**
     * 获取OSS返回传回来的json数据并直接用于上传
     *
     * @param time     时间
     * @param filePath 文件地址
     * @param fileType 文件类型
     */
    private void ossGet(String time, final String filePath, boolean isCache, int fileType) {
        // The path's suffix is lowercased. When getFileSuffix gives null or empty, the suffix
        // comes from fileType instead; for example FILE_VIDEO gives "mp4".
        String suffix = FileUtils.getFileSuffix(filePath);// 文件后缀
        if (suffix != null && suffix.length() > 0)
            suffix = suffix.toLowerCase();// 小写
        else
            suffix = defaultSuffix(fileType);// default file ext
        // Kept in mSaveOssKey because the order reply is decrypted with a key derived from this
        // same SHK.
        String shk = mSaveOssKey = OSSUploader.generatingSHK(time);
        mStart = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("SHK", shk);
        params.put("file_type", suffix);
        params.put("product", "lanvifen");
        // An empty SHK stops before any network call, with a null url and duration 0 in the
        // failure.
        if (TextUtils.isEmpty(mSaveOssKey)) {// OSS请求时SHK 异常，返回本地异常
            if (mCb != null)
                mCb.onFailure(null, -1, "Upload to oss failed with empty osskey", mWhere, 0);
            return;
        }
        getOSSOrder(params, isCache, new OSSOrderCallback() {
            @Override
            public void orderReceived(OssFileInfoEntity entity) {
                // Only an empty ossAddr counts as a bad order; the other fields are not checked.
                if (!entity.isValid()) {
                    if (mCb != null)
                        mCb.onFailure(mUrl, -1, "Oss order error", mWhere, (System.currentTimeMillis() - mStart));
                    return;
                }
                // The POST is started before onOssOrder fires. onOssOrder reports the object URL
                // ossAddr/key, while onSuccess and onFailure later receive ossAddr followed only
                // by "/".
                ossUpLoad(entity.getOssAddr(), entity.getPolicy(), entity.getOSSAccessKeyId(),
                        entity.getSuccess_action_status(), entity.getKey(), entity.getSignature(),
                        entity.getContent_Type(), filePath);
                if (mCb != null) { // 获取到OSS机会回调
                    mCb.onOssOrder(entity.getOssAddr() + "/" + entity.getKey(), mWhere);
                }
            }
        });
    }

    /**
     * 上传文件
     */
    private void ossUpLoad(final String url, final String policy, final String OSSAccessKeyId,
                           final String success_action_status, final String key,
                           final String Signature, final String Content_Type,
                           final String filePath) {
        // finalUrl is both the POST target and the url passed to onSuccess and onFailure.
        final String finalUrl = url + "/";// 注意最后要加上"/"
        HashMap<String, Object> params = new HashMap<>();
        params.put("policy", policy);
        params.put("OSSAccessKeyId", OSSAccessKeyId);
        params.put("success_action_status", success_action_status);
        params.put("key", key);
        params.put("Signature", Signature);
        params.put("Content-Type", Content_Type);
        params.put(FILE_KEY_OSS, new File(filePath));

        HttpProxy.getInstance().upload(finalUrl, tag, null, params, false, new ProgressCallBack() {
            @Override
            public void onProgress(float progress, long downloaded, long total) {
                // progress is multiplied by 100 before reporting, so 0.42 is passed on as 42.
                if (null != mCb)
                    mCb.onLoading(progress * 100, mWhere);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // 上传成功 使用、回调一样
                if (mCb != null)
                    mCb.onSuccess(finalUrl, response, mWhere, (System.currentTimeMillis() - mStart));
            }

            // A cached reply is treated exactly like a network success.
            @Override
            public void onCacheSuccess(String response) {
                if (mCb != null)
                    mCb.onSuccess(finalUrl, response, mWhere, (System.currentTimeMillis() - mStart));
            }

            @Override
            public void onError(int statusCode, Throwable msg) {
                // 重试机制
                if (mRetry < UPLOAD_RETRY_COUNT) {
                    ossUpLoad(url, policy, OSSAccessKeyId, success_action_status, key, Signature, Content_Type, filePath);
                    mRetry++;// 重试自加
                } else {
                    if (mCb != null) {
                        mCb.onFailure(finalUrl, statusCode, msg.getMessage(), mWhere, (System.currentTimeMillis() - mStart));
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }


    /**
     * 获取OSS服务器供应的密钥等.
     */
    private void getOSSOrder(Map<String, String> otherParams, boolean isCache, final OSSOrderCallback callback) {
        // A null map is replaced by an empty one; a null callback is rejected.
        if (otherParams == null) {
            otherParams = new HashMap<>();
        }
        if (callback == null) {
            throw new IllegalArgumentException("OSS callback can not be null!");
        }

        // mParams is put after the generated params, so on a shared key the caller's value wins.
        // For example, a caller "product" replaces "lanvifen".
        Map<String, String> params = new HashMap<>(otherParams);
        if (null != mParams)
            params.putAll(mParams);
        // isCache is passed through, so a cached order reply may be used. onStart on the upload
        // callback fires only here, at the order request, not at the POST.
        HttpProxy.getInstance().get(mUrl, tag, params, isCache, new CallBack() {
            @Override
            public void onStart() {
                if (mCb != null) {// 开始回调
                    mCb.onStart(mWhere);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The nested tries split the failures. If decryption fails, the raw response
                    // is the failure message. If parsing fails, or anything orderReceived throws
                    // (including starting the POST), the message is "Oss order error".
                    String result = AESUtils.decrypt(response, OSSUploader.getChar16(mSaveOssKey));
                    try {
                        OssFileInfoEntity entity = JsonBuilder.toObject(result, OssFileInfoEntity.class);
                        callback.orderReceived(entity);
                    } catch (Exception ex) {
                        if (mCb != null)
                            mCb.onFailure(mUrl, -1, "Oss order error", mWhere, (System.currentTimeMillis() - mStart));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCb != null)
                        mCb.onFailure(mUrl, -1, response, mWhere, (System.currentTimeMillis() - mStart));
                }
            }

            @Override
            public void onCacheSuccess(String response) {
                try {
                    // Same handling as a network reply, decrypted with the current mSaveOssKey.
                    String result = AESUtils.decrypt(response, OSSUploader.getChar16(mSaveOssKey));
                    try {
                        OssFileInfoEntity entity = JsonBuilder.toObject(result, OssFileInfoEntity.class);
                        callback.orderReceived(entity);
                    } catch (Exception ex) {
                        if (mCb != null)
                            mCb.onFailure(mUrl, -1, "Oss order error", mWhere, (System.currentTimeMillis() - mStart));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCb != null)
                        mCb.onFailure(mUrl, -1, response, mWhere, (System.currentTimeMillis() - mStart));
                }
            }

            @Override
            public void onError(int statusCode, Throwable msg) {
                if (mCb != null) {
                    mCb.onFailure(mUrl, statusCode, msg.getMessage(), mWhere,
                            (System.currentTimeMillis() - mStart));
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * FILE_AUDIO, FILE_OTHERS and any unknown code all fall through to "wav".
     */
    private String defaultSuffix(int fileType) {
        switch (fileType) {
            case FILE_ZIP:
                return "zip";
            case FILE_IMAGE:
                return "jpg";
            case FILE_VIDEO:
                return "mp4";
            case FILE_AUDIO:
            case FILE_OTHERS:
            default:
                return "wav";
        }
    }

    /**
     * OSS获取返回json数据配置OSS相应参数类
     */
    public class OssFileInfoEntity implements Serializable {

        private String ossAddr;
        private String policy;
        private String OSSAccessKeyId;
        private String success_action_status;
        private String key;
        private String Signature;
        @SerializedName("Content-Type")
        private String Content_Type;

        public String getOssAddr() {
            return ossAddr;
        }

        public void setOssAddr(String ossAddr) {
            this.ossAddr = ossAddr;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getOSSAccessKeyId() {
            return OSSAccessKeyId;
        }

        public void setOSSAccessKeyId(String oSSAccessKeyId) {
            OSSAccessKeyId = oSSAccessKeyId;
        }

        public String getSuccess_action_status() {
            return success_action_status;
        }

        public void setSuccess_action_status(String success_action_status) {
            this.success_action_status = success_action_status;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getSignature() {
            return Signature;
        }

        public void setSignature(String signature) {
            Signature = signature;
        }

        public String getContent_Type() {
            return Content_Type;
        }

        public void setContent_Type(String content_Type) {
            Content_Type = content_Type;
        }

        @Override
        public String toString() {
            return "OssInfoEntity [ossAddr=" + ossAddr + ", policy=" + policy + ", OSSAccessKeyId="
                    + OSSAccessKeyId + ", success_action_status=" + success_action_status + ", key=" + key
                    + ", Signature=" + Signature + ", Content_Type=" + Content_Type + "]";
        }

        /**
         * Only ossAddr is required; an empty policy, key or signature still passes.
         */
        public boolean isValid() {
            return !Utils.isEmpty(getOssAddr());
        }
    }

    /**
     * 获取到OSS上传凭证后的回调
     */
    private interface OSSOrderCallback {
        /**
         * Called from both the network and the cache success paths, only after decryption
         * succeeded.
         */
        void orderReceived(OssFileInfoEntity orderMap);
    }
}
