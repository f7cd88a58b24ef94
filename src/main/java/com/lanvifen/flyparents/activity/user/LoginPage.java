/*
 * Login screen that shows password login and code login as two swipeable pages under a tab
 * indicator, and scrolls the layout up while the soft keyboard is visible. After login,
 * saveUserData must be called with the server's login response. It stores the user and requests
 * the student list with request code 667. onReqSuccess then saves the students, registers push
 * tags and goes to gotoMain, which reads the bean that saveUserData built. An exit broadcast
 * receiver is registered in onCreate and unregistered in onDestroy, and it closes the page when
 * that broadcast arrives.
 */
package com.lanvifen.flyparents.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.MainActivity;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.activity.user.fragment.CodeLoginFragment;
import com.lanvifen.flyparents.activity.user.fragment.PwdLoginFragment;
import com.lanvifen.flyparents.adapter.ArchivePagerAdapter;
import com.lanvifen.flyparents.db.ClassDao;
import com.lanvifen.flyparents.db.StudentDao;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.ComposeEditTextView;
import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.utils.DensityUtil;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.KeyboardMonitor;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.lanvifen.http.JsonBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 登录主页面
 */
public class LoginPage extends BaseNoLoginAct implements View.OnClickListener, NetWorkAct.RequestCallback, ComposeEditTextView.ChangeListener {
    protected static final String TAG = "LoginPage";
    //密码登录
    private Button btnPwdLogin;
    //验证码登录
    private Button btnCodeLogin;
    //密码登录模块和验证码登录模块所在的全体页面
    private FrameLayout flLoginBase;
    private ViewPager vpLogin;
    private PwdLoginFragment pwdFragment;
    private CodeLoginFragment codeFragment;
    private ArchivePagerAdapter vpAdapter;

    private KeyboardMonitor keyboardMonitor;

    private TextView tvRegister;
    private TextView tvForgetPwd;

    private List<StudentNew> mStudentList;
    private ConfirmDialog mDialog;

    //从验证码还是密码
    private int mFrom;
    /**
     * Page indexes match the order of fragments added in initViewPager: 0 is the password page and
     * 1 is the code page.
     */
    public static final int PAGE_PWD = 0;
    public static final int PAGE_CODE = 1;


    private ImageView ivLoading;

    /**
     * Built in saveUserData and read by gotoMain for the push account id, so gotoMain assumes
     * saveUserData has already run.
     */
    private UserBean bean;
    //收到退出广播时关闭当前页面
    private BroadcastReceiver boradcastReceiverExit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action must equal the string registered in receiverExit.
            if (action.equals("com.lanvifen.flyparents.activity.destory.register.exit")) {
                ((Activity) context).finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanvifenParentApplication.getInstance().setAlive(true);
        mContext = this;
        // The receiver is registered first so that an exit broadcast sent while the views are
        // being built still closes the page.
        receiverExit();
        initView();
        // Must follow initView, because it attaches listeners to tvRegister, tvForgetPwd and
        // keyboardMonitor, which initView assigns.
        initEvents();

    }

    private void receiverExit() {
        //注册退出广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanvifen.flyparents.activity.destory.register.exit");
        registerReceiver(boradcastReceiverExit, intentFilter);
    }


    private void initView() {
        // Created here, but it only reports keyboard changes once initEvents gives it a listener.
        keyboardMonitor = new KeyboardMonitor(this);
        flLoginBase = findViewById(R.id.fl_login);
        btnPwdLogin = findViewById(R.id.btn_pwd_login);
        btnCodeLogin = findViewById(R.id.btn_code_login);
        tvRegister = findViewById(R.id.tv_register_account);
        tvForgetPwd = findViewById(R.id.tv_forget_password);
        vpLogin = findViewById(R.id.vp_login);
        initViewPager();

    }

