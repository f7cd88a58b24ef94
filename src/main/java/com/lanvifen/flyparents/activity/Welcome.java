/*
 * Launch screen that gates startup on privacy consent, then routes the user onward. onCreate calls
 * checkPrivacy. Without stored consent it shows a consent dialog. With consent it asks the server
 * for the current policy version, and shows an update dialog when that version is newer than the
 * stored one. Every accepted path runs the same sequence: post the privacy status, handle push
 * extras, then call setupData. setupData starts the banner and bind-info requests and a 3000 ms
 * animation whose end calls gotoMain. gotoMain picks the next screen from the stored flags, the
 * login state and whether banners arrived in time. The version field is shared between the check
 * request and the update dialog.
 */
package com.lanvifen.flyparents.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.userlogin.LoginPage;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.config.StoragePaths;
import com.lanvifen.flyparents.entity.SplashBannerBean;
import com.lanvifen.flyparents.entity.SplashBannerDataBean;
import com.lanvifen.flyparents.push.PushHandlerActivity;
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder;
import com.lanvifen.flyparents.ui.dialog.PrivacyDialog;
import com.lanvifen.flyparents.ui.dialog.PrivacyUpdateDialog;
import com.lanvifen.flyparents.utils.BitmapTools;
import com.lanvifen.flyparents.utils.HttpRequestWrapper;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.MiscUtils;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.PrivacyPolicy;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class Welcome extends BaseNoLoginAct implements NetWorkAct.RequestCallback {

    /**
     * Welcome image; onStart sets its bitmap on every start.
     */
    ImageView ivWelcome;
    private PrivacyDialog privacyDialog = null;

    private AlphaAnimation mAnim;
    /**
     * Calls gotoMain when the animation ends, so the animation length is the only wait before
     * routing on success.
     */
    private Animation.AnimationListener am = new Animation.AnimationListener() {

        public void onAnimationEnd(Animation animation) {
            Log.e(TAG, "Welcome Animation End");
            gotoMain();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    /**
     * Banner list parsed from the 204 reply; it stays null unless that reply arrives and parses
     * before the animation ends.
     */
    private List<SplashBannerBean> mSpashLists;
    /**
     * Raw 204 reply, kept so gotoMain can store it before opening SplashActivity.
     */
    private String mSplashData;
    /**
     * Server policy version from the last check, used later by the update dialog's confirm to
     * store the accepted version.
     */
    private int version;

    /**
     * The fullscreen flag is set before super.onCreate, so it is in place before the layout is
     * attached.
     */
    protected void onCreate(Bundle arg0) {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(arg0);
        //在这里添加 最后一次登录时间
        SharePrenceUtil.setLastLoginTime(LanvifenParentApplication.getInstance()
                .getApplicationContext());
        ivWelcome = (ImageView) findViewById(R.id.wecome_iv);
        checkPrivacy();
    }

    private void checkPrivacy() {
        // Consent already given: verify it against the server's current policy version.
        if (SharePrenceUtil.getAgreePrivacy(getApplicationContext())) {
            new HttpRequestWrapper().reqGet(AppConfig.checkPrivacyUrl, new HashMap<>(), 224, new HttpRequestWrapper.SimpleReqCallBack() {
                @Override
                public void onSuccess(String data, int code) {
                    boolean proceed = true;
                    try {
                        JSONObject object = new JSONObject(data);
                        // A reply without version, or one that fails to parse, continues as if
                        // nothing changed.
                        if (object.has("version")) {
                            version = Integer.parseInt(object.getString("version"));
                            int privacyVersion = SharePrenceUtil.getPrivacyVersion(getApplicationContext());
                            // Example: server version 3 with stored 2 shows the update dialog and
                            // holds startup until the user answers. Stored 3 continues at once.
                            if (version > privacyVersion) {
                                checkPrivacyUpdate();
                                proceed = false;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (proceed) {
                        LanvifenParentApplication.privacyStatusLiveData.postValue(true);
                        pushDo(getIntent());
                        setupData();   // 设置数据相关
                    }
                }

                // A failed version check does not block startup; it continues as if consent were
                // current.
                @Override
                public void onFailure(int type, String errorMsg, int mState) {
                    LanvifenParentApplication.privacyStatusLiveData.postValue(true);
                    pushDo(getIntent());
                    setupData();   // 设置数据相关
                }
            }, true);
        } else {
            // The dialog is built once and only shown while not already visible.
            if (privacyDialog == null) {
                privacyDialog = (PrivacyDialog) DialogFactoryHolder.Holder.getFactory().createPrivacyDialog(this);
                privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        // Declining closes every activity the application tracks, so the app does
                        // not start without consent.
                        LanvifenParentApplication.getInstance().finishAll();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Consent is stored first, so the next launch takes the version-check
                        // branch.
                        SharePrenceUtil.setAgreePrivacy(getApplicationContext(), true);
                        LanvifenParentApplication.privacyStatusLiveData.postValue(true);
                        pushDo(getIntent());
                        setupData();   // 设置数据相关
                        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                            @Override
                            public void onComplete(Void data) {
                                Log.d(TAG, "ShareSDKonComplete: ");
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                Log.d(TAG, "ShareSDKonFailure: ");
                            }
                        });
                        MobSDK.getPrivacyPolicyAsync(1, new PrivacyPolicy.OnPolicyListener() {
                            @Override
                            public void onComplete(PrivacyPolicy data) {
                                if (data != null) {
                                    String policy = data.getContent();
                                    // The policy text from the SDK is kept in a static field for
                                    // other screens to read.
                                    StoragePaths.sdkDownloadUrl = policy;
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // 请求隐私协议失败
                                Logger.e("PrivacyActivity", t.toString());
                            }
                        });
                        // Records the server's current version right after first consent, so the
                        // next version check does not at once ask for an update again. A failed
                        // request leaves the stored version unchanged.
                        new HttpRequestWrapper().reqGet(AppConfig.checkPrivacyUrl, new HashMap<>(), 224, new HttpRequestWrapper.SimpleReqCallBack() {
                            @Override
                            public void onSuccess(String data, int code) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    if (object.has("version")) {
                                        version = Integer.parseInt(object.getString("version"));
                                        SharePrenceUtil.setPrivacyVersion(getApplicationContext(), version);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int type, String errorMsg, int mState) {

                            }
                        }, true);
                    }
                });
            }
            // Prevents stacking a second show when checkPrivacy runs again while the dialog is
            // still open.
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
        }
    }

    private void checkPrivacyUpdate() {
        PrivacyUpdateDialog updateDialog = (PrivacyUpdateDialog) DialogFactoryHolder.Holder.getFactory().createPrivacyUpdateDialog(Welcome.this);
        updateDialog.setListener(new PrivacyUpdateDialog.PrivacyUpdateDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                // Consent is cleared before closing, so the next launch shows the first-time
                // consent dialog again.
                SharePrenceUtil.setAgreePrivacy(getApplicationContext(), false);
                dialog.dismiss();
                LanvifenParentApplication.getInstance().finishAll();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                SharePrenceUtil.setAgreePrivacy(getApplicationContext(), true);
                // Stores the version read by the check request, so the same version does not
                // prompt again.
                SharePrenceUtil.setPrivacyVersion(getApplicationContext(), version);
                MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                    @Override
                    public void onComplete(Void data) {
                        Log.d(TAG, "ShareSDKonComplete: ");
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d(TAG, "ShareSDKonFailure: ");
                    }
                });
                MobSDK.getPrivacyPolicyAsync(1, new PrivacyPolicy.OnPolicyListener() {
                    @Override
                    public void onComplete(PrivacyPolicy data) {
                        if (data != null) {
                            String policy = data.getContent();
                            StoragePaths.sdkDownloadUrl = policy;
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // 请求隐私协议失败
                        Logger.e("PrivacyActivity", t.toString());
                    }
                });
                LanvifenParentApplication.privacyStatusLiveData.postValue(true);
                pushDo(getIntent());
                setupData();   // 设置数据相关
            }
        });
        updateDialog.show();
    }

    /**
     * Runs on every start; the version check and the dialogs run once from onCreate.
     */
    public void onStart() {
        // Only the image is set here; unlike the version check and the dialogs, it is redone on
        // each start.
        super.onStart();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls, including dealJump, see the new
        // launch data.
        setIntent(intent);
        pushDo(intent);
    }

    /**
     * Looks for a "schemeData" extra holding JSON whose "pushData" string is URL-decoded as UTF-8.
     * Parse errors leave the data null.
     */
    private void pushDo(Intent intent) {
        Bundle bundle = intent.getExtras();
        String data = null;
        if (null != bundle) {
            Set<String> set = bundle.keySet();
            if (MiscUtils.isNotEmpty(set)) {
                for (String s : set) {
                    if (s.equals("schemeData")) {
                        try {
                            String o = (String) bundle.get(s);
                            JSONObject object = new JSONObject(o);
                            data = object.getString("pushData");
                            data = URLDecoder.decode(data, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Any intent with extras reaches openPush, which ignores null or empty data. The screen
        // then closes unless it is the task root, so a push that arrives over a running app does
        // not leave a second launch screen behind.
        if (null != bundle) {
            openPush(data);
            if (isTaskRoot()) {
                return;
            } else {
                finish();
            }
        }
    }

    private void openPush(String extra) {
        Logger.e("MobPush", "data = " + extra);
        // Only non-empty push data is handed to PushHandlerActivity under "pushMsg".
        if (extra != null && extra.length() > 0) {
            Intent intent = new Intent(this, PushHandlerActivity.class);
            intent.putExtra("pushMsg", extra);
            startActivity(intent);
        }
    }

    private void initViews() {
        ivWelcome.setImageBitmap(BitmapTools.dr(getApplicationContext(), R.drawable.wecome));
    }

    /**
     * The order matters: dealJump reads the launch URI first, the requests start before the
     * animation so their replies can arrive within its 3000 ms, and push registration uses the
     * stored user id.
     */
    protected void setupData() {
        dealJump();
        // 设置数据相关
        initDatas();
        reqDataSplash();
        initAnimation();
        ZhuGeUtil.getInstance().setIsTrack(getApplicationContext());
        ZhuGeUtil.getInstance().identify(getApplicationContext(), SharePrenceUtil.getUserBean(getApplicationContext()).getUid());
        registerXgPush();
    }

    private void dealJump() {
        Intent intent = getIntent();
        if (null != intent) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (null != uri) {
                    String startType = uri.getQueryParameter("startType");
                    String host = uri.getHost();
                    String scheme = uri.getScheme();
                    // Only a link with scheme "ekwingparent", host "splash" and startType
                    // "homework" sets AppConfig.uploading; any other view intent leaves it
                    // unchanged.
                    if ("ekwingparent".equals(scheme) && "splash".equals(host) && "homework".equals(startType)) {
                        AppConfig.uploading = true;
                    }
                }
            }
        }
    }

    private void registerXgPush() {
        Utils.registerPush(SharePrenceUtil.getUserBean(getApplicationContext()).getUid());
    }

    private void reqDataSplash() {
        // Code 204 identifies the banner reply in onReqSuccess.
        reqPostNoV(AppConfig.serverUrl("https://mapi.parentapp.example/comm/index/getbanner"),
                new String[]{"v", "biz"}, new String[]{"1.0", "PARENT_ANDROID_FLUSH"}, 204, this, true, false);
        // Bind info (code 667) is requested only for a logged-in user; its reply is saved through
        // Utils.saveChildrenData.
        if (SharePrenceUtil.isLogin(getApplicationContext())) {
            //获取绑定信息
            reqPostParams(AppConfig.bindInfoUrl, new String[]{}, new String[]{}, 667, this, true, false);
        }
    }

    private void initDatas() {
        LanvifenParentApplication.getInstance().setAlive(true);
    }

    private void initAnimation() {
        Log.d("welcomecomddd", "=-===================welcomecomdddwelcomecomddd==================================");
        // Both alpha ends are 1.0, so the image does not visibly change; the animation only serves
        // as a 3000 ms timer.
        mAnim = new AlphaAnimation(1.0f, 1.0f);
        mAnim.setDuration(3000);

        ivWelcome.startAnimation(mAnim);

        // The listener is attached after start but before the 3000 ms end, so onAnimationEnd still
        // reaches gotoMain.
        mAnim.setAnimationListener(am);
    }

    private void gotoMain() {
        if (!isLive) {
            return;
        }
        Log.e("welcomecomddd", "第一次=======================1==========>");
        // With banners, the stored start-view flag opens NavigationActivity. Without that flag,
        // the raw banner JSON is saved and SplashActivity gets the first banner. Without banners,
        // the order is NavigationActivity, then NewMainActivity when logged in, then LoginPage.
        if (mSpashLists != null && mSpashLists.size() > 0) {
            if (SharePrenceUtil.getStartViewState(getApplicationContext())) {
                Intent it = new Intent(this, NavigationActivity.class);
                startActivity(it);
                finish();
            } else {
                SharePrenceUtil.savaJsonInfo(mContext, "splash", mSplashData);
                Intent it = new Intent(this, SplashActivity.class);
                SplashBannerBean sp = mSpashLists.get(0);
                it.putExtra("splash", sp);
                startActivity(it);
                finish();
            }
        } else {
            if (SharePrenceUtil.getStartViewState(getApplicationContext())) {
                Intent it = new Intent(this, NavigationActivity.class);
                startActivity(it);
                finish();
            } else if (SharePrenceUtil.isLogin(getApplicationContext())) {
                Intent intent = new Intent(this, NewMainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, LoginPage.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onReqSuccess(String data, int code) {
        switch (code) {
            case 204:
                mSplashData = data;
                SplashBannerDataBean splashDatas = JsonUtil.getBannerSplashData(data);
                // An unparseable reply leaves mSpashLists as it was, so gotoMain takes the
                // no-banner branch.
                if (splashDatas != null) {
                    mSpashLists = splashDatas.getPARENT_ANDROID_FLUSH();
                }
                break;
            case 667:
                Utils.saveChildrenData(getApplicationContext(), data);
                break;
        }
    }

    @Override
    public void onReqFailure(int code, String errorMsg, int mState) {
        // A failure of either the banner or the bind-info request routes at once, without waiting
        // for the animation, using the same order as the no-banner branch of gotoMain.
        if (!isLive) {
            return;
        }
        if (SharePrenceUtil.getStartViewState(getApplicationContext())) {
            Intent it = new Intent(this, NavigationActivity.class);
            startActivity(it);
            finish();
        } else if (SharePrenceUtil.isLogin(getApplicationContext())) {
            Intent intent = new Intent(this, NewMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, LoginPage.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the launch screen cannot be left early; other keys return false
        // without reaching the parent handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.welcome;
    }

}
