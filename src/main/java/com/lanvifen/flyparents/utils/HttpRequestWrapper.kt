/*
 * Adapts the network layer's callbacks to the simpler two-method SimpleReqCallBack that page code
 * uses. Each request method wraps the caller's callback in SimpleCallBack and passes url, params,
 * where and isNew to NetworkRequestWrapper unchanged; where comes back in every callback, so one
 * listener can tell its requests apart. On success the body goes through CommonJsonParser, and its
 * exceptions are turned into onFailure codes, a session-expiry flow or a deleted-student dialog.
 * On transport errors the callback gets one of three Chinese messages. Both paths report the
 * network state to NetUtil.handleNetworkResult before they call back.
 */
package com.lanvifen.flyparents.utils

import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.http.HttpException
import com.lanvifen.flyparents.http.NetworkRequest

import org.json.JSONException

class HttpRequestWrapper {
    /**
     * Built on first use from the application context; each HttpRequestWrapper instance gets its
     * own.
     */
    private val mReq by lazy {
        NetworkRequestWrapper(LanvifenParentApplication.getInstance().applicationContext)
    }

    fun reqPostParams(url: String, args: Map<String, String>, where: Int, callBack: SimpleReqCallBack, isNew: Boolean) {
        val back = SimpleCallBack(callBack)
        mReq.reqPostParams(url, args, where, back, isNew)
    }

    /**
     * 网络请求的post方法
     * 带的参数是key:value的形式
     */
    fun reqPost(url: String, args: Map<String, String>, where: Int, callBack: SimpleReqCallBack, isNew: Boolean) {
        val back = SimpleCallBack(callBack)
        mReq.reqPost(url, args, where, back, isNew)
    }

    /**
     * 网络请求的get方法
     * 带的参数是key:value的形式
     */
    fun reqGet(url: String, args: HashMap<String, String>, where: Int, callBack: SimpleReqCallBack, isNew: Boolean) {
        val back = SimpleCallBack(callBack)
        mReq.reqGet(url, args, where, back, isNew)
    }

    fun reqPostNoV(url: String, args: Map<String, String>, where: Int, callBack: SimpleReqCallBack, isNew: Boolean) {
        val back = SimpleCallBack(callBack)
        mReq.reqPostNoV(url, args, where, back, isNew)
    }

    fun reqGetParams(url: String, args: HashMap<String, String>, where: Int, callBack: SimpleReqCallBack, isNew: Boolean) {
        val back = SimpleCallBack(callBack)
        mReq.reqGetParams(url, args, where, back, isNew)
    }

    /**
     * onSuccess receives what CommonJsonParser.parse returns for the body; errorCode is either the
     * server's intent code or 10 for local failures.
     */
    interface SimpleReqCallBack {
        fun onSuccess(result: String, where: Int)

        fun onFailure(errorCode: Int, result: String, where: Int)
    }

    class SimpleCallBack(private val callBack: SimpleReqCallBack) : NetworkRequest.NetworkCallBack {

        override fun onSuccess(reqUrl: String, result: String, where: Int) {

            // Any HTTP response counts as reachable network, even one that parses to an error
            // below.
            NetUtil.handleNetworkResult(LanvifenParentApplication.getInstance()
                    .applicationContext, true)

            try {
                // parse can throw StatusOneException, which carries intent, reason and the two
                // extra messages, or JSONException; either one sends the flow to onFailure instead
                // of onSuccess.
                val jsonObject = CommonJsonParser.parse(result)
                callBack.onSuccess(jsonObject, where)
            } catch (e: CommonJsonParser.StatusOneException) {

                val intent = e.intent
                val reason = e.reason
                val error_msg_more = e.error_msg_more
                val error_msg_zero = e.error_msg_zero
                // For intent 10000, the caller gets neither onSuccess nor onFailure; if no one is
                // logged in, nothing visible happens at all.
                if (intent == 10000) {// token过期了
                    // 提示用户，token过期
                    if (SharePrenceUtil.isLogin(LanvifenParentApplication.getInstance().applicationContext)) {// 登录状态
                        // 提示用户，登录过期
                        ToastUtil.getInstance().show(LanvifenParentApplication.getInstance()
                                .applicationContext, reason)
                        // 返回登陆页面
                        DataUtils.handleExpired(LanvifenParentApplication.getInstance()
                                .applicationContext)
                    }
                } else if (intent == 10036) {// 学生账号被删除了
                    // The dialog is shown with the application context, not a page's Activity.
                    DialogUtil.showStudentDestroyDialog(LanvifenParentApplication.getInstance()
                            .applicationContext, error_msg_zero, error_msg_more)
                    // The message is left empty, so the page must react to the code alone.
                    callBack.onFailure(intent, "", where)// 上报错误码，页面弹出提示
                } else {
                    // Any other code is forwarded as errorCode along with the server's reason
                    // text.
                    callBack.onFailure(intent, reason, where)
                }
            } catch (e: JSONException) {
                // 返回数据解析失败
                callBack.onFailure(10, "服务器连接不稳定，请稍候再试", where)
            }

        }

        /**
         * When msg is null nothing runs: no network state is recorded and the caller gets no
         * callback.
         */
        override fun onFailure(err: HttpException?, msg: String?, where: Int) {
            if (msg != null) {
                val errMsg: String

                // Connectivity is checked first, so being offline takes precedence over any
                // server-error text in msg.
                if (!NetUtil.checkNetWork(LanvifenParentApplication.getInstance()
                                .applicationContext)) {
                    errMsg = "网络连接不可用，请稍候再试"
                } else if (msg.contains("Bad Gateway")
                        || msg.contains("Internal Server Error")
                        || msg.contains("NoHttpResponseException")
                        || msg.contains("Service Unavailable")) {// 判断如果找不到服务器
                    // This matches a substring of msg, such as an HTTP status phrase or an
                    // exception name.
                    errMsg = "服务器连接不稳定，请稍后再试"
                } else {
                    errMsg = "网络较差，无法连接到服务器"
                }
                NetUtil.handleNetworkResult(LanvifenParentApplication.getInstance()
                        .applicationContext, false)
                // This uses the same code 10 as the JSON parse failure, so only the message tells
                // the two apart.
                callBack.onFailure(10, errMsg, where)
            }
        }

    }

}
