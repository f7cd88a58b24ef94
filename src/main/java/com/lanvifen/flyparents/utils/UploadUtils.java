/*
 * Uploads a user's avatar image and applies the server's answer. upload() sends the file with the
 * user's uid, token and client fields through NetworkRequestWrapper.uploadAvatar, and the callback
 * reports to the caller's Handler with empty messages: 215 on start, 216 on an accepted reply, 217
 * on a rejected or unparseable reply or a failed request. On acceptance the new avatar address is
 * written into the UserBean, saved with SharePrenceUtil and loaded round into the given ImageView.
 * showError() turns a rejected reply's data.errlog into a toast.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.http.HttpException;
import com.lanvifen.flyparents.http.NetworkRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils {

    protected static final String TAG = "UploadUtils";


    /**
     * path must name the image file to send; userbean supplies uid and token and is changed in
     * place on success; iv_photoimage shows the result.
     */
    public static void upload(final Handler handler, final Context context, final String path, final UserBean userbean, final ImageView iv_photoimage) {
        NetworkRequestWrapper mRequestWrapper = new NetworkRequestWrapper(context);
        HashMap<String, Object> p = new HashMap<>();
        File file = new File(path);
        p.put("avatar", file);
        p.put("uid", userbean.getUid());
        p.put("driverCode", PromptManager.getVersionName(context));
        p.put("token", userbean.getToken());
        p.put("author_id", userbean.getUid());
        p.put("os", "Android");
        p.put("product", "parent");
        p.put("v", AppConfig.apiVersion);//版本号
        // The 0 passed here comes back as threadId in each callback; none of them reads it.
        mRequestWrapper.uploadAvatar(AppConfig.updateLogoUrl, p, 0, new NetworkRequest.OSSUploadCallback() {

            @Override
            public void onStart(int threadId) {
                Logger.e("avalar", "onStart=====?>" + path);
                handler.sendEmptyMessage(215);
            }


            @Override
            public void onSuccess(String bucket, String json, int threadId, long length) {
                Logger.e(TAG, "===========================>" + bucket);
                Logger.i(TAG, "图片上传返回值--------------------------！" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    // A reply counts as accepted only when it has both status and data and status
                    // reads as 0, e.g. {"status":"0","data":{...}} passes while
                    // {"status":"1","data":{...}} or a reply without data leads to 217 and
                    // showError.
                    if (!object.has("status") || !object.has("data") || !"0".equals(object.getString("status"))) {
                        handler.sendEmptyMessage(217);
                        showError(json, context);
                    } else {
                        handler.sendEmptyMessage(216);
                        ToastUtil.getInstance().show(context, "图片上传成功！");
                        try {
                            // getString accepts data either as a nested object or as a string
                            // holding JSON, since both give JSON text that is parsed again below.
                            String data = object.getString("data");
                            Logger.e(TAG, "data=======================?" + data.toString());
                            JSONObject jsonObject = new JSONObject(data);
                            Logger.e(TAG, "data0=======================?" + jsonObject.toString());
                            // Without an avatar key the 216 message and success toast have already
                            // gone out, but nothing is stored or shown.
                            if (jsonObject.has("avatar")) {
                                Logger.e(TAG, "===================================2===========");
                                String domain = jsonObject.getString("avatar");
                                userbean.setAvatar(domain);
                                SharePrenceUtil.saveUserBean(context, userbean);
                                GlideUtils.with(context).
                                        load(domain).
                                        placeholder(R.drawable.default_avatar_icon).
                                        error(R.drawable.default_avatar_icon).
                                        circleCrop().into(iv_photoimage);
                            }
                        } catch (Exception e) {
                            // Errors here come after 216 was sent, so they are only printed and no
                            // 217 follows.
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    // Reached when the reply is not valid JSON; the caller gets 217 and a failure
                    // toast.
                    e.printStackTrace();
                    handler.sendEmptyMessage(217);
                    ToastUtil.getInstance().show(context, "图片上传失败！");
                }

            }

            // Order and progress callbacks are left empty, so the Handler hears nothing between
            // 215 and the result.
            @Override
            public void onOssOrder(String orderId, int threadId) {

            }

            @Override
            public void onLoading(float percent, int threadId) {

            }

            @Override
            public void onFailure(HttpException error, String bucket, String message, int threadId, long length) {
                Logger.e("avalar", "onFailure===========>" + message);
                handler.sendEmptyMessage(217);
                ToastUtil.getInstance().show(context, "图片上传失败！");
            }
        });

    }


    /**
     * Shows data.errlog from a reply as a toast; a null reply or one missing data or errlog shows
     * nothing, and data that is not an object throws JSONException, which is only printed.
     */
    public static void showError(String json, Context context) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("data")) {
                    JSONObject object2 = jsonObject.getJSONObject("data");
                    if (object2 != null) {
                        if (object2.has("errlog")) {
                            ToastUtil.getInstance().show(context, object2.getString("errlog"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
