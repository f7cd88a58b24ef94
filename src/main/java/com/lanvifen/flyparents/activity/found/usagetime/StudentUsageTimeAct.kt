/*
 * An Android screen that shows one student's usage time per day: a horizontal strip of week days
 * at the top, a list of usage records below it, and a pop-up calendar for picking other dates.
 * onCreate first wires the views, then setupData builds the model and view model, starts the week
 * and day loads, and registers observers. From then on all data arrives through the view model's
 * LiveData, whose observers fill the two adapters, switch between the content and empty-state
 * views, and feed the calendar. The calendar pop-up is created on first open and reused after
 * that, and dismissPopupWindow makes back and title clicks close an open calendar before doing
 * anything else.
 */
package com.lanvifen.flyparents.activity.found.usagetime

import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.UsageHeadAdapter
import com.lanvifen.flyparents.adapter.UsageTimeAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.customview.calendar.SlidingCalendarView
import com.lanvifen.flyparents.entity.DateInfoBean
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.hourMinSecFromTimeWithoutZeroPadding
import com.lanvifen.flyparents.utils.sysCurrentDateYYYYMMdd
import com.lanvifen.flyparents.viewmodel.studentusagetime.StudentUsageModel
import com.lanvifen.flyparents.viewmodel.studentusagetime.UsageTimeViewModel
import com.lanvifen.flyparents.viewmodel.studentusagetime.UsageTimeViewModelFactory

/**
 * 学生使用时长
 */
class StudentUsageTimeAct : NetWorkAct() {

    /**
     * Set only in newPopupWindow, so it stays null until the calendar is first opened, and the
     * monthHeadsLive observer's safe calls do nothing before then.
     */
    private var calendarView: View? = null
    /**
     * A null value is what makes showCalendar build a new pop-up instead of re-showing this one.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Assigned in setupData, which onCreate runs right after initViews, so the click listeners
     * that use it can only fire once it is set.
     */
    private lateinit var viewModel: UsageTimeViewModel
    private lateinit var model: StudentUsageModel

    private val headAdapter = UsageHeadAdapter()
    private val contentAdapter = UsageTimeAdapter()

    override fun setLayoutId(): Int = R.layout.activity_student_usage_time

    /**
     * initViews gives the head list its layout manager and divider, and setupData attaches its
     * adapter later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        setupData()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from another screen records another page visit.
        ZhuGeUtil.getInstance().trackEvent(this, "【孩子足迹--详情页】页面访问--（banner&发现页）")
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener {
            dismissPopupWindow { finish() }
        }

        findViewById<View>(R.id.v_calendar_shadow).setOnClickListener {
            dismissPopupWindow { }
        }

        // Resets the screen to today by reloading the week with "1" and today's date, the same
        // calls as the first load.
        findViewById<TextView>(R.id.title_tv_rigth).setOnClickListener {
            hideNoticeAnim()
            dismissPopupWindow { }
            viewModel.loadWeek("1")
            viewModel.loadDay(sysCurrentDateYYYYMMdd())
            ZhuGeUtil.getInstance().trackEventWithJson(applicationContext, "parent_totalTime_selectDay", arrayOf("isToday", "deviceType"), arrayOf("是", "app"))
            // The selection is moved here directly rather than waiting for weekHeadsLive, which
            // will set index 6 again when the new week arrives.
            headAdapter.setSelectedPosition(6) // 6 是列表中选中"今天"的位置
        }

        // The calendar reloads with "2", whereas the today reset and the first load pass "1". The
        // month data comes back through monthHeadsLive.
        findViewById<ImageView>(R.id.iv_show_calendar).setOnClickListener {
            showCalendar()
            viewModel.loadWeek("2")
        }
        findViewById<RecyclerView>(R.id.rv_usage_head).apply {
            layoutManager = LinearLayoutManager(this@StudentUsageTimeAct, LinearLayoutManager.HORIZONTAL, false)
            // With 7 items, positions 0 to 5 get the transparent drawable's width as spacing and
            // position 6 gets none. If the adapter is null, outRect is left unchanged.
            addItemDecoration(object : DividerItemDecoration(this@StudentUsageTimeAct, LinearLayoutManager.HORIZONTAL) {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // When the adapter is empty, itemCount - 1 is -1, the same value as
                    // RecyclerView.NO_POSITION, so such a view also gets an empty rect.
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // 最后一项不加分割线
                    parent.adapter?.let {
                        when (itemPosition) {
                            it.itemCount - 1 -> outRect.setEmpty()
                            else -> super.getItemOffsets(outRect, view, parent, state)
                        }
                    }
                }
            }.apply { ContextCompat.getDrawable(context, R.drawable.shape_divider_transparent)?.let { setDrawable(it) } })
        }

        findViewById<RecyclerView>(R.id.rv_usage_content).apply {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(this@StudentUsageTimeAct, LinearLayoutManager.VERTICAL, false)
        }
        // Any scroll, in any direction, hides the notice banner.
        findViewById<NestedScrollView>(R.id.sv_usage_content).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            hideNoticeAnim()
        })
    }

    /**
     * Reads model.studentNickname, which is why setupData calls this last, after model is
     * assigned.
     */
    private fun setTitle() {
        setTextColor(R.color.color_ffffff)
        setText(true, "${model.studentNickname}的使用记录")
        setRightText(true, "今天")
        findViewById<View>(R.id.title_bg).background = ContextCompat.getDrawable(applicationContext, R.drawable.shape_usage_head_gradient)
        findViewById<TextView>(R.id.title_tv_rigth).setTextColor(ContextCompat.getColorStateList(applicationContext, R.color.selector_text_ffffff_50_transparent))

        setLeftIC(true, R.drawable.goback_selector)
        mImmersionBar
                .titleBar(R.id.title_bar)
                .navigationBarEnable(false).init()
    }

