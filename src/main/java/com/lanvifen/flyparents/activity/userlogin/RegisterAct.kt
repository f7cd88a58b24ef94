/*
 * Runs a multi-step phone registration in one activity whose layout and main button depend on the
 * integer "type" extra: 1 takes a phone number, 3 takes the SMS code and 4 sets a password. Each
 * step moves on by starting a new instance of this same activity with the next type and carrying
 * "phone" and "code" as extras. initViews reads the extras first, then wires listeners and the
 * loading dialog, then shapes the views for the current type. Network calls go through
 * LoginViewModel with callbacks for success, failure and loading state, and the loading state
 * shows or hides one shared dialog. Once the password is registered, the screen logs in with the
 * same credentials and opens the main screen.
 */
package com.lanvifen.flyparents.activity.userlogin

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.NewMainActivity
import com.lanvifen.flyparents.base.BaseVBActivity
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.customview.ComposeEditTextView
import com.lanvifen.flyparents.binding.RegisterBinding
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.PromptManager
import com.lanvifen.flyparents.utils.StringUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar

/**
 * 注册页面
 */
class RegisterAct : BaseVBActivity<RegisterBinding>(RegisterBinding::inflate), View.OnClickListener {

    // 注册手机号
    private var registerPhone: String = ""

    // 注册密码
    private var password: String = ""

    // 输入法管理
    private var mInputManager: InputMethodManager? = null

    /**
     * Scoped to this activity instance, so each step's screen gets its own view model.
     */
    private val mLoginViewModel by viewModels<LoginViewModel>()

    /**
     * Order matters: initExtras must run first because the listeners and initDifferentView read
     * mLoginType and phoneNumber, and initEvents creates loadDialog before any request can call
     * showDialog.
     */
    override fun initViews(viewRoot: View) {
        super.initViews(viewRoot)
        initExtras()
        initEvents()
        setupData()
        setTitle()
    }


