package com.lanvifen.flyparents.viewmodel

import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import org.json.JSONException
import org.json.JSONObject

/**
 * Base of the repositories: looks up the address of a web page by its type (url/get).
 */
open class H5UrlModel {

    /**
     * onSuccess gets the page address. A reply without one goes to onFailure with the reply text;
     * the code passed on is the request code 219.
     */
    fun loadH5Url(type: String, callBack: ResultCallBack<String>) {
        HttpRequestWrapper().reqPostParams(ApiUrls.GET_H5URL, hashMapOf("type" to type), 219,
                object : HttpRequestWrapper.SimpleReqCallBack {
                    override fun onSuccess(result: String, where: Int) {
                        val url = try {
                            JSONObject(result).optString("url")
                        } catch (e: JSONException) {
                            ""
                        }
                        if (url.isNotEmpty()) callBack.onSuccess(url) else callBack.onFailure(result, where)
                    }

                    override fun onFailure(errorCode: Int, result: String, where: Int) {
                        callBack.onFailure(result, where)
                    }
                }, true)
    }

    fun loadUrl(type: String, callBack: ResultCallBack<String>) = loadH5Url(type, callBack)
}
