/*
 * Wraps the login flows. It routes LinkAccount one-tap results into four caller lambdas. It builds
 * a form map per login type, posts it to NEW_LOGIN and parses the reply into a UserBean. SMS code
 * sending and checking, student info fetching and password reset are each one POST through the
 * shared HttpRequestWrapper, with success and failure mapped onto callbacks. saveUser and
 * saveChildren only write to local storage and send nothing.
 */
package com.lanvifen.flyparents.activity.userlogin

import android.os.Build
import cc.lkme.linkaccount.LinkAccount
import cc.lkme.linkaccount.callback.TokenResult
import cc.lkme.linkaccount.callback.TokenResultListener
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.entity.UserBean
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import org.json.JSONException
import org.json.JSONObject

/**
 * 登录
 */
class LoginModel {
    /**
     * A mutable carrier the caller fills in. login reads loginType to choose which fields go into
     * the request, and for quick login, channel decides whether authCode is sent.
     */
    class LoginOptions {
        var loginType = "" //登录类型
        var quickType = "santong" //一键登录类型

        var channel = "" //一键登录渠道

        var phone = "" //登录：手机号
        private var password = "" //登录：密码
        private var scenes = "" //获取验证码场景
        private var token = ""
        private var uid = ""
        var authCode = "" //号码认证返回的code
        var deviceId = "" //设备Id
        var appVersion = "" //app版本号
        var platform = "Android" //平台默认Android
        /**
         * Captured once, when the LoginOptions instance is created.
         */
        var osVersion = Build.VERSION.RELEASE //获取系统版本号
        var sign = "" //加密字段
    }


    private val tag = "LoginModel"
    //登录key
    private val accountKey = ""
    private val nameKey = ""
    private val codeKey = ""
    private val platformKey = ""
    private val versionKey = ""
    private val deviceKey = ""
    private val phoneKey = ""
    /**
     * Form field names for requests. tokenKey and uidKey are also the names parseUser reads from
     * the login reply.
     */
    private val scenesKey = "scenes"
    private val tokenKey = "token"
    private val uidKey = "uid"
    private val authCodeKey = "authCode"

    /**
     * One wrapper per LoginModel, shared by every request below.
     */
    private val httpWrapper: HttpRequestWrapper = HttpRequestWrapper()


    //创建一键登录监听
    fun registerTokenListener(preGetPhoneSucceed: (result: String) -> Unit,
                              preGetPhoneFailed: (result: String) -> Unit,
                              phoneLoginSucceed: (tokenResult: TokenResult) -> Unit,
                              phoneLoginFailed: (result: String) -> Unit) {
        // The listener is set on the shared LinkAccount instance. resultType 0 is the phone
        // pre-fetch and 1 is the one-tap login, going by the log text.
        LinkAccount.getInstance().setTokenResultListener(object : TokenResultListener {
            override fun onSuccess(resultType: Int, tokenResult: TokenResult, originResult: String) {
                // Success types other than 0 and 1 reach no callback.
                when (resultType) {
                    0 -> {
                        Logger.e(tag, "手机预取号成功,result===>$originResult")
                        preGetPhoneSucceed.invoke(originResult)
                    }
                    1 -> {
                        Logger.e(tag, "一键登录成功")
                        phoneLoginSucceed.invoke(tokenResult)
                    }
                }
            }

            override fun onFailed(resultType: Int, info: String) {
                when (resultType) {
                    // Failure types 0 and 3 both go to preGetPhoneFailed. Any other type is
                    // dropped.
                    0, 3 -> {
                        Logger.e(tag, "手机预取号失败：result===>$info")
                        preGetPhoneFailed.invoke(info)
                    }
                    1 -> {
                        Logger.e(tag, "一键登录失败：result===>$info")
                        phoneLoginFailed.invoke(info)
                    }
                }
            }
        })
    }

    //登录操作
    fun login(loginOptions: LoginOptions, callBack: ResultCallBack<UserBean>) {
        // A loginType that matches no branch sends nothing, so callBack is never called.
        when (loginOptions.loginType) {
            "" -> {
                val map = hashMapOf(
                    accountKey to loginOptions.phone,
                    nameKey to loginOptions.deviceId,
                    "loginType" to loginOptions.loginType,
                    platformKey to loginOptions.platform,
                    versionKey to loginOptions.osVersion,
                    deviceKey to loginOptions.sign
                )
                postLogin(map, callBack)
            }
            "code" -> {
                val map = hashMapOf(
                    accountKey to loginOptions.phone,
                    codeKey to loginOptions.appVersion,
                    "loginType" to loginOptions.loginType,
                    platformKey to loginOptions.platform,
                    versionKey to loginOptions.osVersion,
                    deviceKey to loginOptions.sign
                )
                postLogin(map, callBack)
            }
            "quick" -> {
                val map = hashMapOf(
                    nameKey to loginOptions.deviceId,
                    "loginType" to loginOptions.loginType,
                    platformKey to loginOptions.platform,
                    versionKey to loginOptions.osVersion,
                    deviceKey to loginOptions.sign,
                    "quickType" to loginOptions.quickType,
                    "channel" to loginOptions.channel
                )
                // authCode is added only when channel is exactly "1"; with channel "2" the map is
                // posted without it.
                if (loginOptions.channel == "1") {
                    map[authCodeKey] = loginOptions.authCode
                }
                postLogin(map, callBack)
            }
        }
    }

