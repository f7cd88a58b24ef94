/*
 * Validates the two password fields in a fixed order and, only when every rule passes, posts the
 * registration with request code 169. Each failed rule shows its own toast and stops there, so the
 * user sees one problem at a time. Phone and code are read from the launching Intent's "phone" and
 * "code" extras at submit time, and both passwords are sent MD5-encoded. The reply comes back to
 * this activity's own RequestCallback methods: success toasts, broadcasts and finishes, while
 * failure shows the server message and keeps the screen open.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.BaseNoLoginAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;

/**
 * Last step of the old registration: the new password, twice, is posted with the phone and the
 * code from RegisterInputValidationAct. On success the register-exit broadcast closes the earlier
 * steps. The password rules are those of FindPswPasswordAct.
 */
public class RegisterSettingPasswordAct extends BaseNoLoginAct implements NetWorkAct.RequestCallback {

    private EditText password;
    private EditText rePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText1(true, R.string.register);
        password = findViewById(R.id.password1);
        rePassword = findViewById(R.id.password2);
        findViewById(R.id.title_iv_left).setOnClickListener(v -> finish());
        findViewById(R.id.delete_psw1).setOnClickListener(v -> password.setText(""));
        findViewById(R.id.delete_psw2).setOnClickListener(v -> rePassword.setText(""));
        findViewById(R.id.setting_psw_finish).setOnClickListener(this::onFinish);
    }

    public void onFinish(View v) {
        // Both fields are trimmed before every check and before encoding, so " abc123 " and
        // "abc123" count as the same password.
        String newPwd = password.getText().toString().trim();
        String surePwd = rePassword.getText().toString().trim();
        if ("".equals(newPwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_empty, true);
        } else if ("".equals(surePwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.confirm_psw_empty, true);
        } else if (Utils.hasNoAllowedStr(newPwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_ilegal, true);
        } else if (!Character.isLetterOrDigit(newPwd.charAt(0))) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_first_char_errlor, true);
        } else if (newPwd.length() < 6 || newPwd.length() > 20 || !Utils.isWordsAndNumbers(newPwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_errlor, true);
        } else if (!Utils.checkPswStr(newPwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_format_error, true);
        } else if (!newPwd.equals(surePwd)) {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.psw_not_same, true);
        } else {
            // notSign is true, so NetWorkAct's toMap passes these values unchanged and the only
            // encoding is the MD5 done here; the last true keeps the loading dialog up until the
            // reply.
            reqPost(ApiUrls.REGISTER, new String[]{"code", "tel", "newPwd", "surePwd"}, new String[]{getIntent().getStringExtra("code"),
                    getIntent().getStringExtra("phone"), MD5.encode(newPwd), MD5.encode(surePwd)}, 169, this, true, true);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.setting_password;
    }

    /**
     * result and reqCode are not read, since 169 is the only request this screen sends.
     */
    @Override
    public void onReqSuccess(String result, int reqCode) {
        ToastUtil.getInstance().show(getApplicationContext(), R.string.register_success, true);
        sendBroadcast(new Intent("com.lanvifen.flyparents.activity.destory.register.exit"));
        finish();
    }

    @Override
    public void onReqFailure(int errorCode, String errorMessage, int reqCode) {
        // The activity is not finished, so the typed passwords stay for another try.
        HttpUtils.showFailureResult(getApplicationContext(), errorMessage, true);
    }
}
