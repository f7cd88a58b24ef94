/*
 * Base activity for screens that make HTTP requests; it offers two request paths, each with its
 * own progress dialog bookkeeping. The sendConnection family builds xUtils RequestParams, sends
 * them through httpUtils and hands the response to StringRequestCallback. That callback reads the
 * status/data JSON and calls the abstract onSuccess or onFailure with the caller's request code.
 * The reqPostParamsUnTreatedResult overloads go through mNetWorkReq with a ReqResultCallback that
 * reports to a ResultListener and records analytics events. The first path counts open requests in
 * vector for progressDialog, and the second tracks request codes in mWhere for mNetProgressDialog.
 */
package com.lanvifen.flyparents.activity.deprecated;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.BaseActivity;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.customview.NetProgressDialog;
import com.lanvifen.flyparents.http.HttpUtilHelp;
import com.lanvifen.flyparents.ui.LoadingProgressDialog;
import com.lanvifen.flyparents.utils.CommonJsonParser;
import com.lanvifen.flyparents.utils.DataUtils;
import com.lanvifen.flyparents.utils.ImageMemoryCache;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.NetworkRequestWrapper;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.http.NetworkRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求Activity基类
 */
public abstract class NetWorkActivity extends BaseActivity {

    /**
     * Http请求
     */
    protected HttpUtils httpUtils;
    /**
     * 上下问对象
     */
    protected NetWorkActivity context;
    protected boolean isCliable = true;
    /**
     * 半小时
     */
    private static final long TEMP_TIME = 30 * 60 * 1000;

    /**
     * Opened by showDialog and closed by dismissDialog only once vector has dropped to its last
     * entry.
     */
    private LoadingProgressDialog progressDialog;//访问网络时的进度条
    /**
     * Request codes of in-flight requests that asked for progressDialog; dismissDialog uses only
     * its size, not which codes it holds.
     */
    private Vector<Integer> vector;

