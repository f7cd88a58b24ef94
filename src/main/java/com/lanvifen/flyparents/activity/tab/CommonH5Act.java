/*
 * Hosts an embedded web page chosen by intent extras. If "load_url" is set, that URL is loaded as
 * it stands. Otherwise the "pageType" is posted to the server (request code 1000) and the returned
 * URL is loaded with parameters added. The page loads on resume until one load has finished. For
 * the "lanvifen_notice" page, each resume marks the cached notice conversation as read, a finished
 * load fetches the notice list (code 333), and onStop writes the first notice back into the cache
 * and broadcasts NOTICE_ACTION. Failed or unusable responses show a titled error view in place of
 * the page.
 */
package com.lanvifen.flyparents.activity.tab;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.ekwplugins.jsbridge.EkwWebViewListener;
import com.lanvifen.ekwplugins.jsbridge.x5.EkwX5WebView;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.ConversitionBean;
import com.lanvifen.flyparents.entity.LanviFenMsg;
import com.lanvifen.flyparents.entity.LanvifenNotice;
import com.lanvifen.flyparents.entity.VipPayAgainEntity;
import com.lanvifen.flyparents.ui.LoadingDialog;
import com.lanvifen.flyparents.ui.RewardDialog;
import com.lanvifen.flyparents.ui.RewardVipDialog;
import com.lanvifen.flyparents.utils.DataUtils;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.viewmodel.parenthelp.ParentHelpRepository;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.http.JsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonH5Act extends BaseLanvifenWebViewAct implements NetWorkAct.RequestCallback {

    private String load_url;
    private String actor;
    /**
     * The "pageType" extra; it selects the URL to request, the notice handling, and the fallback
     * title shown on failure.
     */
    private String type;
    /**
     * Milliseconds to keep the loading dialog up after a page finishes; 0 (the default) or less
     * dismisses it at once.
     */
    private int delay;
    /**
     * Filled only by a successful code-333 response; stays null if that request never succeeds,
     * and then onStop writes nothing.
     */
    private List<LanvifenNotice> noticeLists;
    private RewardDialog mCustomRewardDialog;
    private RewardVipDialog mCustomRewardVipDialog;
    @BindView(R.id.wv_pb)
    public ProgressBar wv_pb;
    @BindView(R.id.ll_title)
    public View title_rl;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.hw_view)
    public View hw_view;//没数据
    @BindView(R.id.hw_rl_nohw)
    public RelativeLayout hw_unfinish_rl_nohw;//没数据
    @BindView(R.id.no_content_hint)
    public TextView hw_unfinish_tv_nohw;
    @BindView(R.id.no_iv)
    public ImageView hw_unfinish_no_iv;

    private String payResult;
    private String url;
    private LoadingDialog progressDialog;//加载对话框
    /**
     * Set when a page finishes loading; until then, every onResume starts the load again.
     */
    private Boolean hasLoad = false;//是否已经已经被加载，避免返回再加载


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_dynamic_webview_layout1);
        ButterKnife.bind(this);
        mWebView = (EkwX5WebView) findViewById(R.id.dynamic_wv);
        progressDialog = new LoadingDialog(this);
    }

    /**
     * 获取网络请求链接
     */
    private void getUrl(String type) {
        // Code 1000 routes the reply to the URL branch of onReqSuccess.
        reqPostParams(ApiUrls.GET_H5_URL,
                new String[]{"type"},
                new String[]{type},
                1000, this, true, true);
    }


    /**
     * 家长端获取系统消息
     */
    private void getLanvifenNotice() {
        // Notices are requested for the currently selected child's uid, starting from id "0" in
        // "down" order, under code 333.
        String uid = Utils.getCurrentChild(getApplicationContext()).getUid();
        reqPostParams(AppConfig.serverUrl("https://mapi.school.example/parent/msg/getnotice"),
                new String[]{"author_id", "id", "sortMethod"},
                new String[]{uid, "0", "down"},
                333, this, true, true);
    }

    /**
     * 更新为已读：将缓存的未读数设置为0
     */
    private void setReaded() {
        // The stored notice conversation, made with its defaults when the message centre never stored one.
        ConversitionBean mBean = new ParentHelpRepository().getYikeNoticeConversation();
        // Clears the count in three places, the bean, the "lanvifen_notice" push counter and the
        // stored conversation JSON, so all of them read zero.
        mBean.setUnreadMessageCount(0);
        SharePrenceUtil.setPushNumber(mContext, "lanvifen_notice", 0);
        SharePrenceUtil.setYikeNoticeStr(mContext, JsonBuilder.toJsonString(mBean));
    }

    private void setWebView(String u, Boolean isLoadUrl) {
        // The "jscomm" bridge is registered before the page loads, so the page's scripts can reach
        // it.
        setJsInterface("jscomm");
        // URLs from the intent load unchanged; URLs from the server get parameters from
        // HttpUtils.addParams, built with the actor extra.
        if (!isLoadUrl) {
            u = HttpUtils.addParams(u, getApplicationContext(), actor);
        }
        Logger.e("setJsInterface", "url--------------------->" + u);
        mWebView.loadURL(u);
        mWebView.setWebViewListener(new EkwWebViewListener() {
            @Override
            public void onLoadStart(ViewGroup view, String url) {
            }

            @Override
            public void onProgressChanged(ViewGroup view, int newProgress) {//网页内进度条
                Logger.e("setJsInterface", "onProgressChanged------>");
                // At 100 both the progress bar and the title bar are hidden so the page fills the
                // screen; any other value shows them and advances the bar.
                if (newProgress == 100) {
                    wv_pb.setVisibility(View.GONE);
                    title_rl.setVisibility(View.GONE);
                } else {
                    if (wv_pb.getVisibility() == View.GONE) {
                        wv_pb.setVisibility(View.VISIBLE);
                    }
                    title_rl.setVisibility(View.VISIBLE);
                    wv_pb.setProgress(newProgress);
                }
            }

            @Override
            public void onReceiveTitle(ViewGroup view, String title) {
                Logger.e("setJsInterface", "onReceiveTitle------>");
            }

            @Override
            public void onPageFinished(ViewGroup view, String url) {
                Logger.e("setJsInterface", "onPageFinished------------>");
                hasLoad = true;
                // Example: with delay 1500, the dialog closes 1.5 seconds after the page finishes;
                // the isFinishing check skips the dismiss once the activity is closing.
                if (delay > 0) {//延时隐藏加载动画
                    if (mHandler == null) {
                        mHandler = new Handler();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }, delay);
                } else {//页面加载完毕，隐藏加载动画
                    if (progressDialog != null && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
                // The notice list is fetched only after the page has loaded; its result is used
                // later in onStop.
                if ("lanvifen_notice".equals(type)) {
                    getLanvifenNotice();
                }
            }

            @Override
            public void onReceivedError(ViewGroup view, int errorCode, String description, String failingUrl) {
                Logger.e("setJsInterface", "onReceivedError---------->");
            }

            @Override
            public void onPageStarted(ViewGroup view, String url) {
                Logger.e("setJsInterface", "onPageStarted-------->");
                // Showing the dialog is posted to the handler rather than done inline in the
                // callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && !isFinishing()) {
                            progressDialog.show();
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any still-showing dialogs as the activity is destroyed.
        hasLoad = false;
        destroyDialog(mCustomRewardDialog);
        destroyDialog(mCustomRewardVipDialog);
        destroyDialog(progressDialog);
    }

    private void destroyDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean customizedLocalEvent(String functionName, String args) {
        return super.customizedLocalEvent(functionName, args);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("setJsInterface", "url--------------------->" + url);
        initWeb();

    }

    /**
     * 加载页面
     */
    private void initWeb() {
        // Extras are read again on every resume, so a changed intent changes what a later load
        // uses.
        type = getIntent().getStringExtra("pageType");
        load_url = getIntent().getStringExtra("load_url");
        actor = getIntent().getStringExtra("actor");
        delay = getIntent().getIntExtra("delay", 0);
        if ("lanvifen_notice".equals(type)) {//yikenotice更改为已读
            setReaded();
        }
        // Example: no load_url and pageType "vipcenter" posts type=vipcenter; a reply of
        // {"url":"…"} loads that URL, while a missing or empty "url" gives the error view titled
        // "会员中心".
        if (!TextUtils.isEmpty(load_url)) {//本地webview链接
            if (!hasLoad) {
                setWebView(load_url, true);
            }
        } else {
            if (!hasLoad) {
                getUrl(type);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only after a notice list was fetched and is non-empty; the first entry becomes the
        // conversation's preview and time.
        if (noticeLists != null && !noticeLists.isEmpty()) {
            ConversitionBean mBean =
                    JsonUtil.getParentObject(SharePrenceUtil.getYikeNoticeStr(getApplicationContext()));
            LanvifenNotice mNotice = noticeLists.get(0);
            // add_times is in seconds and is converted to milliseconds, so "1600000000" becomes
            // 1600000000000; text that can't be parsed falls back to the 0 passed here.
            mBean.setReceivedTime(DataUtils.convertToLong(mNotice.getAdd_times(), 0L) * 1000);
            mBean.setContent(mNotice.getContent_html());
            mBean.setUnreadMessageCount(0);
            SharePrenceUtil.setYikeNoticeStr(getApplicationContext(),
                    JsonBuilder.toJsonString(mBean));
            // Tells other screens that the stored notice conversation has changed.
            sendBroadcast(ApiUrls.NOTICE_ACTION);
        }
    }

    @Override
    public void onReqSuccess(String result, int reqCode) {
        Logger.e("onSuccess---", "result--------------------->" + result);

        switch (reqCode) {
            case 333:
                try {
                    // Parse errors are swallowed, so noticeLists keeps its earlier value.
                    noticeLists = JsonUtil.getLanvifenNotice(result);
                } catch (Exception e) {
                }
                break;
            case 1000:
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("url")) {
                        url = object.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            setWebView(url, false);
                        } else {
                            // An empty URL, a missing "url" key and invalid JSON all go through
                            // onReqFailure with code 10 and the raw result, as if the request had
                            // failed.
                            onReqFailure(10, result, reqCode);
                        }
                    } else {
                        onReqFailure(10, result, reqCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onReqFailure(10, result, reqCode);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onReqFailure(int errorCode, String errorMsg, int reqCode) {
        HttpUtils.showFailureResult(getApplicationContext(), errorMsg);
        // The title bar is forced visible because a page load may have hidden it; pageTypes not
        // listed below keep the layout's default title text.
        title_rl.setVisibility(View.VISIBLE);
        if ("vipcenter".equals(type)) {
            tv_title.setText("会员中心");
        } else if ("flag".equals(type)) {
            tv_title.setText("彩旗榜");
        } else if ("vipprivilege".equals(type)) {
            tv_title.setText("会员特权");
        } else if ("orderinfo".equals(type)) {
            tv_title.setText("订单");
        }
        hw_view.setVisibility(View.VISIBLE);
        // Swaps in the shared no-data layout and error hint over the web area.
        HttpUtils.hwFailue(hw_unfinish_rl_nohw, hw_unfinish_no_iv, hw_unfinish_tv_nohw, this);//设置错误提示
    }


    private VipPayAgainEntity againEntity;
    private int num;

    private Handler mIAPHandler = null;

    private LanviFenMsg ekMsg;


}
