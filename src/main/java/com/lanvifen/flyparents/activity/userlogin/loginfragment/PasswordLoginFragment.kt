/*
 * Runs the account-and-password login screen inside a host that must implement LoginPage. On a
 * login tap it passes the account, password and a device token to the activity-scoped
 * LoginViewModel. The view model reports progress through a callback that toggles the loading
 * state, and reports failures through a handler that either offers registration or shows a toast.
 * Separately, each value the view model posts to user triggers a token login, whose success sends
 * the host to its main screen.
 */
package com.lanvifen.flyparents.activity.userlogin.loginfragment

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.fragment.app.activityViewModels
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.userlogin.LoginPage
import com.lanvifen.flyparents.activity.userlogin.LoginViewModel
import com.lanvifen.flyparents.activity.userlogin.RegisterAct
import com.lanvifen.flyparents.base.BaseVBFragment
import com.lanvifen.flyparents.binding.FragmentPwdLoginBinding
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.PromptManager
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.ZhuGeUtil

class PasswordLoginFragment: BaseVBFragment<FragmentPwdLoginBinding>(FragmentPwdLoginBinding::inflate){
    /**
     * Created on the first matching error and then reused, so its callbacks keep the loginPage
     * they captured at that time.
     */
    private lateinit var mDialog: Dialog
    /**
     * Set in onAttach and used as the Context for the device lookup, the dialog, the animation and
     * the toast, so it must not be read before attachment.
     */
    private lateinit var loginPage: LoginPage
    /**
     * Scoped to the activity, so the fragment shares its state and the user LiveData with the host
     * and any sibling fragments.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    override fun initView(viewRoot: View) {
        super.initView(viewRoot)
        binding.ctvInputPassword.setAlphaNumFilter()
        BreathAnimationUtils.clickScaleAnim(binding.btnLogin)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnLogin.setOnClickListener {
            // The base-class listener gates the login; if it is null or returns false, the tap
            // does nothing.
            if (listener?.handleBackPress() == true){
                login()
            }
        }
        fillSavedAccount()
        observeLoginResult()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement LoginPage.
        loginPage = context as LoginPage
    }


    private fun fillSavedAccount() {
        binding.ctvInputAccount.setText(SharePrenceUtil.getLoginAccount(activity?.applicationContext))
    }


    companion object {
        @JvmStatic
        fun newInstance() = PasswordLoginFragment()
    }

    private fun observeLoginResult() {
        // The activity is the lifecycle owner, so the observer lives as long as the host, not this
        // view. With no activity attached, nothing is observed.
        activity?.let { it ->
            viewModel.user.observe(it) { dat ->
                viewModel.loginWithToken(dat.token, dat.uid,
                    onSucceed = { loginPage.gotoMain() },
                    onFailed = {
                        Logger.e(viewModel::class.java.simpleName, "登录成功, 拉取孩子的数据失败----> $it")
                    })
            }
        }
    }

    private fun login(){
        val cTelStr: String = binding.ctvInputAccount.textNoSpace
        // The account only has spaces removed, but the password is also trimmed.
        val cPwdStr: String = binding.ctvInputPassword.textNoSpace.trim()
        var macAddress = PromptManager.getMacAddress(loginPage)
        // A null or empty device address is replaced with a fixed label, so deviceToken is never
        // empty.
        macAddress = if (macAddress.isNullOrEmpty()) "Android Ipad" else macAddress

        viewModel.loginWithPassword(
            phoneNumber = cTelStr,
            pwd = cPwdStr,
            deviceToken = macAddress,
            onSucceed = {
                ZhuGeUtil.getInstance().trackEventWithJson(
                    LanvifenParentApplication.getInstance().applicationContext,
                    "【密码登录】点击--登录页", LoginViewModel.successLabels, LoginViewModel.loginLabels
                )
            },
            onFailed = {
                handleLoginError(it)
            },
            showLoginning = { showOrHideLoginState(it) }
        )
    }

    private fun handleLoginError(string: String){
        if (string.contains("未注册")) { // 显示提示框
            // The dialog is built only once. Later matching errors call show() on the same
            // instance.
            if (!::mDialog.isInitialized) {
                val builder = DialogOptions(
                    dialogStyle = 1,
                    titleTextResId = R.string.unregistered,
                    cancelTexString = "取消",
                    confirmTextString = "注册"
                )
                mDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(
                    loginPage, builder, { mDialog.dismiss() }, {
                        // The confirm button closes the dialog if it is open, then opens
                        // RegisterAct with type 1. The phone is read from the field at click time,
                        // not when the dialog was built.
                        if (mDialog.isShowing) mDialog.dismiss()
                        loginPage.run {
                            try {
                                val intent = Intent(this, RegisterAct::class.java)
                                intent.putExtra("type", 1)
                                intent.putExtra("phone", binding.ctvInputAccount.textNoSpace.trim())
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                // If the activity cannot be found, only the stack trace is printed
                                // and the user stays on this screen.
                                e.printStackTrace()
                            }
                        }
                    }
                )
            }
            mDialog.show()
        } else {
            // Any error other than the one matched above is tracked with the logout labels and
            // then shown as a toast.
            ZhuGeUtil.getInstance().trackEventWithJson(
                LanvifenParentApplication.getInstance().applicationContext,
                "【密码登录】点击--登录页", LoginViewModel.successLabels, LoginViewModel.logoutLabels
            )
            ToastUtil.getInstance().show(loginPage.applicationContext, string, true)
        }
    }

    private fun showOrHideLoginState(isShow: Boolean){
        if (isShow) { // set start login state
            binding.btnLogin.text = ""
            binding.ivLoginLoading.visibility = View.VISIBLE
            // A new animation is loaded on each show, and the linear interpolator keeps its speed
            // constant.
            val loadAnim = AnimationUtils.loadAnimation(loginPage, R.anim.login_loading_anim)
            loadAnim.interpolator = LinearInterpolator()
            binding.ivLoginLoading.startAnimation(loadAnim)
        } else { // reset stop login state
            binding.btnLogin.text = getText(R.string.login)
            // The animation is cleared before the view is hidden, so it stops instead of running
            // on an invisible view.
            binding.ivLoginLoading.clearAnimation()
            binding.ivLoginLoading.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
