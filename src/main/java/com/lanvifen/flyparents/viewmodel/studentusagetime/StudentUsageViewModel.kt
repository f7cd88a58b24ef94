/*
 * Backs the student usage screen by loading per-day usage and head rows from a
 * StudentUsageRepository and publishing them, with derived flags, through separate LiveData.
 * Selecting a day in onDateSelected moves the selection flag and fetches that day's content. It
 * then rebuilds the visible heads as a seven-entry window ending at the chosen date, padding with
 * zero entries when too few earlier days exist. The repository keeps the selected day and the full
 * heads list that highlightHeads reads.
 */
package com.lanvifen.flyparents.viewmodel.studentusagetime

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.text.format.DateUtils
import com.lanvifen.flyparents.entity.DateInfoBean
import com.lanvifen.flyparents.entity.UsageContentBean
import com.lanvifen.flyparents.entity.UsageHeadBean
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.dateToString
import com.lanvifen.flyparents.utils.sysCurrentDateYYYYMMdd
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallback
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class StudentUsageViewModel(private val repository: StudentUsageRepository) : BaseViewModel() {

    private val _hasDataLiveData = MutableLiveData<Boolean>()
    val hasDataLiveData: LiveData<Boolean> get() = _hasDataLiveData

    private val contentLiveData = MutableLiveData<UsageContentBean>()
    val contentData: LiveData<UsageContentBean> get() = contentLiveData

    private val headsLiveData = MutableLiveData<List<UsageHeadBean>>()
    val headsData: LiveData<List<UsageHeadBean>> get() = headsLiveData

    private val weekHeadsLiveData = MutableLiveData<List<UsageHeadBean>>()
    val weekHeadsData: LiveData<List<UsageHeadBean>> get() = weekHeadsLiveData

    private val overLimitLiveData = MutableLiveData<Boolean>()
    val overLimitData: LiveData<Boolean> get() = overLimitLiveData

    private val todayLiveData = MutableLiveData<Boolean>()
    val todayData: LiveData<Boolean> get() = todayLiveData

    private val showTimeLiveData = MutableLiveData<Boolean>()
    val showTimeData: LiveData<Boolean> get() = showTimeLiveData

    fun updateShowTime(context: Context, showTime: Boolean) {
        // The published value is true only when the repository allows showing time and the caller
        // also passes true.
        _hasDataLiveData.value = repository.canShowTime(context) && showTime
    }

    fun loadUsageRecords(context: Context) {
        repository.loadUsageRecords(context)
    }

    fun loadWeekUsage(isWeek: String) {
        repository.loadWeekUsage(isWeek, object : ResultCallback<List<UsageHeadBean>> {
            override fun onSuccess(result: List<UsageHeadBean>) {
                // "1" feeds the current heads, anything else the week heads
                if (isWeek == "1") {
                    headsLiveData.value = result
                } else {
                    weekHeadsLiveData.value = result
                }
            }

            override fun onError(errorLog: String, netErrorCode: Int) {
                errorsData.value = errorLog.parseErrorMessage()
            }
        })
    }

    fun loadDayUsage(time: String) {
        repository.selectDay(time)
        repository.loadDayUsage(time, object : ResultCallback<UsageContentBean> {
            override fun onSuccess(result: UsageContentBean) {
                // An empty or null row list only clears the over-limit flag, so the content, today
                // and show-time values from the previous day stay in place.
                if (result.record_rows.isNullOrEmpty()) {
                    overLimitLiveData.value = false
                } else {
                    // day_use_time is read as seconds: 3600 gives 3,600,000 ms, exactly one hour,
                    // so the flag is true, while 3599 gives false.
                    showTimeLiveData.value = result.day_use_time.toLong() * 1000 >= DateUtils.HOUR_IN_MILLIS
                    contentLiveData.value = result
                    todayLiveData.value = time == sysCurrentDateYYYYMMdd()
                }
            }

            override fun onError(errorLog: String, netErrorCode: Int) {
                errorsData.value = errorLog.parseErrorMessage()
            }
        })
    }

    private fun highlightHeads(selectDate: String) {
        val heads = repository.heads()
        // Returns without publishing when the selected date is not among the repository's heads.
        val index = heads.indexOfFirst { it.add_date == selectDate }
        if (index == -1) {
            return
        }

        // Takes the seven heads ending at index, so index 10 yields sublist 4 to 10. An index of 6
        // or less goes to padding, and at exactly 6 the slice already has seven entries, so
        // padding adds none.
        if (index - 6 <= 0) {
            padWeekHeads(heads.subList(0, index + 1).toMutableList())
        } else {
            headsLiveData.value = heads.subList(index - 6, index + 1)
        }
    }

    fun onDateSelected(bean: DateInfoBean, dates: List<DateInfoBean>, context: Context) {
        if (bean.isCanClick) {
            // Clearing runs before the new bean is flagged, so re-selecting the day that is
            // already chosen keeps it selected.
            clearSelectedDay(dates)
            loadDayUsage(bean.date)
            bean.isChooseDay = true
            highlightHeads(bean.date)
            ZhuGeUtil.getInstance().trackEventWithJson(
                context, "parent_totalTime_selectDay",
                arrayOf("isToday", "deviceType"),
                arrayOf(if (bean.isToday) "是" else "否", "app")
            )
        }
    }


    private fun clearSelectedDay(list: List<DateInfoBean>) {
        // Only the first flagged entry is cleared, so at most one day is expected to be chosen at
        // a time.
        list.firstOrNull { it.isChooseDay }?.isChooseDay = false
    }

    private fun padWeekHeads(list: MutableList<UsageHeadBean>) {
        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val temp = format.parse(list[0].add_date)
        calendar.time = temp
        val size = list.size
        // Adds 7 minus size days before the first entry. The calendar is reset to that entry's
        // date after each step, so step i always lands on that date minus i, and the lenient
        // Calendar rolls back into the previous month when needed.
        for (i in 1..7 - size) {
            calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] - i
            val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
            // Each new head goes to the front, so four entries starting at day D become D-3, D-2,
            // D-1, D and then the later days in date order. The weekday value is DAY_OF_WEEK minus
            // 1, which makes Sunday 0.
            list.add(
                0, UsageHeadBean(
                    calendar.time.time.dateToString("yyyyMMdd"),
                    "0",
                    (dayOfWeek - 1).toString(),
                    false
                )
            )
            calendar.time = temp
        }
        headsLiveData.value = list
    }
}