    //登录的post
    private fun postLogin(map: HashMap<String, String>, callBack: ResultCallBack<UserBean>) {
        // Uses request id 666. A JSONException from parseUser becomes onFailure with where 666,
        // while a transport or server failure passes through the wrapper's own where.
        httpWrapper.reqPost(ApiUrls.NEW_LOGIN, map, 666, object : HttpRequestWrapper.SimpleReqCallBack {
            override fun onSuccess(result: String, where: Int) {
                try {
                    callBack.onSuccess(parseUser(result))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    callBack.onFailure("", 666)
                }
            }

            override fun onFailure(errorCode: Int, result: String, where: Int) {
                callBack.onFailure(result, where)
            }
        }, true)
    }

    //发送验证码
    fun sendCode(phone: String, scenes: String, onSucceed: () -> Unit, onFailed: (result: String) -> Unit) {
        val map = hashMapOf(phoneKey to phone, scenesKey to scenes)
        // Request id 170. On success the response body is ignored and onSucceed gets no arguments.
        httpWrapper.reqPost(ApiUrls.SEND_CODE, map, 170, object : HttpRequestWrapper.SimpleReqCallBack {
            override fun onSuccess(result: String, where: Int) {
                onSucceed.invoke()
            }

            override fun onFailure(errorCode: Int, result: String, where: Int) {
                onFailed.invoke(result)
            }
        }, true)
    }

    //校验验证码
    fun checkCode(phone: String, code: String, scenes: String, onSucceed: () -> Unit, onFailed: (result: String) -> Unit) {
        val map = hashMapOf(phoneKey to phone, codeKey to code, scenesKey to scenes)
        // Request id 167. As with sendCode, only success or failure reaches the caller, with the
        // body passed on failure.
        httpWrapper.reqPost(ApiUrls.CHECK_CODE, map, 167, object : HttpRequestWrapper.SimpleReqCallBack {
            override fun onSuccess(result: String, where: Int) {
                onSucceed.invoke()
            }

            override fun onFailure(errorCode: Int, result: String, where: Int) {
                onFailed.invoke(result)
            }
        }, true)
    }

    //获取孩子信息
    fun fetchStudentInfo(token: String, uid: String, callBack: (succeed: Boolean, result: String) -> Unit) {
        val map = hashMapOf(tokenKey to token, uidKey to uid)
        // Request id 667. The raw body goes to the callback in both cases, and the caller decides
        // whether to parse it or pass it to saveChildren.
        httpWrapper.reqPost(ApiUrls.NEW_STUDENT_INFO, map, 667, object : HttpRequestWrapper.SimpleReqCallBack {
            override fun onSuccess(result: String, where: Int) {
                callBack.invoke(true, result)
            }

            override fun onFailure(errorCode: Int, result: String, where: Int) {
                callBack.invoke(false, result)
            }
        }, true)
    }

    //重置密码
    fun resetPassword(url: String, phone: String, code: String, newPwd: String, surePwd: String, requestId: Int, onSucceed: () -> Unit, onFailed: (result: String) -> Unit) {
        val map = hashMapOf(phoneKey to phone, codeKey to code, "" to newPwd, "" to surePwd)
        // The caller supplies the endpoint and request id, so this one method can post to
        // whichever reset URL it is given.
        httpWrapper.reqPost(url, map, requestId, object : HttpRequestWrapper.SimpleReqCallBack {
            override fun onSuccess(result: String, where: Int) {
                onSucceed.invoke()
            }

            override fun onFailure(errorCode: Int, result: String, where: Int) {
                onFailed.invoke(result)
            }
        }, true)
    }

    /**
     * Stores the user bean first and then sets the login flag.
     */
    fun saveUser(userBean: UserBean) {
        SharePrenceUtil.saveUserBean(LanvifenParentApplication.getInstance().applicationContext, userBean)
        SharePrenceUtil.setLogin(LanvifenParentApplication.getInstance().applicationContext, true)
    }

    /**
     * Stores the raw response string through Utils without parsing it here.
     */
    fun saveChildren(result: String) {
        Utils.saveChildrenData(LanvifenParentApplication.getInstance().applicationContext, result) //子女
    }


    /**
     * getString throws JSONException for any missing field, so a reply lacking uid, token, avatar
     * or userName yields no user at all. passWord is always left blank, whatever the reply holds.
     */
    private fun parseUser(s: String): UserBean {
        val user = UserBean()
        try {
            val json = JSONObject(s)
            user.uid = json.getString(uidKey)
            user.token = json.getString(tokenKey)
            user.now = json.getString("")
            user.avatar = json.getString("avatar")
            user.userName = json.getString("userName")
            user.passWord = ""
        } catch (e: JSONException) {
            e.printStackTrace()
            // postLogin reports a reply it cannot read as a failed login.
            throw e
        }
        return user
    }
}
