/*
 * Runs the launch screen: it shows the welcome image for a fixed time and fetches splash banners
 * meanwhile, then picks the next screen once runtime permissions are granted. onStart sends a
 * request with code 204, whose success fills mSpashLists, and starts a three-second animation
 * whose end starts the permission request. Only when permissions are granted and isLive holds does
 * gotoMain open navigation, splash, main or login. Denied permissions lead either to a settings
 * dialog or to finishAll, and the back key is swallowed throughout.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.MainActivity;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.constants.ApiUrls;
import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.entity.SplashBannerBean;
import com.lanvifen.flyparents.entity.SplashBannerDataBean;
import com.lanvifen.flyparents.utils.BitmapTools;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.PermissionRationale;
import com.lanvifen.flyparents.utils.PermissionUtils;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 欢迎页
 */
public class Welcome extends BaseNoLoginAct implements NetWorkAct.RequestCallback {
    private AlphaAnimation mAnim;
    @BindView(R.id.wecome_iv)
    ImageView ivWelcome;
    /**
     * Stays null until a banner response parses; gotoMain reads it when the timer ends, so a reply
     * that lands after gotoMain has run is not used by it.
     */
    private List<SplashBannerBean> mSpashLists;
    /**
     * Raw response body, saved to preferences under "splash" before the splash screen opens.
     */
    private String mSplashData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // If pushDo finishes the activity here, Android skips onStart, so no request, timer or
        // navigation starts.
        pushDo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so coming back from another screen repeats the
        // image, request, timer and push binding.
        initViews();
        setupData();
    }

    /**
     * 由推送启动且不是任务根时关闭
     */
    private void pushDo() {
        // A non-null result means the launch came from a notification click; if other activities
        // sit below this one in the task, this launch screen closes.
        if (XGPushManager.onActivityStarted(this) != null && !isTaskRoot()) {
            finish();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ivWelcome.setImageBitmap(BitmapTools.dr(getApplicationContext(), R.drawable.wecome));
    }

    /**
     * 初始化数据
     */
    protected void setupData() {
        // The banner request goes out before the three-second timer starts, so it has that whole
        // span to return before gotoMain reads the result.
        dealJump();
        initDatas();
        reqDataSplash();
        initAnimation();
        ZhuGeUtil.getInstance().setIsTrack(getApplicationContext());
        ZhuGeUtil.getInstance().identify(getApplicationContext(),
                SharePrenceUtil.getUserBean(getApplicationContext()).getUid());
        registerXgPush();
    }

    /**
     * 跳作业
     */
    private void dealJump() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String startType = uri.getQueryParameter("startType");
                    String host = uri.getHost();
                    String scheme = uri.getScheme();
                    // 这里处理外部调用
                    if ("ekwingparent".equals(scheme) && "splash".equals(host) && "homework".equals(startType)) {
                        ApiUrls.jumpToHomework = true;
                    }
                }
            }
        }
    }

    /**
     * 开启接收推送
     */
    private void registerXgPush() {
        String uid = SharePrenceUtil.getUserBean(getApplicationContext()).getUid();
        // Binding is skipped for a null or empty uid; otherwise the push account is the prefix
        // joined to the uid.
        if (uid != null && !"".equals(uid)) {
            XGPushManager.bindAccount(getApplicationContext(), ApiUrls.xgAccountPrefix + uid, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object token, int flag) {
                    Logger.e("XG Bind account success", flag + "==onSuccess  token======>?" + token);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Logger.e("XG Bind account fail", errCode + "onFail=====================>" + errCode + "==" + msg);
                }
            });
        }
    }

    /**
     * 欢迎页面轮播广告
     */
    private void reqDataSplash() {
        // The two arrays pair by index (v=1.0, biz=PARENT_ANDROID_FLUSH); 204 comes back as
        // reqCode, which onReqSuccess matches, and the biz value matches the list read at
        // getPARENT_ANDROID_FLUSH.
        reqPostNoV("https://mapi.company.example/comm/index/getbanner", new String[]{"v", "biz"},
                new String[]{"1.0", "PARENT_ANDROID_FLUSH"}, 204, this, true, false);
    }

    /**
     * 准备数据
     */
    private void initDatas() {
        //清除通知
        XGPushManager.cancelAllNotifaction(getApplicationContext());
        MobclickAgent.openActivityDurationTrack(false);
        LanvifenParentApplication.getInstance().setAlive(true);
    }

    /**
     * 欢迎页停留动画
     */
    private void initAnimation() {
        Log.d("welcomecomddd", "=-===================welcomecomdddwelcomecomddd==================================");
        // From and to alpha are both 1.0, so nothing visible changes; the animation serves only as
        // a 3000 ms timer.
        mAnim = new AlphaAnimation(1.0f, 1.0f);
        mAnim.setDuration(3000);
        ivWelcome.startAnimation(mAnim);
        // Attaching the listener after startAnimation still works, because the animation begins on
        // the next frame, not inside the call.
        mAnim.setAnimationListener(animationListener);
    }

    /**
     * 欢迎页面动画监听
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Log.e(TAG, "Welcome Animation End");
            // Routing waits on the timer: permissions are requested only now, and gotoMain runs
            // from their granted callback.
            initPermission();
        }
    };

    private void gotoMain() {
        // isLive comes from the base class and is set to true in onActivityResult; when it is
        // false, no screen is opened.
        if (!isLive) return;
        // 判断是否显示引导页、广告界面
        Log.e("welcomecomddd", "第一次=======================1==========>");
        // Example: one banner with start-view state false saves the raw JSON and opens
        // SplashActivity with element 0; with no banners (null, empty or not yet returned), the
        // same false state goes on to the login check.
        if (mSpashLists != null && mSpashLists.size() > 0) {
            // A true start-view state opens NavigationActivity whether or not banners exist.
            if (SharePrenceUtil.getStartViewState(getApplicationContext())){
                Intent intent = new Intent(this, NavigationActivity.class);
                startActivity(intent);
                finish();
            }else {
                SharePrenceUtil.savaJsonInfo(mContext, "splash", mSplashData);
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("splash", mSpashLists.get(0));
                startActivity(intent);
                finish();
            }
        } else {
            if (SharePrenceUtil.getStartViewState(getApplicationContext())) {
                Intent intent = new Intent(this, NavigationActivity.class);
                startActivity(intent);
                finish();
            } else if (SharePrenceUtil.isLogin(getApplicationContext())) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, LoginPage.class));
                finish();
            }
        }
    }

    /**
     * 欢迎页面网络请求
     */
    @Override
    public void onReqSuccess(String result, int reqCode) {
        switch (reqCode) {
            case 204:
                mSplashData = result;
                // If parsing yields null, mSpashLists keeps its previous value even though
                // mSplashData has already been replaced.
                SplashBannerDataBean dataBeans = JsonUtil.getBannerSplashData(result);
                if (dataBeans != null) {
                    mSpashLists = dataBeans.getPARENT_ANDROID_FLUSH();
                }
                break;
        }
    }

    @Override
    public void onReqFailure(int reqCode, String errMsg, int type) {
        // Same choice as the branch with no banners in gotoMain. It runs at once only when the
        // permissions are granted; else the timer's permission check leads to gotoMain.
        if (!isLive || !PermissionUtils.hasPermissions(this, PermissionUtils.PERMISSION_INIT)) return;
        if (SharePrenceUtil.getStartViewState(getApplicationContext())) {
            Intent intent = new Intent(this, NavigationActivity.class);
            startActivity(intent);
            finish();
        } else if (SharePrenceUtil.isLogin(getApplicationContext())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginPage.class));
            finish();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.welcome;
    }

    private void initPermission() {
        AndPermission.with(this).runtime().permission(PermissionUtils.PERMISSION_INIT).rationale(new PermissionRationale()).onGranted(new
                Action<List<String>>() {
                    @Override
                    public void onAction(List<String> strings) {
                        gotoMain();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> strings) {
                // Permanently denied permissions can only be granted in system settings, so the
                // dialog offers a way there; otherwise the app shows the needed permissions in a
                // toast and calls finishAll.
                if (AndPermission.hasAlwaysDeniedPermission(Welcome.this, strings)) {
                    showPermissionDialogDenied();
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), PermissionUtils.getPermissionText
                            (getApplicationContext(), PermissionUtils.PERMISSION_INIT));
                    LanvifenParentApplication.getInstance().finishAll();
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 18001 the permissions are checked again directly and resultCode is not
        // read; if they are granted, isLive is forced true so that gotoMain can route.
        if (requestCode == 18001) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PERMISSION_INIT)) {
                isLive = true;
                gotoMain();
            } else {
                ToastUtil.getInstance().show(getApplicationContext(), PermissionUtils.getPermissionText
                        (getApplicationContext(), PermissionUtils.PERMISSION_INIT));
                LanvifenParentApplication.getInstance().finishAll();
            }
        }
    }

    private void showPermissionDialogDenied() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(PermissionUtils.getPermissionText
                (getApplicationContext(), PermissionUtils.PERMISSION_INIT)).setConfirmText("前往设置权限").setCancelText("取消").setCancelListener(new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.getInstance().show(getApplicationContext(), PermissionUtils.getPermissionText
                                (getApplicationContext(), PermissionUtils.PERMISSION_INIT));
                        //关闭软件
                        LanvifenParentApplication.getInstance().finishAll();
                        dialog.dismiss();
                        finish();
                    }
                }).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转系统设置
                PermissionUtils.startPermissionSetting(Welcome.this);
                // Only the dialog is dismissed; the activity stays open, and on return onStart
                // runs setupData again.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that it does nothing on this screen; other keys return false without
        // reaching the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
