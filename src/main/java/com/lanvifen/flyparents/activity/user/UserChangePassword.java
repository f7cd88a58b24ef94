/*
 * Screen for changing the signed-in user's password. setupData links each of the three password
 * fields to its clear icon through text-change listeners, and the click handlers clear a field or
 * toggle whether the old password is visible. confirm runs a fixed series of checks and stops at
 * the first failure with a toast. If every check passes, it posts the stored user id with MD5
 * hashes of the old and new passwords. onReqSuccess reacts only to code 203, the same number
 * confirm gives reqPostParams, by showing a success toast and closing. Every failure is passed to
 * HttpUtils for display.
 */
package com.lanvifen.flyparents.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.constants.ApiUrls;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.ListenerUtil;
import com.lanvifen.flyparents.utils.MD5;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;

/**
 * 修改密码
 * */
public class UserChangePassword extends NetWorkAct implements NetWorkAct.RequestCallback {

    @BindView(R.id.old_psw_et)
    EditText oldPsw;
    @BindView(R.id.new_psw_et)
    EditText newPsw;
    @BindView(R.id.confirm_psw_et)
    EditText confirmPsw;
    @BindView(R.id.delete_old_psw_iv)
    ImageView delete_old_psw_iv;
    @BindView(R.id.delete_new_psw_iv)
    ImageView delete_new_psw_iv;
    @BindView(R.id.delete_confirm_psw_iv)
    ImageView delete_confirm_psw_iv;
    @BindView(R.id.cb_old_psw_visible)
    CheckBox cb_old_psw_visible;

    @Override
    protected int setLayoutId() {
        return R.layout.user_change_psw_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because setupData dereferences the bound view fields and
        // these have to be set by then.
        setupData();
    }

    protected void setupData() {
        setTitle();
        // Only the old-password field also passes its visibility checkbox, so the listener can
        // update the checkbox as well as the clear icon.
        oldPsw.addTextChangedListener(ListenerUtil.EdTextListener(oldPsw, delete_old_psw_iv, cb_old_psw_visible));
        newPsw.addTextChangedListener(ListenerUtil.EdTextListener(newPsw, delete_new_psw_iv));
        confirmPsw.addTextChangedListener(ListenerUtil.EdTextListener(confirmPsw, delete_confirm_psw_iv));
    }

    @OnClick(R.id.cb_old_psw_visible)
    public void switchVisibleOldPsw(View view) {
        ListenerUtil.isEnableVisible(cb_old_psw_visible, oldPsw);
    }

    @OnClick(R.id.delete_old_psw_iv)
    public void deleteOldPsw(View view) {
        // Clearing the old password goes through ListenerUtil with the checkbox, unlike the other
        // two fields, which are just emptied in place.
        ListenerUtil.onDelete(oldPsw, cb_old_psw_visible);
    }

    @OnClick(R.id.delete_new_psw_iv)
    public void deleteNewPsw(View view) {
        newPsw.setText("");
    }

    @OnClick(R.id.delete_confirm_psw_iv)
    public void deleteConfirmPsw(View view) {
        confirmPsw.setText("");
    }

    @OnClick(R.id.title_iv_rigth)
    public void confirm(View view) {
        // All three inputs are trimmed first, so a field holding only spaces counts as empty, and
        // edge spaces never reach the length checks or the hash.
        String oldPswStr = oldPsw.getText().toString().trim();
        String newPswStr = newPsw.getText().toString().trim();
        String confirmPswStr = confirmPsw.getText().toString().trim();

        if (TextUtils.isEmpty(oldPswStr)) {
            ToastUtil.getInstance().show(this, R.string.old_psw_null, true);
            return;
        }

        if (TextUtils.isEmpty(newPswStr)) {
            ToastUtil.getInstance().show(this, R.string.new_psw_null, true);
            return;
        }

        if (TextUtils.isEmpty(confirmPswStr)) {
            ToastUtil.getInstance().show(this, R.string.confirm_psw_null, true);
            return;
        }

        if (Utils.hasNoAllowedStr(newPswStr)) {
            ToastUtil.getInstance().show(this, R.string.psw_ilegal, true);
            return;
        }

        // charAt(0) cannot fail here because an empty new password was already rejected above.
        if (!Character.isLetterOrDigit(newPswStr.charAt(0))) {
            ToastUtil.getInstance().show(this, R.string.psw_first_char_errlor, true);
            return;
        }

        // The accepted length is 6 to 20 inclusive. For example, a 5-character or 21-character
        // password fails and a 20-character one passes, each failure with the same message as a
        // disallowed character set.
        if (newPswStr.length() > 20 || newPswStr.length() < 6 || !Utils.isWordsAndNumbers(newPswStr)) {
            ToastUtil.getInstance().show(this, R.string.psw_errlor, true);
            return;
        }

        if (!Utils.checkPswStr(newPswStr)) {
            ToastUtil.getInstance().show(this, R.string.psw_format_error, true);
            return;
        }

        // The confirmation is checked on its own, with its own message, before the two values are
        // compared.
        if (confirmPswStr.length() > 20 || confirmPswStr.length() < 6 || !Utils.isWordsAndNumbers(confirmPswStr)) {
            ToastUtil.getInstance().show(this, R.string.confirm_psw_errlor, true);
            return;
        }

        // On a mismatch, both new-password fields are emptied so the user retypes them, while the
        // old password is kept.
        if (!confirmPswStr.equals(newPswStr)) {
            ToastUtil.getInstance().show(this, R.string.psw_not_same, true);
            newPsw.setText("");
            confirmPsw.setText("");
            return;
        }

        // Only the hashes are sent, never the plain text. The uid comes from the user bean saved
        // in shared preferences.
        String uid = SharePrenceUtil.getUserBean(mContext).getUid();
        String oldPwd = MD5.encode(oldPswStr);
        String newPwd = MD5.encode(newPswStr);
        // The name array and value array pair up by position: uid, oldPwd, newPwd.
        reqPostParams(ApiUrls.URL_CHANGE_PASSWORD,
                new String[]{"uid", "oldPwd", "newPwd"},
                new String[]{uid, oldPwd, newPwd},
                203, this, true, true);
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        finish();
    }

    private void setTitle() {
        settitleBG(Color.rgb(255, 255, 255));
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        setText1(true, R.string.change_psw);
        setRigthIC(true, R.drawable.confirm_selector);
        setTextColor(R.color.color_47555f);
        mImmersionBar
                .statusBarView(R.id.top_bar)
                .statusBarDarkFont(true, 0.5f)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public void onReqSuccess(String data, int httpCode) {
        // Responses carrying any other code are ignored and the screen stays open.
        if (httpCode == 203) {
            ToastUtil.getInstance().show(this, R.string.change_psw_suc, true);
            finish();
        }
    }

    @Override
    public void onReqFailure(int requestType, String msg, int httpCode) {
        // Every failure, whatever its requestType, is shown through the shared HttpUtils helper.
        HttpUtils.showFailureResult(mContext, msg, true);
    }
}
