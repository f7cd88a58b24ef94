/*
 * Handles the first step of password recovery. It reads a phone number, checks it locally, and
 * asks the server to send a validation code. On success it opens FindPswValidationAct with the
 * phone and the uid taken from the response. The isCliable flag blocks repeat submissions: it is
 * cleared when a request is posted or starts, and set again on success or failure. A receiver
 * listens for the shared exit action that FindPswPasswordAct broadcasts after a reset, so this
 * screen closes at the end of the flow.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.ListenerUtil;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;

public class FindPswNumberInputAct extends BaseNoLoginAct implements View.OnClickListener, NetWorkAct.RequestCallback {

    private EditText et_phone_bind;

    private Button btn_next;

    private String phone;
    private ImageView delete;
    /**
     * Gate for nextPage. It is false from posting request 156 until onReqSuccess or onReqFailure
     * runs, so repeated taps send no duplicate code requests.
     */
    private boolean isCliable = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Closes this screen when the exit action arrives. FindPswPasswordAct sends that action after
     * the password is reset.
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

    /**
     * Wired to the title's back icon by FindPswNumberInputAct_ViewBinding, not by onClick.
     */
    @OnClick(R.id.title_iv_left)
    public void onBack(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle();
        et_phone_bind = (EditText) findViewById(R.id.et_bind);
        btn_next = (Button) findViewById(R.id.btn_next);
        delete = (ImageView) findViewById(R.id.delete_error_phone);
        // Pairs the phone field with its delete icon through ListenerUtil.
        et_phone_bind.addTextChangedListener(ListenerUtil.EdTextListener(et_phone_bind, delete));
        delete.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the next button and the delete icon reach this switch, both registered in initView.
        switch (v.getId()) {
            case R.id.btn_next:
                nextPage();
                break;
            case R.id.delete_error_phone:
                et_phone_bind.setText("");
                break;
        }
    }

    private void nextPage() {
        // Drops taps while a code request is still pending.
        if(!isCliable){
            return;
        }
        // Trimmed, so input made only of spaces counts as empty and shows the empty_phone toast.
        phone = et_phone_bind.getText().toString().trim();
        if ("".equals(phone)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.empty_phone, true);
        } else if (Utils.isMobileNO(phone)) {
           requestData();
        } else {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.errlor_phone, true);
        }
    }

    //请求服务器发送验证码
    private void requestData() {
        // When offline, only a toast is shown and isCliable stays true, so the user can try again.
        if (NetUtil.checkNetWork(getApplicationContext())) {
            String url = ApiUrls.FIND_PSW_PHONE;
            // Request code 156 lets onReqSuccess recognise this reply. The scene value "forgetpwd"
            // marks the code as one for a forgotten password.
            reqPost(ApiUrls.SEND_VALIDATION_CODE, new String[]{"tel", "scenes"}, new String[]{phone, "forgetpwd"}, 156, this, true, true);
            // Locks the button as soon as the request is posted. onReqSuccess or onReqFailure
            // unlocks it.
            isCliable = false;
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
        // The receiver is unregistered before the base class tears down.
        unregisterReceiver(boradcastReceiverfindExit);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_phone_bind.getWindowToken(), 0);
    }

    @Override
    protected void onReqStart(int reqCode) {
        super.onReqStart(reqCode);
        // Locks the button again when the request actually starts.
        isCliable = false;
    }

    @Override
    public void onReqSuccess(String result, int reqCode) {
        // Only request 156 is handled. Any other code leaves isCliable unchanged.
        if(reqCode == 156){
            isCliable = true;
            try {
                ToastUtil.getInstance().show(getApplicationContext(), R.string.invalidation_success, true);
                // The uid is read from the response with JsonUtil and passed on with the phone.
                // Any exception while parsing or starting the next screen is only printed, so this
                // screen stays open.
                String uid = JsonUtil.getNodeJson(result, "uid");
                Class gotoclass = FindPswValidationAct.class;
                Intent intent = new Intent(this, gotoclass);
                intent.putExtra("phone", phone);
                intent.putExtra("uid", uid);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReqFailure(int errorCode, String errorMessage, int reqCode) {
        // Any failure re-enables the button and shows the server's message.
        isCliable = true;
        HttpUtils.showFailureResult(getApplicationContext(), errorMessage, true);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_phone_bind;
    }
}
