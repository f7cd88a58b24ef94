/*
 * Drives a settings screen: it wires views, shows and clears the cache size, stores a mobile-data
 * notice preference, shows or hides red-dot badges, and checks for app updates. onCreate runs
 * initView, initEvents and setupData in that order, so listeners and data loading find their views
 * already looked up. Update checks go out through updateVersion with request code 235 and come
 * back to onReqSuccess, where isClickCheck decides whether the reply only refreshes the
 * new-version badge or also shows toasts and starts AutoUpdateUtils. The latest version seen is
 * kept in shared preferences, and onResume compares it with the installed version name through
 * compareVersion. Tapping the title ten times in quick succession reveals a hidden passphrase
 * panel that turns a stored Bugtags flag on or off.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.bugtags.library.Bugtags;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.constants.AnalyticsEvents;
import com.lanvifen.flyparents.constants.AppConstants;
import com.lanvifen.flyparents.entity.UpdateVersionEntity;
import com.lanvifen.flyparents.ui.CleanCacheDialog;
import com.lanvifen.flyparents.ui.ExitDialog;
import com.lanvifen.flyparents.utils.AutoUpdateUtils;
import com.lanvifen.flyparents.utils.DataCleanManager;
import com.lanvifen.flyparents.utils.DeviceInfoUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.PromptManager;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.http.JsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingAct extends NetWorkAct implements NetWorkAct.RequestCallback {
    /**
     * Red-dot badge on the row that opens UserAboutLanvifenActivity; it stays hidden once the
     * "rl_moyu_online_new_has" click flag has been stored.
     */
    @BindView(R.id.moyu_online_new_tv)
    TextView moyu_online_new_tv;
    /**
     * Entry for resetting a child's password; shown only when Utils.getAllChildren returns a
     * non-empty list.
     */
    @BindView(R.id.rl_reset_child_psw)
    RelativeLayout rl_reset_child_psw;

    /**
     * curr_version_name is refreshed on each onResume and read again by onReqSuccess, so a reply
     * is compared against the version name taken at the latest resume.
     */
    private String cacheStr, curr_version_name;
    private ExitDialog extiDialog;
    private InputMethodManager mInputManager;
    private TextView tvCacheSize, tvResetChildPW;
    private CleanCacheDialog cleanDialog;
    /**
     * True only while a check started from the version row is pending; it decides whether a reply
     * may show toasts and start the update flow, and onPause resets it.
     */
    private Boolean isClickCheck = false;
    @BindView(R.id.user_rl_check_new_version)
    RelativeLayout user_rl_check_new_version;
    /**
     * Badge shown when the installed version name compares lower than the stored latest version.
     */
    @BindView(R.id.user_rl_check_new_version_new)
    TextView user_rl_check_new_version_new;
    /**
     * Hidden passphrase panel that checkoutBugTags reveals; every passphrase attempt hides it
     * again.
     */
    private RelativeLayout rl_CustomService;
    private EditText ed_Custon;
    private Button btn_Custon;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupData reads the @BindView fields and the views found in initView, so those views
        // must be in place before it runs; initEvents also needs initView's lookups, which is why
        // it comes second.
        super.onCreate(savedInstanceState);
        //实例化View
        initView();
        //View绑定监听事件
        initEvents();
        //加载数据
        setupData();
    }


    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_tv_title);
        rl_CustomService = findViewById(R.id.rl_custom_service);
        ed_Custon = findViewById(R.id.ed_custom_service);
        btn_Custon = findViewById(R.id.btn_custom_service);
        tvCacheSize = findViewById(R.id.tv_cache_size);
        tvResetChildPW = findViewById(R.id.tv_reset_pw_name);
        tbNetworkNotice = (ToggleButton) findViewById(R.id.tb_switch_network);
    }

    private void initEvents() {
        // setupData later calls setChecked from the stored value, which fires this listener if the
        // state changes and writes the same value back.
        tbNetworkNotice.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharePrenceUtil.setNotice4G(getApplicationContext(), true);
                } else {
                    SharePrenceUtil.setNotice4G(getApplicationContext(), false);
                }
            }
        });
        tv_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutBugTags();
            }
        });
        ed_Custon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard submit on the passphrase box; returning false afterwards leaves the
                // editor's default action handling in place.
                if (actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (null != mInputManager) {
                        mInputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // Any other text, including empty input, turns the stored Bugtags flag off.
                    // Both branches clear the box and hide the panel, so each new attempt needs
                    // the panel to be revealed again.
                    if (v.getText().toString().trim().equals("BUGTAGS_PASSPHRASE_PLACEHOLDER")) {
                        SharePrenceUtil.setBugtagsBoolean(mContext, true);
                        Bugtags.setInvocationEvent(2);
                        ToastUtil.getInstance().show(getApplicationContext(), "唤醒BugTags");
                        v.setText("");
                        rl_CustomService.setVisibility(View.GONE);
                    } else {
                        ToastUtil.getInstance().show(getApplicationContext(), "口令错误，关闭BugTags");
                        SharePrenceUtil.setBugtagsBoolean(mContext, false);
                        Bugtags.setInvocationEvent(0);
                        v.setText("");
                        rl_CustomService.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // Performs the same check as the keyboard action above but reads the text from ed_Custon;
        // any change to the rule has to be made in both places.
        btn_Custon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mInputManager) {
                    mInputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                if (ed_Custon.getText().toString().trim().equals("BUGTAGS_PASSPHRASE_PLACEHOLDER")) {
                    SharePrenceUtil.setBugtagsBoolean(mContext, true);
                    Bugtags.setInvocationEvent(2);
                    ToastUtil.getInstance().show(getApplicationContext(), "唤醒BugTags");
                    ed_Custon.setText("");
                    rl_CustomService.setVisibility(View.GONE);
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), "口令错误，关闭BugTags");
                    SharePrenceUtil.setBugtagsBoolean(mContext, false);
                    Bugtags.setInvocationEvent(0);
                    ed_Custon.setText("");
                    rl_CustomService.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void setupData() {
        // The input manager is obtained only here, so keyboard-hiding calls made before setupData
        // are skipped by their null checks.
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tbNetworkNotice.setChecked(SharePrenceUtil.getNotice4G(getApplicationContext()));
        extiDialog = new ExitDialog(SettingAct.this);
        // listener is an instance field set up when the activity is constructed, so it is already
        // non-null here even though it is declared further down.
        cleanDialog = new CleanCacheDialog(SettingAct.this, listener);

        setTitle();
        initDatas();
        initCacheSize();
    }

    private void initCacheSize() {
        try {
            // Sums the sizes of five cache directories. If any call throws, the assignment never
            // happens and mCacheSize keeps its previous value (0 on the first run) rather than a
            // partial sum.
            mCacheSize = DataCleanManager.getFolderSize(new File(AppConstants.CACHE_DIR_PRIMARY)) + DataCleanManager.getFolderSize(new File(AppConstants.CACHE_DIR_SECONDARY))
                    + DataCleanManager.getFolderSize(new File("/data/user/0/com.lanvifen.flyparents/fileswebView_cache")) + DataCleanManager.getFolderSize(new File("/data/user/0/com.lanvifen.flyparents/cache/webviewCache"))
                    + DataCleanManager.getFolderSize(new File(AppConstants.CACHE_DIR_TERTIARY));
            Logger.e(TAG, "缓存大小 = " + mCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "缓存数据获取失败");
        }
        cacheStr = DataCleanManager.getFormatSize(mCacheSize);
        // A zero size formats as "0.0B" and is shown as "无缓存" instead; onClearMemory checks for
        // both strings.
        if (cacheStr.equals("0.0B")) {
            cacheStr = "无缓存";
        }

        Logger.e(TAG, "缓存大小及单位 = " + cacheStr);
        tvCacheSize.setText(cacheStr);
    }


    @OnClick(R.id.title_iv_left)
    public void onBack(View v) {
        finish();
    }

    @OnClick(R.id.btn_exit)
    public void onExit(View v) {
        MobclickAgent.onEvent(mContext, AnalyticsEvents.SETTING_EXIT);
        extiDialog.show();
    }


    @OnClick(R.id.user_rl_check_new_version)
    public void checkVersion(View view) {
        // true marks this as a user-started check, so the reply may show toasts and launch the
        // update flow.
        updateVersion(true);
    }

    private void initDatas() {
        //判断魔域上线跳转页面小红点
        if (SharePrenceUtil.hasClicked(getApplicationContext(), "rl_moyu_online_new_has")) {
            moyu_online_new_tv.setVisibility(View.GONE);
        } else {
            moyu_online_new_tv.setVisibility(View.VISIBLE);
        }
        //检查是否有孩子，有孩子则显示重置孩子密码入口
        List childlist = Utils.getAllChildren(getApplicationContext());
        // A null or empty list hides the entry; otherwise the row shows the current child's
        // nickname.
        if (childlist != null && !childlist.isEmpty()) {
            rl_reset_child_psw.setVisibility(View.VISIBLE);
            //当前孩子昵称补全
            tvResetChildPW.setText(Utils.getCurrentChildNew(getApplicationContext()).getNicename());
        } else {
            rl_reset_child_psw.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.setting_psw_rl)
    public void onChangePsw(View v) {
        startActivity(new Intent(getApplicationContext(),
                UserChangePassword.class));
    }

    @OnClick(R.id.setting_clear_rl)
    public void onClearMemory(View v) {
        // Reads the label rather than mCacheSize. After a clear sets the label to "无缓存", the
        // dialog is not offered again until setupData recomputes the size.
        if(tvCacheSize.getText().equals("无缓存") || tvCacheSize.getText().equals("0.0B")){
            ToastUtil.getInstance().show(getApplicationContext(), "没有可以清除的缓存了哦~", true);
            return;
        }
        cleanDialog.show();
    }


    @OnClick(R.id.rl_moyu_online)
    public void onLine(View view) {
        MobclickAgent.onEvent(mContext, AnalyticsEvents.SETTING_ABOUT);

        //记录已点击，并隐藏小红点
        SharePrenceUtil.setHasClicked(getApplicationContext(), "rl_moyu_online_new_has", true);
        moyu_online_new_tv.setVisibility(View.GONE);
        startActivity(new Intent(getApplicationContext(), UserAboutLanvifenActivity.class));
    }

    @OnClick(R.id.rl_reset_child_psw)
    public void resetChildPsw() {
        Intent intent = new Intent(mContext, EkCommonWebAct.class);
        intent.putExtra("url", AppConstants.RESET_CHILD_PSW_URL);
        MobclickAgent.onEvent(mContext, AnalyticsEvents.SETTING_RESET_CHILD_PSW);
        startActivity(intent);
    }


    private void updateVersion(Boolean isClick) {
        // Set before the request goes out so that onReqSuccess sees how this check was started.
        isClickCheck = isClick;
        String channelName = DeviceInfoUtil.getChannelMetaDataValue(mContext, "ZHUGE_CHANNEL");
        String[] keys = {"v", "channel", "os", "app_type", "driverCode"};
        // Values pair with keys by index, so "driverCode" carries the installed version name and
        // "channel" carries the value DeviceInfoUtil returns for ZHUGE_CHANNEL.
        String[] values = {"1.0", channelName, "android", "parent", Utils.getVersionName(getApplicationContext())};
        // Request code 235 routes the reply to the matching case in onReqSuccess; changing one
        // means changing the other.
        reqPostParams("https://mapi.service.example/comm/index/checkupdate/", keys, values, 235, this, true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Latest version name stored by onReqSuccess; empty means no successful check has been
        // stored yet.
        String namea_info = SharePrenceUtil.getJson(mContext, "UPDATE_MODE", "UPDATE_MODE_KEY");
        curr_version_name = PromptManager.getVersionName(getApplicationContext());
        // A silent check fires only when nothing is stored. Once a version has been stored,
        // resumes compare locally and only the version row goes to the network.
        if (TextUtils.isEmpty(namea_info)) {
            user_rl_check_new_version_new.setVisibility(View.GONE);
            updateVersion(false);
        } else if (curr_version_name != null && compareVersion(curr_version_name, namea_info) >= 0) {
            user_rl_check_new_version_new.setVisibility(View.GONE);
        } else {
            user_rl_check_new_version_new.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Compares dot-separated versions segment by segment and returns a negative, zero or positive
     * value. Missing segments count as "0", so "1.2" equals "1.2.0". Numeric segments compare as
     * numbers, so "1.2" < "1.10". If either segment is not a number, that pair falls back to
     * String.compareTo, so "2b" against "2a" is positive. Callers only test for >= 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != mInputManager) {
            mInputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // With the flag cleared, a reply that arrives after the screen leaves the foreground only
        // refreshes the badge and never shows a toast or starts the update flow.
        isClickCheck = false;
    }


    private void setTitle() {
        setTextColor(R.color.color_47555f);
        setText1(true, R.string.user_setting);
        settitleBG(Color.rgb(255, 255, 255));
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        mImmersionBar.statusBarView(R.id.top_bar)
                .statusBarDarkFont(true, 0.5f)
                .statusBarColor(R.color.white_color)   //修改状态栏颜色
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public void onReqSuccess(String result, int reqCode) {
        switch (reqCode) {
            case 235:
                if (result != null) {
                    // A null parse result is treated as "no update"; the toast appears only for a
                    // user-started check.
                    UpdateVersionEntity update = JsonBuilder.toObject(result, UpdateVersionEntity.class);
                    int versionCode;
                    String content, url, latestversion;

                    if (update == null) {
                        if (isClickCheck) {
                            ToastUtil.getInstance().show(mContext, "已经是最新版本");
                            if (curr_version_name != null) {
                                user_rl_check_new_version_new.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        content = update.getContent() == null ? "" : update.getContent();
                        url = update.getUrl();
                        if (!url.contains("http")) {
                            url = "https://" + update.getUrl();
                        }
                        versionCode = update.getVersionCode();
                        latestversion = update.getLatestversion();
                        // Stored before the isClickCheck exit, so silent checks still update the
                        // value that onResume compares against.
                        SharePrenceUtil.setJson(mContext, "UPDATE_MODE", "UPDATE_MODE_KEY", latestversion);
                        if (curr_version_name != null && compareVersion(curr_version_name, latestversion) >= 0) {
                            user_rl_check_new_version_new.setVisibility(View.GONE);
                        } else {
                            user_rl_check_new_version_new.setVisibility(View.VISIBLE);
                        }
                        if (!isClickCheck) {
                            return;
                        }

                        String md5 = update.getMD5();
                        int version_code = 0;
                        String versionName = "";
                        JSONObject jsonObject = null;

                        try {
                            // The installed versionCode and versionName come from PackageManager
                            // here, separately from curr_version_name. The raw response is parsed
                            // again as JSON to pull out "update_param".
                            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                            version_code = info.versionCode;
                            versionName = info.versionName;
                            jsonObject = new JSONObject(result);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject jsonObject1 = jsonObject.optJSONObject("update_param");

                        // Passes the installed and latest versions, the notes, update_param, the
                        // URL and the MD5 to AutoUpdateUtils, which takes over from here.
                        new AutoUpdateUtils(mContext).updateVersion(mContext, version_code, versionName, versionCode, latestversion, content, jsonObject1, url, md5, true);
                    }
                }
                break;
        }
    }

    @Override
    public void onReqFailure(int code, String result, int requestCode) {
        // Shown for every failed request, including the silent check fired from onResume.
        ToastUtil.getInstance().show(mContext, "更新失败,稍后再试");
    }

    /**
     * Click handler for the clean-cache dialog; only the R.id.ok view triggers cleanup, and clicks
     * from any other id do nothing here.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok:
                    // Deletion runs off the UI thread at background priority. The label and the
                    // dialog update right away, before deletion has finished.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            DataCleanManager.cleanCustomCache(AppConstants.CACHE_DIR_PRIMARY, getApplicationContext());
                            DataCleanManager.cleanCustomCache(AppConstants.CACHE_DIR_SECONDARY, getApplicationContext());
                            DataCleanManager.cleanCustomCache("/data/user/0/com.lanvifen.flyparents/fileswebView_cache", getApplicationContext());
                            DataCleanManager.cleanCustomCache("/data/user/0/com.lanvifen.flyparents/cache/webviewCache", getApplicationContext());
                            DataCleanManager.cleanCustomCache(AppConstants.CACHE_DIR_TERTIARY, getApplicationContext());
                            ToastUtil.getInstance().show(getApplicationContext(), R.string.clean_mem_success);
                        }
                    }).start();
                    tvCacheSize.setText("无缓存");
                    cleanDialog.dismiss();
                    break;
            }

        }
    };
    private ToggleButton tbNetworkNotice;
    private TextView tv_Title;
    /**
     * Count of consecutive title taps that each came less than 5000 ms after the previous one.
     */
    private int mClickCt;
    /**
     * SystemClock.uptimeMillis of the last title tap, used to measure the gap to the next one.
     */
    private long mLastClickTime;
    /**
     * Total cache bytes from the last initCacheSize; it stays 0 if that sum throws.
     */
    private long mCacheSize = 0;

    private void checkoutBugTags() {
        Bugtags.currentInvocationEvent();
        // Every title tap stores the Bugtags flag as off, so tapping to reopen the panel disables
        // Bugtags until the passphrase is entered again.
        SharePrenceUtil.setBugtagsBoolean(this, false);
        long time = SystemClock.uptimeMillis();
        long timeD = time - mLastClickTime;
        mLastClickTime = time;
        if (timeD < 5000) {
            mClickCt++;
            // Reaching 9 means ten taps: a tap after a gap of 5 s or more resets the count to 0,
            // and each of the next nine quick taps adds one. Further quick taps push the count
            // past 9 without showing the toast again.
            if (mClickCt == 9) {//错过第一次点击
                ToastUtil.getInstance().show(this, "点击10次");
                rl_CustomService.setVisibility(View.VISIBLE);
            }
        } else {
            mClickCt = 0;
        }
    }
}
