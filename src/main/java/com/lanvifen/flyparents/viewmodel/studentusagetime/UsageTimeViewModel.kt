/*
 * Exposes a child's usage-time screen state as LiveData, fed by StudentUsageModel callbacks.
 * loadWeek and loadDay request data and publish heads, day detail, a today flag and an
 * over-an-hour flag; failures go to errorData. Choosing a day through onDateSelected loads that
 * day's detail and rebuilds the seven-day strip from the cached month heads. When fewer than seven
 * days precede the chosen day, the strip is padded with zero-usage days.
 */
package com.lanvifen.flyparents.viewmodel.studentusagetime

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvifen.flyparents.entity.DateInfoBean
import com.lanvifen.flyparents.entity.UsageContentBean
import com.lanvifen.flyparents.entity.UsageHeadBean
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.dateToString
import com.lanvifen.flyparents.utils.sysCurrentDateYYYYMMdd
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class UsageTimeViewModel(private val model: StudentUsageModel) : BaseViewModel() {

    private val showGuide = MutableLiveData<Boolean>()
    val showGuideLive: LiveData<Boolean>
        get() = showGuide

    private val dayDetail = MutableLiveData<UsageContentBean>()
    val dayDetailLive: LiveData<UsageContentBean>
        get() = dayDetail

    private val weekHeads = MutableLiveData<List<UsageHeadBean>>()
    val weekHeadsLive: LiveData<List<UsageHeadBean>>
        get() = weekHeads

    private val monthHeads = MutableLiveData<List<UsageHeadBean>>()
    val monthHeadsLive: LiveData<List<UsageHeadBean>>
        get() = monthHeads

    private val emptyDay = MutableLiveData<Boolean>()
    val emptyDayLive: LiveData<Boolean>
        get() = emptyDay

    private val isToday = MutableLiveData<Boolean>()
    val isTodayLive: LiveData<Boolean>
        get() = isToday

    private val overHour = MutableLiveData<Boolean>()
    val overHourLive: LiveData<Boolean>
        get() = overHour

    /**
     * The guide shows only when the stored preference still says shown and the caller also enables
     * it.
     */
    fun updateGuide(context: Context, enabled: Boolean) {
        showGuide.value = model.isGuideShown(context) && enabled
    }

    fun dismissGuide(context: Context) {
        model.dismissGuide(context)
    }

    fun loadWeek(isWeek: String) {
        model.loadUsageHeads(isWeek, object : ResultCallBack<List<UsageHeadBean>> {
            override fun onSuccess(result: List<UsageHeadBean>) {
                // This uses the same "1" test as the model, so whichever list is published here
                // matches the cache the model just filled.
                if (isWeek == "1") {
                    weekHeads.value = result
                } else {
                    monthHeads.value = result
                }
            }

            override fun onFailure(errorLog: String, errorCode: Int) {
                errorData.value = parseErrorMessage(errorLog)
            }
        })
    }

    fun loadDay(time: String) {
        model.selectedDate = time
        model.loadDayDetail(time, object : ResultCallBack<UsageContentBean> {
            override fun onSuccess(result: UsageContentBean) {
                val list = result.record_rows
                if (list.isNullOrEmpty()) {
                    emptyDay.value = false
                } else {
                    // day_use_time is treated as seconds: 3600 gives 3,600,000 ms and sets the
                    // flag, while 3599 leaves it false.
                    overHour.value = result.day_use_time.toLong() * 1000 >= 3600_000
                    dayDetail.value = result
                    // This is plain string equality, so time must use the same text form that
                    // sysCurrentDateYYYYMMdd returns.
                    isToday.value = (time == sysCurrentDateYYYYMMdd())
                }
            }

            override fun onFailure(errorLog: String, errorCode: Int) {
                errorData.value = parseErrorMessage(errorLog)
            }
        })
    }

    fun onDateSelected(bean: DateInfoBean, list: MutableList<DateInfoBean>, context: Context) {
        if (bean.isCanClick) {
            // The old choice is cleared before the new bean is flagged, because clearChosenDay
            // unflags only the first chosen entry it finds.
            clearChosenDay(list)
            loadDay(bean.date)
            bean.isChooseDay = true
            showWeekWindow(bean.date)
            ZhuGeUtil.getInstance().trackEventWithJson(context, "parent_totalTime_selectDay",
                arrayOf("isToday", "deviceType"), arrayOf(if (bean.isToday) "是" else "否", "app"))
        }
    }

    private fun clearChosenDay(list: MutableList<DateInfoBean>) {
        val day = list.firstOrNull { it.isChooseDay }
        day?.isChooseDay = false
    }

    // Publishes the seven days of the month list that end at the selected date.
    private fun showWeekWindow(s: String) {
        val heads = model.monthHeads
        val index = heads.indexOfFirst { it.add_date == s }
        // A date that is not in the cached month list leaves the week strip unchanged.
        if (index == -1) return
        val start = index - 6
        // Examples: index 3 gives start -3 and a four-day slice padded with three days. Index 6
        // gives start 0 and a full seven-day slice, which padWeek publishes unchanged. Index 10
        // gives the slice from 4 to 10.
        if (start <= 0) {
            padWeek(heads.subList(0, index + 1).toMutableList())
        } else {
            weekHeads.value = heads.subList(start, index + 1)
        }
    }

    // Prepends zero-usage days before the first entry until the list holds a full week.
    private fun padWeek(list: MutableList<UsageHeadBean>) {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // The list always holds at least the selected day; this throws if that first add_date
        // cannot be parsed as yyyyMMdd.
        val time = sdf.parse(list[0].add_date)!!
        calendar.time = time
        val size = list.size
        for (i in 1..(7 - size)) {
            // Each pass steps back i days from the first date and then resets the calendar, so for
            // four entries the loop prepends day-1, day-2 and day-3, leaving the list in ascending
            // date order.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - i)
            val day = calendar.get(Calendar.DAY_OF_WEEK)
            // The weekday text is DAY_OF_WEEK minus one, so Sunday becomes 0 and Saturday becomes
            // 6.
            list.add(0, UsageHeadBean(dateToString(calendar.time.time, "yyyyMMdd"), "0", (day - 1).toString(), false))
            calendar.time = time
        }
        weekHeads.value = list
    }

}
