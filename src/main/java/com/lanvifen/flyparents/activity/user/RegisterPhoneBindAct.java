/*
 * First step of registration: the user enters a phone number, which is checked and sent to the
 * send-code endpoint. On success, the validation screen opens with that number. The isCliable flag
 * is cleared in onReqStart and set again on success, on failure and in onResume, so repeated taps
 * on next can't start overlapping requests. Each accepted number starts a 10-second
 * PhoneBindCountDownTimer, which onPause cancels. The same register-exit broadcast that
 * RegisterInputValidationAct uses finishes this screen too.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.ListenerUtil;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;

public class RegisterPhoneBindAct extends BaseNoLoginAct implements View.OnClickListener,
        NetWorkAct.RequestCallback {
    @BindView(R.id.et_bind) EditText et_phone_bind;
    @BindView(R.id.btn_next) Button btn_next;
    @BindView(R.id.delete_error_phone) ImageView delete;
    private PhoneBindCountDownTimer time;
    /**
     * True when a new request may be sent; only nextPage reads it.
     */
    private boolean isCliable = true;
    /**
     * Trimmed input from the last nextPage call, used both in the request and as the extra passed
     * to the next screen.
     */
    private String phone;

    /**
     * 接收注册流程退出的广播
     */
    private BroadcastReceiver boradcastReceiverExit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lanvifen.flyparents.activity.destory.register.exit")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupData wires the listeners and creates the timer; time must exist before onPause,
        // which cancels it without a null check.
        setupData();
    }

    /**
     * 初始化Ui一些设置
     */
    private void initView() {
        setTitle();
        et_phone_bind.addTextChangedListener(ListenerUtil.EdTextListener(et_phone_bind, delete));

        delete.setOnClickListener(this);
        btn_next.setOnClickListener(this);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_error_phone:
                et_phone_bind.setText("");
                break;
            case R.id.btn_next:
                nextPage();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到下一个页面
     */
    private void nextPage() {
        // While a request is in flight, onReqStart has set this to false, so taps are ignored.
        if (!isCliable) {
            return;//防止多次点击下一步
        }
        phone = et_phone_bind.getText().toString().trim();
        if ("".equals(phone)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.empty_phone, true);
        } else if (Utils.isMobileNO(phone)) {//电话号码正确
            // The timer starts even when requestData then finds no network and sends nothing.
            time.start();
            requestData();
        } else {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.errlor_phone, true);
        }
    }

    /**
     * 调用发送验证码接口
     */
    private void requestData() {
        // Without a network, only a toast is shown and no request starts, so isCliable stays true
        // and the user can tap again.
        if (!NetUtil.checkNetWork(getApplicationContext())) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure, true);
        } else {
            String sendUrl = ApiUrls.REGISTER_SEND;
            // Request code 170 is the only one onReqSuccess acts on.
            reqPost(ApiUrls.SEND_CODE, new String[]{"tel", "scenes"}, new String[]{phone, "register"}, 170,
                    this, true, true);
        }
    }

    /**
     * 注册退出广播接收器
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reset here so the next button works again when the user returns to this screen.
        isCliable = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvifen.flyparents.activity.destory.register.exit");
        registerReceiver(boradcastReceiverExit, filter);//注册广播接收器
    }

    /**
     * 注销广播接收器
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(boradcastReceiverExit);
        super.onDestroy();
    }

    /**
     * 隐藏软键盘并取消倒计时
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(et_phone_bind.getWindowToken(), 0);
        // Leaving the screen stops the countdown, so onFinish does not run while the screen is
        // paused.
        time.cancel();
    }

    @Override
    public void onReqSuccess(String result, int reqCode) {
        if (reqCode == 170) {
            // Set back to true before navigating, so a later return allows another request.
            isCliable = true;
            ToastUtil.getInstance().show(getApplicationContext(), R.string.invalidation_success, true);
            Intent intent = new Intent(this, RegisterInputValidationAct.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
        }
    }

    @Override
    public void onReqFailure(int errorCode, String failureMsg, int where) {
        isCliable = true;
        HttpUtils.showFailureResult(getApplicationContext(), failureMsg, true);
    }


    @Override
    protected void onReqStart(int reqCode) {
        super.onReqStart(reqCode);
        // Runs for every request start; the success and failure callbacks set the flag back.
        isCliable = false;
    }

    class PhoneBindCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public PhoneBindCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            btn_next.setText("下一步");
            // Sets the next button's label and makes it clickable once the 10 seconds have run
            // out.
            btn_next.setClickable(true);
        }
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_phone_bind;
    }

    protected void setupData() {
        initView();
        // 10000 ms with 1000 ms ticks; created in onCreate, so it already exists by the time a
        // click reaches time.start in nextPage.
        time = new PhoneBindCountDownTimer(10000, 1000);
    }
}
