/*
 * Turns server replies into toasts, decisions and Handler messages. isRigth reads "status"
 * directly. showError and GetErrorIntent instead call CommonJsonParser.parse only for its
 * StatusOneException, reading the reason and intent code from it. getDataByNetPost passes raw
 * replies to a Handler, and failures always use what 3 (REQUEST_FAILURE). A caller that also picks
 * 3 could not tell success from failure.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.http.HttpException;
import com.lanvifen.flyparents.http.NetworkRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求结果的通用处理
 */
public class HttpUtils {

    /**
     * 网络请求失败的消息码
     */
    private static final int REQUEST_FAILURE = 3;

    /**
     * 提示请求失败的原因，内容为空时不提示
     */
    public static void showFailureResult(Context context, String result) {
        // Defaults to a toast that is not centered.
        showFailureResult(context, result, false);
    }

    public static void showFailureResult(Context context, String result, boolean isCenter) {
        if (context == null || TextUtils.isEmpty(result)) {
            return;
        }
        ToastUtil.getInstance().show(context, result, isCenter);
    }

    /**
     * 返回的 json 中 status 为 0 时表示请求成功
     */
    public static boolean isRigth(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // The -1 default makes a reply without "status" count as failure. {"status":0} gives
            // true; {"data":1} and text that is not a JSON object give false.
            return new JSONObject(json).optInt("status", -1) == 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 提示 status 为 1 时服务器返回的错误信息
     */
    public static void showError(String json, Context context) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // The parsed result is thrown away. Only a StatusOneException shows anything, so a
            // reply that parses without throwing stays silent.
            CommonJsonParser.parse(json);
        } catch (CommonJsonParser.StatusOneException e) {
            showFailureResult(context, e.reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录过期(10000)时提示并退出登录，返回 true 表示已处理
     */
    public static boolean GetErrorIntent(String result, Context context) {
        try {
            CommonJsonParser.parse(result);
        } catch (CommonJsonParser.StatusOneException e) {
            // Intent 10000 marks an expired login. It is reported as handled even when the user is
            // already logged out; the toast and handleExpired run only while still logged in, so
            // repeated expired replies cause a single logout.
            if (e.intent == 10000) {
                if (SharePrenceUtil.isLogin(context)) {
                    ToastUtil.getInstance().show(context, e.reason);
                    DataUtils.handleExpired(context);
                }
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        // Other status-one intents and replies that parse cleanly both return false, leaving the
        // caller to handle them.
        return false;
    }

    /**
     * 在网页地址后追加公共参数
     */
    public static String addParams(String url, Context context) {
        return addParams(url, context, null);
    }

    public static String addParams(String url, Context context, String actor) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A null actor is left out, as commonDefaultParam leaves out empty values.
        return StringUtil.commonDefaultParam(context, url, new String[]{"actor"}, new String[]{actor});
    }

    /**
     * post 请求，返回的完整 json 通过 handler 以 what 发送，失败时发送 REQUEST_FAILURE
     */
    public static void getDataByNetPost(Context context, final Handler handler, String path, String[] keys, String[] values, final int what) {
        HashMap<String, String> map = new HashMap<>();
        // Keys and values pair by index. A values array shorter than keys throws
        // ArrayIndexOutOfBoundsException, extra values are ignored, and a repeated key keeps its
        // last value.
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        new NetworkRequestWrapper(context).reqPostParams(path, map, what, new NetworkRequest.NetworkCallBack() {
            @Override
            public void onSuccess(String url, String result, int where) {
                // The message's obj is the whole reply string. The request's own where code is not
                // used; the caller's what identifies the reply.
                handler.obtainMessage(what, result).sendToTarget();
            }

            @Override
            public void onFailure(HttpException exception, String msg, int where) {
                handler.obtainMessage(REQUEST_FAILURE, msg).sendToTarget();
            }
        }, true);
    }

    /**
     * 网络异常状态
     */
    public static void hwFailue(RelativeLayout rl, ImageView iv, TextView tv, Context context) {
        rl.setVisibility(View.VISIBLE);
        // Clears any animation set on the image view before the no-network picture is shown, so
        // the picture does not keep moving.
        iv.setAnimation(null);
        iv.setImageResource(R.drawable.hw_no_net);
        tv.setText(context.getResources().getString(R.string.hw_no_net));
    }
}
