/*
 * Drives the phone registration and forgotten-password flows, with one activity reused for five
 * screens chosen by the LoginType passed in the TYPE extra. Each screen posts a request tagged
 * with an integer request code. On success it starts a fresh instance of this same activity with
 * the next type, carrying the phone number and verification code as extras. The static
 * ApiUrls.isRegister flag is set by the first phone screen and read by later instances to pick the
 * "register" or "forgetpwd" scene and the password screen type. Registration ends in an automatic
 * login that stores the user; a password change returns to LoginPage.
 */
package com.lanvifen.flyparents.activity.user;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvifen.flyparents.MainActivity;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.ComposeEditTextView;
import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.customview.VerificationCodeInputView;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.utils.BreathAnimationUtils;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.PromptManager;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.StringUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册、忘记密码、输入验证码及设置密码页面
 */
public class LoginAllAct extends BaseNoLoginAct implements View.OnClickListener, NetWorkAct.RequestCallback, ComposeEditTextView.ChangeListener {
    // 验证码 Intent 参数
    public static final String VERIFICATION_CODE = "code";
    // 手机号 Intent 参数
    public static final String PHONE = "phone";
    // 类型 Intent 参数
    public static final String TYPE = "type";
    private ComposeEditTextView ctvInput;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvCountDown;
    private VerificationCodeInputView vciInput;
    private Button btnAction;
    /**
     * password keeps the plain text typed in; pwd keeps its MD5 hash, which is what gets sent to
     * register, reset and login and what is stored in the saved UserBean.
     */
    private String password;// 密码
    private String pwd;// MD5密碼
    private String phoneNumber;// 手机号
    /**
     * Comes from the intent extra on the password screens, or is set by the code input's
     * completion callback on the code screen. It is sent with the register and reset requests.
     */
    private String verificationCode;// 验证码
    /**
     * Holds the dialog for both the "already registered" and the "unregistered" prompts. Its
     * button listener is this activity, so the confirm tap lands in onClick under btn_confirm.
     */
    private ConfirmDialog mDialog;
    private InputMethodManager mInputManager;
    private LoginType mLoginType;
    /**
     * Created only for the INPUT_VERIFICATION_CODE screen; onDestroy cancels it only when it is
     * non-null.
     */
    private VerificationCountDownTimer mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initDifferentView, called from setupData, switches on mLoginType and
        // touches every view. So the extras and views must be loaded before setupData runs.
        super.onCreate(savedInstanceState);
        setTitle();
        initExtras();
        initViews();
        initEvents();
        setupData();
    }

    private void initExtras() {
        // Every intent built in this class puts a LoginType enum value here as a Serializable.
        mLoginType = (LoginType) getIntent().getSerializableExtra(TYPE);
        phoneNumber = getIntent().getStringExtra(PHONE);
        verificationCode = getIntent().getStringExtra(VERIFICATION_CODE);
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_login_title);
        tvDescription = findViewById(R.id.tv_login_description);
        tvCountDown = findViewById(R.id.tv_countdown);
        ctvInput = findViewById(R.id.ctv_login_all);
        btnAction = findViewById(R.id.btn_login_all);
        vciInput = findViewById(R.id.vci_Input);
        BreathAnimationUtils.clickScaleAnim(btnAction);
    }

    private void initEvents() {
        ctvInput.setChangeListener(this);
        btnAction.setOnClickListener(this);
        tvCountDown.setOnClickListener(this);
        findViewById(R.id.title_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fires once all code boxes are filled. It posts CHECK_CODE under request code 167, and
        // the answer comes back through onReqSuccess or onReqFailure.
        vciInput.setOnCompleteListener(new VerificationCodeInputView.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                verificationCode = content;
                // Read from the static flag left by the phone screen that started this flow,
                // because this instance never sets it.
                String scenes = ApiUrls.isRegister ? "register" : "forgetpwd";
                reqPost(ApiUrls.CHECK_CODE, new String[]{"tel", "code", "scenes"}, new String[]{phoneNumber, content, scenes}, 167, LoginAllAct.this, true, true);
            }
        });

        vciInput.setPasteListener(new VerificationCodeInputView.OnPasteListener() {
            @Override
            public void onPaste(ClipData data, int codeLength) {
                // Only the first clip item is used, coerced to text. Longer text is cut to
                // codeLength, so "12345678" with codeLength 6 becomes "123456". Only all-digit
                // text is then filled into the boxes.
                CharSequence str = data.getItemAt(0).coerceToText(getApplicationContext());
                if (str.length() > codeLength) {// 多余codeLength位数直接截取到codeLength长
                    str = str.subSequence(0, codeLength);
                }
                if (StringUtil.isAllNumber(str)) {
                    vciInput.setContent(str);
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), "请输入六位验证码");
                }
                Logger.d(TAG, "ClipData = " + data.hashCode() + " text = " + str);
            }
        });
    }

    private void setupData() {
        initDifferentView();
        // initInput posts its runnable 500 ms ahead on the main thread, so it runs after onCreate
        // has returned and sees this manager even though it is fetched after initDifferentView.
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setTitle() {
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        mImmersionBar.statusBarView(R.id.top_bar).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color).navigationBarEnable(false).init();
    }

    private void initDifferentView() {
        switch (mLoginType) {
            case INPUT_PHONE_REGISTER: // 初始化手机注册界面
                // Sets the flag that the code screen and the password screen that follow will
                // read.
                ApiUrls.isRegister = true;
                ctvInput.setText(phoneNumber);
                vciInput.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.phone_register));
                tvDescription.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.get_verification_code));
                // The button starts enabled only when a phone number was passed in to prefill the
                // field.
                initActionButton(!TextUtils.isEmpty(phoneNumber));
                initInput(ctvInput.getEditText());
                break;
            case INPUT_VERIFICATION_CODE:// 输入验证码
                // Counts down 60 s in 1 s ticks. The resend text stays disabled and grey until
                // onFinish re-enables it.
                mCount = new VerificationCountDownTimer(60 * 1000, 1000);
                mCount.start();
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setEnabled(false);
                tvCountDown.setTextColor(getResources().getColor(R.color.color_b5bec4));
                tvTitle.setText(getString(R.string.input_verification));
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // The second insert index accounts for the space already added, so
                    // "13812345678" becomes "138 12345678" and then "138 1234 5678".
                    StringBuilder sb = new StringBuilder(phoneNumber);
                    sb.insert(3, " ");
                    sb.insert(8, " ");
                    String str = getString(R.string.verification_code_send_to) + sb.toString();
                    tvDescription.setText(str);
                }
                ctvInput.setVisibility(View.GONE);
                vciInput.setVisibility(View.VISIBLE);
                // The first code box gets focus, and the keyboard is opened on it after the usual
                // delay.
                vciInput.getChildAt(0).setFocusable(true);
                btnAction.setVisibility(View.GONE);
                initInput(vciInput.getChildAt(0));
                break;
            case FORGET_PASSWORD_INPUT_PHONE:// 忘记密码
                // Marks the flow as password recovery, so the later screens send "forgetpwd" and
                // open CHANGE_PASSWORD.
                ApiUrls.isRegister = false;
                // 初始化忘记密码界面
                vciInput.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.forget_password));
                tvDescription.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.get_verification_code));
                initInput(ctvInput.getEditText());
                // The button starts disabled because no number is prefilled here; changer enables
                // it once text is typed.
                initActionButton(false);
                break;
            case SET_PASSWORD:// 设置密码界面
                tvTitle.setText(getString(R.string.set_password));
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(R.string.password_format);
                ctvInput.setHint(getString(R.string.password_hint));
                // SET_PASSWORD and CHANGE_PASSWORD share this setup and differ only in button text
                // and in which request the button sends.
                ctvInput.preparePasswordInput();
                ctvInput.setInputType("password_visible");
                btnAction.setText(R.string.register);
                initInput(ctvInput.getEditText());
                initActionButton(false);
                break;
            case CHANGE_PASSWORD:// 修改密码界面
                tvTitle.setText(getString(R.string.change_password));
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(R.string.password_format);
                ctvInput.setHint(getString(R.string.password_hint));
                ctvInput.preparePasswordInput();
                ctvInput.setInputType("password_visible");
                btnAction.setText(R.string.change_yes);
                initInput(ctvInput.getEditText());
                initActionButton(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String scenes;
        switch (v.getId()) {
            // The code screen hides this button, so only the phone and password screens reach this
            // branch.
            case R.id.btn_login_all:// 请求验证码或下一步
                if (mLoginType == LoginType.INPUT_PHONE_REGISTER || mLoginType == LoginType.FORGET_PASSWORD_INPUT_PHONE) {// 获取验证码请求
                    sendVerification();
                } else if (mLoginType == LoginType.SET_PASSWORD) {// 设置密码界面
                    registerPassword();
                } else if (mLoginType == LoginType.CHANGE_PASSWORD) {// 修改密码界面
                    resetPassword();
                }
                break;

            case R.id.tv_countdown:// 重新发送验证码
                // Restarting the same timer begins again from 60 s. The resent SEND_CODE uses
                // request code 170, but onReqSuccess only navigates on the phone screens, so this
                // screen stays put.
                mCount.start();
                tvCountDown.setEnabled(false);
                tvCountDown.setTextColor(getResources().getColor(R.color.color_b5bec4));
                scenes = ApiUrls.isRegister ? "register" : "forgetpwd";
                reqPost(ApiUrls.SEND_CODE, new String[]{"tel", "scenes"}, new String[]{phoneNumber, scenes}, 170, this, true, true);
                break;

            // btn_confirm is the dialog's confirm button, routed here because the dialog's
            // listener is this activity. What it does depends on which screen showed the dialog.
            case R.id.btn_confirm:// 点击弹出窗口的确定按钮
                if (mLoginType == LoginType.INPUT_PHONE_REGISTER) {// 弹出提示手机号已注册
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    finish();
                } else if (mLoginType == LoginType.FORGET_PASSWORD_INPUT_PHONE) {// 弹出提示手机号未注册
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Opens the registration screen without a PHONE extra, so its input is empty
                    // and its button starts disabled.
                    Intent registerIntent = new Intent(LoginAllAct.this, LoginAllAct.class);
                    registerIntent.putExtra(TYPE, LoginType.INPUT_PHONE_REGISTER);
                    startActivity(registerIntent);
                    finish();
                }

                break;
        }
    }

    /**
     * Picks the blue (enabled) or grey (disabled) background. API 21 and up uses
     * Context.getDrawable; older versions use the Resources overload.
     */
    private void initActionButton(boolean enable) {
        btnAction.setEnabled(enable);
        if (enable) {
            if (Build.VERSION.SDK_INT >= 21) {
                btnAction.setBackground(getDrawable(R.drawable.shape_radius3_color_3fa2ff));
            } else {
                btnAction.setBackground(getResources().getDrawable(R.drawable.shape_radius3_color_3fa2ff));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                btnAction.setBackground(getDrawable(R.drawable.shape_radius3_color_b5bec4));
            } else {
                btnAction.setBackground(getResources().getDrawable(R.drawable.shape_radius3_color_b5bec4));
            }
        }
    }

    private void initInput(final View view) {
        // The 500 ms delay on the button's handler lets the layout settle before focus is
        // requested and the soft keyboard is shown.
        btnAction.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInputManager != null) {
                    view.requestFocus();
                    mInputManager.showSoftInput(view, 0);
                }
            }
        }, 500);
    }

    private void sendVerification() {
        // Spaces are stripped before checking. An invalid number only shows a toast and sends
        // nothing.
        String phone = ctvInput.getTextNoSpace();
        if (!Utils.isMobileNO(phone)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.account_errlor, true);
            return;
        }
        String scenes = ApiUrls.isRegister ? "register" : "forgetpwd";
        // Request code 170. On success, onReqSuccess reads the number from the input field again
        // rather than from this local.
        reqPost(ApiUrls.SEND_CODE, new String[]{"tel", "scenes"}, new String[]{phone, scenes}, 170, this, true, true);
    }

    private void registerPassword() {
        password = ctvInput.getTextNoSpace();
        // The hash is computed before the check but only sent if the password is 6 to 20
        // characters and passes isWordsAndNumbers. The same hash fills both newPwd and surePwd.
        pwd = MD5.encode(password);
        if (password.length() >= 6 && password.length() <= 20 && Utils.isWordsAndNumbers(password)) {
            // Request code 173. On success, onReqSuccess logs in automatically with the same phone
            // and hash.
            reqPost(ApiUrls.REGISTER, new String[]{"code", "tel", "newPwd", "surePwd"}, new String[]{verificationCode, phoneNumber, pwd, pwd}, 173, this, true, true);
        } else {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.confirm_psw_errlor, true);
        }

    }

    private void resetPassword() {
        password = ctvInput.getTextNoSpace();
        pwd = MD5.encode(password);
        if (password.length() >= 6 && password.length() <= 20 && Utils.isWordsAndNumbers(password)) {
            // Request code 157. It sends the same fields as registration, but to RESET_PASSWORD.
            reqPost(ApiUrls.RESET_PASSWORD, new String[]{"code", "tel", "newPwd", "surePwd"}, new String[]{verificationCode, phoneNumber, pwd, pwd}, 157, this, true, true);
        } else {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.confirm_psw_errlor, true);
        }
    }

    private void autoLogin() {
        String os = "Android";
        String osv = android.os.Build.VERSION.RELEASE;
        // The value comes from PromptManager.getMacAddress. When it is null or empty, a fixed
        // placeholder string is sent instead.
        String deviceToken = PromptManager.getMacAddress(getApplicationContext());
        Logger.e("deviceToken", "deviceToken==============>" + deviceToken);
        if (deviceToken == null || "".equals(deviceToken)) {
            deviceToken = "Android Ipad";
        }
        // Request code 666. It logs in with the phone number and the MD5 hash kept in pwd, and
        // onReqSuccess passes the response to saveUserData.
        reqPost(ApiUrls.LOGIN, new String[]{"username", "password", "os", "osv", "deviceToken"}, new String[]{phoneNumber, pwd, os, osv, deviceToken}, 666, this, true, true);
    }

    /**
     * Reads uid, token, t and avatar with getString, which throws JSONException if any key is
     * missing. The caller then sends the user to LoginPage. The user is saved and marked logged in
     * before MainActivity starts.
     */
    private void saveUserData(String json) throws JSONException {
        UserBean userBean = new UserBean();
        JSONObject jsonObject = new JSONObject(json);
        String uid = jsonObject.getString("uid");
        String token = jsonObject.getString("token");
        String time = jsonObject.getString("t");
        String avatar = jsonObject.getString("avatar");
        userBean.setUid(uid);
        userBean.setToken(token);
        userBean.setNow(time);
        userBean.setAvatar(avatar);
        userBean.setUserName(phoneNumber);
        userBean.setPassWord(pwd);
        SharePrenceUtil.saveUserBean(LoginAllAct.this, userBean);
        SharePrenceUtil.setLogin(getApplicationContext(), true);
        Intent intent = new Intent(LoginAllAct.this, MainActivity.class);
        Logger.e("XGPushManager", "onSuccess=====================>开始" + userBean.getUid());
        // The push account name is PUSH_ACCOUNT_PREFIX plus the uid. The bind result is only
        // logged, and MainActivity is started without waiting for it.
        XGPushManager.bindAccount(this.getApplicationContext(), ApiUrls.PUSH_ACCOUNT_PREFIX + userBean.getUid(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Logger.e("XG Bind account success", flag + "==onSuccess  token======>?" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Logger.e("XG Bind account fail", errCode + "onFail=====================>" + errCode + "==" + msg);
            }
        });
        Logger.e("XGPushManager", "onSuccess=====================>结束");
        startActivity(intent);
        finish();
    }

    @Override
    public void onReqSuccess(String result, int requestCode) {
        // Request codes used here: 170 send code, 167 check code, 173 register, 157 reset
        // password, 666 login.
        switch (requestCode) {
            case 170:
                // The phone screen is not finished, so pressing back on the code screen returns to
                // it.
                if (mLoginType == LoginType.INPUT_PHONE_REGISTER || mLoginType == LoginType.FORGET_PASSWORD_INPUT_PHONE) {// 跳入输入验证码
                    Intent intent = new Intent(LoginAllAct.this, LoginAllAct.class);
                    intent.putExtra(TYPE, LoginType.INPUT_VERIFICATION_CODE);
                    intent.putExtra(PHONE, ctvInput.getTextNoSpace());
                    intent.putExtra("isRegister", mLoginType == LoginType.INPUT_PHONE_REGISTER);
                    startActivity(intent);
                }
                break;
            case 167:
                if (mLoginType == LoginType.INPUT_VERIFICATION_CODE) {// 跳入设置或修改密码界面
                    Intent intent2 = new Intent(LoginAllAct.this, LoginAllAct.class);
                    if (ApiUrls.isRegister) {
                        intent2.putExtra(TYPE, LoginType.SET_PASSWORD);
                    } else {
                        intent2.putExtra(TYPE, LoginType.CHANGE_PASSWORD);
                    }
                    intent2.putExtra(PHONE, phoneNumber);
                    intent2.putExtra(VERIFICATION_CODE, verificationCode);
                    startActivity(intent2);
                    // The code screen finishes itself, so back from the password screen skips it.
                    finish();
                }
                break;
            case 173:
                ToastUtil.getInstance().show(getApplicationContext(), getString(R.string.register_success), true);
                autoLogin();
                break;
            case 157:
                ToastUtil.getInstance().show(getApplicationContext(), getString(R.string.change_password_success), true);
                Intent intent = new Intent(LoginAllAct.this, LoginPage.class);
                // CLEAR_TOP closes every activity above an existing LoginPage in the task, which
                // removes this chain of screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 666:
                try {
                    saveUserData(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e(TAG, "save User data failed");
                    ToastUtil.getInstance().show(getApplicationContext(), "自动登录失败，请重新登录");
                    Intent loginIntent = new Intent(LoginAllAct.this, LoginPage.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    finish();
                }
        }
    }

    @Override
    public void onReqFailure(int errorType, String msg, int requestcode) {
        if (requestcode == 167) {
            // A rejected code clears all boxes and puts focus and the keyboard back on the first
            // one.
            vciInput.clear();
            initInput(vciInput.getChildAt(0));
        }
        // Branches on the server's message text. "已注册" offers login and "未注册" offers registration,
        // through the btn_confirm handling in onClick. Any other failure goes to
        // HttpUtils.showFailureResult.
        if (msg.contains("已注册")) {
            mDialog = new ConfirmDialog(this);
            mDialog.setMessage(getString(R.string.already_register)).setCancelText("取消").setConfirmText("登录").setButtonClickListener(this);
            mDialog.show();
        } else if (msg.contains("未注册")) {
            mDialog = new ConfirmDialog(this);
            mDialog.setCancelText("取消").setConfirmText("注册").setMessage(getString(R.string.unregistered)).setButtonClickListener(this);
            mDialog.show();
        } else {
            HttpUtils.showFailureResult(getApplicationContext(), msg, true);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login_all_layout;
    }

    @Override
    public void changer(ComposeEditTextView view) {
        switch (mLoginType) {
            case INPUT_PHONE_REGISTER:
                inputPhoneSetButton(view);
                break;
            case FORGET_PASSWORD_INPUT_PHONE:
                inputPhoneSetButton(view);
                break;
            case SET_PASSWORD:
                inputPasswordSetButton(view);
                break;
            case CHANGE_PASSWORD:
                inputPasswordSetButton(view);
                break;
        }

    }

    private void inputPhoneSetButton(ComposeEditTextView view) {
        // Enables the button when the text without spaces is non-empty. The number's format is
        // checked only when the button is tapped.
        boolean enableButton = !(view.getTextNoSpace() == null || view.getTextNoSpace().equals(""));
        initActionButton(enableButton);
    }

    private void inputPasswordSetButton(ComposeEditTextView view) {
        // Both password screens enable the button on non-empty text. CHANGE_PASSWORD also swaps
        // the button label between change_yes and change_complete.
        if (mLoginType == LoginType.SET_PASSWORD) {
            boolean enableButton = !(view.getTextNoSpace() == null || view.getTextNoSpace().equals(""));
            initActionButton(enableButton);
        } else if (mLoginType == LoginType.CHANGE_PASSWORD) {
            if (view.getTextNoSpace() == null || view.getTextNoSpace().equals("")) {
                btnAction.setText(R.string.change_yes);
                initActionButton(false);
            } else {
                btnAction.setText(R.string.change_complete);
                initActionButton(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInputManager != null) {
            // Hides the keyboard when this screen leaves the foreground, so it does not stay over
            // the next screen in the chain.
            mInputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls that would touch this destroyed
        // activity's views.
        if (mCount != null) {
            mCount.cancel();
        }
    }

    /**
     * Drives the resend label on the code screen and re-enables it when the countdown ends.
     */
    private class VerificationCountDownTimer extends CountDownTimer {

        VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvCountDown != null) {
                // Integer division truncates, so 59 400 ms left shows as 59s.
                tvCountDown.setText(getString(R.string.send_again) + "（" + millisUntilFinished / 1000 + "s）");
            }
        }

        @Override
        public void onFinish() {
            // Restores the clickable resend label, which onClick then restarts under tv_countdown.
            tvCountDown.setEnabled(true);
            tvCountDown.setText(getString(R.string.send_again));
            tvCountDown.setTextColor(getResources().getColor(R.color.selector_send_verification));
        }
    }

    /**
     * Registration runs INPUT_PHONE_REGISTER, INPUT_VERIFICATION_CODE, SET_PASSWORD. Recovery runs
     * FORGET_PASSWORD_INPUT_PHONE, INPUT_VERIFICATION_CODE, CHANGE_PASSWORD.
     */
    public enum LoginType {
        INPUT_PHONE_REGISTER,// 输入手机号注册
        FORGET_PASSWORD_INPUT_PHONE,// 输入手机号进入忘记密码
        INPUT_VERIFICATION_CODE,// 输入验证码
        SET_PASSWORD,// 设置密码（用于注册流程）
        CHANGE_PASSWORD// 修改密码（忘记密码流程使用）
    }

}
