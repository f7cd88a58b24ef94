/*
 * Builds a scrolling seven-column calendar covering the previous month and the current month. At
 * construction it reads whether to add a Sunday-first weekday header row, then fills dateItems.
 * Each month gets one header entry, leading blanks, its days and trailing blanks. Today is marked
 * as the chosen day. Those entries feed a RecyclerView with CalendarAdapter, a span lookup that
 * widens header entries to the full row, and CalendarHeaderDecoration. setUsageData later marks
 * days with usage as clickable, moves the selection if asked, hands the list to the adapter and
 * scrolls to the chosen day. chooseDate moves the chosen flag between two entries. The span lookup
 * and the decoration index dateItems by adapter position, so the list must match what the adapter
 * shows.
 */
package com.lanvifen.flyparents.customview.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.CalendarAdapter
import com.lanvifen.flyparents.entity.DateInfoBean
import com.lanvifen.flyparents.entity.MonthInfoBean
import com.lanvifen.flyparents.entity.UsageHeadBean
import com.lanvifen.flyparents.utils.dip2px
import com.lanvifen.flyparents.utils.sysCurrentDateYYYYMMdd
import java.util.Calendar

/**
 * 滑动日历View
 */
class SlidingCalendarView : LinearLayout {
    private val adapter = CalendarAdapter()
    private val dateItems = mutableListOf<DateInfoBean>()
    private val recyclerView = RecyclerView(context)
    /**
     * The date is captured once at construction, so today-matching uses this date for the life of
     * the view.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val currentYear = calendar.get(Calendar.YEAR)
    private val currentMonth = calendar.get(Calendar.MONTH) + 1
    private val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
    private var today: DateInfoBean? = null
    /**
     * Once set, markToday is skipped for all remaining days.
     */
    private var todayFound = false

    val mAdapter: CalendarAdapter
        get() = adapter