    /**
     * 进度条
     */
    protected NetProgressDialog mNetProgressDialog;
    /**
     * Request codes whose requests currently want mNetProgressDialog shown; being a set, two live
     * requests with the same code share one entry.
     */
    private Set<Integer> mWhere;
    protected ImageMemoryCache imageCache;
    /**
     * 网络访问
     */
    protected NetworkRequestWrapper mNetWorkReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because HttpUtilHelp and every request method below use context.
        context = this;
        progressDialog = new LoadingProgressDialog(this);
        httpUtils = HttpUtilHelp.getHttpUtils(context);
        vector = new Vector<>();
        // Must run before any showProgressDialog or dismissProgressDialog call, since those
        // dereference mWhere without a null check.
        initDialog();
        mNetWorkReq = new NetworkRequestWrapper(this);
        imageCache = new ImageMemoryCache(getApplicationContext());
    }

    private void initDialog() {
        // mWhere is assigned before the dialog is built, so it exists even if the
        // NetProgressDialog constructor throws; the dialog then stays null, and the show and
        // dismiss methods check for that.
        try {
            mWhere = new HashSet<>();
            mNetProgressDialog = new NetProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // 0 comes from setLayoutId below: the subclass sets its own layout after onCreate.
        if (layoutResID == 0) return;
        // Binding must follow inflation so the views exist, and setupData runs only after the
        // views are bound.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        setupData();
    }

    /**
     * Returning 0 makes the setContentView override above skip inflation, binding and setupData.
     */
    @Override
    protected int setLayoutId() {
        return 0;
    }

    /**
     * Called once for each setContentView call with a nonzero layout, after ButterKnife has bound
     * the views.
     */
    protected abstract void setupData();

    /***
     * 设置进度条是否可以关闭
     *
     * @param flag
     */
    public void setProgressCancelable(boolean flag) {
        progressDialog.setCancelable(flag);
    }

    /***
     * 请求数据, 得到的数据为String类型， 返回Status为0回调onSuccess(String call), 为1回调onFailure()
     *
     * @param type   type of Request GET/POST...
     * @param url    url of request
     * @param keys   keys of parmarers
     * @param datas  values of parmarers
     * @param call   to deal the data
     * @param bool   isShowdialog
     */
    private void sendConnectionNotLogin(
            HttpRequest.HttpMethod type, String url, String[] keys,
            String[] datas, int call, boolean bool) {
        // Sends each value as given, with no Base64 step and no token, uid or driverCode fields
        // added.
        Logger.e(super.TAG, "params-url----------------------?>" + url);
        // keys and datas are parallel arrays; a null keys array fails here with a
        // NullPointerException before anything is sent.
        if (keys.length != datas.length) {
            throw new IllegalArgumentException(
                    "check your Params key or value length!");
        }
        // The code is registered before sending so that the dismissDialog call in
        // StringRequestCallback always has a matching entry.
        if (bool)
            vector.add(call);
        StringRequestCallback re = new StringRequestCallback(call, bool);
        RequestParams params = new RequestParams();
        for (int i = 0; i < keys.length; i++) {
            params.addBodyParameter(keys[i], datas[i]);
            Logger.e("params", "params----->" + keys[i] + ":" + datas[i]);
        }
        // When the activity is finishing the dialog is not shown, but the code stays in vector and
        // the request is still sent.
        if (bool && !context.isFinishing())
            showDialog();
        // httpUtils is recreated on demand, so a null field never stops a request.
        if (httpUtils == null)
            httpUtils = HttpUtilHelp.getHttpUtils(context);
        httpUtils.send(type, url, params, re);
    }

    /***
     * 请求数据, 得到的数据为String类型， 返回Status为0回调onSuccess(String call), 为1回调onFailure()
     *
     * @param type  type of Request GET/POST...
     * @param url   url of request
     * @param keys  keys of parmarers
     * @param datas values of parmarers
     * @param call  to deal the data
     * @param bool  whether sow the Dialog
     */
    private void sendConnection(HttpRequest.HttpMethod type, String url, String[] keys,
                                String[] datas, int call, boolean bool) {
        if (keys.length != datas.length) {
            throw new IllegalArgumentException(
                    "check your Params key or value length!");
        }
        if (bool)
            vector.add(call);
        StringRequestCallback re = new StringRequestCallback(call, bool);
        RequestParams params = new RequestParams();
        for (int i = 0; i < keys.length; i++) {
            // Each value is passed through MD5.getStrToBase64 before sending, while the log line
            // prints the raw value.
            params.addBodyParameter(keys[i], MD5.getStrToBase64(datas[i]));
            Logger.e("params", "params----->" + keys[i] + ":" + datas[i]);
        }

        // driverCode carries the app version name and is appended after the caller's parameters,
        // encoded the same way.
        params.addBodyParameter("driverCode",MD5.getStrToBase64(Utils.getVersionName(getApplicationContext())));
        Logger.e("params", "params----->driverCode:" + Utils.getVersionName(getApplicationContext()));

        if (bool && !context.isFinishing())
            showDialog();
        if (httpUtils == null)
            httpUtils = HttpUtilHelp.getHttpUtils(context);
        httpUtils.send(type, url, params, re);
    }

    /***
     * 请求数据, 得到的数据为String类型， 返回Status为0回调onSuccess(String call), 为1回调onFailure()
     *
     * @param type    type of Request GET/POST...
     * @param url     url of request
     * @param keys    keys of parmarers
     * @param datas   values of parmarers
     * @param call    to deal the data
     * @param bool    isShowdialog
     * @param isLogin whether login
     */
    private void sendConnectionNoLoginOrPsw(
            HttpRequest.HttpMethod type, String url, String[] keys,
            String[] datas, int call, boolean bool, boolean isLogin) {
        Logger.e(super.TAG, "--params-url----------------------?>" + url);
        // Unlike the other two senders, keys may be null or empty here; datas is then not checked
        // at all.
        if (keys != null && keys.length > 0) {
            if (keys.length != datas.length) {
                throw new IllegalArgumentException(
                        "check your Params key or value length!");
            }
        }
        if (bool)
            vector.add(call);
        StringRequestCallback re = new StringRequestCallback(call, bool);
        RequestParams params = new RequestParams();
        // With isLogin the values go plain, plus token, uid, driverCode, stu_id and v; otherwise
        // the values are Base64-encoded, plus encoded token, author_id and driverCode.
        if (isLogin) {
            if (keys != null && keys.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    params.addBodyParameter(keys[i], datas[i]);
                    Logger.e("params", "params----->" + keys[i] + ":" + datas[i]);
                }
            }
            params.addBodyParameter("token", SharePrenceUtil.getUserBean(context).getToken());
            // The token value is masked in the log, while uid and the other fields are printed.
            Logger.e("params", "params----->token:***");

            params.addBodyParameter("uid", SharePrenceUtil.getUserBean(context).getUid());
            Logger.e("params", "params----->uid:" + SharePrenceUtil.getUserBean(context).getUid());

            params.addBodyParameter("driverCode",Utils.getVersionName(getApplicationContext()));
            Logger.e("params", "params----->driverCode:" + Utils.getVersionName(getApplicationContext()));

            // stu_id is the uid of the child that Utils reports as currently selected.
            String currentChildId = Utils.getCurrentChild(getApplicationContext()).getUid();

            params.addBodyParameter("stu_id", currentChildId);
            Logger.e("params", "params----->stu_id:" + currentChildId);

            params.addBodyParameter("v", ApiUrls.API_VERSION);
            Logger.e("params", "params----->v:" + ApiUrls.API_VERSION);

        } else {
            if (keys != null && keys.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    params.addBodyParameter(keys[i], MD5
                            .getStrToBase64(datas[i]));
                    Logger.e("params", "params----->" + keys[i] + ":" + datas[i]);
                }
            }

            params.addBodyParameter("token", MD5.getStrToBase64(SharePrenceUtil.getUserBean(context).getToken()));
            Logger.e("params", "params----->token:***");
            params.addBodyParameter("author_id", MD5.getStrToBase64(SharePrenceUtil.getUserBean(context).getUid()));
            Logger.e("params", "params----->author_id:" + SharePrenceUtil.getUserBean(context).getUid());
            params.addBodyParameter("driverCode", MD5.getStrToBase64(Utils.getVersionName(getApplicationContext())));
            Logger.e("params", "params----->driverCode:" + Utils.getVersionName(getApplicationContext()));
        }

        if (bool && !context.isFinishing()) {
            showDialog();
        }
        if (httpUtils == null) {
            httpUtils = HttpUtilHelp.getHttpUtils(context);
        }
        httpUtils.send(type, url, params, re);
    }

    /**
     * sendConnection for MD5
     *
     * @param url
     * @param keys
     * @param datas
     * @param call
     * @param bool
     */
    public void sendConnection(String url, String[] keys, String[] datas, int call, boolean bool) {
        // Public entry to the encoding sender, always as a POST.
        sendConnection(HttpRequest.HttpMethod.POST, url, keys, datas, call, bool);
    }


    /***
     * @param url
     * @param keys
     * @param datas
     * @param call
     * @param listener
     * @param bool
     */
    public void reqPostParamsUnTreatedResult(String url, String[] keys, String[] datas, int call, ResultListener listener, boolean bool) {
        // With a null listener no request is sent at all.
        if (listener == null)
            return;
        // parseJson is false, so the listener receives the raw response body without any status
        // parsing.
        ReqResultCallback re = new ReqResultCallback(listener, false, bool);
        HashMap<String, String> params = new HashMap<>();
        // Lengths are not checked; a shorter datas throws ArrayIndexOutOfBoundsException, extra
        // datas entries are ignored, and a repeated key keeps only its last value.
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], datas[i]);
        }
        // This overload always passes true for the login flag; the overload below lets the caller
        // choose it.
        mNetWorkReq.reqPostParams(url, params, call, re, true);
    }

    public void reqPostParamsUnTreatedResult(
            String url, String[] keys, String[] datas, int call, ResultListener listener, boolean bool, boolean isLogin) {
        if (listener == null)
            return;
        ReqResultCallback re = new ReqResultCallback(listener, false, bool);
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], datas[i]);
        }
        mNetWorkReq.reqPostParams(url, params, call, re, isLogin);
    }

    /**
     * onResult gets the response text; onError gets 10 for network and parse failures, or the
     * intent value carried by the server's status-1 reply.
     */
    public interface ResultListener {
        void onResult(String result, int requeCode);

        void onError(int coce, String msg, int requeCode);
    }

    /**
     * 不附带登录信息的GET请求
     *
     * @param url
     * @param keys
     * @param datas
     * @param call
     * @param bool
     */
    public void sendConnectionNotLogin(String url, String[] keys,
                                       String[] datas, int call, boolean bool) {
        // GET without any login fields and without value encoding.
        sendConnectionNotLogin(HttpRequest.HttpMethod.GET, url, keys, datas, call, bool);
    }


    /***
     * @param url
     * @param keys
     * @param datas
     * @param call
     * @param bool
     */
    public void sendConnectionPost(String url, String[] keys, String[] datas,
                                   int call, boolean bool) {
        // Same plain, no-login parameters as the GET form, sent as a POST.
        sendConnectionNotLogin(HttpRequest.HttpMethod.POST, url, keys, datas, call, bool);
    }

    /**
     * @param url
     * @param keys
     * @param datas
     * @param call
     * @param bool
     * @param isLogin
     */
    public void sendConnectionNoLoginOrPsw(String url, String[] keys, String[] datas, int call, boolean bool, boolean isLogin) {
        sendConnectionNoLoginOrPsw(HttpRequest.HttpMethod.POST, url, keys, datas, call, bool, isLogin);
    }


    /**
     * Acts as a counter, not a match by code. Example: three dialog requests give vector [1,2,3];
     * the first two completions each remove index 0, and the third finds one entry, so it
     * dismisses and clears.
     */
    public void dismissDialog() {
        if (isFinishing()) {
            return;
        }
        if (vector.size() > 1) {
            vector.remove(0);
        } else {
            // When isLive is false the last entry is kept and the dialog is left as is.
            if (!isLive)
                return;
            progressDialog.dismiss();
            vector.clear();
        }
    }

    public void showDialog() {
        // Does nothing unless the activity is live and not finishing.
        if (!isLive) {
            return;
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so that neither stays attached to the
        // window of a destroyed activity.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (mNetProgressDialog != null)
            mNetProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * call is the status-0 reply's data field as a string, or null if reading it fails; to is the
     * request code given when sending.
     */
    protected abstract void onSuccess(String call, int to);

    /**
     * msg is the status-1 reply's data field, the whole JSON when status or data is missing, or
     * the result_failure string.
     */
    protected abstract void onFailure(String msg, int to);

    /**
     * Hook for subclasses, empty by default; ReqResultCallback calls it when a request starts.
     */
    protected void onReqStart(int index) {

    }

    protected void onReqLoading(float val, int index) {

    }

    protected void onStopped(int to) {

    }

    /**
     * Bridges an xUtils string response to the activity's abstract callbacks, carrying the request
     * code and whether the request holds a vector entry.
     */
    private class StringRequestCallback extends RequestCallBack<String> {
        private int requestIndex;
        private boolean isShow;

        public StringRequestCallback(int index, boolean isShow) {
            this.requestIndex = index;
            this.isShow = isShow;
        }

        @Override
        public void onStart() {
            Logger.e("请求", "onStart---------------->" + getRequestUrl());
            // Calls the activity's onStart(int) hook, not the lifecycle onStart().
            NetWorkActivity.this.onStart(requestIndex);
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            Logger.e("请求", "onLoading---------------->onLoading" + current);
            NetWorkActivity.this.onLoading(total, current, isUploading, requestIndex);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            Logger.e("请求", "onFailure---------------->url:>:" + getRequestUrl());
            Logger.e("请求", "onFailure---------------->onFailure" + error);
            Logger.e("请求", "onFailure---------------->onFailure" + msg);
            // The dialog is dismissed only for requests that added a vector entry, which keeps the
            // counter balanced.
            if (isShow)
                dismissDialog();
            String REQUESTFAILURE = getApplicationContext().getResources().getString(R.string.result_failure);
            NetWorkActivity.this.onFailure(REQUESTFAILURE, requestIndex);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            if (isShow)
                dismissDialog();
            // responseInfo.result 返回结果
            String requestResult = responseInfo.result;
            Logger.e("NetWorkActivity", "返回:onSuccess" + "url--->" + getRequestUrl() + "------------>" + requestResult);

            // When GetErrorIntent returns true, handling ends here and neither onSuccess nor
            // onFailure is called.
            if (com.lanvifen.flyparents.utils.HttpUtils.GetErrorIntent(requestResult, getApplicationContext())) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(requestResult);
                // Example: {"status":"0","data":"x"} gives onSuccess("x"), and
                // {"status":"1","data":"m"} gives onFailure("m"). A status such as "2" with both
                // keys present calls neither.
                if (jsonObject.has("status") && jsonObject.has("data")) {
                    if ("1".equals(jsonObject.getString("status"))) {
                        NetWorkActivity.this.onFailure(jsonObject.getString("data"), requestIndex);
                    } else if ("0".equals(jsonObject.getString("status"))) {
                        try {
                            String data = jsonObject.getString("data");
                            NetWorkActivity.this
                                    .onSuccess(data, requestIndex);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            NetWorkActivity.this
                                    .onSuccess(null, requestIndex);
                        }
                    }
                } else {
                    // A reply without both keys reaches the subclass as a failure carrying the
                    // full JSON text.
                    NetWorkActivity.this.onFailure(jsonObject.toString(), requestIndex);
                }
            } catch (JSONException e) {
                // A body that is not a JSON object ends in the generic result_failure message.
                e.printStackTrace();
                //应该是Failure提示应答结果解释异常
                String REQUESTFAILURE = getApplicationContext().getResources().getString(R.string.result_failure);
                NetWorkActivity.this.onFailure(REQUESTFAILURE, requestIndex);
            }
        }

    }

    /**
     * Empty hook that StringRequestCallback.onStart forwards to, with the request code.
     */
    protected void onStart(int index) {

    }

    /**
     * Empty hook that receives xUtils byte progress for the request code.
     */
    protected void onLoading(long total, long current, boolean isUploading, int index) {

    }

    /**
     * Implements both NetworkCallBack interfaces, so one instance can serve either request
     * library.
     */
    private class ReqResultCallback implements NetworkRequest.NetworkCallBack, com.lanvifen.flyparents.http.NetworkRequest.NetworkCallBack {
        private boolean parseJson;
        private boolean showProgress;
        private ResultListener listener;
        private String extraTag = "";
        /**
         * Set in onStart and used as the base for the duration reported to analytics.
         */
        private long startTime;

        public ReqResultCallback(ResultListener listener, boolean parseJson, boolean showProgress) {
            this.showProgress = showProgress;
            this.parseJson = parseJson;
            this.listener = listener;
        }

        @Override
        public void onStart(int requestCode) {
            NetWorkActivity.this.onReqStart(requestCode);
            startTime = System.currentTimeMillis();
            // Dialog display is tracked by request code in mWhere, separately from vector.
            if (showProgress)
                NetWorkActivity.this.showProgressDialog(requestCode);
        }

        @Override
        public void onLoading(float progress, int requestCode) {
            NetWorkActivity.this.onReqLoading(progress, requestCode);
        }

        @Override
        public void onSuccess(String url, String result, int requestCode, long expire) {
            Logger.e("NetWorkAct", "返回:" + "url--->" + url + "------result------>" + result);
            // Any successful response counts as a network success for NetUtil, whatever its JSON
            // status.
            NetUtil.handleNetworkResult(NetWorkActivity.this, true);
            if (showProgress)
                NetWorkActivity.this.dismissProgressDialog(requestCode);
            String resultCore = null;
            // Raw mode hands over the body and returns without recording a success analytics
            // event.
            if (!parseJson) {
                listener.onResult(result, requestCode);
                return;
            }
            try {
                resultCore = CommonJsonParser.parse(result);
                listener.onResult(resultCore, requestCode);
                umengLanvifenDo(true, url, startTime, extraTag, "success");
            } catch (CommonJsonParser.StatusOneException e) {
                int intent = e.intent;
                String reason = e.reason;
                HashMap<String, String> umengMap = new HashMap<>();
                umengMap.put("url", url);
                umengMap.put("detail", reason);
                umengMap.put("args", String.valueOf(intent));
                MobclickAgent.onEvent(NetWorkActivity.this, "stable_intent_intend", umengMap);
                umengLanvifenDo(false, url, startTime, extraTag, "status==1 intent =" + intent);

                // For intent 10000 the listener gets no onError; the toast and
                // DataUtils.handleExpired run only when a user is logged in.
                if (intent == 10000) {
                    MobclickAgent.onEvent(getApplication(), AnalyticsEvents.FORCE_QUITE);
                    if (NetWorkActivity.this.context != null && SharePrenceUtil.isLogin(NetWorkActivity.this.context)) {
                        ToastUtil.getInstance().show(NetWorkActivity.this.context, reason);
                        DataUtils.handleExpired(NetWorkActivity.this.context);
                    }
                } else {
                    listener.onError(intent, reason, requestCode);
                }
            } catch (JSONException e) {
                // A reply that fails JSON parsing is reported with code 10 and the generic failure
                // string.
                String result_failure = context.getResources().getString(R.string.result_failure);
                listener.onError(10, result_failure, requestCode);
                umengLanvifenDo(false, url, startTime, extraTag, result_failure);
            }
        }

        @Override
        public void onSuccess(String url, String result, int requestCode) {
            // The three-argument form forwards with an expire of 0.
            onSuccess(url, result, requestCode, 0);
        }

        @Override
        public void onFailure(com.lanvifen.flyparents.http.HttpException error, String msg, int requestCode) {
            // The error object is dropped and the url is empty; String.valueOf turns a null msg
            // into "null", so the contains checks below cannot throw.
            onFailure(null, "", String.valueOf(msg), requestCode, 0);
        }

        @Override
        public void onFailure(HttpException error, String url, String msg, int requestCode, long expire) {
            String errorMessage;

            // The cases are checked in order: no connection first, then server-side failure
            // markers in msg, and any other failure gets the generic weak-network text.
            if (!NetUtil.checkNetWork(NetWorkActivity.this)) {
                errorMessage = "网络连接不可用，请稍候再试";
            } else if (msg.contains("Bad Gateway") || msg.contains("Internal Server Error") ||
                    msg.contains("NoHttpResponseException") || msg.contains("Service Unavailable")) {
                errorMessage = "服务器连接不稳定，请稍后再试";
            } else {
                errorMessage = "网络较差，无法连接到服务器";
            }
            NetUtil.handleNetworkResult(NetWorkActivity.this, false);
            umengLanvifenDo(false, url, startTime, extraTag, msg);
            if (showProgress)
                NetWorkActivity.this.dismissProgressDialog(requestCode);
            // Every transport failure reaches the listener with code 10 and the chosen message.
            listener.onError(10, errorMessage, requestCode);
        }
    }

    private void umengLanvifenDo(boolean flag, String url, long startTime, String extraTag, String msg) {
        // The elapsed milliseconds are cast to int before NetUtil.CaluDuration formats them.
        String temp = NetUtil.CaluDuration((int) (System.currentTimeMillis() - startTime));

        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("url", url);

        resultMap.put("duration_new", temp);
        String networkNow = NetUtil.getNetworkString(getApplicationContext());
        resultMap.put("network", networkNow);

        // Success events record internet as true; failure events record the live connectivity
        // check and the failure text under args.
        if (flag) {
            resultMap.put("internet", "true");
            resultMap.put("detail", "所有成功接口");
            MobclickAgent.onEvent(this, AnalyticsEvents.NETWORK_REQUEST_SUCCESS, resultMap);
        } else {
            Logger.e("onFailure", "msg=====>" + msg);
            resultMap.put("internet", NetUtil.checkNetWork(this) + "");
            resultMap.put("args", msg);
            MobclickAgent.onEvent(this, AnalyticsEvents.NETWORK_REQUEST_FAILURE, resultMap);
        }
    }


    /**
     * The dialog closes only when no codes remain. Example: show(1), show(2), dismiss(1) keeps it
     * open, and dismiss(2) closes it; two requests sharing one code close it on the first dismiss.
     */
    public void dismissProgressDialog(int where) {
        mWhere.remove(where);
        if (null != mNetProgressDialog) {
            if (mWhere.size() == 0) {
                mNetProgressDialog.dismiss();
            }
        }
    }

    public void showProgressDialog(int where) {
        // show is called on every request, even when the dialog is already showing for another
        // code.
        try {
            mWhere.add(where);
            if (null != mNetProgressDialog) {
                mNetProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
