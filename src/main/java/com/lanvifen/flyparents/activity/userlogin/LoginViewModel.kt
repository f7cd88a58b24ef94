/*
 * Runs login for a screen: one-tap carrier login through LinkAccount, password and SMS-code login,
 * SMS send and verify, token-based student fetch and password reset, all handed to LoginModel.
 * Results reach the UI through the loginState, user and errorMessage LiveData and through the
 * lambdas each caller passes in. The loginInProgress flag blocks overlapping one-tap, password and
 * code attempts. It is raised when an attempt starts and lowered on rejected input, failure, or in
 * saveUser on success. observeTokenResults installs the callbacks through which the one-tap flow
 * started by startAuthPage finishes.
 */
package com.lanvifen.flyparents.activity.userlogin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cc.lkme.linkaccount.AuthUIConfig
import cc.lkme.linkaccount.LinkAccount
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.entity.UserBean
import com.lanvifen.flyparents.utils.MD5
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.json.JSONObject

class LoginViewModel : ViewModel() {

    /**
     * While true, startAuthPage, preLogin, loginWithPassword and loginWithCode return at once. It
     * is cleared by the validators on bad input, by the token callbacks, by saveUser and by
     * resetLoading.
     */
    private var loginInProgress = false

    /**
     * NONE mode creates the model on first use without locking.
     */
    private val repository by lazy(LazyThreadSafetyMode.NONE) { LoginModel() }

    /**
     * Starts at false, so observers see "not logged in" before any attempt. Every update uses
     * postValue, so callbacks may run off the main thread.
     */
    private val _loginState = MutableLiveData<Boolean>(false)
    val loginState: LiveData<Boolean>
        get() = _loginState


    private val _user = MutableLiveData<UserBean>()
    val user: LiveData<UserBean>
        get() = _user


    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String>
        get() = _errorMessage


    /**
     * Each validator returns an error message, or null when the input is accepted. On rejection it
     * also clears loginInProgress, so a guard raised just before validation does not stay stuck.
     */
    private val phoneValidator: (String) -> String? = {
        if (it.isBlank()) {
            loginInProgress = false;"请输入手机号"
        } else if (!Utils.isMobileNO(it)) {
            loginInProgress = false;"请输入正确的手机号"
        } else {
            null
        }
    }

    private val passwordValidator: (String) -> String? = {
        when {
            it.isBlank() -> {
                loginInProgress = false;"请输入密码"
            }
            // Lengths 6 to 20 are allowed, so "abc12" (5 characters) is rejected before
            // Utils.isWordsAndNumbers is even consulted.
            it.length < 6 || it.length > 20 || !Utils.isWordsAndNumbers(it) -> {
                loginInProgress = false;"密码为6-20位，需包含字母和数字"
            }
            else -> null
        }
    }

    private val codeValidator: (String) -> String? = {
        when {
            it.isBlank() -> {
                loginInProgress = false;"请输入验证码"
            }
            // Only the length is checked here. "12345" is rejected, and any 6 to 20 character
            // string passes.
            it.length > 20 || it.length < 6 -> {
                loginInProgress = false;"验证码错误"
            }
            else -> null
        }
    }

    companion object {
        val successLabels: Array<String> = arrayOf("是否成功登录")
        val loginLabels: Array<String> = arrayOf("登录")
        val logoutLabels: Array<String> = arrayOf("未登录")
    }

