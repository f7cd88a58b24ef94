/*
 * Sends two POST requests for the footprint screen and reads or clears a stored guide flag.
 * requestUsageDetail posts the date and hands the reply to UsageCallBack. UsageCallBack parses the
 * reply, reports through showNotice whether the day's use reaches the hour threshold, and then
 * passes six single-character strings to the ResultCallBack. requestNewList posts paging
 * parameters, and FootprintListCallBack forwards the raw reply string unchanged. Each request is
 * tagged with a fixed number that comes back as where. Failures forward only the result text and
 * that number, and errorCode is dropped.
 */
package com.lanvifen.flyparents.viewmodel.footprint

import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.UsageContentBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.hourMinSecFromTimeWithDoubleZero
import com.lanvifen.flyparents.viewmodel.H5UrlModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

/**
 * 足迹的数据层。
 */
class FootprintRepository : H5UrlModel() {

    class UsageCallBack(
        private val showNotice: (Boolean) -> Unit,
        private val callBack: ResultCallBack<List<String>>
    ) : HttpRequestWrapper.SimpleReqCallBack {
        override fun onSuccess(result: String, where: Int) {
            val useTimeBean = JsonBuilder.toObject(result, UsageContentBean::class.java)
            // This is a String comparison, so it is lexicographic: "120" > "0" is true, while "0"
            // is not and falls to the else branch with six zeros.
            if (useTimeBean.day_use_time > "0") {
                // day_use_time is multiplied by 1000 before formatting, and toLong throws
                // NumberFormatException if the text is not a whole number.
                val dayStr = hourMinSecFromTimeWithDoubleZero(useTimeBean.day_use_time.toLong().times(1000))
                // showNotice runs before any digits are delivered. With the ×1000 scaling the
                // limit is 3,600,000, so a day_use_time of 3599 gives false and 3600 gives true.
                showNotice(useTimeBean.day_use_time.toLong() * 1000 >= 1 * 60 * 60 * 1000)
                // 取出格式化后时长中的六位数字
                if (dayStr.length > 9)
                    // Only a formatted string longer than nine characters leads to onSuccess;
                    // otherwise neither onSuccess nor onFailure runs for this reply.
                    callBack.onSuccess(
                        listOf(
                            "${dayStr[0]}",
                            "${dayStr[1]}",
                            "${dayStr[4]}",
                            "${dayStr[5]}",
                            "${dayStr[7]}",
                            "${dayStr[8]}"
                        )
                    )
            } else {
                // A non-positive reading still counts as success: the notice is off and the view
                // gets six zero digits of the same shape.
                showNotice(false)
                callBack.onSuccess(listOf("0", "0", "0", "0", "0", "0"))
            }
        }

        override fun onFailure(errorCode: Int, result: String, where: Int) {
            callBack.onFailure(result, where)
        }
    }

    class FootprintListCallBack(private val callBack: ResultCallBack<String>) :
        HttpRequestWrapper.SimpleReqCallBack {
        override fun onSuccess(result: String, where: Int) {
            callBack.onSuccess(result)
        }

        override fun onFailure(errorCode: Int, result: String, where: Int) {
            callBack.onFailure(result, where)
        }

    }

    fun requestUsageDetail(
        time: String,
        callBack: ResultCallBack<List<String>>,
        showNotice: (Boolean) -> Unit
    ) {
        val req = HttpRequestWrapper()
        val params = mapOf("date" to time)
        req.reqPostParams(
            AppConfig.serverUrl("https://mapi.service.example/parent/user/getfootrecorddetail"),
            params,
            693,
            UsageCallBack(showNotice, callBack),
            true
        )
    }

    // 是否需要显示引导
    fun isGuideNeeded(): Boolean {
        // The result is true only when the stored flag is set and the child list is non-null and
        // non-empty; a null list counts as no children.
        val isFoundGuideShow = SharePrenceUtil.getFoundGuideShow(LanvifenParentApplication.getInstance().applicationContext)
        (isFoundGuideShow && (Utils.getAllChildren(LanvifenParentApplication.getInstance().applicationContext)
            ?.isNotEmpty() == true)).apply {
            if (this) {
                return true
            }
        }
        return false
    }

    fun dismissGuide() {
        // After this, isGuideNeeded returns false until the flag is set true again.
        SharePrenceUtil.setFoundGuideShow(LanvifenParentApplication.getInstance().applicationContext, false)
    }

    fun requestNewList(
        page: String,
        pageNum: String,
        callBack: ResultCallBack<String>
    ) {
        val req = HttpRequestWrapper()
        // page and page_num are sent exactly as the caller passed them, as strings.
        val params = mapOf("page" to page, "page_num" to pageNum)
        req.reqPostParams(
            AppConfig.serverUrl("https://mapi.service.example/parent/parent/getnewlist"),
            params,
            695,
            FootprintListCallBack(callBack),
            true
        )
    }
}
