/*
 * Lets a parent bind a child by typing the child's account and password or by scanning a QR code.
 * The next button checks the input, hashes the password with MD5 and posts it with the uid read in
 * onResume. The reply comes back to onReqSuccess under code 152. It either shows an already-bound
 * dialog that leads to MyChildrenAct or hands the parsed StudentNew to BindSearch. The scan link
 * checks the camera permission first and opens ScanQRCodeAct once it is granted. A broadcast
 * receiver, registered in onResume and unregistered in onDestroy, closes the screen when the exit
 * action arrives.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.config.RuntimeFlags;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.usercenter.mychildren.scanQRcode.ScanQRCodeAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.CommonDialog;
import com.lanvifen.flyparents.customview.ComposeEditTextView;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.utils.BreathAnimationUtils;
import com.lanvifen.flyparents.utils.DeviceInfoUtil;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.KeyboardMonitor;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.PermissionUtils;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own network callback, so each request passes this plus a numeric what code
 * (152 for binding, 220 for help), and onReqSuccess uses that code to route the reply.
 */
public class InputStudentsAccount extends NetWorkAct implements NetWorkAct.NetCallback, ComposeEditTextView.TextChangeListener {

    /**
     * Assigned by InputStudentsAccount_ViewBinding, which also gives it a debouncing click
     * listener that calls onNextToBind; it is not looked up in initViews.
     */
    @BindView(R.id.btn_next_to_bind) Button btnNextToBind;
    @BindView(R.id.tv_scan_bind)
    TextView        tvScanBind;
    private ComposeEditTextView cetvStuAccount;
    private ComposeEditTextView cetvStuPassword;
    private LinearLayout llBind;
    private CommonDialog mDialog;
    /**
     * The parsed bind reply is kept in a field so the dialog's confirm listener can still read its
     * uid after onReqSuccess has returned.
     */
    private StudentNew   mStudent;