    private void initViewPager() {
        // Title order must match the fragment order below so that tab 0 shows the password page
        // and tab 1 shows the code page.
        final String[] titles = new String[]{"密码登录", "验证码登录"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        pwdFragment = new PwdLoginFragment();
        codeFragment = new CodeLoginFragment();
        fragments.add(pwdFragment);
        fragments.add(codeFragment);
        vpAdapter = new ArchivePagerAdapter(getSupportFragmentManager(), fragments, titles);
        vpLogin.setAdapter(vpAdapter);
        initMagicIndicator(titles);
    }


    private void initMagicIndicator(final String[] titles) {
        MagicIndicator magicIndicator = findViewById(R.id.mi_login);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles array yields zero tabs instead of a NullPointerException.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // index is always below getCount, so it stays inside titles.
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setPadding(60, 0, 60, 0);
                simplePagerTitleView.setNormalColor(Color.parseColor("#47555F"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#3FA2FF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the page; the bind call further down keeps the
                        // indicator in step when the user swipes instead.
                        vpLogin.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below, whatever the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#3fa2ff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vpLogin);
        int item = 0;
        // The screen always opens on the password page (index 0).
        vpLogin.setCurrentItem(item);

    }


    private void initEvents() {
        tvRegister.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);

        keyboardMonitor.setKeyBoardListener(new KeyboardMonitor.KeyBoardShowListener() {
            @Override
            public void onKeyboardShow(boolean isShow, int keyboardHeight, int screenHeight) {
                if (isShow) {
                    // The button to keep above the keyboard is chosen from the visible page: page
                    // 0 uses btnPwdLogin and page 1 uses btnCodeLogin.
                    if (vpLogin.getCurrentItem() == 0) {
                        setViewScroll(keyboardHeight, screenHeight, btnPwdLogin);
                    } else if (vpLogin.getCurrentItem() == 1) {
                        setViewScroll(keyboardHeight, screenHeight, btnCodeLogin);
                    }

                } else {
                    // Hiding the keyboard restores the layout to its unscrolled position.
                    flLoginBase.scrollTo(0, 0);
                }
            }

        });
    }

    private void setViewScroll(int keyboardHeight, int screenHeight, Button btnLogin) {
        int[] loginBtnPos = new int[2];
        btnLogin.getLocationOnScreen(loginBtnPos);
        // Example: keyboardHeight 800, button top 1500 and button height 120 give interval 800 -
        // 1500 - 120 = -820. With screenHeight 1920 the condition holds, so the scroll is 1920 +
        // 820 + 3dp.
        int interval = keyboardHeight - loginBtnPos[1] - btnLogin.getHeight();
        if (screenHeight > interval) {
            // scrollTo sets an absolute offset, so repeated keyboard-show events replace the
            // scroll rather than add to it. When screenHeight is not greater than interval, the
            // current scroll is left unchanged.
            flLoginBase.scrollTo(0, screenHeight - interval + DensityUtil.dip2px(this, 3));
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.login_page;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with receiverExit in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(boradcastReceiverExit);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the register and forget-password texts are given this listener. Both open
        // LoginAllAct and differ only in the type extra; forget-password also records an analytics
        // event.
        switch (v.getId()) {
            case R.id.tv_register_account:
                intent = new Intent(this, LoginAllAct.class);
                intent.putExtra("type", LoginAllAct.LoginType.INPUT_PHONE_REGISTER);
                startActivity(intent);
                break;
            case R.id.tv_forget_password:
                intent = new Intent(this, LoginAllAct.class);
                intent.putExtra("type", LoginAllAct.LoginType.FORGET_PASSWORD_INPUT_PHONE);
                startActivity(intent);
                ZhuGeUtil.getInstance().trackEvent(getApplicationContext(), "parent_login_forgetPassword");
                break;

        }
    }

    @Override
    public void onReqSuccess(String result, int code) {
        // 667 is the request code that saveUserData passes with the student-list request, so only
        // that response is handled here.
        if (code == 667) {
            try {
                saveStudentData(result);
            } catch (JSONException e) {
                e.printStackTrace();
                // If parsing fails, the user still reaches the main screen, so a malformed student
                // list does not block login.
                gotoMain();
            }
        }
    }

    @Override
    public void onReqFailure(int code, String result, int reqCode) {
        HttpUtils.showFailureResult(getApplicationContext(), result, true);
    }

    /**
     * 保存登录用户的信息
     */
    public void saveUserData(String result, String username, String password, int from) {
        // getString throws when uid, token, t or avatar is missing. The catch below only logs the
        // error, so the student request is never sent and the page stays open.
        try {
            mFrom = from;
            bean = new UserBean();
            JSONObject obj = new JSONObject(result);
            bean.setUid(obj.getString("uid"));
            bean.setToken(obj.getString("token"));
            bean.setNow(obj.getString("t"));
            bean.setAvatar(obj.getString("avatar"));
            bean.setUserName(username);
            bean.setPassWord(password);
            SharePrenceUtil.saveUserBean(this, bean);
            ZhuGeUtil.getInstance().identify(getApplicationContext(), bean.getUid());
            // This activity is passed as the callback, so the response comes back to onReqSuccess
            // with code 667.
            reqPost(ApiUrls.STUDENT_LIST_URL, new String[]{"token", "uid"}, new String[]{obj.getString("token"), obj.getString("uid")}, 667, this, true, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 保存学生信息
    private void saveStudentData(String result) throws JSONException {
        Logger.d(TAG, "saveStudentData: json= " + result);
        // An empty result skips parsing and clearing the tables, but the method still falls
        // through to gotoMain.
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);

            // optString returns an empty string when "student" is absent; the null and empty check
            // below covers whatever the parser returns for that.
            mStudentList = JsonBuilder.toObjectArray(json.optString("student"), StudentNew.class);

            StudentDao studentDao = new StudentDao(getApplicationContext());
            ClassDao classDao = new ClassDao(getApplicationContext());
            // Both tables are wiped before inserting, so students from an earlier login never
            // remain, even when the new list is empty. The class table is only cleared here and is
            // not refilled.
            studentDao.deleteAll();
            classDao.deleteAll();

            if (mStudentList != null && !mStudentList.isEmpty()) {
                for (int i = 0; i < mStudentList.size(); i++) {
                    String group = mStudentList.get(i).getGroup();
                    studentDao.insert(mStudentList.get(i));
                    // group is handled as a bracketed list of quoted names. Example: ["a","b"]
                    // loses its first and last characters and becomes "a","b", which splits into
                    // "a" and "b". Each piece loses its quotes, leaving a and b, and each is set
                    // as a push tag.
                    if (group != null && group.length() >= 2) {
                        group = group.substring(1, group.length() - 1);
                        String[] split = group.split(",");
                        for (String s : split) {
                            // A piece shorter than two characters cannot lose two characters, so
                            // it is skipped instead of making substring throw.
                            if (s.length() < 2) {
                                continue;
                            }
                            s = s.substring(1, s.length() - 1);
                            Logger.d(TAG, "String group = " + s);
                            XGPushManager.setTag(getApplicationContext(), s);
                        }
                    }
                }
            }

        }
        // Only logins started from the code page record this success event; password logins skip
        // it.
        if (mFrom == PAGE_CODE) {
            ZhuGeUtil.getInstance().trackEvent(getApplicationContext(), "parent_codeLogin_success");
        }
        gotoMain();
    }

    /**
     * 跳转到主页面
     */
    private void gotoMain() {
        // The login and new-database flags are saved before leaving, so later screens treat the
        // user as logged in.
        SharePrenceUtil.setLogin(getApplicationContext(), true);
        SharePrenceUtil.setNewDataBase(getApplicationContext(), true);
        Intent intent = new Intent(this, MainActivity.class);
        Logger.e("XGPushManager", "onSuccess=====================>开始" + bean.getUid());
        // Binding finishes asynchronously and its result is only logged. The main screen opens
        // without waiting, and a failed bind does not undo the login.
        XGPushManager.bindAccount(getApplicationContext(), ApiUrls.XG_ACCOUNT_PREFIX + bean.getUid(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Logger.e("XG Bind account success", i + "==onSuccess  token======>?" + o);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Logger.e("XG Bind account fail", i + "onFail=====================>" + i + "==" + s);
            }
        });
        Logger.e("XGPushManager", "onSuccess=====================>结束");
        startActivity(intent);
        // Finishing removes the login page, so Back from the main screen does not return here.
        finish();
    }

    @Override
    public void changer(ComposeEditTextView view) {
    }
}