    constructor(context: Context) : super(context) {
        initAttributes(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(attrs, defStyle)
    }

    private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingCalendarView)
        // Index 0 is the first attribute in the SlidingCalendarView styleable; the header is shown
        // unless the attribute is false.
        val showWeekView = typedArray.getBoolean(0, true)
        typedArray.recycle()
        if (showWeekView) {
            initWeekHeader()
        }
        // The header is added before the RecyclerView so it sits above it. dateItems is filled
        // before the span lookup can read it.
        initDateList()
        initRecyclerView()
    }

    /**
     * 初始化日历的日期头部
     */
    private fun initWeekHeader() {
        orientation = VERTICAL

        LinearLayout(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_F1F5F8))
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 30f))
            orientation = HORIZONTAL
            setPadding(dip2px(context, 15f), 0, dip2px(context, 15f), 0)

            // One params object with equal weights is shared by all seven labels, so they split
            // the row evenly.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1.5f
            }

            listOf("日", "一", "二", "三", "四", "五", "六").forEach {
                TextView(context).apply {
                    this.layoutParams = layoutParams
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(context, R.color.color_92a0aa))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    text = it
                    addView(this)
                }
            }

            this@SlidingCalendarView.addView(this)
        }
    }

    /**
     * 初始化显示的日期列表
     */
    private fun initDateList() {

        val monthInfoList = mutableListOf<MonthInfoBean>()

        val calendar = Calendar.getInstance()
        // Example: in January, stepping back gives December of the previous year, so the loop
        // records that month and then January.
        calendar.add(Calendar.MONTH, -1)
        for (j in 0 until 2) {
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            monthInfoList.add(MonthInfoBean(year, month))
            calendar.add(Calendar.MONTH, 1)
        }

        monthInfoList.forEach { monthInfo ->
            val dateList = mutableListOf<DateInfoBean>()
            // Calendar months are zero-based, so 1 is subtracted here and added back when entries
            // are built.
            calendar.set(monthInfo.year, monthInfo.month - 1, 1)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            // DAY_OF_WEEK counts Sunday as 1, so this is the number of blanks before day 1.
            // Example: a month starting on Wednesday (4) gets 3 blanks.
            val offsetDay = firstDayOfWeek - 1
            //本月最大的天数
            calendar.add(Calendar.MONTH, 1)// MONTH加1月后才能获取本月的天数
            calendar.add(Calendar.DAY_OF_MONTH, -1)// DAY_OF_MONTH 减一天后才是本月最大的天数
            val dayNums = calendar.get(Calendar.DAY_OF_MONTH)

            //填充第一天前的空白
            for (i in 0 until offsetDay) {
                dateList.add(DateInfoBean(year, month + 1, 0, 0))
            }
            //填充日期
            for (day in 1..dayNums) {
                DateInfoBean(year, month + 1, day, 2).apply {
                    if (!todayFound) {
                        markToday(this)
                    }
                    dateList.add(this)
                }
            }
            //填充最后一天后的空白
            val offset_day = 7 - calendar.get(Calendar.DAY_OF_WEEK)
            for (j in 0 until offset_day) {
                dateList.add(DateInfoBean(year, month + 1, 0, 0))
            }
            monthInfo.dateList = dateList
        }

        //转换为RecyclerView的Item内容结构
        monthInfoList.forEach {
            // The header entry uses 1 as its last argument, the value getSpanSize checks for a
            // full-row span.
            dateItems.add(DateInfoBean(it.year, it.month, 0, 1))//添加年月信息
            dateItems.addAll(it.dateList)
        }
    }

    private fun initRecyclerView() {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val gridLayoutManager = GridLayoutManager(context, 7)
        recyclerView.apply {
            this.adapter = this@SlidingCalendarView.adapter
            this.layoutParams = layoutParams
            this.layoutManager = gridLayoutManager
            // Positions past the end of the list get an empty group name.
            addItemDecoration(CalendarHeaderDecoration(context) { position -> if (position < dateItems.size) dateItems[position].groupName else "" })
            setPadding(dip2px(context, 15f), 0, dip2px(context, 15f), 0)
            // Turning off clipping lets items draw into the side padding while scrolling.
            clipChildren = false
            clipToPadding = false
        }
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (dateItems[position].type == 1) {
                    7
                } else {
                    1
                }
            }
        }
        addView(recyclerView)
    }

    /**
     * 确定今天的日期
     */
    private fun markToday(dateInfoBean: DateInfoBean) {
        dateInfoBean.apply {
            // Both months are one-based here, because entries are built with month + 1.
            if (year == currentYear && month == currentMonth && day == currentDay) {
                todayFound = true
                isToday = true
                isChooseDay = true  //初始化的时候默认为选择今天
                today = this
            }
        }
    }

    /**
     * 设置某年某月的数据
     * @param list 某年某月中有使用时长的数据
     * @param selectDay 选择的日期(yyyy-MM-dd)，默认选择今天
     */
    fun setUsageData(list: List<UsageHeadBean>, selectDay: String) {
        for (info in list) {
            // Usage records whose date falls outside the two built months find no entry and are
            // ignored.
            val dateInfoBean = dateItems.find { it.date == info.add_date }
            if (dateInfoBean != null) {
                dateInfoBean.canClick = true
                dateInfoBean.usageTime = info.time_length
            }
        }
        // Today is excluded, so selecting today leaves the default selection as it is.
        val chooseDay = dateItems.find { it.date == selectDay && !it.isToday }
        if (chooseDay != null) {
            //如果选择的日期为今日以外
            chooseDay.apply {
                isChooseDay = true
            }
            //清除之前选择的“今日”选中状态
            dateItems.find { it.date == sysCurrentDateYYYYMMdd() }?.apply {
                isChooseDay = false
            }
        }
        adapter.setItems(dateItems)

        // The first chosen entry is used; without one, the list scrolls to its end.
        val selectIndex = dateItems.indexOfFirst { it.isChooseDay }
        if (selectIndex != -1) {
            recyclerView.smoothScrollToPosition(selectIndex)
        } else {
            recyclerView.smoothScrollToPosition(dateItems.size - 1)
        }
    }

    /**
     * 选择某一日
     */
    fun chooseDate(selectDay: String) {
        // Each lookup scans dateItems linearly. When selectDay is already chosen, find equals
        // oldFind and nothing is notified.
        val find = dateItems.find { it.date == selectDay }
        val position = dateItems.indexOfFirst { it.date == selectDay }
        val oldFind = dateItems.find { it.isChooseDay }
        val oldPosition = dateItems.indexOfFirst { it.isChooseDay }
        if (find != oldFind) {
            find?.isChooseDay = true
            oldFind?.isChooseDay = false
            adapter.notifyItemChanged(position)
            adapter.notifyItemChanged(oldPosition)
        }
    }
}
