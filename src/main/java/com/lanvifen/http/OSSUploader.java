/*
 * Uploads a local file to Aliyun OSS in two network steps. First, a GET to mUrl sends the caller's
 * params plus a generated SHK key, the file suffix and the product name. Its response is
 * AES-decrypted with the first 16 characters of that key and parsed into an OssInfoEntity. Second,
 * a multipart POST sends the file with the policy, signature and object key from that entity.
 * Progress, the object address, success and failure go to the NetworkRequest.OSSUploadCallback
 * given to the constructor. The target id, start time, key and retry count live in instance fields
 * that the asynchronous callbacks read, so each upload call overwrites the state of the previous
 * one.
 */
package com.lanvifen.http;

import android.text.TextUtils;

import com.lanvifen.flyparents.entity.OssInfoEntity;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.http.okgoclient.utils.AESUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 阿里云文件上传
 *
 */
public class OSSUploader {
    private static final String FILE_KEY_OSS = "file";
    private HttpUtils mHttpUtils;
    private Map<String, String> mParams;
    private NetworkRequest.OSSUploadCallback mCb;
    private String mUrl;
    /**
     * Sent as the SHK query value; its first 16 characters are also the AES key for the order
     * response, so it must not change until that response is decrypted.
     */
    private String mSaveOssKey = "";
    /**
     * Set when the order request starts; every onSuccess and onFailure after that reports the time
     * elapsed since this moment.
     */
    private long mStart;
    private int mWhere;
    /**
     * Count of POST resends for the current upload; upload resets it to 0.
     */
    private int mRetry;

    /**
     * @param cb        回调
     */
    public OSSUploader(HttpUtils httpUtils, NetworkRequest.OSSUploadCallback cb) {
        mHttpUtils = httpUtils;
        mCb = cb;
        mRetry = 0;
        mParams = new HashMap<>();
    }

