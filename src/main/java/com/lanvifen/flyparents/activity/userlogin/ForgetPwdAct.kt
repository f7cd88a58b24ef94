/*
 * One activity class serves three steps of a forgotten-password flow, chosen by the "type" extra:
 * 2 takes a phone number and requests an SMS code, 3 takes the code and verifies it, and 5 takes a
 * new password and submits it. Each step opens a fresh instance of this same activity with the
 * next type, so phone and code travel between steps only as intent extras. Every network call goes
 * through LoginViewModel with success and failure callbacks, and showDialog toggles one shared
 * loading dialog. Step 3 also runs a resend countdown, which is cancelled in onDestroy.
 */
package com.lanvifen.flyparents.activity.userlogin

import android.app.Dialog
import android.content.ClipData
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
import com.lanvifen.flyparents.base.BaseVBActivity
import com.lanvifen.flyparents.binding.ForgetPwdBinding
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.customview.ComposeEditTextView
import com.lanvifen.flyparents.customview.VerificationCodeInputView
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.StringUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar

class ForgetPwdAct :
    BaseVBActivity<ForgetPwdBinding>(ForgetPwdBinding::inflate),
    View.OnClickListener {

    /**
     * Number typed in step 2, kept so the register button in the unregistered dialog can pass it
     * on to RegisterAct.
     */
    private var forgetPwdPhone: String = ""
    private var password: String = ""
    /**
     * Created only in step 3, so in steps 2 and 5 the ?. calls on it do nothing.
     */
    private var mCount: SendCodeTimer? = null
    /**
     * Assigned in setupData; initInput checks it again when its delayed runnable runs.
     */
    private var mInputManager: InputMethodManager? = null
    // 2：忘记密码输入手机号，3：输入验证码，5：重置密码
    private var mLoginType = 0
    /**
     * Filled from extras, or empty when missing. Step 2 gets neither extra and uses forgetPwdPhone
     * instead.
     */
    private lateinit var phoneNumber: String
    private lateinit var verificationCode: String
    /**
     * Built on the first "未注册" failure and reused for later ones.
     */
    private lateinit var dialog: Dialog
    private val mLoginViewModel by viewModels<LoginViewModel>()
    /**
     * Built in initEvents, so showDialog must not be called before initEvents has run.
     */
    private lateinit var loadDialog: Dialog

    /**
     * initExtras must come first because initEvents' listeners and initDifferentView branch on
     * mLoginType. initDifferentView runs before mInputManager is assigned, which works only
     * because initInput defers its work by 500 ms.
     */
    override fun initViews(viewRoot: View) {
        super.initViews(viewRoot)
        initExtras()
        initEvents()
        setupData()
        setTitle()
    }

    private fun initExtras() {
        // A missing type gives 0, which matches no branch, so no step-specific setup happens.
        mLoginType = intent.getIntExtra("type", 0)
        phoneNumber = intent.getStringExtra("phone") ?: ""
        verificationCode = intent.getStringExtra("code") ?: ""
    }

    private fun initEvents() {
        // The button state follows the text only in steps 2 and 5. Step 3 hides this field.
        binding.ctvLoginAll.setChangeListener(object : ComposeEditTextView.TextChangeListener {
            override fun onInputChanged(v: ComposeEditTextView) {
                when (mLoginType) {
                    2 -> inputPhoneSetButton(v)
                    5 -> inputPasswordSetButton(v)
                }
            }
        })

        binding.btnLoginAll.setOnClickListener(this)
        binding.tvCountdown.setOnClickListener(this)
        BreathAnimationUtils.clickScaleAnim(binding.btnLoginAll)
        binding.titleBar.titleIvLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Fires once every code cell is filled. On success, only step 3 moves on. On failure, the
        // cells are cleared and focus returns to the first cell so the user can type again.
        binding.vciInput.setOnCompleteListener(object :
            VerificationCodeInputView.OnCompleteListener {
            override fun onComplete(content: String) {
                verificationCode = content
                mLoginViewModel.verifySms(
                    phone = phoneNumber,
                    code = verificationCode,
                    scenes = "forgetpwd",
                    onSucceed = {
                        if (mLoginType == 3) {
                            this@ForgetPwdAct.startActivity<ForgetPwdAct> {
                                putExtra("type", 5)
                                putExtra("phone", phoneNumber)
                                putExtra("code", verificationCode)
                            }
                            // Finishing removes the code-entry step, so Back from step 5 does not
                            // return to it.
                            finish()
                        }
                    },
                    onFailed = {
                        binding.vciInput.clearCode()
                        initInput(binding.vciInput.getChildAt(0))
                        HttpUtils.showFailureResult(applicationContext, it, true)
                    },
                    showLoginning = this@ForgetPwdAct::showDialog
                )


            }
        })
        binding.vciInput.setPasteListener(object : VerificationCodeInputView.PasteListener {
            override fun onPaste(data: ClipData, size: Int) {
                // Only the first clip item is used. It is cut to the cell count, so with size 6 a
                // paste of "12345678" becomes "123456". It fills the cells only if
                // StringUtil.isAllNumber accepts it; otherwise a toast is shown.
                var text = data.getItemAt(0).coerceToText(applicationContext)
                if (text.length > size) {
                    text = text.subSequence(0, size)
                }
                if (StringUtil.isAllNumber(text)) {
                    binding.vciInput.setCode(text)
                } else {
                    ToastUtil.getInstance().show(applicationContext, "请输入六位验证码")
                }
                Logger.d(
                    "ForgetPwdAct",
                    "ClipData = " + data.hashCode().toString() + " text = " + text
                )
            }

        })

        // Not dismissible by an outside touch. Its image's background AnimationDrawable is started
        // once when the view is set up.
        loadDialog = DialogFactoryHolder.getFactory().createDialogWithLayout(
            this, DialogOptions(canTouchOutside = false), R.layout.custom_load_dialog
        ) { view ->
            val animation =
                view.findViewById<ImageView>(R.id.loadingimageview).background as AnimationDrawable
            animation.start()
        }
    }

    /**
     * Passed as the showLoginning callback to every view-model call in this class.
     */
    private fun showDialog(show: Boolean) {
        if (show) {
            loadDialog.show()
        } else {
            loadDialog.dismiss()
        }
    }

    private fun setTitle() {
        binding.titleBar.titleIvLeft.visibility = View.VISIBLE
        binding.titleBar.titleIvLeft.setImageResource(R.drawable.selector_all_list_return_img)
        // Marks title_bar as the title bar for ImmersionBar and sets a white status bar with dark
        // icons.
        ImmersionBar.with(this).titleBar(R.id.title_bar).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color).navigationBarEnable(false)
            .init()
    }


    private fun setupData() {
        initDifferentView()
        mInputManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private fun initDifferentView() {
        when (mLoginType) {
            2 -> {
                // Entering step 2 turns automatic login off in the shared AppConfig.
                AppConfig.autoLogin = false
                binding.vciInput.visibility = View.GONE
                binding.tvLoginTitle.text = getString(R.string.forget_password)
                binding.tvLoginDescription.visibility = View.GONE
                binding.tvCountdown.visibility = View.GONE
                binding.btnLoginAll.text = getString(R.string.get_verification_code)  //获取验证码
                initInput(binding.ctvLoginAll.editText)
                initActionButton(false)
            }
            5 -> {
                binding.tvLoginTitle.text = getString(R.string.change_password)
                binding.tvLoginDescription.visibility = View.VISIBLE
                binding.tvLoginDescription.text = getString(R.string.password_format)
                binding.ctvLoginAll.setHint(getString(R.string.password_hint))
                binding.ctvLoginAll.setAlphaNumFilter()
                binding.ctvLoginAll.setInputType("password")  //设置输入类型为密码
                binding.btnLoginAll.text = getString(R.string.change_yes)
                initInput(binding.ctvLoginAll.editText)
                initActionButton(false)
            }
            3 -> {
                // 60,000 ms with 1,000 ms ticks. The resend label stays disabled until onFinish
                // re-enables it.
                mCount = SendCodeTimer(60 * 1000, 1000)
                mCount?.start()
                binding.tvCountdown.visibility = View.VISIBLE
                binding.tvCountdown.isEnabled = false
                binding.tvCountdown.setTextColor(resources.getColor(R.color.color_b5bec4))
                binding.tvLoginTitle.text = getString(R.string.input_verification)
                // Inserts a space at 3, then at 8 (counting the first space): "13812345678"
                // becomes "138 1234 5678". This needs at least seven characters, because insert
                // requires its offset to be within the current length.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    val stringBuilder: StringBuilder = StringBuilder(phoneNumber)
                    stringBuilder.insert(3, " ")
                    stringBuilder.insert(8, " ")
                    val showPhone: String =
                        getString(R.string.verification_code_send_to) + stringBuilder.toString()
                    binding.tvLoginDescription.text = showPhone
                }
                binding.ctvLoginAll.visibility = View.GONE
                binding.vciInput.visibility = View.VISIBLE
                // Lets the first code cell take focus so initInput can open the keyboard on it.
                binding.vciInput.getChildAt(0).isFocusable = true
                binding.btnLoginAll.visibility = View.GONE
                initInput(binding.vciInput.getChildAt(0))
            }
        }
    }

    /**
     * Enabled state and background colour always change together: blue when enabled, grey when
     * disabled.
     */
    private fun initActionButton(state: Boolean) {
        binding.btnLoginAll.isEnabled = state
        binding.btnLoginAll.background =
            ContextCompat.getDrawable(
                this,
                if (state) R.drawable.shape_radius3_color_3fa2ff else R.drawable.shape_radius3_color_b5bec4
            )
    }

    /**
     * 初始化输入框
     */
    private fun initInput(v: View) {
        // After 500 ms, posted on the button's queue, focus is requested first because
        // showSoftInput acts on the focused view.
        binding.btnLoginAll.postDelayed(Runnable {
            if (mInputManager != null) {
                //设置可获得焦点
                v.requestFocus()
                //弹出输入法
                mInputManager?.showSoftInput(v, 0)
            }
        }, 500)
    }

    /**
     * The main button's action depends on the step. In step 3 the button is hidden and the code
     * listener takes over.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login_all -> {
                when (mLoginType) {
                    2 -> {
                        // 发送验证码
                        sendVerification()
                    }
                    5 -> {
                        // 重置密码
                        resetPassword()
                    }
                }
            }
            // Resend restarts the 60-second timer from its full length, disables the label until
            // onFinish, and sends a new SMS to the phone from the extras.
            R.id.tv_countdown -> {
                mCount?.start()
                binding.tvCountdown.isEnabled = false
                binding.tvCountdown.setTextColor(resources.getColor(R.color.color_b5bec4))
                mLoginViewModel.sendSms(
                    phone = phoneNumber,
                    scenes = "forgetpwd",
                    onSucceed = {
                        Logger.e("重新发送验证码=====>", "发送成功")
                    },
                    onFailed = {
                        Logger.e("重新发送验证码=====>", it)
                        HttpUtils.showFailureResult(applicationContext, it, true)
                    },
                    showLoginning = this::showDialog
                )
            }
        }
    }

    /**
     * On success this instance stays open under step 3, so Back returns to phone entry. A failure
     * message containing "未注册" offers registration; any other failure uses the common failure
     * display.
     */
    private fun sendVerification() {
        forgetPwdPhone = binding.ctvLoginAll.textNoSpace
        mLoginViewModel.sendSms(phone = forgetPwdPhone, scenes = "forgetpwd", onSucceed = {
            this@ForgetPwdAct.startActivity<ForgetPwdAct> {
                putExtra("type", 3)
                putExtra("phone", binding.ctvLoginAll.textNoSpace)
                putExtra("isRegister", false)
            }
        }, onFailed = {
            if (it.contains("未注册")) {
                // The dialog is created only once, so later failures show the same instance.
                if (!::dialog.isInitialized) {
                    dialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(
                        this, DialogOptions(
                            dialogStyle = 1,
                            contentTextString = getString(R.string.unregistered),
                            cancelTexString = "取消",
                            confirmTextString = "注册"
                        ),
                        {
                            dialog.dismiss()
                        },
                        {
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                            // Opens registration with type 1 and the typed phone, then closes this
                            // step.
                            this@ForgetPwdAct.startActivity<RegisterAct> {
                                putExtra("type", 1)
                                putExtra("phone", forgetPwdPhone)
                            }
                            this@ForgetPwdAct.finish()
                        }
                    )
                }
                dialog.show()
            } else {
                HttpUtils.showFailureResult(applicationContext, it, true)
            }
        }, showLoginning = this::showDialog)
    }

    /**
     * Sends the phone and code carried from step 3 plus the new password to
     * AppConfig.setPasswordUrl. On success, FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginPage
     * forward and clears the activities above it in the task.
     */
    private fun resetPassword() {
        password = binding.ctvLoginAll.textNoSpace
        mLoginViewModel.loginByCredentials(AppConfig.setPasswordUrl,
            phoneNumber,
            verificationCode,
            password,
            157,
            onSucceed = {
                ToastUtil.getInstance().show(applicationContext, getString(R.string.change_password_success), true)
                this@ForgetPwdAct.startActivity<LoginPage>(flags =Intent.FLAG_ACTIVITY_CLEAR_TOP){}
            }, onFailed = {
                Logger.e("registerPassword=====>", it)
                HttpUtils.showFailureResult(applicationContext, it, true)
            }, showLoginning = this::showDialog)
    }

    /**
     * Inner so it can reach binding and resources of the activity.
     */
    inner class SendCodeTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates the seconds, so 45,400 ms left shows send_again +
            // "（45s）".
            binding.tvCountdown.text =
                getString(R.string.send_again) + "（" + (millisUntilFinished / 1000) + "s）"
        }

        /**
         * Re-enables the label so a click can trigger a resend.
         */
        override fun onFinish() {
            binding.tvCountdown.isEnabled = true
            binding.tvCountdown.text = getString(R.string.send_again)
            binding.tvCountdown.setTextColor(resources.getColor(R.color.selector_3fa2ff_to_803fa2ff))
        }
    }

    /**
     * Any non-empty text enables the button; the phone format is not checked here.
     */
    private fun inputPhoneSetButton(v: ComposeEditTextView) {
        initActionButton((v.textNoSpace != null && v.textNoSpace != ""))
    }

    /**
     * The label switches between change_complete and change_yes along with the enabled state.
     */
    private fun inputPasswordSetButton(v: ComposeEditTextView) {
        when {
            v.textNoSpace != null && v.textNoSpace != "" -> {
                binding.btnLoginAll.setText(R.string.change_complete)
                initActionButton(true)
            }
            else -> {
                binding.btnLoginAll.setText(R.string.change_yes)
                initActionButton(false)
            }
        }
    }

    /**
     * Hides the keyboard for the whole window when the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (mInputManager != null) {
            mInputManager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks, which would otherwise keep writing to binding after the activity is
        // destroyed.
        mCount?.cancel()
    }
}
