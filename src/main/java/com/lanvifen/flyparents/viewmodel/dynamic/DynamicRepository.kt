package com.lanvifen.flyparents.viewmodel.dynamic

import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.utils.DeviceInfoUtil
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.viewmodel.H5UrlModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

/**
 * The home page's data: dynamics, banners, the flag ranking page, pop-ups and the version check.
 * Every reply is handed on as the server's data text.
 */
class DynamicRepository : H5UrlModel() {

    /**
     * True while the flag ranking request is out.
     */
    private var flagLoading = false

    /**
     * type "class" reads the class's dynamics, any other type the child's own; page 1 is the first
     * page.
     */
    fun fetchDynamics(page: Int, type: String, callBack: ResultCallBack<String>) {
        val isClass = type == "class"
        val url = if (isClass) ApiUrls.getclassdynamic else ApiUrls.getperdynamic
        val where = if (isClass) (if (page == 1) 238 else 239) else (if (page == 1) 236 else 237)
        HttpRequestWrapper().reqGetParams(url,
                hashMapOf("page" to page.toString(), "showStyle" to "data", "type" to type),
                where, Relay(callBack), true)
    }

    /**
     * How many dynamics of each list came after lastTime (msg/getmsgnum).
     */
    fun fetchUnreadCount(lastTime: Long, callBack: ResultCallBack<String>) {
        HttpRequestWrapper().reqPostParams(AppConfig.msgNumUrl, hashMapOf("time" to lastTime.toString()), 243, Relay(callBack), true)
    }

    /**
     * The current child's home banners, under the key PARENT_ANDROID_BANNER.
     */
    fun fetchBanners(callBack: ResultCallBack<String>) {
        val child = Utils.getCurrentChildNew(LanvifenParentApplication.getInstance().applicationContext)
        HttpRequestWrapper().reqPostNoV(AppConfig.serverUrl("https://mapi.example/comm/index/getbanner"),
                hashMapOf("v" to "1.0", "biz" to "PARENT_ANDROID_BANNER", "stu_id" to child.uid),
                240, Relay(callBack), true)
    }

    /**
     * Asks for the address of the page of this type (url/get), e.g. "flag" for the flag ranking.
     */
    fun fetchFlagRanking(type: String, callBack: ResultCallBack<String>) {
        flagLoading = true
        HttpRequestWrapper().reqPostParams(ApiUrls.GET_WEB_URL, hashMapOf("type" to type), 224,
                object : HttpRequestWrapper.SimpleReqCallBack {
                    override fun onSuccess(result: String, where: Int) {
                        flagLoading = false
                        callBack.onSuccess(result)
                    }

                    override fun onFailure(errorCode: Int, result: String, where: Int) {
                        flagLoading = false
                        callBack.onFailure(result, where)
                    }
                }, true)
    }

    fun currentRequest(): Boolean = flagLoading

    fun clear() {
        flagLoading = false
    }

    /**
     * The pop-ups waiting for the home page.
     */
    fun fetchDialog(callBack: ResultCallBack<String>) {
        HttpRequestWrapper().reqPostParams(AppConfig.popupWindowUrl, HashMap(), 242, Relay(callBack), true)
    }

    /**
     * The newest version of the app for this channel.
     */
    fun fetchVersion(callBack: ResultCallBack<String>) {
        val channel = DeviceInfoUtil.getChannelMetaDataValue(
                LanvifenParentApplication.getInstance().applicationContext, "ZHUGE_CHANNEL")
        HttpRequestWrapper().reqPostParams(AppConfig.serverUrl("https://mapi.example/comm/index/checkupdate/"),
                hashMapOf("v" to "1.0", "channel" to channel, "os" to "android", "app_type" to "parent"),
                235, Relay(callBack), true)
    }

    /**
     * Hands the reply on; a failure carries the request code.
     */
    private class Relay(private val callBack: ResultCallBack<String>) : HttpRequestWrapper.SimpleReqCallBack {
        override fun onSuccess(result: String, where: Int) {
            callBack.onSuccess(result)
        }

        override fun onFailure(errorCode: Int, result: String, where: Int) {
            callBack.onFailure(result, where)
        }
    }
}
