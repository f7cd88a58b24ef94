/*
 * Fetches school and city data for the add-child flow by POSTing to fixed endpoints through one
 * HttpRequestWrapper, passing the raw response string on to a ResultCallBack; the calls are
 * independent and need no particular order.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool

import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.HttpRequestWrapper.SimpleReqCallBack
import com.lanvifen.flyparents.viewmodel.H5UrlModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

class SchoolRepository : H5UrlModel() {
    private val httpWrapper = HttpRequestWrapper()
    fun loadSchools(boroughId: String, section: String, callback: ResultCallBack<String>) {
        // An empty section is left out of the request, so the server gets only boroughId, for
        // example {boroughId=7} instead of {boroughId=7, section=}.
        val map = if ("" != section) {
            hashMapOf("boroughId" to boroughId, "section" to section)
        } else {
            hashMapOf("boroughId" to boroughId)
        }
        val url = ApiUrls.ADD_CHILD_GET_SCHOOL
        // 250 is the request tag that the wrapper hands back as `where`; on failure it reaches the
        // caller as the second argument.
        httpWrapper.reqPostParams(url, map, 250, object : SimpleReqCallBack {
            override fun onSuccess(result: String, where: Int) {
                callback.onSuccess(result)
            }

            override fun onFailure(errorCode: Int, result: String, where: Int) {
                // The numeric errorCode is dropped; only the message and tag reach the caller.
                callback.onFailure(result, where)
            }

        }, true)
    }

    fun loadAllCities(callBack: ResultCallBack<String>) {
        val url = ApiUrls.ADD_CHILD_GET_ALL_CITY
        // Sends an empty parameter map, because the city list needs no filter; it is tagged 251.
        httpWrapper.reqPostParams(url, HashMap<String, String>(), 251, object :
            SimpleReqCallBack {
            override fun onSuccess(result: String, where: Int) {
                callBack.onSuccess(result)
            }

            override fun onFailure(errorCode: Int, result: String, where: Int) {
                callBack.onFailure(result, where)
            }
        }, true)
    }
}