    /**
     * 倒计时
     */
    inner class SendCodeTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * @param millisUntilFinished 剩余的毫秒数
         */
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates the seconds, so 59400 ms left shows 59s and the last tick
            // can show 0s.
            binding!!.tvCountdown.text = (getString(R.string.send_again) + "（"
                + millisUntilFinished / 1000 + "s）")
        }

        /**
         * Re-enables resend only after the full countdown. A click on it restarts the same timer
         * in onClick.
         */
        override fun onFinish() {
            binding!!.tvCountdown.isEnabled = true
            binding!!.tvCountdown.text = getString(R.string.send_again)
            // 重新激活使用蓝色
            binding!!.tvCountdown.setTextColor(resources.getColor(R.color.selector_3fa2ff_to_803fa2ff))
        }
    }

    // 重新发送倒数计时器
    private var mCount: SendCodeTimer? = null

    // 登录类型
    private var mLoginType = 0
    // phone
    private lateinit var phoneNumber: String
    // 验证码
    private lateinit var verificationCode: String

    // 初始化事件
    private fun initEvents() {
        // 控件改变事件
        binding!!.ctvLoginAll.setChangeListener { v: ComposeEditTextView ->
            // 注册输入手机号
            if (mLoginType == 1 || mLoginType == 4) {
                // Only types 1 and 4 use the text field. Typing there enables the main button
                // while the text without spaces is non-empty.
                inputSetButton(v)
            }
        }
        // 登录提交注册事件
        binding!!.btnLoginAll.setOnClickListener(this)
        binding!!.tvCountdown.setOnClickListener(this)
        // 点击缩放动画
        BreathAnimationUtils.clickScaleAnim(binding!!.btnLoginAll)
        // 点击返回
        binding!!.titleBar.titleIvLeft.setOnClickListener { finish() }
        // 验证码输入完成后校验
        binding!!.vciInput.setOnCompleteListener { s: String? ->
            verificationCode = s!!
            // The listener is set for every type, but success only moves on from the type 3
            // screen. It hands the verified code to the type 4 screen and finishes, so Back skips
            // the code entry.
            mLoginViewModel.verifySms(phoneNumber, s, "register", {
                if (mLoginType == 3) {
                    try {
                        val intent = Intent(this, RegisterAct::class.java)
                        intent.putExtra("type", 4) //设置验证码后的提交事件
                        intent.putExtra("phone", phoneNumber)
                        intent.putExtra("code", verificationCode)
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    finish()
                }
            }, {
                // On failure, clears the entered digits and puts focus back on the first code box
                // after the usual delay.
                binding!!.vciInput.clearCode()
                initInput(binding!!.vciInput.getChildAt(0))
                HttpUtils.showFailureResult(applicationContext, it, true)
            }, { it -> showDialog(it) })
        }

        // 获得粘贴数据
        binding!!.vciInput.setPasteListener { data, size ->
            val pasteStringClip = data.getItemAt(0)
            // The paste is cut to the box count, so a pasted "1234567" with size 6 becomes
            // "123456". It is then accepted only if it is all digits.
            var text = pasteStringClip.coerceToText(applicationContext)
            if (text.length > size) {
                text = text.subSequence(0, size)
            }
            if (StringUtil.isAllNumber(text)) {
                binding!!.vciInput.setCode(text)
            } else {
                ToastUtil.getInstance().show(applicationContext, "请输入六位验证码")
            }
            Logger.d("RegisterAct", "ClipData = ${data.hashCode()} text = $text")
        }

        // 加载弹窗
        val dialogOptions = DialogOptions(
            dialogStyle = 0,
            cancelableBack = false
        )
        // Assigns the lateinit loadDialog that showDialog uses. Its layout's frame animation
        // starts when the dialog view is built.
        loadDialog = DialogFactoryHolder.getFactory().let {
            it.createDialogWithLayout(this, dialogOptions, R.layout.custom_load_dialog, { dialogViw: View ->
                (dialogViw.findViewById<ImageView>(R.id.loadingimageview).background as AnimationDrawable).start()
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_countdown -> {
                // mCount is created only in the type 3 branch of initDifferentView, which is also
                // where tvCountdown is made visible. The timer restarts and the button stays
                // disabled until onFinish.
                mCount!!.start()
                binding!!.tvCountdown.isEnabled = false
                //重新发送按钮使用灰色
                binding!!.tvCountdown.setTextColor(
                    resources.getColor(R.color.color_b5bec4)
                )
                mLoginViewModel.sendSms(phone = phoneNumber, scenes = "register", onSucceed = {
                    Logger.e("重新发送验证码=====>", "发送成功");
                }, onFailed = {
                    Logger.e("重新发送验证码=====>", it);
                    HttpUtils.showFailureResult(applicationContext, it, true)
                }, showLoginning = {
                    showDialog(it)
                })
            }
            // The type 3 screen hides this button. Any other type has no case here, so a click
            // does nothing.
            R.id.btn_login_all -> when (mLoginType) {

                1 -> sendVerification()
                4 -> registerPassword()
            }
            else -> {}
        }

    }

    /**
     * 输入完成设置按钮
     */
    private fun inputSetButton(v: ComposeEditTextView) {
        // A null or empty text with spaces removed disables the button. Anything else enables it.
        initActionButton(!(v.textNoSpace == null || v.textNoSpace == ""))
    }

    /**
     * 发送注册验证码
     */
    private fun sendVerification() {
        // Stored before the request. On success the type 3 screen opens without finishing this
        // one, so Back returns to phone entry.
        registerPhone = binding!!.ctvLoginAll.textNoSpace
        mLoginViewModel.sendSms(phone = registerPhone, scenes = "register", onSucceed = {
            try {
                val intent = Intent(this, RegisterAct::class.java)
                intent.putExtra("type", 3) //设置验证码
                intent.putExtra("phone", binding!!.ctvLoginAll.textNoSpace)
                intent.putExtra("isRegister", true)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }, onFailed = {
            if (it.contains("已注册")) {
                // The already-registered dialog is built once and reused. One callback only
                // dismisses it, and the other dismisses it and finishes this screen.
                if (dialog == null) {
                    val dialogOp1 = DialogOptions(
                        dialogStyle = 1,
                        confirmTextString = "登录",
                        cancelTexString = "取消",
                        contentTextString = getString(R.string.already_register)
                    )
                    dialog = DialogFactoryHolder.getFactory().let {
                        it.createDialogWithCallbacks(this, dialogOp1, {
                            dialog!!.dismiss()
                        }, {
                            dialog!!.dismiss()
                            finish()
                        })
                    }
                }
                dialog!!.show()
            } else {
                // Any other failure message goes to the shared failure display.
                HttpUtils.showFailureResult(applicationContext, it, true)
            }
        }, showLoginning = {
            showDialog(it)
        })
    }

    /**
     * 验证注册
     */
    private fun registerPassword() {
        password = binding!!.ctvLoginAll.textNoSpace
        // Sends the phone and code from the extras along with the typed password. On success it
        // logs in right away through autoLogin.
        mLoginViewModel.loginByCredentials(url = ApiUrls.REGISTER_ACCOUNT, phone = phoneNumber, code = verificationCode, pwd = password, loginType = 173, onSucceed = {
            Logger.e("registerPassword=====>", "注册成功");
            ToastUtil.getInstance().show(applicationContext, getString(R.string.register_success), true)
            autoLogin()
        }, onFailed = {
            Logger.e("registerPassword=====>", it);
            HttpUtils.showFailureResult(applicationContext, it, true)
        }, showLoginning = {
            showDialog(it)
        })
    }

    /**
     * 自动登录
     */
    private fun autoLogin() {
        // The device token comes from PromptManager. When it is empty, a fixed label is sent
        // instead.
        var deviceToken = PromptManager.getMacAddress(applicationContext)
        Logger.e("deviceToken", "deviceToken==============>$deviceToken")
        deviceToken = if (TextUtils.isEmpty(deviceToken)) "Android Ipad" else deviceToken
        // Logs in with the password just registered. Success opens the main screen and finishes
        // this one, and failure leaves the user on the password step.
        mLoginViewModel.loginWithPassword(phoneNumber = phoneNumber, pwd = password, deviceToken = deviceToken, onSucceed = {
            try {
                startActivity(Intent(this@RegisterAct, NewMainActivity::class.java))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            finish()
        }, onFailed = {
            HttpUtils.showFailureResult(applicationContext, it, true)
        }, showLoginning = {
            showDialog(it)
        })
    }

    /**
     * 设置按钮是否可以点击
     */
    private fun initActionButton(isNext: Boolean) {
        // The enabled state and the background drawable always change together, so the button's
        // look matches whether it can be tapped.
        binding!!.btnLoginAll.isEnabled = isNext

        // 根据是否可点击使用不同样式
        binding!!.btnLoginAll.background = ContextCompat.getDrawable(
            this,
            if (isNext) R.drawable.shape_radius3_color_3fa2ff else R.drawable.shape_radius3_color_b5bec4
        )
    }

    /**
     * 获得传递数据
     */
    private fun initExtras() {
        // A missing type becomes 0, which matches no branch in initDifferentView or onClick. The
        // string defaults keep both lateinit fields set before any listener reads them.
        mLoginType = intent.getIntExtra("type", 0)
        phoneNumber = intent.getStringExtra("phone") ?: ""
        verificationCode = intent.getStringExtra("code") ?: ""
    }

    /**
     * 各界面不同登录类型的布局
     */

    // 语句加载
    private lateinit var loadDialog: Dialog
    // dialog
    private var dialog: Dialog? = null
    @SuppressLint("SetTextI18n")
    private fun initDifferentView() {
        /**
         * 登录界面
         */
        when (mLoginType) {
            1 -> {
                // Only the phone-entry step sets AppConfig.autoLogin.
                AppConfig.autoLogin = true
                //手机号码
                binding!!.ctvLoginAll.text = phoneNumber
                //验证码
                binding!!.vciInput.visibility = View.GONE
                binding!!.tvLoginTitle.text = getString(R.string.phone_register)
                binding!!.tvLoginDescription.visibility = View.GONE
                binding!!.tvCountdown.visibility = View.GONE
                binding!!.btnLoginAll.text = getString(R.string.get_verification_code)
                initActionButton(!TextUtils.isEmpty(phoneNumber))
                initInput(binding!!.ctvLoginAll.getEditText())
            }
            // The code was already sent by the previous screen, so a 60 s countdown ticking each
            // second starts at once with resend disabled.
            3 -> {
                /**
                 * 验证码界面
                 */
                mCount = SendCodeTimer((60 * 1000).toLong(), 1000)
                //开始倒数计时
                mCount!!.start()
                binding!!.tvCountdown.visibility = View.VISIBLE
                //倒数计时过程中不可点击重新发送
                binding!!.tvCountdown.isEnabled = false
                //倒数计时时使用不可点击灰色
                binding!!.tvCountdown.setTextColor(resources.getColor(R.color.color_b5bec4))
                binding!!.tvLoginTitle.text = getString(R.string.input_verification)
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Groups the number for display: "13812345678" becomes "138 12345678" and then
                    // "138 1234 5678". The second insert needs a phone of at least seven
                    // characters.
                    val sb = StringBuilder(phoneNumber)
                    sb.insert(3, " ")
                    sb.insert(8, " ")
                    binding!!.tvLoginDescription.text = "${getString(R.string.verification_code_send_to)}${sb}"
                }
                binding!!.ctvLoginAll.visibility = View.GONE
                binding!!.vciInput.visibility = View.VISIBLE
                binding!!.vciInput.getChildAt(0).isFocusable = true
                // There is no submit button here. Verification starts from the code view's
                // completion listener.
                binding!!.btnLoginAll.visibility = View.GONE
                initInput(binding!!.vciInput.getChildAt(0))
            }
            4 -> {
                /**
                 * 设置密码界面
                 */
                binding!!.tvLoginTitle.text = getString(R.string.set_password)
                binding!!.tvLoginDescription.visibility = View.VISIBLE
                binding!!.tvLoginDescription.text = getString(R.string.password_format)
                binding!!.ctvLoginAll.setHint(getString(R.string.password_hint))
                // The password step restricts input to letters and digits. The button stays
                // disabled until the change listener sees text.
                binding!!.ctvLoginAll.setAlphaNumFilter()
                binding!!.ctvLoginAll.setInputType("password_visible")
                binding!!.btnLoginAll.text = getString(R.string.register)
                initInput(binding!!.ctvLoginAll.getEditText())
                initActionButton(false)
            }
            else -> {
            }
        }
    }

    /**
     * 重新获取焦点
     */
    private fun initInput(v: View) {
        //实例化触发事件的步骤做延时处理
        binding!!.btnLoginAll.postDelayed({
            // Runs 500 ms after posting, by which point setupData has set mInputManager. If the
            // manager is still null, the request for focus and the keyboard is skipped.
            if (mInputManager != null) {
                v.requestFocus()
                mInputManager?.showSoftInput(v, 0)
            }
        }, 500)
    }

    override fun onPause() {
        super.onPause()
        if (mInputManager != null) {
            // Hides the keyboard whenever the screen leaves the foreground.
            mInputManager!!.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so onTick and onFinish stop writing to the binding after destroy.
        if (mCount != null) {
            mCount!!.cancel()
        }
    }

    /**
     * 设置工具栏
     */
    private fun setTitle() {
        binding!!.titleBar.titleIvLeft.visibility = View.VISIBLE
        binding!!.titleBar.titleIvLeft.setImageResource(R.drawable.selector_all_list_return_img)
        val i: ImmersionBar = ImmersionBar.with(this)
        // Applies dark status-bar text, a white status bar and the title-bar padding through
        // ImmersionBar, and leaves the navigation bar alone.
        i.titleBar(2131297734).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color).navigationBarEnable(false).init()
    }

    /**
     * 加载弹窗
     */
    private fun showDialog(show: Boolean) {
        // Every view model call passes its loading state here. true shows the shared dialog and
        // false dismisses it.
        if (show) {
            loadDialog.show()
        } else {
            loadDialog.dismiss()
        }
    }

    /**
     * 设置数据
     */
    private fun setupData() {
        // The views are set up before the input manager is fetched. This still works because
        // initInput checks the manager only after its delay.
        initDifferentView()
        //获取输入法管理器对象
        mInputManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
}
