/*
 * Hosts web pages as a subclass of EkwWebBaseAct and adds this app's session data, loading dialog
 * and network helpers. Page commands arrive through customizedLocalEvent, which handles
 * app-specific types itself and passes unknown ones to the superclass; "openView" goes to
 * jsOpenView, which starts a native or web screen. setCommonData fills the shared mJsCommonData
 * with uid, token and fixed HTTP parameters when initViews runs, and generateUrlWithLocalData
 * reads it to append those values to page URLs. Requests go through mRequest with a ReqCallback,
 * which unwraps the result and hides the loading dialog; the dialog stays up while any request id
 * in mWhere is outstanding.
 */
package com.lanvifen.flyparents.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bugtags.library.Bugtags;
import com.lanvifen.ekwplugins.EkwWebBaseAct;
import com.lanvifen.ekwplugins.data.EkwH5OpenViewData;
import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge;
import com.lanvifen.flyparents.utils.CommonJsonParser;
import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.usercenter.PayH5Act;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.config.StoragePaths;
import com.lanvifen.flyparents.http.HttpException;
import com.lanvifen.flyparents.http.HttpProxyUtil;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.http.NetworkRequest;
import com.lanvifen.flyparents.push.PushHandlerActivity;
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder;
import com.lanvifen.flyparents.ui.dialog.DialogOptions;
import com.lanvifen.flyparents.utils.DataUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.NetworkRequestWrapper;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.utils.ZhuGeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLanvifenWebViewAct extends EkwWebBaseAct{

    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected NetworkRequestWrapper mRequest;// 网络请求

    protected Context mContext;
    protected Handler mHandler;

    /**
     * Holds the "where" ids of requests that showed the loading dialog; being a set, the same id
     * added twice is held only once.
     */
    private Set<Integer> mWhere;
    /**
     * A single dialog is shared by all requests in this activity, so the mWhere set decides when
     * it may close.
     */
    protected Dialog mNetProgressDialog;// 网络请求等待类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("123123","onCreate:base ");
        // The theme or window feature must be applied before super.onCreate, because
        // requestWindowFeature has to run before any content view is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTheme(R.style.AppThemeBase);
        }else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Created before super.onCreate, so the request wrapper already exists if anything run
        // from the superclass's onCreate uses it.
        mRequest = new NetworkRequestWrapper(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        mHandler = new Handler();
        mWhere = new HashSet();

        DialogOptions options = new DialogOptions();
        options.setCanTouchOutside(false);
        // The callback receives the inflated dialog view and starts the frame animation on the
        // loadingimageview background; it returns Unit because it implements a Kotlin Function1.
        mNetProgressDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithLayout(this, options, R.layout.custom_load_dialog, new Function1() {
            public Object invoke(Object obj) {
                return startLoadingAnimation((View) obj);
            }

            public Unit startLoadingAnimation(View view) {
                ((AnimationDrawable) ((ImageView) view.findViewById(R.id.loadingimageview)).getBackground()).start();
                return Unit.INSTANCE;
            }
        });

        // Registers this page with the application's list of web activities; onPause removes it
        // again once the activity is finishing.
        LanvifenParentApplication.getInstance().addActivityWeb(this);
        getWindow().setWindowAnimations(R.style.ActivityAnimation);
    }

    @Override
    protected void onResume() {
        Log.d("123123","onResume: baseEk");
        super.onResume();
        Bugtags.onResume(this);
        PushHandlerActivity.checkPush(this,this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("123123","onPause: ");
        // Cleanup happens only when the activity is really going away, so pending handler posts
        // cannot run against a finishing screen.
        if(isFinishing()){
            LanvifenParentApplication.getInstance().removeWebAct(this);
            if(mHandler!=null){
                mHandler.removeCallbacksAndMessages(null);
            }
        }
        Bugtags.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LanvifenParentApplication.getInstance().del(this);
        ToastUtil.getInstance().destroy();
        mWhere.clear();
        if(mNetProgressDialog != null) {
            // Dismissing here keeps a dialog that is still showing from leaking its window after
            // the activity is destroyed.
            mNetProgressDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the superclass has set up its views, so mJsCommonData is ready before URLs
        // are built from it.
        setCommonData(this);
    }

    protected void againStart() {

    }

    /**
     * Empty hook for subclasses; customizedLocalEvent calls it for the "startRecord" command.
     */
    public void openRecord(String fileName) {

    }

    /**
     * Empty hook for subclasses; customizedLocalEvent calls it for the "endRecord" command,
     * passing the raw parameter string.
     */
    public void endRecord(String notifyFuncName) {

    }

    public void getStatus(String from, String callerFuncName) {

    }

    @Override
    public boolean customizedLocalEvent(String cmdType, String paramsStr) {
        Log.e("ttt", "customizedLocalEvent: -----type: " + cmdType + "\n json: " + paramsStr);
        boolean handled = true;
        switch (cmdType){
            case "statisticalEvent":
                break;
            case "openView":
                // jsOpenView starts activities and uses the web view, so it is forced onto the UI
                // thread whatever thread delivered the command.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jsOpenView(paramsStr);
                    }
                });
                break;
            case "vipPop":
                break;
            case "login_out":
            case "ek_login_failed":
                ToastUtil.getInstance().show(this,"登录失败，请重新登录");
                DataUtils.handleExpired(this);
                handled = true;
                break;
            case "endRecord":
                endRecord(paramsStr);
                break;
            case "removeHistory":
                // The parameter string is converted to an int with 1 as the default value and
                // passed on as the amount of web history to drop.
                LanvifenParentApplication.getInstance().removeWebHistory(DataUtils.convertToInt(paramsStr, 1));
                handled = true;
                break;
            case "startTrack":
                ZhuGeUtil.getInstance().startTrackEventTimeFromWeb(paramsStr);
                handled = true;
                break;
            case "track":
                ZhuGeUtil.getInstance().trackEventWithJson(mContext, paramsStr);
                handled = true;
                break;
            case "endTrack":
                ZhuGeUtil.getInstance().stopTrackEventTimeFromWeb(paramsStr);
                handled = true;
                break;
            case "startRecord":
                openRecord(paramsStr);
                handled = true;
                break;
            // Expects JSON such as {"callback":"fn"}; the four signing headers are packed into a
            // JSON string and sent to that page function. If "callback" is missing, getString
            // throws, nothing is sent, and the command still counts as handled.
            case "getRequestSign":
                try {
                    JSONObject objs=new JSONObject(paramsStr);
                    final String callbackName = objs.getString("callback");
                    Map<String, String> httpHeaderMap = HttpProxyUtil.generateHttpHead();
                    // Built by concatenation, so each header value goes in exactly as generated,
                    // for example {"Device-Id":"abc","Device-Nonce":"…",…}.
                    final String httpSign =
                            "{" +
                                    "\"Device-Id\":"+"\""+httpHeaderMap.get("Device-Id")  +"\"," +
                                    "\"Device-Nonce\":"+"\""+httpHeaderMap.get("Device-Nonce")  + "\"," +
                                    "\"Device-Request-Time\":"+"\""+ httpHeaderMap.get("Device-Request-Time")  + "\"," +
                                    "\"Device-Sign\":"+"\""+httpHeaderMap.get("Device-Sign")+ "\"" +
                                    "}";


                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.send(callbackName, httpSign);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handled = true;
                break;
            case "eventTypeToCenter":
                try {
                    JSONObject object=new JSONObject(paramsStr);
                    String from = object.optString("from");
                    //点击会员中心后，需要记录该字段
                    SharePrenceUtil.setHasClicked(getApplicationContext(),"hasClickMemberCenter",true);
                    Intent payIntent = new Intent(getApplicationContext(), PayH5Act.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("newJsType", true);
                    payIntent.putExtras(mBundle);
                    payIntent.putExtra("from", from);
                    startActivity(payIntent);
                    // Returns true once the pay screen is started; if anything throws, execution
                    // falls to break and the method still returns true.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                handled = super.customizedLocalEvent(cmdType, paramsStr);
                break;
        }
        return handled;
    }

    /**
     * 在网址后追加参数
     *
     * @param baseurl 网址
     * @param keys    参数名
     * @param values  参数值
     */
    public static String addUrlParams(String baseurl, String[] keys, String[] values) {
        if (baseurl == null || "".equals(baseurl)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseurl);
        if (values != null && keys != null && keys.length > 0 && keys.length == values.length) {
            for (int i = 0; i < keys.length; i++) {
                if (sb.toString().contains("?")) {
                    if (sb.toString().endsWith("?")) {
                        sb.append(keys[i] + "=" + values[i]);
                    } else {
                        sb.append("&" + keys[i] + "=" + values[i]);
                    }
                } else {
                    sb.append("?" + keys[i] + "=" + values[i]);
                }
            }
        }
        Log.e("baseLanvifenParent", "=====0=sb========>" + sb.toString());
        return sb.toString();
    }


    @Override
    public String generateUrlWithLocalData(String localUrl, Map<String, String> otherArgs) {
        if (localUrl == null) {
            return null;
        }

        StringBuilder argsBuilder = new StringBuilder(localUrl);
        // A separator is always appended so every later append can be written as "key=value&"; the
        // trailing extra is trimmed at the end.
        if (localUrl.contains("?")) {
            // 如果不是&结尾，则添加这个符号
            if (localUrl.charAt(localUrl.length() - 1) != '&') {
                argsBuilder.append('&');
            }
        } else {
            argsBuilder.append('?');
        }

        if (otherArgs != null && otherArgs.size() > 0) {
            for (Map.Entry<String, String> e : otherArgs.entrySet()) {
                try {
                    if (!localUrl.contains(e.getKey()+"=")) {
                        argsBuilder.append(String.format("%s=%s", e.getKey(), URLEncoder.encode(e.getValue(), "UTF-8")));
                        argsBuilder.append("&");
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        }

        if (mJsCommonData != null) {
            if (mJsCommonData.uid != null && mJsCommonData.uid.length() > 0) {
                // "stu_uid=" contains "uid=", so the next check would skip uid for such a URL;
                // this branch is what adds uid in that case.
                if (localUrl.contains("stu_uid")) {
                    argsBuilder.append("uid=");
                    argsBuilder.append(mJsCommonData.uid);
                    argsBuilder.append("&");
                }
               if(!localUrl.contains("uid=")){
                   argsBuilder.append("uid=");
                   argsBuilder.append(mJsCommonData.uid);
                   argsBuilder.append("&");
               }
                if(!localUrl.contains("author_id=")){
                    argsBuilder.append("author_id=");
                    argsBuilder.append(mJsCommonData.uid);
                    argsBuilder.append("&");
                }
            }

            if (!localUrl.contains("token=")) {
                if (mJsCommonData.token != null && mJsCommonData.token.length() > 0) {
                    argsBuilder.append("token=");
                    argsBuilder.append(mJsCommonData.token);
                    argsBuilder.append("&");
                }
            }

            // The fixed parameters from setCommonData are added last, and each is skipped when it
            // is already in the URL or has an empty value.
            if (mJsCommonData.httpParams != null) {
                for (Map.Entry<String, String> e : mJsCommonData.httpParams.entrySet()) {
                    String key = e.getKey() + "=";
                    String value = e.getValue();
                    if (!localUrl.contains(key)) {
                        if (value != null && value.length() > 0) {
                            argsBuilder.append(key);
                            argsBuilder.append(e.getValue());
                            argsBuilder.append("&");
                        }
                    }
                }
            }
        }

        // 移除末尾的&或者？符号
        String query = argsBuilder.toString();
        if (query.length() > 0) {
            char lastChar = query.charAt(query.length() - 1);
            if (lastChar == '?' || lastChar == '&') {
                query = query.substring(0, query.length() - 1);
            }
        }

        return query;
    }

    @Override
    public void onNetProxySuccess(String tag, String funcName, String result, long beforeTime) {

    }

    @Override
    public void onNetProxyFailed(String destStr, String funcName, int statusCode, String failedStr, long beforeTime) {

    }

    @Override
    protected void jsOpenView(String jsonData) {
        EkwH5OpenViewData webData = JsonBuilder.toObject(jsonData, EkwH5OpenViewData.class);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (webData.intentData != null && webData.intentData.containsKey("className")) {
            String classNameStr = webData.intentData.get("className");
            try {
                intent.setClass(this, Class.forName(classNameStr));
            } catch (ClassNotFoundException e) {
                // H5传递过来的className不是Native里面存在的类
                intent.setClass(this, EkwWebBaseAct.class);
            }
            if (webData.intentData.size() > 1) {
                for (Map.Entry<String, String> e : webData.intentData.entrySet()) {
                    String keyStr = e.getKey();
                    String valueStr = e.getValue();
                    if (!keyStr.equals("className")) {
                        intent.putExtra(keyStr, valueStr);
                    }
                }
            }
            if(webData.url != null && webData.url.contains("http")){
                intent.putExtra("url", webData.url);
                intent.putExtra("openViewJson", jsonData);
                intent.putExtra("newJsType", true);
                intent.putExtra("newJsGobackKey", false);
                // "openViewFinish" is the inverse of retain, so the page asks the new screen to
                // close when it is not told to keep itself.
                intent.putExtra("openViewFinish",!webData.retain);
            }
        } else if(webData.url != null && webData.url.contains("http")){
            if(webData.url.contains("menu/getorderinfo")) {
                // 支付界面不需要加载数据
                intent.setClass(this, PayH5Act.class);
                intent.putExtra("isNotneedReq", true);
                intent.putExtra("needRefresh", false);
            }else{
                if(mBaseClassName != null) {
                    // 当前正在使用BaseLanvifenWebViewAct，则还使用BaseLanvifenWebViewAct打开新窗口
                    intent.setClass(this, BaseLanvifenWebViewAct.class);
                }else{
                    intent.setClass(this, EkwWebBaseAct.class);
                }
            }
            intent.putExtra("openViewJson", jsonData);
            intent.putExtra("newJsType", true);
            intent.putExtra("newJsGobackKey", false);
            intent.putExtra("openViewFinish", !webData.retain);
        }
        if (intent.getComponent() == null) {
            return;
        }
        // Mark that a new screen was opened and stop the load timer before starting it.
        mHasOpenNewActivity = true;
        cancelLoadTimer();
        startActivity(intent);
        if(!TextUtils.isEmpty(webData.callBack) && webData.callBack.length() > 0) {
            final String fname = webData.callBack;
            // The page's callback is called with an empty string 500 ms after the new screen
            // starts; the null check covers a web view that is gone by then.
            mLoadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mWebView != null) {
                        mWebView.send(fname, "");
                    }
                }
            }, 500);
        }
        // Closes this page after opening the new one when mFinishSelf is set.
        if(mFinishSelf){
            finish();
        }
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgressDialog(int where) {
        try{
            mWhere.remove(where);
            if (this.mNetProgressDialog != null && mWhere.size() == 0) {
                this.mNetProgressDialog.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示进度条
     */
    protected void showProgressDialog(int where) {
        try{
            mWhere.add(where);
            if (this.mNetProgressDialog != null) {
                this.mNetProgressDialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置进度条是否可取消
     *
     * @param cancelable
     */
    public void setProgressCancelable(boolean cancelable) {
        // Uses the dialog created in onCreate, so this must not be called before onCreate has run.
        mNetProgressDialog.setCancelable(cancelable);
    }

    public void showDialog() {
        if (!isFinishing()) {
            mNetProgressDialog.show();
        }
    }

    /**
     * Ignores which request finished: with two or more ids it removes an arbitrary one (HashSet
     * order) and keeps the dialog; with one or none it closes the dialog and clears the set.
     * Example: ids {1,2} drop to one id and the dialog stays, then the next call closes it.
     */
    public void dismissDialog() {
        if (!isFinishing()) {
            if(mWhere.size() > 1){
                mWhere.remove(mWhere.iterator().next());
            }else{
                mNetProgressDialog.dismiss();
                mWhere.clear();
            }
        }
    }

    /**
     * With a null callback no request is sent at all; results are run through CommonJsonParser
     * before reaching the callback.
     */
    private void reqPostParams(String url, Map<String, String> map, int where, NetWorkAct.RequestCallback callback, boolean notSign, boolean showProgress) {
        if (callback == null) {
            return;
        }
        ReqCallback reqCallback = new ReqCallback(callback, true, showProgress);
        mRequest.reqPostParams(url, map, where, reqCallback, notSign);
    }

    /**
     * values must be at least as long as params, or the loop throws
     * ArrayIndexOutOfBoundsException. When notSign is false, each value is passed through
     * MD5.getStrToBase64 before it is sent. Null or empty params still send the request, with an
     * empty map, and a repeated key keeps its last value.
     */
    public void reqPostParams(final String url, final String[] params, final String[] values, int where, NetWorkAct.RequestCallback callback, boolean notSign, boolean showProgress) {
        HashMap<String, String> map = new HashMap();
        if (!(params == null || params.length <= 0)) {
            for (int i = 0; i < params.length; i++) {
                if (notSign) {
                    map.put(params[i], values[i]);
                } else {
                    map.put(params[i], MD5.getStrToBase64(values[i]));
                }
            }
        }
        reqPostParams(url, map, where, callback, notSign, showProgress);
    }

    /**
     * Same as reqPostParams except that the raw response string is passed to the callback
     * unparsed.
     */
    private void reqPostParamsUnTreatedResult(String url, Map<String, String> map, int where, NetWorkAct.RequestCallback callback, boolean notSign, boolean showProgress) {
        if (callback == null) {
            return;
        }
        ReqCallback reqCallback = new ReqCallback(callback, false, showProgress);
        mRequest.reqPostParams(url, map, where, reqCallback, notSign);
    }

    /**
     * Builds the map with the same rules as the public reqPostParams, then hands the result to the
     * caller unparsed.
     */
    public void reqPostParamsUnTreatedResult(String url, String[] params, String[] values, int where, NetWorkAct.RequestCallback callback, boolean notSign, boolean showProgress) {
        HashMap<String, String> map = new HashMap();
        if (!(params == null || params.length <= 0)) {
            for (int i = 0; i < params.length; i++) {
                if (notSign) {
                    map.put(params[i], values[i]);
                } else {
                    map.put(params[i], MD5.getStrToBase64(values[i]));
                }
            }
        }
        reqPostParamsUnTreatedResult(url, map, where, callback, notSign, showProgress);
    }

    /**
     * Rebuilds the shared data when none exists or when AppConfig.pushEnabled is set, and clears
     * that flag, so one later call rebuilds per flag raise. Only this rebuild sets mBaseClassName,
     * which makes jsOpenView open further pages with this class.
     */
    private void setCommonData(Context context) {
        Log.e("setCommonData","=============111======>"+ AppConfig.pushEnabled);
        if (mJsCommonData == null||AppConfig.pushEnabled) {
            Log.e("setCommonData","=============222======>");
            AppConfig.pushEnabled = false;
            mJsCommonData = new EkwJsBridge.CommonData();
            mJsCommonData.uid = LanvifenParentApplication.getInstance().getUid();
            mJsCommonData.token = LanvifenParentApplication.getInstance().getToken();
            mJsCommonData.downloadPath = StoragePaths.soundDir;
            mJsCommonData.crtPath = "server_wildcard_lanvifen_com_20160429.cer";
            mJsCommonData.useHttps = false;
            if (mJsCommonData.httpParams == null) {
                mJsCommonData.httpParams = new HashMap<>();
            }
            // The parameter map is cleared before refilling, so values from an earlier rebuild do
            // not survive.
            mJsCommonData.httpParams.clear();
            mJsCommonData.httpParams.put("client", "parent");
            mJsCommonData.httpParams.put("v", AppConfig.apiVersion);
            mJsCommonData.httpParams.put("product", "parent");
            mJsCommonData.httpParams.put("os", "Android");
            mJsCommonData.httpParams.put("is_http", "1");
            mJsCommonData.httpParams.put("driverCode", LanvifenParentApplication.getInstance().getVersion());

            // stu_id and cid both carry the uid of the currently selected child.
            mJsCommonData.httpParams.put("stu_id", Utils.getCurrentChildNew(getApplicationContext()).getUid());
            mJsCommonData.httpParams.put("cid", Utils.getCurrentChildNew(getApplicationContext()).getUid());


            mBaseClassName = BaseLanvifenWebViewAct.class.getName();
        }
        // Even without a rebuild, a missing, empty or "-1" uid is re-read from the application
        // together with the token.
        if (mJsCommonData.uid == null || mJsCommonData.uid.equals("") || mJsCommonData.uid.equals("-1")) {
            mJsCommonData.uid = LanvifenParentApplication.getInstance().getUid();
            mJsCommonData.token = LanvifenParentApplication.getInstance().getToken();
        }
        // 不输出token
        Log.e("setCommonData","===========3333======>"+JsonBuilder.toJsonString(mJsCommonData.httpParams));
    }

    /**
     * Connects NetworkRequest results to a NetWorkAct.RequestCallback. When the request showed the
     * dialog, it releases that request's id; parseJson decides whether the body is unwrapped by
     * CommonJsonParser or passed on raw.
     */
    private class ReqCallback implements NetworkRequest.NetworkCallBack  {
        private boolean showProgress;
        private boolean parseJson;
        private NetWorkAct.RequestCallback callback;
        private String message = "";

        public ReqCallback(NetWorkAct.RequestCallback callback, boolean parseJson, boolean showProgress) {
            this.showProgress = showProgress;
            this.parseJson = parseJson;
            this.callback = callback;
        }

        @Override
        public void onSuccess(final String url, final String result, final int where) {
            Logger.e("NetWorkAct", "返回:url--->" + url + "------result------>" + result);
            // Reports success to the network-state helper before anything else, including the
            // raw-result path.
            NetUtil.handleNetworkResult(getApplicationContext(), true);
            if (showProgress) {
                dismissProgressDialog(where);
            }
            // 支持非json格式的返回数据
            if(!parseJson) {
                callback.onReqSuccess(result, where);
                return;
            }

            try {
                // On a status error the exception carries the code in intent and the text in
                // reason. Code 10000 shows the message and handles the expired login only for a
                // logged-in user, and the callback is not called; any other code goes to
                // onReqFailure. An unparseable body is reported as code 10 with the result_failure
                // string.
                String resultStr = CommonJsonParser.parse(result);
                callback.onReqSuccess(resultStr, where);
            } catch (CommonJsonParser.StatusOneException e) {
                int code = e.intent;
                String msg = e.reason;
                HashMap<String, String> map = new HashMap<>();
                map.put("url", url);
                map.put("detail", msg);
                map.put("args", String.valueOf(code));
                if(code == 10000){
                    // 登录失败，跳转到登录界面
                    if (BaseLanvifenWebViewAct.this != null && SharePrenceUtil.isLogin(BaseLanvifenWebViewAct.this) ) {
                        ToastUtil.getInstance().show(BaseLanvifenWebViewAct.this, msg);
                        DataUtils.handleExpired(BaseLanvifenWebViewAct.this);
                    }
                }else{
                    callback.onReqFailure(code, msg, where);
                }
            } catch (JSONException e) {
                String resultFailed = getResources().getString(R.string.result_failure);
                callback.onReqFailure(10, resultFailed, where);
            }
        }

        @Override
        public void onFailure(HttpException e, String s, int where) {
            // The message is chosen in order: no network first, then known server-error texts in
            // s, then a generic poor-connection message; the callback always receives code 10.
            boolean networkAvailable = NetUtil.checkNetWork(getApplicationContext());
            if (!networkAvailable) {
                message = "网络连接不可用，请稍候再试";
            } else if (s.contains("Bad Gateway") || s.contains("Internal Server Error") || s.contains("NoHttpResponseException") || s.contains("Service Unavailable")) {
                message = "服务器连接不稳定，请稍后再试";
            } else {
                message = "网络较差，无法连接到服务器";
            }
            NetUtil.handleNetworkResult(getApplicationContext(), false);
            if (showProgress) {
                dismissProgressDialog(where);
            }

            callback.onReqFailure(10, message, where);
        }
    }
}
