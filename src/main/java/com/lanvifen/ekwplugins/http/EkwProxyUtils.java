/*
 * Sends a web page's proxied HTTP request through HttpProxy and reports the outcome to a
 * ProxyCallBack. The constructor builds a base parameter map once from CommonData (os, token,
 * author_id, uid, then any extra httpParams) and keeps its header map. handleRequest lays the
 * request's own data over those base parameters and sends a GET when the type is exactly "GET",
 * otherwise a POST. A success hands the raw response body to the listener. An error is read as a
 * ResultException and turned into a JSON failure string by getFailedJson before it is reported.
 */
package com.lanvifen.ekwplugins.http;

import android.content.Context;
import android.util.Log;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.ekwplugins.data.EkProxyFailedEntity;
import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge;
import com.lanvifen.http.common.HttpProxy;
import com.lanvifen.http.common.imp.BaseCallBack;
import com.lanvifen.http.okgoclient.exception.ResultException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * H5的netProxy代理类
 */
public class EkwProxyUtils {

    private final static String TAG = "EkwProxyUtils";
    /**
     * Built once in the constructor, so a token or uid changed in CommonData later is not seen by
     * this instance.
     */
    private Map<String, String> mHttpParams;
    /**
     * Same map object as data.httpHeaders, so later changes to that map's entries do reach the
     * next request.
     */
    private Map<String, String> mHttpHeaders;
    private ProxyCallBack mListener;
    private EkwJsBridge.CommonData mData;

    /**
     * The token, uid and httpParams are captured here, so a new instance is needed to pick up
     * changed CommonData.
     */
    public EkwProxyUtils(Context ctx, EkwJsBridge.CommonData data, ProxyCallBack listener) {
        this.mData = data;
        this.mListener = listener;
        mHttpParams = generateParams(data);
        mHttpHeaders = data.httpHeaders;
    }

    /**
     * 核心方法：发起请求
     */
    public void handleRequest(final EkwProxyRequest request) {
        final String url = request.url;
        // Per-request values win on key clashes; e.g. base {os=Android, uid=7} merged with {uid=9,
        // page=2} gives {os=Android, uid=9, page=2}.
        final Map<String, String> params = mergeMap(mHttpParams, request.data);
        // Case-sensitive: "get", null or any other type falls through to POST.
        if ("GET".equals(request.type)) {
            HttpProxy.getInstance().get(url, url, mHttpHeaders, params, mData.useHttps, new BaseCallBack() {
                @Override
                public void onSuccess(String msg) {
                    super.onSuccess(msg);
                    if (mListener != null) {
                        // This class has no timing, so -1 is always reported as the time.
                        mListener.onSuccess(url, msg, -1);
                    }
                }

                @Override
                public void onError(int code, Throwable e) {
                    super.onError(code, e);
                    dealFailure(code, e);
                }
            });
        } else {
            HttpProxy.getInstance().post(request.url, request.url, mHttpHeaders, params, mData.useHttps, new BaseCallBack() {
                @Override
                public void onSuccess(String msg) {
                    super.onSuccess(msg);
                    if (mListener != null) {
                        mListener.onSuccess(url, msg, -1);
                    }
                }

                @Override
                public void onError(int code, Throwable e) {
                    super.onError(code, e);
                    dealFailure(code, e);
                }
            });
        }
    }

    /**
     * 处理请求失败
     */
    private void dealFailure(int code, Throwable e) {
        if (mListener != null) {
            // Relies on every error delivered here being a ResultException; the cast happens only
            // when a listener is set.
            ResultException exception = (ResultException) e;
            String JsJson = getFailedJson(exception.getJsCode(), exception.getHttpCode(), exception.getToastMessage());
            // The URL reported comes from the exception, not from the request that was sent.
            mListener.onFailed(exception.getRequestUrl(), code, exception.getToastMessage(), JsJson, -1);
        }
    }

    /**
     * 合并 map
     */
    private static Map<String, String> mergeMap(Map<String, String> m1, Map<String, String> m2) {
        // Returns one of the input maps itself rather than a copy when the other is empty; if m2
        // is empty and m1 is null, null is returned.
        if (m2 == null || m2.isEmpty()) return m1;
        if (m1 == null || m1.isEmpty()) return m2;
        // Copies m1 so the shared base map is never mutated by request data.
        Map<String, String> result = new HashMap<>(m1);
        result.putAll(m2);
        return result;
    }

    /**
     * 初始化参数
     */
    private static Map<String, String> generateParams(EkwJsBridge.CommonData data) {
        Map<String, String> params = new HashMap<>();
        // Fixed keys go in first so entries in data.httpParams can override them, e.g. a custom
        // "os".
        params.put("os", "Android");
        params.put("token", data.token);
        params.put("author_id", data.uid);
        params.put("uid", data.uid);
        if (data.httpParams != null && data.httpParams.size() > 0) {
            params.putAll(data.httpParams);
        }
        return params;
    }

    /**
     * The message is suffixed with the HTTP code in full-width parentheses, e.g. "timeout" and 504
     * give "timeout（504）", and jsCode becomes errCode.
     */
    public static String getFailedJson(int jsCode, int httpCode, String message) {
        EkProxyFailedEntity.DataEntity dataEntity = new EkProxyFailedEntity.DataEntity();
        String errMsg = String.format(Locale.getDefault(), "%s（%d）", message, httpCode);
        dataEntity.setErrCode(jsCode);
        dataEntity.setErrMsg(errMsg);
        dataEntity.setDetailCode(httpCode);
        EkProxyFailedEntity failedEntity = new EkProxyFailedEntity(dataEntity);
        String toJs = JsonBuilder.toJsonString(failedEntity);
        Log.i(TAG, "getFailedJson: ====>" + toJs);
        return toJs;
    }

    /**
     * The final long argument of both methods is always -1 when called from this class.
     */
    public interface ProxyCallBack {
        void onSuccess(String url, String msg, long time);

        void onFailed(String url, int code, String toastMsg, String jsMsg, long l);
    }
}
