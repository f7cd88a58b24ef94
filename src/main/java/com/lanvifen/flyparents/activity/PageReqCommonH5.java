/*
 * Shows a web page whose address is fetched from the server by a type key. initViews reads the
 * "type" extra and posts it to the lookup endpoint under request code 225. onReqSuccess takes the
 * "url" field of the reply and loads it with the "jscomm" script bridge and extra query
 * parameters. A "login_out" event from the page ends the expired session.
 */
package com.lanvifen.flyparents.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.utils.DataUtils;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Fun 后台配置网页
 */

public class PageReqCommonH5 extends EkCommonWebAct implements NetWorkAct.RequestCallback {

    /**
     * Lookup key from the launching intent; it stays null when the intent or the extra is missing,
     * and then no page is requested.
     */
    private String mType;

    @Override
    protected void initViews() {
        super.initViews();
        this.initExtras();
        // Must run after initExtras, because it reads mType.
        this.getUrl();
        this.setupData();   // 设置数据相关
    }

    private void initExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            mType = intent.getStringExtra("type");
        }
    }

    private void getUrl() {
        if (TextUtils.isEmpty(mType)) {
            return;
        }
        // Code 225 is how onReqSuccess tells this reply apart.
        reqPostParams(AppConfig.urlLookupUrl, new String[]{"type"}, new String[]{mType}, 225,
                this, true, true);
    }

    private void setWebView(String url) {
        // The bridge is registered before the page starts loading, and the final address is kept
        // in mMainUrl.
        this.setJsInterface("jscomm");
        mMainUrl = HttpUtils.addParams(url, getApplicationContext());
        mWebView.loadURL(mMainUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean customizedLocalEvent(String type, String data) {
        switch (type) {
            case "login_out":
                ToastUtil.getInstance().show(mContext, "登录已过期，请重新登录");
                DataUtils.handleExpired(mContext);
                break;
        }
        // Every event type, including "login_out", is still passed on to the parent handler.
        return super.customizedLocalEvent(type, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReqSuccess(String data, int code) {
        switch (code) {
            case 225:
                try {
                    JSONObject o = new JSONObject(data);
                    // A reply without "url", or one that is not valid JSON, leaves the view empty;
                    // only the stack trace is printed.
                    if (o.has("url")) {
                        setWebView(o.getString("url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onReqFailure(int code, String errorMsg, int mState) {
        // Any failed request only shows the error message, so no page gets loaded.
        HttpUtils.showFailureResult(mContext, errorMsg, false);
    }

}
