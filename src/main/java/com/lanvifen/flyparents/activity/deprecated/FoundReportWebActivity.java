/*
 * Shows an HTML report from the launching Intent in the base class's web view, with a progress bar
 * over it and a blue title bar. setupData reads the "type" extra, zeroes one stored push counter
 * and broadcasts the change. It then calls setWebView, which registers the "jscomm" JavaScript
 * bridge, attaches a progress listener and loads the HTML. A "record" event passed to localEvent
 * opens FoundDetailReportAct with the parsed share data. sendSms builds a message around the
 * current child's nickname and opens the system SMS composer.
 */
package com.lanvifen.flyparents.activity.deprecated;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.ekwplugins.jsbridge.EkwWebViewListener;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.activity.found.FoundDetailReportAct;
import com.lanvifen.flyparents.entity.ShareBean;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class FoundReportWebActivity extends BaseWebViewAct {
    @BindView(R.id.wv_pb)
    public ProgressBar wv_pb;
    /**
     * Raw HTML from the "html" extra, loaded as page content rather than fetched from a URL.
     */
    private String htmlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the common_wv web view that setupData looks up by id.
        setContentView(R.layout.common_progress_exwebview_layout);
    }

    @Override
    protected void setupData() {
        mHandler = new Handler();
        setTitle();
        mWebView = findViewById(R.id.common_wv);
        // Only "record" and "study" change anything. Any other value, or a missing extra (null),
        // skips both branches because equals is called on the literal.
        String type = getIntent().getStringExtra("type");
        htmlStr = getIntent().getStringExtra("html");
        if ("record".equals(type)) {
            // Zeroes the count stored under "term_report" and announces the change with a
            // pushUpdateAction broadcast; the study branch does the same for "study_record".
            SharePrenceUtil.setPushNumber(getApplicationContext(), "term_report", 0);
            sendBroadcast(ApiUrls.pushUpdateAction);
        } else if ("study".equals(type)) {
            SharePrenceUtil.setPushNumber(getApplicationContext(), "study_record", 0);
            sendBroadcast(ApiUrls.pushUpdateAction);
        }
        // Runs last so mWebView is already assigned when the listener is attached and the page is
        // loaded.
        setWebView();
    }

    @Override
    protected void onFailure(String postid, int errorNo) {
    }

    @Override
    protected void onSuccess(String postid, int actionId) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化并加载html内容
     */
    private void setWebView() {
        try {
            // The listener reports progress as a percentage, so the bar spans 0 to 100.
            wv_pb.setMax(100);

            // Registers the base class's JavaScript bridge under the name "jscomm".
            setJsInterface("jscomm");
            mWebView.setWebViewListener(new EkwWebViewListener() {
                @Override
                public void onPageFinished(ViewGroup view, String url) {
                    Logger.e("setJsInterface", "onPageFinished------------>");
                }

                @Override
                public void onPageStarted(ViewGroup view, String url) {
                    Logger.e("setJsInterface", "onPageStarted----------->");
                }

                @Override
                public void onLoadStart(ViewGroup rootView, String url) {
                }

                @Override
                public void onReceivedError(ViewGroup view, int errorCode, String description, String failingUrl) {
                    Logger.e("setJsInterface", "onReceivedError---------->");

                }

                @Override
                public void onProgressChanged(ViewGroup view, int progress) {
                    Logger.e("setJsInterface", "onProgressChanged---------->" + progress);
                    // At 100 the bar is hidden. Any lower value re-shows a hidden bar and sets its
                    // fill, so 40 draws it at 40 of 100, and a later load that starts at 10 makes
                    // it visible again.
                    if (progress == 100) {
                        wv_pb.setVisibility(View.GONE);
                    } else {
                        if (wv_pb.getVisibility() == View.GONE)
                            wv_pb.setVisibility(View.VISIBLE);
                        wv_pb.setProgress(progress);
                    }
                }

                @Override
                public void onReceiveTitle(ViewGroup view, String title) {
                }
            });
            // Null base and history URLs: the string itself is rendered as UTF-8 text/html instead
            // of being requested from a server.
            mWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean localEvent(String type, String json) {
        Logger.e("toLocalEventDo", "type" + type + "json===========>" + json);
        // type must be non-null, because a switch on a null String throws NullPointerException.
        // Only "record" is handled here, but every type is still passed to the base class, and its
        // result is returned.
        switch (type) {
            case "record":
                record(json);
                break;
        }
        return super.localEvent(type, json);
    }

    public void record(final String json) {
        Logger.e("报告", "json---------------->" + json);
        try {
            // A parse or start failure is caught and printed, so no screen opens and the web page
            // stays as it is.
            ShareBean share = JsonBuilder.toObject(json, ShareBean.class);
            Intent intent = new Intent(FoundReportWebActivity.this, FoundDetailReportAct.class);
            intent.putExtra("share", share);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSms(String number, String msg) {
        String childName = Utils.getCurrentChild(getApplicationContext()).getNicename();
        Logger.e("name", "childName=-------->" + childName);
        Logger.e("name", "message=-------->" + msg);
        // The text is a fixed prefix holding the current child's nickname, then msg, then the
        // sms_msg string resource.
        String shareMsg = "我是" + childName + "家长" + msg + getString(R.string.sms_msg);
        MobclickAgent.onEvent(context, AnalyticsEvents.smsShare);
        // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to number with the body
        // prefilled; the user still has to send it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", shareMsg);
        startActivity(intent);
    }

    private void setTitle() {
        // The title bar colour is RGB 9, 149, 255, and the title text comes from the "title"
        // extra.
        settitleBG(Color.rgb(0x09, 0x95, 0xff));
        setLeftIC(true, R.drawable.goback_selector);
        setText(true, getIntent().getStringExtra("title"));
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        finish();
    }
}
