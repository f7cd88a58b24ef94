/*
 * Runs each step of phone registration and password recovery in this one activity, with the step
 * picked by the LoginType extra. Registration goes: enter phone, send code (request 170), check
 * code in a new instance (167), set password in another instance and register (173), then log in
 * automatically (666) and save the user. Recovery follows the same chain but ends with a reset
 * (157) and a return to LoginPage. The phone number and code travel between instances as intent
 * extras, while the static ApiUrls.isRegister picks the "register" or "forgetpwd" scenes value for
 * every request. Server replies come back through onReqSuccess and onReqFailure, which branch on
 * the integer request code.
 */
package com.lanvifen.flyparents.activity.userlogin;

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

import androidx.core.content.ContextCompat;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.CommonDialog;
import com.lanvifen.flyparents.customview.ComposeEditTextView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAllAct extends BaseNoLoginAct implements View.OnClickListener, NetWorkAct.NetCallback,
        ComposeEditTextView.TextChangeListener {

    /**
     * Intent extra keys read by initExtras and written whenever this activity starts its own next
     * step.
     */
    public static final String PHONE = "phone";
    public static final String TYPE = "type";
    public static final String VERIFICATION_CODE = "code";
    private ComposeEditTextView ctvInput;
    private TextView tvDescription;
    private TextView tvTitle;
    private TextView tvCountDown;
    private Button btnAction;
    private VerificationCodeInputView vciInput;
    /**
     * Must be present in the intent, because the switch in initDifferentView throws
     * NullPointerException on a null enum.
     */
    private LoginType mLoginType;
    /**
     * Arrives as an extra in the password steps, or is set from the boxes when the code is
     * complete; both password requests send it back to the server.
     */
    private String verificationCode;
    /**
     * MD5 hash of the typed password, kept after the request so autoLogin and saveUserData can
     * reuse it.
     */
    private String pwd;
    private String phoneNumber;
    /**
     * Phone number checked in sendVerification, kept so the "register" dialog button can carry it
     * into a new registration step.
     */
    private String forgetPwdPhone;
    private InputMethodManager mInputManager;
    private CommonDialog mDialog;
    private String password;
    /**
     * Created only in the INPUT_VERIFICATION_CODE step, so the resend click and onDestroy are the
     * only other places that use it.
     */
    private CodeCountDownTimer mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: the extras must be read before initDifferentView switches on
        // mLoginType, and the views must be found before listeners are attached.
        super.onCreate(savedInstanceState);
        setTitle();
        initExtras();
        initViews();
        initEvents();
        setupData();
    }

    private void initExtras() {
        mLoginType = (LoginType) getIntent().getSerializableExtra(TYPE);
        phoneNumber = getIntent().getStringExtra(PHONE);
        verificationCode = getIntent().getStringExtra(VERIFICATION_CODE);
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_login_title);
        tvDescription = (TextView) findViewById(R.id.tv_login_description);
        tvCountDown = (TextView) findViewById(R.id.tv_countdown);
        ctvInput = (ComposeEditTextView) findViewById(R.id.ctv_login_all);
        btnAction = (Button) findViewById(R.id.btn_login_all);
        vciInput = (VerificationCodeInputView) findViewById(R.id.vci_Input);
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
        // When every code box is filled, the code is checked at once (request 167) under the scene
        // chosen in the earlier step.
        vciInput.setOnCompleteListener(new VerificationCodeInputView.OnCompleteListener() {
            @Override
            public void onComplete(String str) {
                verificationCode = str;
                reqPost(ApiUrls.URL_CHECK_CODE, new String[]{"tel", "code", "scenes"}, new String[]{phoneNumber, str,
                        ApiUrls.isRegister ? "register" : "forgetpwd"}, 167, LoginAllAct.this, true, true);
            }
        });
        vciInput.setPasteListener(new VerificationCodeInputView.PasteListener() {
            @Override
            public void onPaste(ClipData clipData, int count) {
                // Only the first clip item is used, cut to the number of boxes; for example, eight
                // pasted digits into six boxes keep the first six.
                CharSequence text = clipData.getItemAt(0).coerceToText(getApplicationContext());
                if (text.length() > count) {
                    text = text.subSequence(0, count);
                }
                // Text that is not all digits is rejected with a toast and leaves the boxes
                // unchanged.
                if (StringUtil.isAllNumber(text)) {
                    vciInput.setCode(text);
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), "请输入六位验证码");
                }
                Logger.d(TAG, "ClipData = " + clipData.hashCode() + " text = " + text);
            }
        });
    }

    private void setupData() {
        initDifferentView();
        // This is assigned after initDifferentView has already queued initInput, which works only
        // because initInput delays its run.
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setTitle() {
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        mImmersionBar.titleBar(R.id.top_bar)
                .statusBarDarkFont(true, 0.5f)
                .statusBarColor(R.color.white_color)
                .navigationBarEnable(false)
                .init();
    }

    private void initDifferentView() {
        // Each case sets which views are visible, the texts and the starting button state for one
        // step; INPUT_VERIFICATION_CODE shows the code boxes instead of the text field and action
        // button.
        switch (mLoginType) {
            case INPUT_PHONE_REGISTER:
                // remembered for the following steps, which send the matching "scenes" value
                ApiUrls.isRegister = true;
                // Pre-fills the number passed in, for example from the forgot-password dialog, and
                // enables the button only if that number is non-empty.
                ctvInput.setText(phoneNumber);
                vciInput.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.phone_register));
                tvDescription.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.get_verification_code));
                initActionButton(!TextUtils.isEmpty(phoneNumber));
                initInput(ctvInput.getEditText());
                break;
            case FORGET_PASSWORD_INPUT_PHONE:
                ApiUrls.isRegister = false;
                vciInput.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.forget_password));
                tvDescription.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.get_verification_code));
                initInput(ctvInput.getEditText());
                initActionButton(false);
                break;
            case INPUT_VERIFICATION_CODE:
                // A 60 s countdown with 1 s ticks; the resend link stays disabled and grey until
                // onFinish enables it.
                mCount = new CodeCountDownTimer(60 * 1000, 1000);
                mCount.start();
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setEnabled(false);
                tvCountDown.setTextColor(getResources().getColor(R.color.color_b5bec4));
                tvTitle.setText(getString(R.string.input_verification));
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Shows the number in groups of 3, 4 and 4. For example, 13812345678 becomes
                    // "138 12345678", then "138 1234 5678", because the second insert counts the
                    // first space. Numbers shorter than 7 characters would make the second insert
                    // throw.
                    StringBuilder sb = new StringBuilder(phoneNumber);
                    sb.insert(3, " ");
                    sb.insert(8, " ");
                    String description = getString(R.string.verification_code_send_to) + sb.toString();
                    tvDescription.setText(description);
                }
                ctvInput.setVisibility(View.GONE);
                vciInput.setVisibility(View.VISIBLE);
                vciInput.getChildAt(0).setFocusable(true);
                btnAction.setVisibility(View.GONE);
                initInput(vciInput.getChildAt(0));
                break;
            case SET_PASSWORD:
                tvTitle.setText(getString(R.string.set_password));
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(R.string.password_format);
                ctvInput.setHint(getString(R.string.password_hint));
                // Both password steps restrict input to letters and digits and start with the
                // button disabled until onInputChanged sees text.
                ctvInput.setAlphaNumFilter();
                ctvInput.setInputType("password_visible");
                btnAction.setText(R.string.register);
                initInput(ctvInput.getEditText());
                initActionButton(false);
                break;
            case CHANGE_PASSWORD:
                tvTitle.setText(getString(R.string.change_password));
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(R.string.password_format);
                ctvInput.setHint(getString(R.string.password_hint));
                ctvInput.setAlphaNumFilter();
                ctvInput.setInputType("password_visible");
                btnAction.setText(R.string.change_yes);
                initInput(ctvInput.getEditText());
                initActionButton(false);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the action button, the resend link and the confirm button of the
        // dialog built in onReqFailure, which is given this activity as its button listener.
        switch (view.getId()) {
            case R.id.btn_login_all:
                if (mLoginType == LoginType.INPUT_PHONE_REGISTER || mLoginType == LoginType.FORGET_PASSWORD_INPUT_PHONE) {
                    sendVerification();
                } else if (mLoginType == LoginType.SET_PASSWORD) {
                    registerPassword();
                } else if (mLoginType == LoginType.CHANGE_PASSWORD) {
                    resetPassword();
                }
                break;
            // In the register step, "already registered" closes this screen. In the recovery step,
            // "unregistered" opens a fresh registration step with the number already checked.
            case R.id.btn_confirm:
                if (mLoginType == LoginType.INPUT_PHONE_REGISTER) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    finish();
                } else if (mLoginType == LoginType.FORGET_PASSWORD_INPUT_PHONE) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    Intent intent = new Intent(this, LoginAllAct.class);
                    intent.putExtra(TYPE, LoginType.INPUT_PHONE_REGISTER);
                    intent.putExtra(PHONE, forgetPwdPhone);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_countdown:
                // The link is enabled only after onFinish, so this restarts a timer that has
                // already run out. A successful resend (170) starts no new screen, because
                // mLoginType is INPUT_VERIFICATION_CODE here.
                mCount.start();
                tvCountDown.setEnabled(false);
                tvCountDown.setTextColor(getResources().getColor(R.color.color_b5bec4));
                reqPost(ApiUrls.URL_SEND_CODE, new String[]{"tel", "scenes"}, new String[] {phoneNumber,
                        ApiUrls.isRegister ? "register" : "forgetpwd"}, 170, this, true, true);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the enabled state and the background in step: blue when the button can be pressed,
     * grey when it cannot.
     */
    private void initActionButton(boolean enabled) {
        btnAction.setEnabled(enabled);
        if (enabled) {
            btnAction.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_radius3_color_3fa2ff));
        } else {
            btnAction.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_radius3_color_b5bec4));
        }
    }

    private void initInput(final View view) {
        // The 500 ms delay lets layout finish and lets setupData assign mInputManager. Without it,
        // the first call from initDifferentView would find the manager still null and show no
        // keyboard.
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
        // Spaces are stripped before the number is checked with Utils.isMobileNO; an invalid
        // number shows a toast and sends nothing.
        forgetPwdPhone = ctvInput.getTextNoSpace();
        if (!Utils.isMobileNO(forgetPwdPhone)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.account_errlor, true);
            return;
        }
        reqPost(ApiUrls.URL_SEND_CODE, new String[]{"tel", "scenes"}, new String[]{forgetPwdPhone,
                        ApiUrls.isRegister ? "register" : "forgetpwd"}
                , 170, this, true, true);
    }

    private void registerPassword() {
        password = ctvInput.getTextNoSpace();
        // The hash is taken before the check, but it is only sent when the plain text is 6 to 20
        // characters of letters and digits. The same hash fills both newPwd and surePwd, so the
        // confirmation always matches.
        pwd = MD5.encode(password);
        if (password.length() < 6 || password.length() > 20 || !Utils.isWordsAndNumbers(password)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.confirm_psw_errlor, true);
        } else {
            reqPost(ApiUrls.URL_REGISTER,
                    new String[]{"code", "tel", "newPwd", "surePwd"},
                    new String[]{verificationCode, phoneNumber, pwd, pwd}
                    , 173, this, true, true);
        }
    }

    private void resetPassword() {
        // Same check and hashing as registerPassword, but the request goes to the reset endpoint,
        // and success arrives as 157 instead of 173.
        password = ctvInput.getTextNoSpace();
        pwd = MD5.encode(password);
        if (password.length() < 6 || password.length() > 20 || !Utils.isWordsAndNumbers(password)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.confirm_psw_errlor, true);
        } else {
            reqPost(ApiUrls.URL_RESET_PASSWORD,
                    new String[]{"code", "tel", "newPwd", "surePwd"},
                    new String[]{verificationCode, phoneNumber, pwd, pwd}
                    , 157, this, true, true);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login_all_layout;
    }

    @Override
    public void onReqSuccess(String result, int requestCode) {
        switch (requestCode) {
            case 157:
                ToastUtil.getInstance().show(getApplicationContext(), getString(R.string.change_password_success), true);
                // FLAG_ACTIVITY_CLEAR_TOP closes every activity above an existing LoginPage in the
                // task, which ends this chain of steps.
                Intent intent = new Intent(this, LoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 167:
                // Acts only in the code step. It picks the next step from isRegister, forwards the
                // number and code the password request will need, and finishes so that Back skips
                // the code boxes.
                if (mLoginType == LoginType.INPUT_VERIFICATION_CODE) {
                    Intent intent1 = new Intent(this, LoginAllAct.class);
                    intent1.putExtra(TYPE, ApiUrls.isRegister ? LoginType.SET_PASSWORD : LoginType.CHANGE_PASSWORD);
                    intent1.putExtra(PHONE, phoneNumber);
                    intent1.putExtra(VERIFICATION_CODE, verificationCode);
                    startActivity(intent1);
                    finish();
                }
                break;
            case 170:
                // The phone screen is not finished, so Back from the code step returns here. The
                // number is read again from the field without spaces.
                if (mLoginType == LoginType.INPUT_PHONE_REGISTER || mLoginType == LoginType.FORGET_PASSWORD_INPUT_PHONE) {
                    Intent intent3 = new Intent(this, LoginAllAct.class);
                    intent3.putExtra(TYPE, LoginType.INPUT_VERIFICATION_CODE);
                    intent3.putExtra(PHONE, ctvInput.getTextNoSpace());
                    intent3.putExtra("isRegister", mLoginType == LoginType.INPUT_PHONE_REGISTER);
                    startActivity(intent3);
                }
                break;
            case 173:
                ToastUtil.getInstance().show(getApplicationContext(), getString(R.string.register_success), true);
                // Registration does not log the user in, so autoLogin sends a login request with
                // the same phone number and hash, and that reply arrives as 666.
                autoLogin();
                break;
            case 666:
                try {
                    saveUserData(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e(TAG, "save User data failed");
                    ToastUtil.getInstance().show(getApplicationContext(), "自动登录失败，请重新登录");
                    Intent loginIntent = new Intent(this, LoginPage.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void autoLogin() {
        String osVersion = Build.VERSION.RELEASE;
        // A null or empty value is replaced by a fixed label, so the deviceToken field is never
        // blank.
        String deviceToken = PromptManager.getMacAddress(getApplicationContext());
        Logger.e("deviceToken", "deviceToken==============>" + deviceToken);
        if (deviceToken == null || "".equals(deviceToken)) {
            deviceToken = "Android Ipad";
        }
        reqPost(ApiUrls.URL_LOGIN, new String[]{"username", "password", "os", "osv", "deviceToken"},
                new String[]{phoneNumber, pwd, "Android", osVersion, deviceToken}, 666, this, true, true);
    }

    private void saveUserData(String result) throws JSONException {
        UserBean userBean = new UserBean();
        // Every getString call throws JSONException if its key is missing, and all parsing comes
        // before saveUserBean, so a missing field stores nothing.
        JSONObject jo_login = new JSONObject(result);
        userBean.setUid(jo_login.getString("uid"));
        userBean.setToken(jo_login.getString("token"));
        userBean.setNow(jo_login.getString("t"));
        userBean.setAvatar(jo_login.getString("avatar"));
        userBean.setUserName(phoneNumber);
        userBean.setPassWord(pwd);
        SharePrenceUtil.saveUserBean(this, userBean);
        // The login flag is set only after the user bean is saved; push registration then uses the
        // parsed uid before the main screen opens.
        SharePrenceUtil.setLogin(getApplicationContext(), true);
        Intent intent = new Intent(this, NewMainActivity.class);
        Utils.registerPush(userBean.getUid());
        startActivity(intent);
        finish();
    }

    @Override
    public void onReqFailure(int errorCode, String error, int requestCode) {
        // A rejected code empties the boxes and puts focus back on the first one, so the user can
        // type it again.
        if (requestCode == 167) {
            vciInput.clearCode();
            initInput(vciInput.getChildAt(0));
        }
        // The dialogs are chosen by matching phrases in the server's error text, so error must not
        // be null. Any other failure goes to HttpUtils.showFailureResult.
        if (error.contains("已注册")) {
            mDialog = new CommonDialog(this);
            mDialog.setContentText(getString(R.string.already_register))
                    .setCancelText("取消")
                    .setConfirmText("登录")
                    .setButtonListener(this);
            mDialog.show();
        } else if (error.contains("未注册")) {
            mDialog = new CommonDialog(this);
            mDialog.setCancelText("取消")
                    .setConfirmText("注册")
                    .setContentText(getString(R.string.unregistered))
                    .setButtonListener(this);
            mDialog.show();
        } else {
            HttpUtils.showFailureResult(getApplicationContext(), error, true);
        }
    }

    @Override
    public void onInputChanged(ComposeEditTextView view) {
        // The code step is ignored here because its text field is hidden, and its input comes
        // through the code boxes instead.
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
            default:
                break;
        }
    }

    private void inputPhoneSetButton(ComposeEditTextView view) {
        // Any non-empty number enables the button; the format is checked only when it is pressed,
        // in sendVerification.
        initActionButton(view.getTextNoSpace() != null && !view.getTextNoSpace().equals(""));
    }

    private void inputPasswordSetButton(ComposeEditTextView view) {
        if (mLoginType == LoginType.SET_PASSWORD) {
            initActionButton(view.getTextNoSpace() != null && !view.getTextNoSpace().equals(""));
        } else if (mLoginType == LoginType.CHANGE_PASSWORD) {
            // In the change step the label also switches between its two texts, following whether
            // the field is empty.
            if (view.getTextNoSpace() != null && !view.getTextNoSpace().equals("")) {
                btnAction.setText(R.string.change_complete);
                initActionButton(true);
            } else {
                btnAction.setText(R.string.change_yes);
                initActionButton(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInputManager != null) {
            // Hides the keyboard opened by initInput so it does not stay on screen when another
            // activity takes over.
            mInputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCount != null) {
            // Stops the timer so that onTick and onFinish no longer reach this activity's views
            // after it is destroyed.
            mCount.cancel();
        }
    }

    /**
     * An inner class, so its callbacks work directly on tvCountDown and the resources of this
     * activity.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long l) {
            if (tvCountDown != null) {
                // Integer division rounds the remaining time down; for example, 42750 ms left
                // shows 42 s.
                tvCountDown.setText(getString(R.string.send_again) + "（" + l / 1000 + "s）");
            }
        }

        @Override
        public void onFinish() {
            tvCountDown.setEnabled(true);
            tvCountDown.setText(getString(R.string.send_again));
            // Restores the clickable look that initDifferentView and the resend click turned grey.
            tvCountDown.setTextColor(getResources().getColor(R.color.selector_3fa2ff_to_803fa2ff));
        }
    }

    /**
     * Passed as a Serializable extra under TYPE; each value is one screen of the flow handled by
     * initDifferentView, onClick and onInputChanged.
     */
    public enum LoginType {
        INPUT_PHONE_REGISTER, FORGET_PASSWORD_INPUT_PHONE, INPUT_VERIFICATION_CODE, SET_PASSWORD, CHANGE_PASSWORD
    }

}