    /**
     * Callbacks in order: success, failure, carrier token, auth result. The first two only set
     * loginState and clear the flag.
     */
    fun observeTokenResults() {
        repository.registerTokenListener(
            {
                _loginState.postValue(true)
                loginInProgress = false
            },
            {
                _loginState.postValue(false)
                loginInProgress = false
            },
            {
                // Any operator other than "CT" or "CU" falls through to "0", including an empty or
                // unknown value.
                val channel: String = when (it.operatorType) {
                    "CT" -> "1"//电信
                    "CU" -> "2"//联通
                    else -> "0"//移动
                }
                // Turns the carrier token into a quick-login request. accessToken and gwAuth
                // travel in the deviceId and authCode fields.
                val opt = LoginModel.LoginOptions()
                opt.quickType = "santong";opt.channel = channel
                opt.deviceId = it.accessToken;opt.authCode = it.gwAuth
                opt.loginType = "quick";opt.platform = "Android"
                opt.osVersion = "3.5.0";opt.sign = "000000"
                // On success, saveUser posts the user and clears the flag before the loading view
                // and auth page are closed. On failure, the auth page is closed and the server
                // message is posted.
                repository.login(opt, callBack = object : ResultCallBack<UserBean> {
                    override fun onSuccess(result: UserBean) {
                        saveUser(result)
                        LinkAccount.getInstance().closeLoadingView()
                        LinkAccount.getInstance().quitAuthActivity()
                    }

                    override fun onFailure(errorLog: String, code: Int) {
                        resetLoading()
                        LinkAccount.getInstance().quitAuthActivity()
                        _errorMessage.postValue(errorLog)
                    }
                })
            },
            {
                // The flag is cleared after handleAuthResult, whatever outcome it picks.
                handleAuthResult(it)
                resetLoading()
            }
        )
    }

    /**
     * A null config does nothing and leaves the flag false. The UI config is set before the token
     * request, so the default auth page uses it.
     */
    fun startAuthPage(config: AuthUIConfig?) {
        if (loginInProgress) return
        config?.apply {
            loginInProgress = true
            LinkAccount.getInstance().setAuthUIConfig(config)
            LinkAccount.getInstance().useDefaultAuthActivity(true)
            LinkAccount.getInstance().getLoginToken(5000)
        }
    }

    fun quitAuthPage() {
        LinkAccount.getInstance().quitAuthActivity()
    }

    /**
     * originMsg is itself a JSON string, so it is parsed a second time. A resultCode of "10006"
     * with a nested "10004" posts a prompt and leaves loginState and the auth page as they are.
     * "10010" and "10012" change nothing. Every other code, or malformed outer or nested JSON,
     * posts false, shows the generic failure message and quits the auth page.
     */
    private fun handleAuthResult(json: String) {
        LinkAccount.getInstance().closeLoadingView()
        try {
            val jsonObject = JSONObject(json)
            val resultCode = jsonObject.optString("resultCode")
            val originMsg = jsonObject.optString("originMsg", "")
            val originResultCode = if (originMsg.isNotEmpty()) {
                JSONObject(jsonObject.optString("originMsg")).optString("resultCode")
            } else ""
            if ("10006" == resultCode && "10004" == originResultCode) {
                _errorMessage.postValue("请开启数据流量后再登录~")
                return
            } else if ("10010" == resultCode || "10012" == resultCode) {
                // 这两种结果码不做处理
                return
            }
            _loginState.postValue(false)
            _errorMessage.postValue("登录失败，请使用其他方式登录")
            LinkAccount.getInstance().quitAuthActivity()
        } catch (e: JSONException) {
            e.printStackTrace()
            _loginState.postValue(false)
            _errorMessage.postValue("登录失败，请使用其他方式登录")
            LinkAccount.getInstance().quitAuthActivity()
        }
    }

    /**
     * Does nothing while a login is running. Otherwise it asks LinkAccount to pre-login with a
     * 3000 timeout.
     */
    fun preLogin(callback: () -> Unit) {
        if (loginInProgress) return
        LinkAccount.getInstance().preLogin(3000)
    }

    fun loginWithPassword(
        phoneNumber: String, pwd: String, deviceToken: String,
        onSucceed: () -> Unit, onFailed: (String) -> Unit, showLoginning: (Boolean) -> Unit
    ) {
        if (loginInProgress) return
        // Raised before validation, because the validators are what lower it again when input is
        // rejected.
        loginInProgress = true
        phoneValidator(phoneNumber)?.let { onFailed(it);return }
        passwordValidator(pwd)?.let { onFailed(it);return }
        // Only the MD5 digest goes into the request options; the plain password does not.
        val md5Pwd = MD5.encode(pwd)
        val repParams = LoginModel.LoginOptions()
        repParams.loginType = "pwd"
        repParams.deviceId = md5Pwd
        repParams.phone = phoneNumber
        repParams.sign = deviceToken
        showLoginning(true)
        // On success the UI callback runs first, and the flag is cleared inside saveUser. On
        // failure it is cleared through resetLoading.
        repository.login(repParams, object : ResultCallBack<UserBean> {
            override fun onSuccess(result: UserBean) {
                onSucceed()
                saveUser(result)
                showLoginning(false)
            }

            override fun onFailure(errorLog: String, code: Int) {
                showLoginning(false);resetLoading()
                onFailed(errorLog)
            }
        })
    }

