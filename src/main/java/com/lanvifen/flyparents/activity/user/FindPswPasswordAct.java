/*
 * Handles the last step of password recovery. It takes the new password twice, checks it locally,
 * and posts it with the phone and code that FindPswValidationAct put in the Intent. Its views are
 * injected by FindPswPasswordAct_ViewBinding, which also routes clicks to onDelete1, onDelete2,
 * onFinish and onBack. On success it broadcasts the exit action the recovery screens listen for,
 * so the earlier steps close too, then finishes itself. isCliable blocks resubmission while
 * request 157 is pending.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.ListenerUtil;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;

public class FindPswPasswordAct extends BaseNoLoginAct implements NetWorkAct.RequestCallback {

    @BindView(R.id.password1)
    public EditText password;
    @BindView(R.id.password2)
    public EditText rePassword;
    @BindView(R.id.setting_psw_finish)
    public Button finish;

    @BindView(R.id.delete_psw2)
    public ImageView delete2;
    @BindView(R.id.delete_psw1)
    public ImageView delete1;
    private String newPwd;     //新密码
    private String surePwd;    //确认密码
    /**
     * False from onReqStart until onReqSuccess or onReqFailure.
     */
    private boolean isCliable = true;

    /**
     * Finishes this screen when the shared exit action is received.
     */
    private BroadcastReceiver boradcastReceiverfindExit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lanvifen.flyparents.activity.destory.findpsw.exit")) {
                finish();
            }
        }
    };

    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText1(true, R.string.user_find_psw);
        mImmersionBar.statusBarView( R.id.top_bar).navigationBarEnable(false).init();
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupData uses the @BindView fields, so they must already be bound at this point.
        setupData();
    }

    protected void setupData() {
        setTitle();
        password.addTextChangedListener(ListenerUtil.EdTextListener(password, delete1));
        rePassword.addTextChangedListener(ListenerUtil.EdTextListener(rePassword, delete2));
    }

    @OnClick(R.id.delete_psw1)
    public void onDelete1(View v) {
        password.setText("");
    }

    @OnClick(R.id.delete_psw2)
    public void onDelete2(View v) {
        rePassword.setText("");
    }

    @OnClick(R.id.setting_psw_finish)
    public void onFinish(View v) {
        // Ignores taps while the reset request is pending.
        if(!isCliable){
            return;
        }
        newPwd = this.password.getText().toString().trim();
        surePwd = this.rePassword.getText().toString().trim();
        // The checks run in order, and the first one that fails shows its toast and stops. For
        // example, "abc12" passes the character checks but is only 5 long, so it gets psw_errlor.
        if ("".equals(newPwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_empty, true);
        } else if ("".equals(surePwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.confirm_psw_empty, true);
        } else if (Utils.hasNoAllowedStr(newPwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_ilegal, true);
        } else if (!Character.isLetterOrDigit(newPwd.charAt(0))) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_first_char_errlor, true);
        } else if (newPwd.length() < 6 || newPwd.length() > 20 || !isWordsAndNumbers(newPwd)) { //密码过短或过长或未同时包含字母和数字
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_errlor, true);
        } else if (!Utils.checkPswStr(newPwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_format_error, true);
        } else if (surePwd.length() < 6 || surePwd.length() > 20 || !isWordsAndNumbers(surePwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_errlor, true);
        } else if (!newPwd.equals(surePwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_not_same, true);
        } else {
            sendPswAndReturnData();
        }
    }

    //服务器请求交互
    public void sendPswAndReturnData() {
        if (NetUtil.checkNetWork(getApplicationContext())) {
            String url = ApiUrls.FIND_PSW_RESET_PASSWORD;
            // Phone and code are the extras set by FindPswValidationAct when the code was
            // accepted.
            String phone = getIntent().getStringExtra("phone");
            String code = getIntent().getStringExtra("code");
            String uid = getIntent().getStringExtra("uid");
            // Both passwords are sent as MD5.encode results. Request code 157 ties the reply to
            // onReqSuccess.
            reqPost(ApiUrls.RESET_PASSWORD, new String[]{"code", "tel", "newPwd", "surePwd"}, new String[]{code, phone, MD5.encode(newPwd), MD5.encode(surePwd)}, 157, this, true, true);
        } else {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure, true);
        }
    }

    //判断字符串是否同时包含了数字和字母
    public boolean isWordsAndNumbers(String s) {
        // Each matches call must match the whole string, so the surrounding ".*" allows the letter
        // or digit anywhere. "abc123" returns true, while "abcdef" and "123456" return false.
        if (s.matches(".*[a-zA-Z]+.*") && s.matches(".*\\d+.*")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvifen.flyparents.activity.destory.findpsw.exit");
        registerReceiver(boradcastReceiverfindExit, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Here the receiver is unregistered after the base class's onDestroy runs.
        unregisterReceiver(boradcastReceiverfindExit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(password.getWindowToken(), 0);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rePassword.getWindowToken(), 0);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.setting_password;
    }

    protected void setListen() {

    }

    @Override
    protected void onReqStart(int reqCode) {
        super.onReqStart(reqCode);
        isCliable = false;
    }

    @Override
    public void onReqSuccess(String result, int reqCode) {
        // Only request 157 is handled.
        if(reqCode == 157){
            isCliable = true;
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_success, true);
            Intent broadcast = new Intent();
            // This broadcast closes FindPswNumberInputAct and FindPswValidationAct, which listen
            // for the same action. This screen also finishes itself explicitly.
            broadcast.setAction("com.lanvifen.flyparents.activity.destory.findpsw.exit");
            sendBroadcast(broadcast);
            finish();
        }
    }

    @Override
    public void onReqFailure(int errorCode, String errorMessage, int reqCode) {
        // Any failure unlocks the button and shows the server's message.
        isCliable = true;
        HttpUtils.showFailureResult(getApplicationContext(), errorMessage, true);
    }
}