    /**
     * @param url      获取oss工单的地址
     * @param isHttps  是否使用https
     * @param filePath 需要上传的文件路径
     * @param fileType 需要上传的文件类型
     * @param where    上传的文件id
     */
    public void upload(String url, boolean isHttps, final Map<String, String> params,
                       final String filePath, final int fileType, final int where) {
        // An empty path throws, while a path to a missing file is reported through onFailure with
        // an elapsed time of 0 and no request is made.
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException(
                    "check your Params file key or file path!");
        }
        if (!FileUtils.isFileExists(filePath)) {
            if (mCb != null) {
                mCb.onFailure(null, url, "文件不存在", where, 0L);
            }
            return;
        }
        mWhere = where;
        mUrl = url;
        mParams = params;
        mRetry = 0;
        // "300" is the expiry in seconds; expirationTimeValue accepts it, so the SHK key starts
        // with "300s".
        ossGet("300", filePath, isHttps, fileType);
    }

    private void ossGet(String daultOSSExpTime, final String filePath, final boolean isHttps, final int fileType) {
        String suffix = FileUtils.getFileSuffix(filePath);
        // When no suffix is found, fileType picks one: 0 gives zip, 1 gives jpg, 3 gives mp4 and
        // any other value gives wav.
        if (suffix == null || suffix.length() <= 0) {
            suffix = defaultSuffix(fileType);
        } else {
            suffix = suffix.toLowerCase();
        }
        final String[] keys = {"SHK", "file_type", "product"};
        mSaveOssKey = generatingSHK(daultOSSExpTime);
        mStart = System.currentTimeMillis();
        final String[] values = {mSaveOssKey, suffix, "lanvifen"};
        // generatingSHK returns "" when the expiry is rejected; then no request is sent and only
        // onFailure is called.
        if (!TextUtils.isEmpty(mSaveOssKey)) {
            getOSSOrder(keys, values, isHttps, new OSSOrderCallback() {
                @Override
                public void orderReceived(OssInfoEntity entity) {
                    // The POST is only queued here, so onOssOrder reports the final object address
                    // (ossAddr + "/" + key) before the upload has finished.
                    ossUpLoad(entity.getOssAddr(), entity.getPolicy(),
                            entity.getOSSAccessKeyId(), entity.getSuccess_action_status(), entity.getKey(), entity
                                    .getSignature(), entity.getContent_Type(), filePath,
                            isHttps, fileType);
                    if (mCb != null) {
                        mCb.onOssOrder(entity.getOssAddr() + "/" + entity.getKey(), mWhere);
                    }
                }
            });
        } else {
            if (mCb != null) {
                mCb.onFailure(null, "", "Upload to oss failed with empty osskey", mWhere, 0L);
            }
        }
    }

    private void ossUpLoad(final String url, final String policy, final String oSSAccessKeyId,
                           final String success_action_status, final String key,
                           final String signature, final String content_Type,
                           final String filePath, final boolean isHttps, final int fileType) {
        final String[] keys = {
                "policy", "OSSAccessKeyId", "success_action_status",
                "key", "Signature", "Content-Type"
        };
        final String[] values = {
                policy, oSSAccessKeyId, success_action_status,
                key, signature, content_Type
        };
        RequestParams params = new RequestParams();
        for (int i = 0, keyLen = keys.length; i < keyLen; i++) {
            params.addBodyParameter(keys[i], values[i]);
        }
        // The file part goes last under the "file" field, with a MIME type chosen by the same
        // fileType mapping as defaultSuffix.
        params.addBodyParameter(FILE_KEY_OSS, new File(filePath),
                MIMEString(fileType));
        String fullUrl = url + "/";
        mHttpUtils.send(HttpRequest.HttpMethod.POST, fullUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultStr = responseInfo.result;
                        if (mCb != null) {
                            mCb.onSuccess(getRequestUrl(), resultStr, mWhere,
                                    System.currentTimeMillis() - mStart);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // mRetry is raised after each resend, so failures seen at counts 0, 1 and
                        // 2 resend the same form, and the fourth failure is reported: four
                        // attempts in total. mStart is not reset, so the reported elapsed time
                        // covers all attempts.
                        if (mRetry < 3) {
                            // 重试
                            ossUpLoad(url, policy, oSSAccessKeyId, success_action_status,
                                    key, signature, content_Type, filePath, isHttps, fileType);
                            mRetry++;
                        } else {
                            if (mCb != null) {
                                mCb.onFailure(error, getRequestUrl(), msg, mWhere,
                                        System.currentTimeMillis() - mStart);
                            }
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        if (mCb != null) {
                            // The percentage uses float division, so a total of 0 gives Infinity
                            // or NaN rather than an exception.
                            mCb.onLoading(current * 100.0f / total, mWhere);
                        }
                    }
                });
    }

    private void getOSSOrder(String[] keys, String[] values, boolean isHttps, final OSSOrderCallback cb) {
        // A null array counts as length 0, so a null keys array with a null values array passes
        // the check.
        final int keyLen = keys == null ? 0 : keys.length;
        int valueLen = values == null ? 0 : values.length;
        if (keyLen != valueLen) {
            throw new IllegalArgumentException(
                    "OSS check your Params key or value length!");
        }
        if (cb == null) {
            throw new IllegalArgumentException(
                    "OSS callback can not be null!");
        }
        final RequestParams params = new RequestParams();
        // The caller's params go in first and the SHK, file_type and product values after them.
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        for (int i = 0; i < keyLen; i++) {
            params.addQueryStringParameter(keys[i], values[i]);
        }

        mHttpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStr = responseInfo.result;
                try {
                    // A decrypt failure reports the raw response text as the message. A parse
                    // failure, or any exception thrown inside orderReceived (which includes
                    // starting the POST), is caught by the inner block and reported as "Oss order
                    // error".
                    String decrypted = AESUtils.decrypt(resultStr, getChar16(mSaveOssKey));
                    try {
                        cb.orderReceived(JsonBuilder.toObject(decrypted, OssInfoEntity.class));
                    } catch (Exception e) {
                        if (mCb != null) {
                            mCb.onFailure(null, getRequestUrl(), "Oss order error", mWhere, System
                                    .currentTimeMillis() - mStart);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCb != null) {
                        mCb.onFailure(null, getRequestUrl(), resultStr, mWhere, System.currentTimeMillis() - mStart);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (mCb != null) {
                    mCb.onFailure(e, getRequestUrl(), s, mWhere, System.currentTimeMillis() - mStart);
                }
            }

            @Override
            public void onStart() {
                if (mCb != null) {
                    // onStart fires only for this order request; the POST has no onStart override.
                    mCb.onStart(mWhere);
                }
            }
        });
    }

    private static String ORIGINAL_NUM = "0123456789";
    private static String ORIGINAL_CHAR = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static String ORIGINAL_NUM_AND_CHAR = ORIGINAL_NUM + ORIGINAL_CHAR;
    private static Random random = new SecureRandom();
    private static int RANDOM_NUM = 1;
    private static int RANDOM_CHAR = 2;
    private static int RANDOM_NUM_AND_CHAR = 3;

    /**
     * 生成SHK字符串：过期时间 + 随机字母 + 一位数字 + 随机字母 + 校验字母 + 随机字母数字
     */
    public static String generatingSHK(String string) {
        // Layout for "300": "300s", 6 letters, 1 digit, 6 letters, 1 check letter and 12 letters
        // or digits, which makes 30 characters.
        StringBuilder strBuffer = new StringBuilder();
        String villidyTime = expirationTimeValue(string);
        if (villidyTime == null && villidyTime.length() <= 0) {
            return "";
        }
        strBuffer.append(villidyTime).append(randomChar(RANDOM_CHAR, 6));
        String singleNum = randomChar(RANDOM_NUM, 1);
        strBuffer.append(singleNum).append(randomChar(RANDOM_CHAR, 6));
        int numAscii = charToAscii(singleNum.charAt(0));
        int charAscii = 0;
        String signalChar = "";
        // 选取一个ASCII码与数字位ASCII码之差为10的倍数的字母
        while (signalChar.length() == 0 || (charAscii - numAscii) % 10 != 0) {
            signalChar = randomChar(RANDOM_CHAR, 1);
            System.out.println("==singleNum=" + singleNum + "==singleChar==" + signalChar);
            System.out.println("charAscii=" + charAscii);
            charAscii = charToAscii(signalChar.charAt(0));
            System.out.println("numAsci=" + numAscii);
        }
        strBuffer.append(signalChar).append(randomChar(RANDOM_NUM_AND_CHAR, 12));
        return strBuffer.toString();
    }

    /**
     * 校验过期时间（秒），返回带"s"后缀的字符串，非法时返回空串
     */
    private static String expirationTimeValue(String Value) {
        // Strings longer than 4 characters are rejected. The regex then admits only non-negative
        // decimals without leading zeros, so "0300", "-5" or "abc" return "", and "3601" returns
        // "" while "3600" returns "3600s".
        if ((Value == null && Value.length() < 0) || Value.length() > 4) {
            System.out.println("=错误的过期时间位数大或者串空字符串=");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (Value.matches("^(0|[1-9][0-9]*)$")) {
            if (Integer.parseInt(Value) > 3600) {
                return "";
            }
            sb.append(Value);
            sb.append("s");
        }
        return sb.toString();
    }

    /**
     * 随机生成{randomNum}位范围的连续的字符或者数字
     */
    private static String randomChar(int charNumType, int randomNum) {
        String randomValue = "";
        StringBuilder sb = new StringBuilder();
        // Any type other than the three constants returns "".
        if (charNumType == RANDOM_NUM) {
            randomValue = getRandomChar(sb, ORIGINAL_NUM, randomNum);
        } else if (charNumType == RANDOM_CHAR) {
            randomValue = getRandomChar(sb, ORIGINAL_CHAR, randomNum);
        } else if (charNumType == RANDOM_NUM_AND_CHAR) {
            randomValue = getRandomChar(sb, ORIGINAL_NUM_AND_CHAR, randomNum);
        }
        return randomValue;
    }

    /**
     * Appends to the builder it is given and returns the builder's whole content, so any text
     * already in sb is part of the result.
     */
    public static String getRandomChar(StringBuilder sb, String originalChar, int num) {
        for (int i = 0; i < num; i++) {
            sb.append(originalChar.charAt(random.nextInt(originalChar.length())));
        }
        return sb.toString();
    }

    public static String getChar16(String key) {
        String subStringValue = "";
        // A key shorter than 16 characters, or null, yields "".
        if (key != null && key.length() >= 16) {

            subStringValue = key.substring(0, 16);
        }
        return subStringValue;
    }

    private String MIMEString(int fileType) {
        // Types 0, 1 and 3 match the suffixes in defaultSuffix; every other type, 2 included, is
        // sent as audio/x-wav.
        switch (fileType) {
            case 0:
                return "application/zip";
            case 1:
                return "image/jpeg";
            case 3:
                return "video/mp4";
            default:
                return "audio/x-wav";
        }
    }

    /**
     * 字符转换成ASCII码
     */
    public static byte charToAscii(char ch) {
        // The cast keeps the low 8 bits, which equal the ASCII code for digits and letters.
        return (byte) ch;
    }

    private String defaultSuffix(int fileType) {
        switch (fileType) {
            case 0:
                return "zip";
            case 1:
                return "jpg";
            case 3:
                return "mp4";
            default:
                return "wav";
        }
    }

    /**
     * Called only after the order response is decrypted and parsed into an OssInfoEntity.
     */
    private interface OSSOrderCallback {
        void orderReceived(OssInfoEntity entity);
    }
}
