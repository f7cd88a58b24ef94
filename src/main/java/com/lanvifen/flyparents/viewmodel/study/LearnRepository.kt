/*
 * Fetches two pieces of study-home data by POST, each with an empty parameter map: whether a new
 * race exists and today's learning summary. Each public method creates a fresh HttpRequestWrapper
 * and hands it a private callback class. That callback turns the raw response string into the type
 * the caller's ResultCallBack expects. On failure, the response text and the where value are
 * passed on, and errorCode is dropped. The H5 URL lookup used by the view model is inherited from
 * H5UrlModel.
 */
package com.lanvifen.flyparents.viewmodel.study

import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.TodayLearnDataBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.viewmodel.H5UrlModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

import org.json.JSONException
import org.json.JSONObject

/**
 * 功能描述：学情首页数据仓库
 */
class LearnRepository : H5UrlModel() {

    companion object {
        private val raceCheckUrl = AppConfig.serverUrl("https://mapi.parents.example/parent/race/hasnewrace")
        private const val raceCheckRequestCode = 0x2b7

        private val todayLearnUrl = AppConfig.serverUrl("https://mapi.parents.example/parent/learn/todaylearning")
        private const val todayLearnRequestCode = 0x2b8
    }

    /**
     * 查询是否有新翼赛
     */
    fun checkNewRace(callBack: ResultCallBack<Boolean>) {
        HttpRequestWrapper().reqPostParams(raceCheckUrl, HashMap(), raceCheckRequestCode, NewRaceCallback(callBack), true)
    }

    /**
     * 请求当日学情数据
     */
    fun loadTodayLearn(callBack: ResultCallBack<TodayLearnDataBean>) {
        HttpRequestWrapper().reqPostParams(todayLearnUrl, HashMap(), todayLearnRequestCode, TodayLearnCallback(callBack), true)
    }

    private class NewRaceCallback(private val callBack: ResultCallBack<Boolean>) : HttpRequestWrapper.SimpleReqCallBack {
        override fun onSuccess(result: String, where: Int) {
            try {
                val json = JSONObject(result)
                // Only a response that carries this key reaches the caller. A missing key or
                // malformed JSON ends here, and the caller gets no callback at all.
                if (json.has("hasNewRace")) {
                    val hasNewRace = json.getBoolean("hasNewRace")
                    callBack.onSuccess(hasNewRace)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onFailure(errorCode: Int, result: String, where: Int) {
            callBack.onFailure(result, where)
        }
    }

    private class TodayLearnCallback(private val callBack: ResultCallBack<TodayLearnDataBean>) : HttpRequestWrapper.SimpleReqCallBack {
        override fun onSuccess(result: String, where: Int) {
            // The parsed bean is passed straight to the caller without any check of its own.
            val bean = JsonBuilder.toObject(result, TodayLearnDataBean::class.java)
            callBack.onSuccess(bean)
        }

        override fun onFailure(errorCode: Int, result: String, where: Int) {
            callBack.onFailure(result, where)
        }

    }
}
