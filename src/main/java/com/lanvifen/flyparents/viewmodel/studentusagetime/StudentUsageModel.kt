/*
 * Fetches a child's usage-time data from the server and passes the parsed beans to ResultCallBack
 * listeners. loadUsageHeads posts a type flag, parses the JSON array into UsageHeadBean objects,
 * and replaces the week or month cache before calling back. loadDayDetail posts a date and parses
 * a single UsageContentBean. UsageTimeViewModel reads the month cache later to slice week windows,
 * so the month list must have loaded before those windows can be built.
 */
package com.lanvifen.flyparents.viewmodel.studentusagetime

import android.content.Context
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.entity.UsageContentBean
import com.lanvifen.flyparents.entity.UsageHeadBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.viewmodel.H5UrlModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

class StudentUsageModel(context: Context) : H5UrlModel() {

    /**
     * Resolved once when the model is constructed, so a later change of current child does not
     * show up in studentNickname.
     */
    private val student: StudentNew = Utils.getCurrentChildNew(context)

    val studentNickname: String
        get() = student.nicename

    fun isGuideShown(context: Context): Boolean {
        return SharePrenceUtil.getStudentUsageTimeGuideShow(context)
    }

    fun dismissGuide(context: Context) {
        SharePrenceUtil.setStudentUsageTimeGuideShow(context, false)
    }

    val weekHeads = mutableListOf<UsageHeadBean>()
    val monthHeads = mutableListOf<UsageHeadBean>()
    /**
     * Set by UsageTimeViewModel.loadDay before each detail request, so it holds the last requested
     * date even if that request fails.
     */
    var selectedDate = ""

    fun loadUsageHeads(isWeek: String, callBack: ResultCallBack<List<UsageHeadBean>>) {
        val httpWrapper = HttpRequestWrapper()
        httpWrapper.reqPostParams(AppConfig.serverUrl("https://mapi.parentapp.example/parent/user/getusetimelength"), mapOf(Pair("type", isWeek)), 0x02B4, object :
            HttpRequestWrapper.SimpleReqCallBack {
            override fun onSuccess(result: String, where: Int) {
                val beans = JsonBuilder.toObjectArray(result, UsageHeadBean::class.java)
                // Only the exact string "1" fills the week cache; every other type value replaces
                // the month cache.
                if (isWeek == "1") {
                    weekHeads.clear()
                    weekHeads.addAll(beans)
                } else {
                    monthHeads.clear()
                    monthHeads.addAll(beans)
                }
                callBack.onSuccess(beans)
            }

            override fun onFailure(errorCode: Int, result: String, where: Int) {
                callBack.onFailure(result, where)
            }
        }, true)
    }

    fun loadDayDetail(time: String, callBack: ResultCallBack<UsageContentBean>) {
        val httpWrapper = HttpRequestWrapper()
        httpWrapper.reqPostParams(AppConfig.serverUrl("https://mapi.parentapp.example/parent/user/getfootrecorddetail"), mapOf(Pair("date", time)), 0x02B5, DayDetailCallback(callBack), true)
    }

    /**
     * Adapts the HTTP callback to ResultCallBack; on failure the HTTP error code is dropped, and
     * only the response text and the where value are forwarded.
     */
    class DayDetailCallback(private val callBack: ResultCallBack<UsageContentBean>) : HttpRequestWrapper.SimpleReqCallBack {
        override fun onSuccess(result: String, where: Int) {
            val bean = JsonBuilder.toObject(result, UsageContentBean::class.java)
            callBack.onSuccess(bean)
        }

        override fun onFailure(errorCode: Int, result: String, where: Int) {
            callBack.onFailure(result, where)
        }
    }

}
