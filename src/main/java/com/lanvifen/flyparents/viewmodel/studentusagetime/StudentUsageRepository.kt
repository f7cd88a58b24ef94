package com.lanvifen.flyparents.viewmodel.studentusagetime

import android.content.Context
import com.lanvifen.flyparents.entity.UsageContentBean
import com.lanvifen.flyparents.entity.UsageHeadBean
import com.lanvifen.flyparents.viewmodel.ResultCallBack

/**
 * The usage time page's data under these names; StudentUsageModel does the work.
 */
class StudentUsageRepository(context: Context) {
    private val model = StudentUsageModel(context)

    /**
     * Whether the usage guide is still to be shown.
     */
    fun canShowTime(context: Context): Boolean = model.isGuideShown(context)

    /**
     * Marks the usage guide as shown.
     */
    fun loadUsageRecords(context: Context) {
        model.dismissGuide(context)
    }

    /**
     * isWeek "1" asks for the week, anything else for the month.
     */
    fun loadWeekUsage(isWeek: String, callBack: ResultCallBack<List<UsageHeadBean>>) {
        model.loadUsageHeads(isWeek, callBack)
    }

    fun selectDay(time: String) {
        model.selectedDate = time
    }

    fun loadDayUsage(time: String, callBack: ResultCallBack<UsageContentBean>) {
        model.loadDayDetail(time, callBack)
    }

    /**
     * The days of the month last loaded.
     */
    fun heads(): MutableList<UsageHeadBean> = model.monthHeads
}