    private fun setupData() {
        model = StudentUsageModel(applicationContext)
        // The factory lets the view model receive this model. ViewModelProviders keeps the
        // instance across configuration changes, but a new model is created on every onCreate.
        viewModel = ViewModelProviders.of(this, UsageTimeViewModelFactory(model)).get(UsageTimeViewModel::class.java)
        // The observer is registered later in initObserve, and LiveData hands a new observer its
        // latest value, so the guide can still appear.
        viewModel.updateGuide(applicationContext, true)
        viewModel.loadWeek("1")
        viewModel.loadDay(sysCurrentDateYYYYMMdd())
        findViewById<RecyclerView>(R.id.rv_usage_head).adapter = headAdapter
        // Taps on days with canClick false are ignored. Otherwise the tap reports whether the day
        // is today, loads that day by add_date, and moves the highlight to the tapped position.
        headAdapter.setOnItemClickListener { bean, view, position ->
            if (bean.canClick) {
                ZhuGeUtil.getInstance().trackEventWithJson(applicationContext, "parent_totalTime_selectDay", arrayOf("isToday", "deviceType"), arrayOf(if (bean.isToday()) "是" else "否", "app"))
                viewModel.loadDay(bean.add_date)
                headAdapter.setSelectedPosition(position) // 刷新头部状态
                hideNoticeAnim()
            }
        }

        initObserve()
        setTitle()
    }

