/*
 * Every public request method goes through start, which returns null and sends nothing when the
 * callback is null, and otherwise calls onReqStart, refreshes the wrapper's common data,
 * optionally shows the shared loading dialog and wraps the callback in a ReqCallback. The array
 * overloads first build a map with toMap and then call the map versions. ReqCallback closes the
 * dialog for its request code and hands the response to HttpRequestWrapper.SimpleCallBack, whose
 * outcome reaches the caller's RequestCallback. mWhere holds the codes of requests still showing
 * progress, so one dialog serves all of them and stays up until the last one ends.
 */
package com.lanvifen.flyparents.base;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.http.HttpException;
import com.lanvifen.flyparents.http.NetworkRequest;
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder;
import com.lanvifen.flyparents.ui.dialog.DialogOptions;
import com.lanvifen.flyparents.utils.HttpRequestWrapper;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.NetworkRequestWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 带网络请求的Activity基类
 */
public abstract class NetWorkAct extends BaseActivity {

    protected NetworkRequestWrapper mNetWorkReq;// 网络请求
    protected Dialog mNetProgressDialog;// 网络请求等待框
    /**
     * Request codes of progress-showing requests still running; a set, so a repeated code is held
     * only once.
     */
    private Set<Integer> mWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are created before super.onCreate, so they already exist while the base class's
        // onCreate runs.
        mNetWorkReq = new NetworkRequestWrapper(this);
        mWhere = new HashSet<>();
        super.onCreate(savedInstanceState);

        DialogOptions options = new DialogOptions();
        // The loading dialog cannot be closed by tapping outside it.
        options.setCanTouchOutside(false);
        // The callback casts the background of loadingimageview to AnimationDrawable and starts
        // it, so that background in custom_load_dialog must be an animation list.
        mNetProgressDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithLayout(this, options, R.layout.custom_load_dialog, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                ((AnimationDrawable) ((ImageView) view.findViewById(R.id.loadingimageview)).getBackground()).start();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWhere.clear();
        if (mNetProgressDialog != null) {
            // Dismissing here keeps the dialog from outliving its activity's window.
            mNetProgressDialog.dismiss();
        }
    }

    /**
     * 请求开始时回调，子类按需重写
     */
    protected void onReqStart(int where) {

    }