    fun loginWithCode(
        phoneNumber: String, verificationCode: String, deviceToken: String,
        onSucceed: () -> Unit, onFailed: (String) -> Unit, showLoginning: (Boolean) -> Unit
    ) {
        // Same flow as loginWithPassword, except the code is validated and sent in place of a
        // password.
        if (loginInProgress) return
        loginInProgress = true
        phoneValidator(phoneNumber)?.let { onFailed(it);return }
        codeValidator(verificationCode)?.let { onFailed(it);return }
        val repParams = LoginModel.LoginOptions()
        repParams.loginType = "code"
        repParams.appVersion = verificationCode
        repParams.phone = phoneNumber
        repParams.sign = deviceToken
        showLoginning(true)
        repository.login(repParams, object : ResultCallBack<UserBean> {
            override fun onSuccess(result: UserBean) {
                onSucceed()
                showLoginning(false)
                saveUser(result)
            }

            override fun onFailure(errorLog: String, code: Int) {
                onFailed(errorLog)
                showLoginning(false);resetLoading()
            }
        })
    }

    /**
     * Neither checks nor raises loginInProgress. A rejected phone still clears it through
     * phoneValidator.
     */
    fun sendSms(
        phone: String, scenes: String, onSucceed: () -> Unit,
        onFailed: (String) -> Unit, showLoginning: ((Boolean) -> Unit)? = null
    ) {
        phoneValidator(phone)?.let { onFailed(it);return }
        showLoginning?.invoke(true)
        repository.sendCode(phone, scenes, {
            onSucceed()
            showLoginning?.invoke(false)
        }, {
            onFailed(it)
            showLoginning?.invoke(false)
        })
    }

    fun verifySms(
        phone: String, code: String, scenes: String, onSucceed: () -> Unit,
        onFailed: (String) -> Unit, showLoginning: ((Boolean) -> Unit)?
    ) {
        phoneValidator(phone)?.let { onFailed(it);return }
        showLoginning?.invoke(true)
        repository.checkCode(phone, code, scenes, {
            onSucceed()
            showLoginning?.invoke(false)
        }, {
            onFailed(it)
            showLoginning?.invoke(false)
        })
    }

    /**
     * On success, a non-blank info string is stored as the children data before onSucceed. On
     * failure, info is passed on as the error message.
     */
    fun loginWithToken(
        token: String, uid: String, onSucceed: () -> Unit,
        onFailed: (String) -> Unit,
    ) {
        repository.fetchStudentInfo(token, uid) { b, info ->
            if (b) {
                if (info.isNotBlank()) {
                    repository.saveChildren(info)
                }
                onSucceed()
            } else onFailed(info)
        }
    }

    /**
     * Only the password is validated here. Its digest is passed in both password positions of
     * resetPassword.
     */
    fun loginByCredentials(
        url: String, phone: String, code: String, pwd: String, loginType: Int,
        onSucceed: () -> Unit, onFailed: (String) -> Unit,
        showLoginning: ((Boolean) -> Unit)?
    ) {
        passwordValidator(pwd)?.let { onFailed(it);return }
        val md5Pwd = MD5.encode(pwd)
        showLoginning?.invoke(true)
        repository.resetPassword(url, phone, code, md5Pwd, md5Pwd, loginType, {
            showLoginning?.invoke(false)
            onSucceed()
        }, {
            showLoginning?.invoke(false)
            onFailed(it)
        })
    }

    /**
     * Persists the user, registers push and analytics under the uid, publishes the user, then
     * lowers the flag so a new attempt can start.
     */
    private fun saveUser(bean: UserBean) {
        repository.saveUser(bean)
        //开始注册推送
        Utils.registerPush(bean.uid)
        ZhuGeUtil.getInstance()
            .identify(LanvifenParentApplication.getInstance().applicationContext, bean.uid)
        _user.postValue(bean)
        loginInProgress = false
    }

    private fun resetLoading() {
        loginInProgress = false
    }
}
