/*
 * Handles the middle step of password recovery. It shows the phone passed by
 * FindPswNumberInputAct, takes the SMS code, and checks it with the server before opening
 * FindPswPasswordAct with the phone, uid and code. A 60-second CodeCountdownTimer keeps the resend
 * button disabled while showing the seconds left; when it ends, the button can resend the code and
 * restart the timer. Request codes 158 (resend) and 159 (check) are told apart in onReqSuccess.
 * btn_finish is disabled while any request runs and re-enabled when it returns, and the shared
 * exit broadcast closes this screen after a reset.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.ListenerUtil;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码  输入验证码，校验通过后进入设置新密码页面
 */

public class FindPswValidationAct extends BaseNoLoginAct implements View.OnClickListener, NetWorkAct.RequestCallback {

    /**
     * Injected by Butter Knife. btn_finish and delete are found with findViewById in initView
     * instead.
     */
    @BindView(R.id.tv_getphone)
    public TextView tv_getPhone;

    @BindView(R.id.et_validation_code)
    public EditText et_validation_code;

    @BindView(R.id.btn_validation_again)
    public Button btn_validation_again;

    private Button btn_finish;

    private ImageView delete;

    private String phone;

    private String uid;

    /**
     * Created in onCreate and cancelled and nulled in onDestroy. Every start() call restarts the
     * full countdown.
     */
    private CodeCountdownTimer time;

    private BroadcastReceiver boradcastReceiverfindExit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lanvifen.flyparents.activity.destory.findpsw.exit")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms in total with a tick every 1000 ms, so the button label counts down about one
        // second per tick.
        time = new CodeCountdownTimer(60000, 1000);
        // acceptData must run before initView, because initView shows the phone.
        acceptData();
        initView();
        // Starts right away, since the previous screen has just sent a code.
        time.start();
    }

    // 接收从上一个界面传来的电话号码和uid
    private void acceptData() {
        Intent intent = this.getIntent();
        phone = intent.getStringExtra("phone");
        uid = intent.getStringExtra("uid");
    }

    protected void initView() {
        setTitle();

        // 设置电话号
        tv_getPhone.setText(phone);

        delete = (ImageView) findViewById(R.id.delete_validation_content);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        et_validation_code.addTextChangedListener(ListenerUtil.EdTextListener(et_validation_code, delete));
        delete.setOnClickListener(this);
        btn_validation_again.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }

    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText1(true, R.string.user_find_psw);
        mImmersionBar.statusBarView(R.id.top_bar).navigationBarEnable(false).init();
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View v){
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_validation_again:
//                重新发送验证码并重新开始倒计时
                if (NetUtil.checkNetWork(getApplicationContext())) {
                    requestPhoneData();
                    // CountDownTimer.start resets the countdown to the full 60 s, and the button
                    // stays disabled through onTick.
                    time.start();
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure, true);
                }
                break;
            case R.id.btn_finish:
//                验证码输入完成按钮，校验通过后跳转到设置新密码
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.FIND_PSW_VALIDATION_FINISH);
                // Only emptiness is checked here. Whether the code is correct is decided by the
                // server's reply to request 159.
                if (TextUtils.isEmpty(et_validation_code.getText().toString().trim())) {
                    ToastUtil.getInstance().show(getApplicationContext(), R.string.invalidation_empty, true);
                } else {
                    requestData();
                }
                break;
            case R.id.delete_validation_content:
                et_validation_code.setText("");
                break;
        }
    }

    //重新请求验证码
    private void requestPhoneData() {
        String url = ApiUrls.FIND_PSW_RESEND_CODE;
        // Unlike the first request, the resend also carries the uid. Request code 158 marks it in
        // onReqSuccess.
        reqPost(ApiUrls.SEND_VALIDATION_CODE, new String[]{"tel", "uid", "scenes"}, new String[]{phone, uid, "forgetpwd"}, 158, this, true, true);
    }

    private void requestData() {
        if (NetUtil.checkNetWork(getApplicationContext())) {
            String url = ApiUrls.FIND_PSW_CHECK_CODE;
            String code = et_validation_code.getText().toString().trim();
            // Request code 159. The trimmed code is sent together with the phone, uid and scene.
            reqPost(ApiUrls.CHECK_VALIDATION_CODE, new String[]{"tel", "code", "uid", "scenes"}, new String[]{phone, code, uid, "forgetpwd"}, 159, this, true, true);
        } else {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure, true);
        }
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
        unregisterReceiver(boradcastReceiverfindExit);
        // Cancelling stops further onTick and onFinish calls from touching the button after the
        // screen is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_validation_code.getWindowToken(), 0);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.input_validation;
    }

    @Override
    public void onReqSuccess(String result, int reqCode) {
        switch (reqCode) {
            case 158:
                // Resend succeeded: a toast is shown and the finish button is re-enabled, since
                // onReqStart disabled it for this request too.
                ToastUtil.getInstance().show(getApplicationContext(), R.string.invalidation_success, true);
                btn_finish.setClickable(true);
                break;
            case 159:
                btn_finish.setClickable(true);
                // The code is read from the field again here and passed on with the phone and uid.
                // FindPswPasswordAct sends it when resetting the password.
                Intent intent = new Intent(this, FindPswPasswordAct.class);
                intent.putExtra("phone", phone);
                intent.putExtra("uid", uid);
                intent.putExtra("code", et_validation_code.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onReqFailure(int errorCode, String errorMessage, int reqCode) {
        // Re-enables the finish button after any failed request, resend or check.
        btn_finish.setClickable(true);
        HttpUtils.showFailureResult(getApplicationContext(), errorMessage, true);

    }

    @Override
    protected void onReqStart(int reqCode) {
        super.onReqStart(reqCode);
        // Disables the finish button for every request, including a resend.
        btn_finish.setClickable(false);
    }

    /**
     * Drives the resend button: onTick keeps it disabled and labelled with the seconds left, and
     * onFinish restores its label and makes it clickable.
     */
    class CodeCountdownTimer extends CountDownTimer {
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 定时完成
         */
        @Override
        public void onFinish() {
            // The null check guards against a callback running after the view field has been
            // cleared.
            if (btn_validation_again != null) {
                btn_validation_again.setBackgroundResource(R.drawable.re_send_code_selector);
                btn_validation_again.setText("重新发送");
                btn_validation_again.setClickable(true);
            }
        }

        /**
         * 定时过程
         *
         * @param millisUntilFinished 剩余毫秒数
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (btn_validation_again != null) {
                btn_validation_again.setBackgroundResource(R.drawable.round_validation_shape);
                // Integer division truncates the seconds: 42500 ms left shows "重新发送(42)". Setting
                // the button unclickable on every tick keeps it disabled after a restart.
                btn_validation_again.setClickable(false);
                btn_validation_again.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }
        }
    }
}
