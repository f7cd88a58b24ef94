/*
 * Screen where a parent enters a student's account number and password to look the student up for
 * binding, or else opens a camera scan or a help page. onCreate finds the two input fields and
 * their containers, hooks them up, then sets the title bar and a keyboard listener. Pressing next
 * checks the input, hashes the password and posts a search under request code 152, while help
 * posts under code 220; both answers return through onReqSuccess, which branches on that code. A
 * broadcast receiver registered in onResume closes the screen, and an "isregister" extra of "1"
 * hides the back icon and blocks the back key.
 */
package com.lanvifen.flyparents.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.constants.ActivityConfig;
import com.lanvifen.flyparents.constants.AnalyticsEvents;
import com.lanvifen.flyparents.constants.ApiUrls;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.ComposeEditTextView;
import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.utils.BreathAnimationUtils;
import com.lanvifen.flyparents.utils.DensityUtil;
import com.lanvifen.flyparents.utils.DeviceInfoUtil;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.KeyboardMonitor;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.PermissionRationale;
import com.lanvifen.flyparents.utils.PermissionUtils;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.http.JsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 输入学生的账号密码
 */

public class InputStudentsAccount extends NetWorkAct implements NetWorkAct.RequestCallback,ComposeEditTextView.ChangeListener {

    /**
     * Bound with its click handler in InputStudentsAccount_ViewBinding; the keyboard listener also
     * measures its screen position to work out how far to scroll.
     */
    @BindView(R.id.btn_next_to_bind)
    Button btnNextToBind;
    @BindView(R.id.tv_scan_bind)
    TextView tvScanBind;
    public static final String SEARCH_STUDENT_KEY = "565942731399445472L";
    /**
     * 学生账户名
     */
    private String mStuAccount;
    /**
     * 学生密码
     */
    private String mStuPsw;
    /**
     * 当前用户的uid
     */
    private String mUid;
    /**
     * Set in setupData; dispatchTouchEvent checks it for null before hiding the keyboard.
     */
    private InputMethodManager imputMethod;
    /**
     * Created in setupData; onDestroy calls removeGlobalListener on it.
     */
    private KeyboardMonitor keyboardMonitor;
    /**
     * Container that the keyboard listener scrolls up while the keyboard is showing and back to 0
     * when it hides.
     */
    private LinearLayout llBind;
    /**
     * 学生账号输入框
     */
    private ComposeEditTextView cetvStuAccount;
    /**
     * 学生密码输入框
     */
    private ComposeEditTextView cetvStuPassword;
    private ImageView inGoback;
    /**
     * Result of the last search, read later by the "去看看" click listener to build the MyChildrenAct
     * intent.
     */
    private StudentNew mStudent;//学生
    private ConfirmDialog mDialog;
    /**
     * 通讯接收
     */
    private BroadcastReceiver boradcastReceiverExit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lanvifen.flyparents.activity.destory.register.exit")) {
                ((Activity) context).finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because initEvents and setupData use the views it looks up.
        initViews();
        initEvents();
        setupData();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        cetvStuAccount = findViewById(R.id.cetv_bind_stu_account);
        cetvStuPassword = findViewById(R.id.cetv_bind_stu_password);
        llBind = findViewById(R.id.ll_bind);
        inGoback = findViewById(R.id.title_iv_left);

    }

    /**
     * 监听输入框的输入状态
     */
    private void initEvents() {
        cetvStuAccount.setChangeListener(this);
        cetvStuPassword.setChangeListener(this);
    }

    /**
     * 初始化标题，并监听键盘的显示状态
     */
    private void setupData() {
        setTitle();
        imputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardMonitor = new KeyboardMonitor(this);
        BreathAnimationUtils.clickScaleAnim(btnNextToBind);
        keyboardMonitor.setKeyBoardListener(new KeyboardMonitor.KeyBoardShowListener() {
            @Override
            public void onKeyboardShow(boolean showing, int softHeight, int keyboardheight) {
                if (showing) {
                    final int[] location = new int[2];
                    btnNextToBind.getLocationOnScreen(location);
                    // space is the gap between the button's bottom edge and softHeight. For
                    // example, softHeight 1800, a button top at 1500 and a height of 100 give a
                    // space of 200.
                    int space = softHeight - location[1] - btnNextToBind.getHeight();
                    if (keyboardheight > space) {
                        // With a 600 px keyboard and a space of 200, llBind scrolls by 400 plus 3
                        // dp in pixels, which leaves the button just above the keyboard.
                        llBind.scrollTo(0, keyboardheight - space + DensityUtil.dip2px(InputStudentsAccount.this, 3f));
                    }
                } else {
                    llBind.scrollTo(0, 0);
                }
            }
        });
        // In the registration flow the back icon is hidden; onKeyDown checks the same extra to
        // block the back key.
        if("1".equals(getIntent().getStringExtra("isregister"))){
            inGoback.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化顶部的 标题

     */
    private void setTitle() {
        setTextColor(R.color.color_47555f);
        setText1(true, R.string.bind_children);
        setRightText(true,"帮助");
        // Looks up the right-hand title view so it can take the same colour as the title text.
        TextView mTvSkip = findViewById(R.id.title_tv_rigth);
        mTvSkip.setTextColor(getResources().getColor(R.color.color_47555f));
        settitleBG(Color.rgb(255, 255, 255));
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        //沉浸式
        mImmersionBar.statusBarView(R.id.top_bar)
                .statusBarDarkFont(true, 0.5f)
                .statusBarColor(R.color.white_color)
                .navigationBarEnable(false)
                .init();
    }


    /**
     * 返回即退出

     */
    @OnClick(R.id.title_iv_left)
    public void goback(View view) {
        finish();
    }

    @OnClick(R.id.title_tv_rigth)
    public void onHelp(View v) {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.CLICK_BIND_HELP);
            // Sends the "bindhelp" type under request code 220, so onReqSuccess routes the answer
            // to h5Result.
            getAccountHelp("bindhelp");
    }

    /**
     * 获取绑定的 帮助说明
     */
    private void getAccountHelp(String type) {
        reqPostParams(ApiUrls.ACCOUNT_HELP_URL, new String[]{"type"},
                new String[]{type}, 220, this, true,true);

    }
    /**
     * 点击下一步
     * @note: 输入完账号和密码向服务器请求，如果有账号，跳转那个搜索页面
     */
    @OnClick(R.id.btn_next_to_bind)
    public void onNextToBind() {
        // Spaces are removed from the account, but the password is only trimmed. The hash is
        // computed before validation, although it is sent only when all checks pass.
        mStuAccount = cetvStuAccount.getTextNoSpace();
        String psw = cetvStuPassword.getText().trim();
        mStuPsw = MD5.getMD5(psw);
        if (TextUtils.isEmpty(mStuAccount)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.account_empty);
        } else if (psw == null || TextUtils.isEmpty(psw)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_empty);
        } else if (psw.length() > 20 || psw.length() < 6) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.name_or_psw_errlor);
        } else {
            String urlPath = ApiUrls.STUDENT_ACCOUNT_URL;
            // mUid comes from onResume; type is always "1", and the answer is handled under
            // request code 152.
            reqPostParams(ApiUrls.SEARCH_STUDENT_URL, new String[]{"uid", "type", "stu_no", "password"},
                    new String[]{mUid, "1", mStuAccount, mStuPsw}, 152, this, true,true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity returns with request code 18001, the camera permission is checked
        // again and the scanner opens only if it is now granted.
        if (requestCode == 18001) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PERMISSION_CAMERA)) {
                jumpToScanQR();
            } else {
                ToastUtil.getInstance().show(getApplicationContext(), "检测到您未开启相机权限，无法使用此功能");
            }
        }
    }

    /**
     * 扫描条形码，
     */
    @OnClick(R.id.tv_scan_bind)
    public void onScanBind(View v) {
        requestCameraPermission();
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // A rationale is shown first. If the permission is granted, the scanner opens; if it is
        // always denied, a dialog points to settings; any other denial shows a toast.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.CAMERA)
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        jumpToScanQR();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // An always-denied permission can no longer be requested at runtime, so
                        // the only path left is the settings screen.
                        if (AndPermission.hasAlwaysDeniedPermission(InputStudentsAccount.this, permissions)) {
                            showPermissionDialogDenied();
                        } else {
                            ToastUtil.getInstance().show(getApplicationContext(), "检测到您未开启相机权限，无法使用此功能");
                        }
                    }
                })
                .start();
    }

    /**
     * 跳转到 拍摄 扫描界面
     */
    private void jumpToScanQR() {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.CLICK_SCAN_BIND);
        Intent intent = new Intent(this, CaptureActivity.class);
        // Passes "0" for isregister, the value this screen treats as not being in the registration
        // flow.
        intent.putExtra("isregister","0");
        startActivity(intent);
    }

    /**
     * 显示 已经拒绝 的提示框
     */
    private void showPermissionDialogDenied() {
        // Declared final so both button listeners can dismiss it.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(PermissionUtils.getPermissionText(getApplicationContext(), Permission.CAMERA))
                .setPositiveText("前往设置权限").setNegativeText("取消")
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.getInstance().show(getApplicationContext(),
                                PermissionUtils.getPermissionText(getApplicationContext(), Permission.CAMERA));
                        dialog.dismiss();
                    }
                }).setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.startPermissionSetting(InputStudentsAccount.this);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 注册流程中屏蔽返回键
            if ("1".equals(getIntent().getStringExtra("isregister"))){
               // Returning false drops the back key during registration, so the user cannot leave
               // this step; other keys, and back outside registration, go to super.
               return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The uid is reloaded on each resume, so the search sends the current user's value.
        mUid = SharePrenceUtil.getUserBean(getApplicationContext()).getUid();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvifen.flyparents.activity.destory.register.exit");
        // Registration happens in onResume; the matching unregister call is in onDestroy.
        registerReceiver(boradcastReceiverExit, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(boradcastReceiverExit);
        if (keyboardMonitor != null) {
            keyboardMonitor.removeGlobalListener();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On a touch down outside both fields, the keyboard is hidden using each field's
            // window token.
            if (DeviceInfoUtil.isHideInputKeyBoard(ev, cetvStuAccount, cetvStuPassword)) {
                if (imputMethod != null) {
                    imputMethod.hideSoftInputFromWindow(cetvStuAccount.getWindowToken(), 0);
                    imputMethod.hideSoftInputFromWindow(cetvStuPassword.getWindowToken(), 0);
                }
            }
        }
        // The window gets the event first, and onTouchEvent gets it only if the window did not
        // consume it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected int setLayoutId() {
        // Layout resource that the base class uses for this screen.
        return R.layout.input_student_account;
    }

    @Override
    public void changer(ComposeEditTextView composeEditTextView) {

    }


    @Override
    public void onReqSuccess(String content, int requestCode) {
        switch (requestCode){
            case 152://网络请求成功
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.GET_CHILD_BIND_ACCOUNT);
                mStudent = JsonBuilder.toObject(content,StudentNew.class);
                // A null parse result or a missing uid leaves the screen unchanged, with no
                // message.
                if (mStudent != null && mStudent.getUid() != null){
                 // Already bound: the dialog's positive button opens MyChildrenAct with the
                 // student's uid, and the negative button only has its label set.
                 if (mStudent.isIs_bind()){
                     mDialog = new ConfirmDialog(this);
                     mDialog.setMessage("您已绑定了" + mStudent.getNicename() + ",不用重复绑定").
                             setNegativeText("知道了").setPositiveText("去看看")
                             .setPositiveListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     mDialog.dismiss();
                                     Intent intent =  new Intent(getApplicationContext(), MyChildrenAct.class);
                                     intent.putExtra("uid",mStudent.getUid());
                                     startActivity(intent);
                                 }
                             });
                     mDialog.show();

                 }else{
                     // Not yet bound: the student goes to BindSearch as a serializable extra under
                     // "studentcode", and the static bindSource is set before the screen starts.
                     Intent intent = new Intent(getApplicationContext(), BindSearch.class);
                     Bundle bundle = new Bundle();
                     bundle.putSerializable("studentcode",mStudent);
                    intent.putExtras(bundle);
                    ActivityConfig.bindSource="翼课号绑定";
                    startActivity(intent);
                 }
                }
                break;
            case 220:
                h5Result(content,requestCode);
                break;
        }

    }
    /**
     * h5获取结果

     */
    private void h5Result(String content,int requestCode) {
        // A web page opens only when "url" is present and not empty. An empty url or malformed
        // JSON goes to onReqFailure with code 10 and the raw content, and a missing "url" key does
        // nothing.
        try {
            JSONObject object = new JSONObject(content);
            if (object.has("url")) {
                String url = object.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(mContext, EkCommonWebAct.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }else{
                    onReqFailure(10,content,requestCode);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and reported through onReqFailure.
            e.printStackTrace();
            onReqFailure(10,content,requestCode);
        }
    }

    @Override
    public void onReqFailure(int code, String msg, int reqId) {
        // code and reqId are ignored; only msg is passed on for display.
        HttpUtils.showFailureResult(getApplicationContext(),msg,true);
    }
}
