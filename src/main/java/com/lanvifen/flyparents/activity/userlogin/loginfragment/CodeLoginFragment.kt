/*
 * Runs phone-number and SMS-code login inside a host activity that implements LoginPage. When the
 * view is created, it fills in the saved account, wires the login button and the code-sending
 * listener, and starts observing the view model's user. Pressing login calls loginByCode, which
 * hands phone, code and device id to loginWithCode and toggles the loading state through
 * showOrHideLoginState. When user later emits, the fragment passes its token and uid to
 * loginWithToken and calls gotoMain on success. loginPage is assigned in onAttach, so it is set
 * before any of these callbacks run.
 */
package com.lanvifen.flyparents.activity.userlogin.loginfragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.userlogin.LoginPage
import com.lanvifen.flyparents.activity.userlogin.LoginViewModel
import com.lanvifen.flyparents.base.BaseVBFragment
import com.lanvifen.flyparents.binding.FragmentCodeLoginBinding
import com.lanvifen.flyparents.customview.ComposeEditTextView
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.PromptManager
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.ZhuGeUtil

/**
 * 验证码登录
 */
class CodeLoginFragment : BaseVBFragment<FragmentCodeLoginBinding>(FragmentCodeLoginBinding::inflate) {

    private lateinit var loginPage: LoginPage
    /**
     * Scoped to the host activity, so it is the same instance that other fragments of that
     * activity get.
     */
    private val viewModel: LoginViewModel by activityViewModels()


    companion object {
        @JvmStatic
        fun newInstance() = CodeLoginFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement LoginPage.
        loginPage = context as LoginPage
    }

    override fun onDetach() {
        // Stops the code field's countdown before the fragment leaves its host.
        binding.ctvInputCode.stopCountDown()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fillSavedAccount()
        bindClickListeners()
        observeLoginResult()
    }

    private fun fillSavedAccount() {
        binding.ctvInputAccount.setText(SharePrenceUtil.getLoginAccount(activity?.applicationContext));
    }

    private fun bindClickListeners() {
        BreathAnimationUtils.clickScaleAnim(binding.btnLogin)
        binding.btnLogin.setOnClickListener {
            // Login runs only when the inherited listener is non-null and its handleBackPress
            // returns true; a null listener or false skips it.
            if (listener?.handleBackPress() == true) {
                loginByCode()
            }
        }
        binding.ctvInputCode.setCodeListener(object : ComposeEditTextView.CodeListener {
            // The result comes back to the code field. It is false only if sendSms ran one of the
            // two callbacks before returning; otherwise the initial true is returned.
            override fun canSend(): Boolean {
                val phone = binding.ctvInputAccount.getTextNoSpace()
                // 回调已处理倒计时则返回 false
                var shouldStart = true
                viewModel.sendSms(
                    phone,
                    "login",
                    {
                        // 发送验证码成功
                        shouldStart = false
                        binding.ctvInputCode.startCountDown()
                        ToastUtil.getInstance()
                            .show(activity?.applicationContext, "验证码发送成功", true)
                    },
                    {
                        // 发送验证码失败
                        shouldStart = false
                        binding.ctvInputCode.stopCountDown()
                    }
                )
                return shouldStart
            }
        })
    }

    private fun observeLoginResult() {
        // The activity is the lifecycle owner, so the observer stays registered while the activity
        // lives, not just this fragment's view; nothing is observed if the fragment has no
        // activity.
        activity?.let { parentActivity ->
            viewModel.user.observe(parentActivity, Observer { succeedUser ->
                ZhuGeUtil.getInstance()
                    .trackEvent(LanvifenParentApplication.getInstance().applicationContext, "parent_codeLogin_success")

                // The user emitted by the code login is exchanged for a full session; a failure
                // here is only logged, and the page stays put.
                viewModel.loginWithToken(
                    succeedUser.token,
                    succeedUser.uid,
                    onSucceed = {
                        loginPage.gotoMain()
                    },
                    onFailed = { failedMsg ->
                        Logger.e(
                            viewModel.javaClass.simpleName,
                            "登录成功, 拉取孩子的数据失败----> $failedMsg"
                        )
                    }
                )
            })
        }
    }

    private fun loginByCode() {
        val phone = binding.ctvInputAccount.getTextNoSpace()
        val code = binding.ctvInputCode.getTextNoSpace()
        var mac = PromptManager.getMacAddress(activity)
        // When no MAC address is available, a fixed device label is sent instead, so loginWithCode
        // always receives a non-empty value.
        if (mac.isNullOrEmpty()) {
            mac = "Android Ipad"
        }
        ZhuGeUtil.getInstance().trackEvent(activity?.applicationContext, "parent_codeLogin_start")
        viewModel.loginWithCode(
            phone,
            code,
            mac,
            onSucceed = {
                // 统计
                ZhuGeUtil.getInstance().trackEventWithJson(LanvifenParentApplication.getInstance().applicationContext, "【验证码登录】点击--登录页", LoginViewModel.successLabels, LoginViewModel.loginLabels)
            },
            onFailed = { msg ->
                // 统计
                ZhuGeUtil.getInstance().trackEventWithJson(LanvifenParentApplication.getInstance().applicationContext, "【验证码登录】点击--登录页", LoginViewModel.successLabels, LoginViewModel.logoutLabels)
                ToastUtil.getInstance().show(activity?.applicationContext, msg, true)
            },
            showLoginning = ::showOrHideLoginState
        )
    }

    /**
     * Passed to loginWithCode as its loading callback. true clears the button text and spins the
     * loading image at constant speed through the linear interpolator; false restores the login
     * label, stops the animation and hides the image.
     */
    private fun showOrHideLoginState(isShowLoading: Boolean) {
        if (isShowLoading) {
            binding.btnLogin.text = ""
            binding.ivLoginLoading.visibility = View.VISIBLE
            activity?.let {
                val anim = AnimationUtils.loadAnimation(it, R.anim.login_loading_anim)
                anim.interpolator = LinearInterpolator()
                binding.ivLoginLoading.startAnimation(anim)
            }
        } else {
            binding.btnLogin.text = getText(R.string.login)
            binding.ivLoginLoading.clearAnimation()
            binding.ivLoginLoading.visibility = View.GONE
        }
    }

}