    /**
     * 显示进度条
     */
    protected void showProgressDialog(int where) {
        try {
            // The code is recorded even when the dialog is not shown, so the later dismiss still
            // finds it.
            mWhere.add(where);
            if (mNetProgressDialog != null && !isFinishing()) {
                mNetProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏进度条
     */
    protected void dismissProgressDialog(int where) {
        try {
            // For example, with codes 3 and 7 in the set, ending 3 leaves {7} and the dialog
            // stays; ending 7 empties the set and it closes. Two running requests with the same
            // code share one entry, so the first to end closes the dialog.
            mWhere.remove(where);
            if (mNetProgressDialog != null && mWhere.size() == 0) {
                mNetProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * notSign 为 false 时参数值经 MD5.getStrToBase64 处理
     */
    private static Map<String, String> toMap(String[] params, String[] values, boolean notSign) {
        // Names and values are paired by index, so values needs at least as many entries as
        // params; null params gives an empty map, and a repeated name keeps its last value.
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                map.put(params[i], notSign ? values[i] : MD5.getStrToBase64(values[i]));
            }
        }
        return map;
    }

    private ReqCallback start(int where, RequestCallback callback, boolean showProgress) {
        // With no callback, no request is sent and no progress is shown.
        if (callback == null) {
            return null;
        }
        onReqStart(where);
        // 登录、切换孩子后 uid、token、stu_id 会变化，每次请求前重新读取
        mNetWorkReq.updateCommonData();
        if (showProgress) {
            showProgressDialog(where);
        }
        return new ReqCallback(callback, showProgress);
    }

    /**
     * post 请求，带 uid、token、v
     */
    public void reqPostParams(String url, Map<String, String> map, int where, RequestCallback callback, boolean notSign, boolean showProgress) {
        // Each map method starts the same way and differs only in which wrapper call it makes.
        ReqCallback reqCallback = start(where, callback, showProgress);
        if (reqCallback != null) {
            mNetWorkReq.reqPostParams(url, map, where, reqCallback, notSign);
        }
    }

    /**
     * notSign is used twice: toMap encodes the values when it is false, and the wrapper receives
     * it as well.
     */
    public void reqPostParams(String url, String[] params, String[] values, int where, RequestCallback callback, boolean notSign, boolean showProgress) {
        reqPostParams(url, toMap(params, values, notSign), where, callback, notSign, showProgress);
    }

    /**
     * post 请求，不带 uid、token
     */
    public void reqPost(String url, Map<String, String> map, int where, RequestCallback callback, boolean notSign, boolean showProgress) {
        ReqCallback reqCallback = start(where, callback, showProgress);
        if (reqCallback != null) {
            mNetWorkReq.reqPost(url, map, where, reqCallback, notSign);
        }
    }

    public void reqPost(String url, String[] params, String[] values, int where, RequestCallback callback, boolean notSign, boolean showProgress) {
        reqPost(url, toMap(params, values, notSign), where, callback, notSign, showProgress);
    }

    /**
     * post 请求，不带 uid、token、v
     */
    public void reqPostNoV(String url, Map<String, String> map, int where, RequestCallback callback, boolean notSign, boolean showProgress) {
        ReqCallback reqCallback = start(where, callback, showProgress);
        if (reqCallback != null) {
            mNetWorkReq.reqPostNoV(url, map, where, reqCallback, notSign);
        }
    }

    public void reqPostNoV(String url, String[] params, String[] values, int where, RequestCallback callback, boolean notSign, boolean showProgress) {
        reqPostNoV(url, toMap(params, values, notSign), where, callback, notSign, showProgress);
    }

    /**
     * get 请求，带 uid、token、v
     */
    public void reqGetParams(String url, Map<String, String> map, int where, RequestCallback callback, boolean notSign, boolean showProgress) {
        ReqCallback reqCallback = start(where, callback, showProgress);
        if (reqCallback != null) {
            mNetWorkReq.reqGetParams(url, map, where, reqCallback, notSign);
        }
    }

    public void reqGetParams(String url, String[] params, String[] values, int where, RequestCallback callback, boolean notSign, boolean showProgress) {
        reqGetParams(url, toMap(params, values, notSign), where, callback, notSign, showProgress);
    }

    /**
     * 网络请求结果回调，where 为发起请求时的请求码
     */
    public interface RequestCallback {
        void onReqSuccess(String result, int where);

        void onReqFailure(int errorCode, String msg, int where);
    }

    /**
     * 登录、注册等界面使用的请求回调
     */
    public interface NetCallback extends RequestCallback {
    }

    /**
     * 关闭进度条后交给 HttpRequestWrapper.SimpleCallBack 解析与处理错误
     */
    private class ReqCallback implements NetworkRequest.NetworkCallBack {
        /**
         * Only requests that showed the dialog remove their code from mWhere, so requests without
         * progress never close another request's dialog.
         */
        private boolean showProgress;
        private HttpRequestWrapper.SimpleCallBack reply;

        public ReqCallback(final RequestCallback callback, boolean showProgress) {
            this.showProgress = showProgress;
            // Adapts the caller's two-method RequestCallback to SimpleCallBack, passing result and
            // request code through unchanged.
            this.reply = new HttpRequestWrapper.SimpleCallBack(new HttpRequestWrapper.SimpleReqCallBack() {
                @Override
                public void onSuccess(String result, int where) {
                    callback.onReqSuccess(result, where);
                }

                @Override
                public void onFailure(int errorCode, String result, int where) {
                    callback.onReqFailure(errorCode, result, where);
                }
            });
        }

        @Override
        public void onSuccess(String url, String result, int where) {
            if (showProgress) {
                // The dialog is closed before the reply is handled, so it is already gone when the
                // caller's callback runs.
                dismissProgressDialog(where);
            }
            reply.onSuccess(url, result, where);
        }

        @Override
        public void onFailure(HttpException e, String s, int where) {
            if (showProgress) {
                // Failures close the dialog too, so a failed request cannot leave it showing.
                dismissProgressDialog(where);
            }
            reply.onFailure(e, s, where);
        }
    }
}
