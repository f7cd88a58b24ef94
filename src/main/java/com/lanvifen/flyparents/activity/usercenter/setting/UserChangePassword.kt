/*
 * Lets a user change their password. edTextListener gives each of the three fields a
 * PswFocusListener and a TextWatcher; the watcher stores the field's text in mPswInputMap by view
 * id, toggles the field's delete icon and checkbox, and calls setChangePswButton, which enables
 * the confirm button only when all three entries are non-empty. Pressing the button runs
 * confirmChangePsw, which shows a toast for the first failed check, or else posts the uid with MD5
 * hashes of both passwords as request 203. On success the user is marked logged out and
 * DataUtils.handleExpired is called.
 */
package com.lanvifen.flyparents.activity.usercenter.setting

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.DataUtils
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.ListenerUtil
import com.lanvifen.flyparents.utils.MD5
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.Utils
import kotlinx.android.synthetic.main.user_change_psw_layout.*

/**
 * user_change_psw_layout
 */
class UserChangePassword : NetWorkAct(), NetWorkAct.RequestCallback {


    //用于记录:输入框的实时输入字符
    private val mPswInputMap = HashMap<Int, String>()

    override fun setLayoutId(): Int {
        return R.layout.user_change_psw_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupData()
    }

    private fun setupData() {
        setTitle()
        initViews()
        initEvents()
    }

    private fun initViews() {
        BreathAnimationUtils.clickScaleAnim(confirm_change_psw_btn)
    }

    /**
     * 设置标题栏
     */
    private fun setTitle() {
        settitleBG(Color.rgb(255, 255, 255))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        setText1(true, R.string.change_psw)
        setTextColor(R.color.color_47555f)
        mImmersionBar.titleBar(R.id.title_root).statusBarDarkFont(true, 0.5f).navigationBarEnable(false).init()
    }

    private fun initEvents() {
        // Argument order differs: edTextListener takes field, icon, checkbox, while
        // PswFocusListener takes icon, checkbox, field.
        old_psw_et.addTextChangedListener(
            edTextListener(
                old_psw_et,
                delete_old_psw_iv,
                cb_old_psw_visible
            )
        )
        new_psw_et.addTextChangedListener(
            edTextListener(
                new_psw_et,
                delete_new_psw_iv,
                cb_new_psw_visible
            )
        )
        confirm_psw_et.addTextChangedListener(
            edTextListener(
                confirm_psw_et,
                delete_confirm_psw_iv,
                cb_confirm_psw_visible
            )
        )
        cb_old_psw_visible.setOnClickListener { ListenerUtil.isEnableVisible(cb_old_psw_visible, old_psw_et) }
        cb_new_psw_visible.setOnClickListener { ListenerUtil.isEnableVisible(cb_new_psw_visible, new_psw_et) }
        cb_confirm_psw_visible.setOnClickListener { ListenerUtil.isEnableVisible(cb_confirm_psw_visible, confirm_psw_et) }
        // Only the old-password icon goes through ListenerUtil.onDelete, which also receives the
        // checkbox; the other two just clear their text.
        delete_old_psw_iv.setOnClickListener { ListenerUtil.onDelete(old_psw_et, cb_old_psw_visible) }
        // Clearing fires this field's watcher, which hides its icons and disables the confirm
        // button.
        delete_new_psw_iv.setOnClickListener { new_psw_et.setText("") }
        delete_confirm_psw_iv.setOnClickListener { confirm_psw_et.setText("") }
        // Starts disabled; only setChangePswButton turns it on, after all three fields hold text.
        confirm_change_psw_btn.isEnabled = false
        confirm_change_psw_btn.isClickable = false
        confirm_change_psw_btn.setOnClickListener { confirmChangePsw() }
        title_iv_left.setOnClickListener { finish() }
    }

