/*
 * Sends a POST through NetworkRequestWrapper and hands the raw reply text to the caller's
 * NetWorkCallBack without parsing it. Each call calls onStart first, then onSuccess or onFailure
 * when the wrapper answers; where is passed through to every callback so the caller can tell its
 * requests apart.
 */
package com.lanvifen.flyparents.http;

import android.content.Context;

import com.lanvifen.flyparents.utils.NetworkRequestWrapper;

import java.util.HashMap;

/**
 * 描述 : 不依赖界面的网络请求，结果不做解析直接返回
 */
public class NetWorkRequest {

    private NetworkRequestWrapper mRequest;

    public NetWorkRequest(Context context) {
        mRequest = new NetworkRequestWrapper(context);
    }

    /**
     * post 请求，带 uid、token、v；参数值原样发送（调用方只传 notSign = true）
     */
    public void reqPostParams(String url, String[] keys, String[] values, int where, final NetWorkCallBack callBack, boolean notSign) {
        HashMap<String, String> map = new HashMap<>();
        // Pairs keys and values by index, so values must be at least as long as keys; a key given
        // twice keeps its last value.
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        // Called on the caller's thread before the request goes out, so the start always comes
        // before the result.
        callBack.onStart(where);
        mRequest.reqPostParams(url, map, where, new NetworkRequest.NetworkCallBack() {
            @Override
            public void onSuccess(String url, String result, int where) {
                callBack.onSuccess(url, result, where);
            }

            @Override
            public void onFailure(HttpException exception, String msg, int where) {
                // The exception is dropped, and result is always an empty string on failure; only
                // msg tells the caller what went wrong.
                callBack.onFailure(msg, "", where);
            }
        }, true);
    }

    /**
     * 描述: 请求回调，onSuccess 的 result 为服务器返回的完整内容
     */
    public interface NetWorkCallBack {
        void onStart(int reqCode);

        void onLoading(float total, int reqCode);

        void onSuccess(String message, String result, int reqCode);

        void onFailure(String message, String result, int reqCode);
    }
}
