/*
 * Second step of registration: shows the phone number passed in and lets the user submit the
 * verification code or ask for it to be resent. onCreate starts a 60-second CodeCountDownTimer,
 * and the resend button stays disabled until that timer finishes. Each resend restarts the timer.
 * Submitting posts the code under request code 167 and, on success, opens
 * RegisterSettingPasswordAct with the phone and the submitted code. A resend posts under request
 * code 168. The register-exit broadcast, which RegisterPhoneBindAct also listens for, finishes
 * this screen.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lanvifen.flyparents.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class RegisterInputValidationAct extends BaseNoLoginAct implements View.OnClickListener,
        NetWorkAct.RequestCallback {

    @BindView(R.id.tv_getphone) TextView tv_getPhone;
    @BindView(R.id.et_validation_code) EditText et_validation_code;
    @BindView(R.id.btn_validation_again) Button btn_validation_again;
    @BindView(R.id.btn_finish) Button btn_finish;
    @BindView(R.id.delete_validation_content) ImageView delete;
    private String phone;
    /**
     * Countdown shared by onCreate and the resend click; onDestroy cancels it.
     */
    private CodeCountDownTimer time;
    /**
     * Code captured in requestData at the moment of submission and forwarded to the next screen on
     * success.
     */
    private String sentCode;


    /**
     * 接收注册流程退出的广播
     */
    private BroadcastReceiver boradcastReceiverExit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action closes the screen. This activity is finished itself, since the
            // context passed in is not always it (under Robolectric it is the sender's).
            if (intent.getAction().equals("com.lanvifen.flyparents.activity.destory.register.exit")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms in total with 1000 ms ticks, so the resend label shows the whole seconds left
        // about once a second until onFinish enables the button.
        time = new CodeCountDownTimer(60000, 1000);
        // acceptData must run before initView, because initView writes phone into tv_getPhone.
        acceptData();
        initView();
        // Starting the timer here means the first resend is possible only after the full minute
        // has passed.
        time.start();
    }


    /**
     * 获取上一个界面传递过来的电话参数
     */
    private void acceptData() {
        phone = getIntent().getStringExtra("phone");
    }


    /**
     * 初始化Ui一些设置
     */
    private void initView() {
        setTitle();
        tv_getPhone.setText(phone);
        et_validation_code.addTextChangedListener(ListenerUtil.
                EdTextListener(et_validation_code, delete));
        delete.setOnClickListener(this);
        btn_validation_again.setOnClickListener(this);
        // Stays disabled until CodeCountDownTimer.onFinish enables it; onFinish is the only place
        // that enables it.
        btn_validation_again.setEnabled(false);
        btn_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_validation_content:
                et_validation_code.setText("");
                break;
            case R.id.btn_validation_again:
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.RESEND_CODE);
                requestPhoneData();
                // The button is disabled and the countdown restarted at once, without waiting for
                // the request result, so the next resend again waits a full minute whatever the
                // outcome.
                btn_validation_again.setEnabled(false);
                time.start();
                break;
            case R.id.btn_finish:
                // Whitespace-only input counts as empty: "  " trims to "", so only the toast shows
                // and no request is sent.
                if ("".equals(et_validation_code.getText().toString().trim())) {
                    ToastUtil.getInstance().show(getApplicationContext(), R.string.invalidation_empty,
                            true);
                } else {
                    requestData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置title栏一些效果
     */
    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText1(true, R.string.register_str);
        mImmersionBar.statusBarView(R.id.top_bar).navigationBarEnable(false).init();
    }

    /**
     * 返回按钮
     *
     * @param view
     */
    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        finish();
    }


    /**
     * 再次请求发送验证码接口
     */
    private void requestPhoneData() {
        String resendUrl = ApiUrls.REGISTER_RESEND;
        // Posts tel and scenes=register; request code 168 is what onReqSuccess matches to show the
        // resend-success toast.
        reqPost(ApiUrls.SEND_CODE, new String[]{"tel", "scenes"}, new String[]{phone, "register"},
                168, this, true, true);
    }

    /**
     * 提交验证码校验接口
     */
    private void requestData() {
        String verifyUrl = ApiUrls.REGISTER_VERIFY;
        String code = et_validation_code.getText().toString().trim();
        // Stored before the request so that onReqSuccess forwards exactly the code that was
        // checked.
        sentCode = code;
        // Request code 167 ties this call to onReqStart, which locks btn_finish, and to the
        // success branch that opens the password screen.
        reqPost(ApiUrls.CHECK_CODE, new String[]{"tel", "code", "scenes"},
                new String[]{phone, code, "register"}, 167, this, true, true);
    }

    /**
     * 注册退出广播接收器
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvifen.flyparents.activity.destory.register.exit");
        // Registered in onResume and unregistered in onDestroy.
        registerReceiver(boradcastReceiverExit, filter);
    }

    /**
     * 注销广播接收器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(boradcastReceiverExit);
        if (time != null) {
            // Cancelling stops further onTick and onFinish callbacks from touching this screen's
            // buttons after it is destroyed.
            time.cancel();
        }
    }

    /**
     * 隐藏软键盘
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(et_validation_code.getWindowToken(), 0);
    }

    @Override
    protected void onReqStart(int reqCode) {
        super.onReqStart(reqCode);
        // Only the verify request locks the submit button; a resend leaves it usable.
        if (reqCode == 167) {
            btn_finish.setClickable(false);
        }
    }

    @Override
    public void onReqSuccess(String result, int reqCode) {
        switch (reqCode) {
            case 167:
                // Made clickable again before navigating, so the user can submit again after
                // coming back to this screen.
                btn_finish.setClickable(true);
                Intent intent = new Intent(this, RegisterSettingPasswordAct.class);
                intent.putExtra("phone", phone);
                // The code sent with the request is passed on, so an edit made during the request
                // does not change it.
                intent.putExtra("code", sentCode);//储存当前验证码
                startActivity(intent);
                break;
            case 168:
                ToastUtil.getInstance().show(getApplicationContext(), R.string.again_send_invalidation_success,
                        true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReqFailure(int errorCode, String failureMsg, int where) {
        // Every failure, including a failed resend, makes btn_finish clickable again, undoing the
        // lock set in onReqStart.
        btn_finish.setClickable(true);
        HttpUtils.showFailureResult(getApplicationContext(), failureMsg, true);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.input_validation;
    }


    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips the update once unbind has set the button field to null.
            if (btn_validation_again != null) {
                // Integer division gives whole seconds: 42700 ms shows 重新发送(42).
                btn_validation_again.setText("重新发送(" + millisUntilFinished / 1000 + ")");
                btn_validation_again.setBackgroundResource(R.drawable.round_validation_shape);
            }
        }

        @Override
        public void onFinish() {
            btn_validation_again.setBackgroundResource(R.drawable.re_send_code_selector);
            btn_validation_again.setText("重新发送");
            // Enabling here ends the wait that initView or a resend click started.
            btn_validation_again.setEnabled(true);
        }
    }
}