    private fun initObserve() {
        //引导页
        viewModel.showGuideLive.observe(this, Observer {
            if (it == true) showGuide()
        })

        //头部数据
        viewModel.weekHeadsLive.observe(this, Observer { list ->
            if (list != null) {
                headAdapter.setItems(list)
                // Each new week list moves the highlight back to index 6, even if another day was
                // selected before.
                headAdapter.setSelectedPosition(6) // 6 是列表中选中"今天"的位置
            }
        })

        //内容数据
        viewModel.dayDetailLive.observe(this, Observer { usageContentBean ->
            usageContentBean?.also {
                showContent(true)
                contentAdapter.setItems(it.record_rows)
                // day_use_time is treated as seconds and multiplied to milliseconds for the
                // formatter, so 90 becomes 90000.
                findViewById<TextView>(R.id.tv_usage_total_time).text = hourMinSecFromTimeWithoutZeroPadding(it.day_use_time.toLong() * 1000)
            }
        })

        //无使用数据
        viewModel.overHourLive.observe(this, Observer {
            // Any non-null value, whatever it is, switches to the empty state.
            if (it != null) showContent(false)
        })

        //改变标题状态
        viewModel.emptyDayLive.observe(this, Observer {
            // Only a true value selects usage_time_total; false and null both choose the other-day
            // title.
            if (it == true) findViewById<TextView>(R.id.tv_tv_usage_total_title).setText(R.string.usage_time_total)
            else findViewById<TextView>(R.id.tv_tv_usage_total_title).setText(R.string.other_day_usage_time_total)
        })

        //月头
        viewModel.monthHeadsLive.observe(this, Observer {
            if (it != null) {
                // The calendar gets the month data together with model.selectedDate so it can mark
                // the current choice.
                calendarView?.findViewById<SlidingCalendarView>(R.id.calendar_view)?.setUsageData(it, model.selectedDate)
            }
        })

        //显示提示动画
        viewModel.isTodayLive.observe(this, Observer {
            if (it == true) {
                // The notice appears 200 ms after a true value arrives. hideNoticeAnim only sets
                // GONE, so a post still pending will show the notice again.
                findViewById<TextView>(R.id.tv_usage_total_time).postDelayed({
                    val showAnim = AnimationUtils.loadAnimation(applicationContext, R.anim.usage_notice_show_anim)
                    findViewById<TextView>(R.id.tv_usage_notice).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_usage_notice).startAnimation(showAnim)
                }, 200)

            }
        })
    }

    /**
     * 显示内容
     */
    private fun showContent(show: Boolean) {
        // The total title, the total time, the abnormal-situation text and the record list always
        // show together, and the two no-data views show only when they are hidden.
        findViewById<TextView>(R.id.tv_tv_usage_total_title).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_usage_total_time).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_abnormal_situation).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rv_usage_content).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_no_usage_data).visibility = if (show) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_no_usage_data).visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * 取消动画
     */
    private fun hideNoticeAnim() {
        findViewById<TextView>(R.id.tv_usage_notice).visibility = View.GONE
    }

    /**
     * 引导页
     */
    private fun showGuide() {
        // The guide page has a zero-size highlight rectangle and the usage_time_guide layout. When
        // the user removes it, the view model is told through dismissGuide.
        NewbieGuide.with(this@StudentUsageTimeAct)
                .setLabel("Usage")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(RectF(0f, 0f, 0f, 0f))
                        .setLayoutRes(R.layout.usage_time_guide))
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller?) {
                    }

                    override fun onRemoved(controller: Controller?) {
                        viewModel.dismissGuide(applicationContext)
                        Logger.e(TAG, "click the guide")
                    }
                }).show()
    }

    /**
     * The choice between re-showing and building rests only on whether popupWindow is null.
     * Re-showing also re-selects model.selectedDate and refreshes the calendar adapter, so changes
     * made while it was hidden are drawn.
     */
    private fun showCalendar() {
        // 日历适配器不存在时重新创建弹窗
        popupWindow?.let {
            it.showAsDropDown(findViewById(R.id.title_bg))
            findViewById<View>(R.id.v_calendar_shadow).visibility = View.VISIBLE
            hideNoticeAnim()

            calendarView?.findViewById<SlidingCalendarView>(R.id.calendar_view)?.apply {
                chooseDate(model.selectedDate)
            }
            calendarView?.findViewById<SlidingCalendarView>(R.id.calendar_view)?.mAdapter?.notifyDataSetChanged()
        } ?: run {
            newPopupWindow()
        }
    }

    /**
     * The pop-up is shown as soon as it is built, so the first open and the later opens in
     * showCalendar show the same shadow and hide the notice.
     */
    private fun newPopupWindow() {
        //填充布局,创建对象
        calendarView = LayoutInflater.from(applicationContext).inflate(R.layout.usage_calendar_layout, null)

        this@StudentUsageTimeAct.popupWindow = PopupWindow(calendarView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Because outside touches are not sent to the pop-up, taps outside it reach the
            // activity, where the shadow view's listener closes the calendar.
            isOutsideTouchable = false
            animationStyle = R.style.calendar_show_hide_anim
            showAsDropDown(findViewById(R.id.title_bg))
            findViewById<View>(R.id.v_calendar_shadow).visibility = View.VISIBLE
            hideNoticeAnim()
            //收起日历
            calendarView?.findViewById<ImageView>(R.id.iv_collapse_calendar)?.apply {
                setOnClickListener {
                    popupWindow?.dismiss()
                    this@StudentUsageTimeAct.findViewById<View>(R.id.v_calendar_shadow).visibility = View.GONE
                }
            }

            calendarView?.findViewById<SlidingCalendarView>(R.id.calendar_view)?.also {
                // Every tapped date is passed to onDateSelected along with the adapter's current
                // items, or an empty list if they can't be reached. The pop-up closes only when
                // the date's isCanClick is true.
                it.mAdapter?.setOnItemClickListener { data, v, position ->
                    val list: MutableList<DateInfoBean> = calendarView?.findViewById<SlidingCalendarView>(R.id.calendar_view)?.mAdapter?.items ?: ArrayList()
                    viewModel.onDateSelected(data, list, applicationContext)

                    if (data.isCanClick) {
                        popupWindow?.dismiss()
                        findViewById<View>(R.id.v_calendar_shadow).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * An open calendar is closed and the action is skipped. The action runs only when the calendar
     * is absent or already hidden, so the first back press just closes the calendar.
     */
    private fun dismissPopupWindow(action: () -> Unit) {
        popupWindow?.also {
            if (it.isShowing) {
                it.dismiss()
                findViewById<View>(R.id.v_calendar_shadow).visibility = View.GONE
            } else {
                action()
            }
        } ?: kotlin.run {
            action()
        }
    }

    /**
     * Routing through dismissPopupWindow makes back close the calendar first and leave the screen
     * only on a later press.
     */
    override fun onBackPressed() {
        dismissPopupWindow { super.onBackPressed() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pop-up still showing when the activity is destroyed is dismissed here, so its window
        // is not left attached to a dead activity.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }
}