    /**
     * 确认修改密码
     */
    private fun confirmChangePsw() {
        // Trimmed here but not in mPswInputMap, so a field of only spaces can enable the button
        // and still fail the empty checks below.
        val oldpsw = old_psw_et.text.toString().trim()
        val newpsw = new_psw_et.text.toString().trim()
        val confirmpsw = confirm_psw_et.text.toString().trim()
        // Checks stop at the first failure, so one toast shows per press; rejecting empty values
        // first keeps newpsw[0] from indexing an empty string.
        if (TextUtils.isEmpty(oldpsw)) {
            // 旧密码为空
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.old_psw_null, true)
        } else if (TextUtils.isEmpty(newpsw)) {
            // 新密码为空
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.new_psw_null, true)
        } else if (TextUtils.isEmpty(confirmpsw)) {
            // 确认密码为空
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.confirm_psw_null, true)
        } else if (Utils.hasNoAllowedStr(newpsw)) {
            //密码非法字符
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.psw_ilegal, true)
        } else if (!Character.isLetterOrDigit(newpsw[0])) {
            //密码首位非字母数字
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.psw_first_char_errlor, true)
        } else if (newpsw.length > 20 || newpsw.length < 6 || !Utils.isWordsAndNumbers(newpsw)) {
            // 新密码长度小于6位或大于20位或还有字母数字外的字符
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.psw_errlor, true)
        } else if (!Utils.checkPswStr(newpsw)) {
            // Reached only for a new password of 6 to 20 characters that passes
            // Utils.isWordsAndNumbers.
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.psw_format_error, true)
        } else if (confirmpsw.length > 20 || confirmpsw.length < 6 || !Utils.isWordsAndNumbers(confirmpsw)) {
            //确认密码错误!
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.confirm_psw_errlor, true)
        } else if (confirmpsw != newpsw) {
            // 两次密码不一致
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.psw_not_same, true)
            // Both new-password fields are cleared, which through their watchers disables the
            // button again; the old password stays.
            new_psw_et.setText("")
            confirm_psw_et.setText("")
        } else {
            val userBean = SharePrenceUtil.getUserBean(mContext)
            val uid = userBean.uid
            // Only MD5.encode of the trimmed old and new passwords is sent; the confirm value is
            // compared locally and not posted.
            val oldPassword = MD5.encode(oldpsw)
            val newPassword = MD5.encode(newpsw)
            // Code 203 must match the check in onReqSuccess.
            reqPostParams(AppConfig.changePasswordUrl, arrayOf("uid", "oldPwd", "newPwd"), arrayOf(uid, oldPassword, newPassword), 203, this, true, true)
        }

    }

    override fun onReqSuccess(result: String, where: Int) {
        // Only request 203 is handled; HAS_EXIT_LOGIN is set before DataUtils.handleExpired runs.
        if (where == 203) {
            ToastUtil.getInstance().show(this@UserChangePassword, R.string.change_psw_suc, true)
            //设置已退出标志为true
            LanvifenParentApplication.HAS_EXIT_LOGIN = true
            DataUtils.handleExpired(applicationContext)
        }
    }

    override fun onReqFailure(errorCode: Int, result: String, where: Int) {
        // Failures of any request are shown through HttpUtils.showFailureResult, and the fields
        // keep their contents.
        HttpUtils.showFailureResult(mContext, result, true)
    }

    // Wires field b to icon c and checkbox d: installs a PswFocusListener as a side effect and
    // returns the watcher the caller must add.
    private fun edTextListener(b: EditText, c: ImageView, d: CheckBox): TextWatcher {
        b.onFocusChangeListener = PswFocusListener(c, d, b)

        return object : TextWatcher {
            // Set in onTextChanged, which runs before afterTextChanged for the same edit, so
            // afterTextChanged sees the new text.
            private var lastText: CharSequence? = null

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                lastText = s
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (lastText == null) {
                    mPswInputMap[b.id] = ""
                }

                val current = lastText
                if (current != null) {
                    // Example: typing 'a' into an empty field stores 'a' and shows both views;
                    // deleting it stores '' and hides them.
                    if (current.isNotEmpty()) {
                        mPswInputMap[b.id] = current.toString()
                        c.visibility = View.VISIBLE
                        d.visibility = View.VISIBLE
                    } else {
                        mPswInputMap[b.id] = ""
                        c.visibility = View.GONE
                        d.visibility = View.GONE
                    }
                }
                setChangePswButton()
            }
        }
    }

    private fun setChangePswButton() {

        // isNullOrEmpty also covers fields never edited, whose ids are not yet map keys; for
        // example old 'abc', new 'abc123' and confirm untouched give false.
        val flag =
            !(mPswInputMap[old_psw_et.id].isNullOrEmpty() || mPswInputMap[new_psw_et.id].isNullOrEmpty()
                    || mPswInputMap[confirm_psw_et.id].isNullOrEmpty())
        confirm_change_psw_btn.isEnabled = flag
        confirm_change_psw_btn.isClickable = flag
        confirm_change_psw_btn.background = if (flag)
            ContextCompat.getDrawable(LanvifenParentApplication.getInstance().applicationContext, R.drawable.shape_radius5_color_3fa2ff)
        else
            ContextCompat.getDrawable(LanvifenParentApplication.getInstance().applicationContext, R.drawable.shape_radius5_color_b5bec4)
    }

}