    //查询学生的key
    public static final String SEARCH_STUDENT_KEY = "";
    //判断软键盘的实例
    private InputMethodManager imputMethod;
    private KeyboardMonitor    keyboardMonitor;
    /**
     * Closes this screen when the register-exit action is broadcast; the filter for that action is
     * built in onResume.
     */
    private BroadcastReceiver boradcastReceiverExit = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lanvifen.flyparents.activity.destory.register.exit")) {
                finish();
            }

        }
    };
    /**
     * Re-read from the stored user bean on every onResume, so a bind request sends the uid of the
     * user stored at the time the screen last resumed.
     */
    private String             mUid;
    private String             mStuAccount;
    /**
     * Holds the MD5 hash of the trimmed password, which is what the bind request sends in place of
     * the typed text.
     */
    private String             mStuPsw;
    private ImageView inGoback;

    @Override
    protected int setLayoutId() {
        return R.layout.input_student_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initEvents and setupData, because both dereference the views
        // it assigns.
        initViews();
        initEvents();
        setupData();
    }

    private void initViews() {
        cetvStuAccount = (ComposeEditTextView) findViewById(R.id.cetv_bind_stu_account);
        cetvStuPassword = (ComposeEditTextView) findViewById(R.id.cetv_bind_stu_password);
        inGoback = (ImageView) findViewById(R.id.title_iv_left);
    }

    private void initEvents() {
        cetvStuAccount.setChangeListener(this);
        cetvStuPassword.setChangeListener(this);
    }

    private void setupData() {
        // Cached for dispatchTouchEvent, which checks it for null before hiding the keyboard.
        imputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardMonitor = new KeyboardMonitor(this);
        //添加next按钮缩放动画
        BreathAnimationUtils.clickScaleAnim(btnNextToBind);
        keyboardMonitor.setKeyBoardListener(new KeyboardMonitor.KeyBoardShowListener() {
            @Override
            public void onKeyboardShow(boolean isShowing, int keyboardHeight, int keyboardY) {
                // When the keyboard appears, this reads the button's top from its on-screen
                // location and adds its height to get its bottom edge.
                if (isShowing) {
                    int[] location = new int[2];
                    btnNextToBind.getLocationOnScreen(location);
                    int btnHeight = location[1];
                    int btnBottom = btnHeight + btnNextToBind.getHeight();
                }
            }
        });
        // When opened with isregister set to "1", the back arrow is hidden, and onKeyDown also
        // ignores the back key in that case, so neither route returns to the previous screen.
        if ("1".equals(getIntent().getStringExtra("isregister"))) {
            inGoback.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        setTextColor(R.color.color_47555f);
        setText1(true, R.string.bind_children);
        setRightText(true, "");
        TextView right = (TextView) findViewById(R.id.title_tv_rigth);
        right.setTextColor(getResources().getColor(R.color.color_47555f));
        settitleBG(Color.rgb(255, 255, 255));
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        mImmersionBar.titleBar(R.id.top_bar).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color).navigationBarEnable(false).init();
    }

    /**
     * 获取绑定帮助
     */
    private void getAccountHelp(String type) {
        // The reply returns under code 220 and is passed to h5Result, which opens the help page.
        reqPostParams(ApiUrls.ACCOUNT_HELP_URL, new String[]{"type"}, new
                              String[]{type}, 220, this, true, true);
    }

    @Override
    public void onInputChanged(ComposeEditTextView composeEditTextView) {
    }

    @OnClick(R.id.btn_next_to_bind)
    public void onNextToBind() {
        // Logs the next-step tap to ZhuGe before any checks, so the event is recorded even when
        // validation fails.
        ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(),
                "parent_bindChild_nextStep", new String[]{
                        "deviceType"
                }, new String[]{
                        "app"
                });
        //执行请求功能
        mStuAccount = cetvStuAccount.getTextNoSpace();
        // The password is trimmed before it is checked and hashed, so "  abc123 " is checked and
        // hashed as "abc123".
        String tmpPsw = cetvStuPassword.getText().trim();
        // The hash is computed before validation, but it is only sent once all the checks below
        // pass.
        mStuPsw = MD5.getMD5(tmpPsw);
        // Checks run in order: empty account, then empty password, then a length of 6 to 20
        // characters. Each failure shows its own toast and sends nothing. For example, a
        // 5-character password fails the length check and a 6-character one passes.
        if (TextUtils.isEmpty(mStuAccount)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.account_empty);
        } else {
            if (tmpPsw == null || TextUtils.isEmpty(tmpPsw)) {
                ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_empty);
            } else {
                //提交请求
                if (tmpPsw.length() > 20 || tmpPsw.length() < 6) {
                    ToastUtil.getInstance().show(getApplicationContext(), R.string
                            .name_or_psw_errlor);
                } else {
                    String type = "1";//学生
                    String url = ApiUrls.BIND_BASE_URL;
                    // Posts the uid, type 1 (student), the account and the hashed password; the
                    // reply returns to onReqSuccess under code 152.
                    reqPostParams(ApiUrls.BIND_CHILD_URL, new String[]{"uid", "type", "", "password"},
                            new String[]{
                                    mUid, type, mStuAccount, mStuPsw
                            }, 152, this, true, true);
                }
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a result arrives with PermissionUtils.PERMISSION_REQUEST, the camera permission is
        // checked again and the scanner opens only if it is now granted.
        if (requestCode == PermissionUtils.PERMISSION_REQUEST) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PERMISSION_CAMERA)) {
                // 已成功开启权限
                jumpToScanQR();
            } else {
                ToastUtil.getInstance().show(getApplicationContext(), "检测到您未开启相机权限，无法使用此功能");
            }
        }

    }

    @OnClick(R.id.tv_scan_bind)
    public void onScanBind(View view) {
        //跳转到二维码扫描页面
        requestCameraPermission();
    }

    /**
     * If the permission is already granted the scanner opens at once; otherwise the system prompt
     * is shown, and its answer arrives in onRequestPermissionsResult under request code 18001.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 18001);
        } else {
            // 已成功开启权限
            jumpToScanQR();
        }
    }

    private void jumpToScanQR() {
        // The scan tap is logged to both Umeng and ZhuGe before the scanner activity starts.
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.BIND_SCAN_QR);
        Intent intent = new Intent(this, ScanQRCodeAct.class);
        ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(),"parent_bindChild_toScan"
                , new String[]{"deviceType"}, new String[]{"app"});
        startActivity(intent);
    }

    /**
     * Shown when the camera permission request does not end in a grant. Confirm opens the system
     * settings through PermissionUtils, and cancel only toasts the permission explanation; both
     * buttons dismiss the dialog.
     */
    private void showPermissionDialogDenied() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(PermissionUtils.getPermissionText(getApplicationContext(), Manifest.permission.CAMERA))
                .setConfirmText("前往设置权限")
                .setCancelText("")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.getInstance().show(getApplicationContext(),
                                PermissionUtils.getPermissionText(getApplicationContext(), Manifest.permission.CAMERA));
                        dialog.dismiss();
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String isregister = getIntent().getStringExtra("isregister");
            // Returning false for the back key skips the default handling, so back does not close
            // a screen opened from registration.
            if ("1".equals(isregister)) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUid = SharePrenceUtil.getUserBean(getApplicationContext()).getUid();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvifen.flyparents.activity.destory.register.exit");
        // Registers the exit receiver with a filter for the same action string that onReceive
        // compares against.
        registerReceiver(boradcastReceiverExit, filter);
        ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(),
                "parent_bindChild_pageView", new String[]{
                        "deviceType"
                }, new String[]{
                        "app"
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onResume; the keyboard monitor's global listener is
        // removed here too.
        unregisterReceiver(boradcastReceiverExit);
        if (keyboardMonitor != null) {
            keyboardMonitor.removeGlobalListener();
        }
    }

    /**
     * 点击空白 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down that DeviceInfoUtil judges should hide the keyboard, the keyboard is
        // hidden for both fields' window tokens. Every event then goes on to normal dispatch, and
        // onTouchEvent is used only when no view consumes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (DeviceInfoUtil.isHideInputKeyBoard(event, cetvStuAccount, cetvStuPassword)) {
                if (imputMethod != null) {
                    imputMethod.hideSoftInputFromWindow(cetvStuAccount.getWindowToken(), 0);
                    imputMethod.hideSoftInputFromWindow(cetvStuPassword.getWindowToken(), 0);
                }
            }
        }
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    @Override
    public void onReqSuccess(String result, int what) {
        // Code 152 is the bind reply. Only a parsed student whose uid is not the empty string is
        // acted on; any other reply does nothing beyond the analytics event.
        if (what == 152) {
            MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.BIND_ACCOUNT_SEARCH_SUCCESS);
            mStudent = JsonBuilder.toObject(result, StudentNew.class);
            if (mStudent != null && !mStudent.getUid().equals("")) {
                // An already-bound student gets a dialog whose confirm opens MyChildrenAct with
                // the student's uid. An unbound one is serialized under "studentcode" and passed
                // to BindSearch.
                if (mStudent.is_bind()) {
                    //已绑定过
                    mDialog = new CommonDialog(InputStudentsAccount.this);
                    mDialog.setContent("" + mStudent.getNicename() + ",不用重复添加")
                            .setCancelText("").setConfirmText("").setConfirmListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            mDialog.dismiss();
                            Intent i = new Intent(getApplicationContext(), MyChildrenAct.class);
                            i.putExtra("uid", mStudent.getUid());
                            startActivity(i);
                        }
                    });
                    mDialog.show();
                } else {
                    //去覆盖dialog的页面
                    Intent intent = new Intent(getApplicationContext(), BindSearch.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("studentcode", mStudent);
                    bundle.putString("test", "");
                    intent.putExtras(bundle);
                    RuntimeFlags.cachedKey = SEARCH_STUDENT_KEY;
                    startActivity(intent);
                }
            }
        } else if (what == 220) {
            h5Result(result, what);
        }
    }

    /**
     * Opens EkCommonWebAct with the reply's url field. An empty url or a reply that is not valid
     * JSON goes to onReqFailure with code 10 and the raw reply, while a reply with no url key is
     * ignored.
     */
    private void h5Result(String result, int what) {
        JSONObject json;
        try {
            json = new JSONObject(result);
            if (json.has("url")) {
                String url = json.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent addHelp = new Intent(mContext, EkCommonWebAct.class);
                    addHelp.putExtra("url", url);
                    startActivity(addHelp);
                } else {
                    onReqFailure(10, result, what);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onReqFailure(10, result, what);
        }
    }

    @Override
    public void onReqFailure(int errorCode, String errorMsg, int what) {
        // Every failure, including those forwarded by h5Result, is shown through HttpUtils in the
        // same way, whatever its errorCode or what value.
        HttpUtils.showFailureResult(getApplicationContext(), errorMsg, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, because requestCameraPermission asks for the
        // camera permission alone; any other outcome opens the denied dialog.
        if (requestCode == 18001 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 已成功开启权限
            jumpToScanQR();
        } else {
            //拒绝
            showPermissionDialogDenied();
        }
    }
}
