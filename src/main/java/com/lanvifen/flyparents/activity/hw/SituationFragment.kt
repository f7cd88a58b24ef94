/*
 * Shows the learning situation of the currently selected child: a horizontal list of pending
 * tasks, a vertical list of completed ones, and practice, race and wrong-book entry points. The
 * path starts in loadChildrenList, which runs on onResume, on becoming visible and on
 * SwitchChildRefreshEvent. That call either shows a no-child panel or, when the current child
 * changes, starts a pull-to-refresh. The refresh posts the situation request with tag 614 and also
 * reloads StudyHomeViewModel. The HTTP callback routes success to renderSituation and failure to
 * showNoData. The fields currentOldStu, childrenList, extraType and isChildrenVisible carry state
 * between these steps. Scrolling fades in an opaque title bar and switches the status bar style.
 */
package com.lanvifen.flyparents.activity.hw

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.activity.notification.MessageCenterMain
import com.lanvifen.flyparents.activity.usercenter.mychildren.AddChildAct
import com.lanvifen.flyparents.adapter.SituationFinishAdapter
import com.lanvifen.flyparents.adapter.SituationUnfinishAdapter
import com.lanvifen.flyparents.base.ImmersionCachedFragment
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.config.RuntimeFlags
import com.lanvifen.flyparents.customview.RefreshCallback
import com.lanvifen.flyparents.customview.SituationRefreshHead
import com.lanvifen.flyparents.entity.SituationMainBean
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent
import com.lanvifen.flyparents.entity.UserInfoEntity
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.RecyclerScaleUtils
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.accuracy
import com.lanvifen.flyparents.utils.dip2px
import com.lanvifen.flyparents.utils.initIdentityData
import com.lanvifen.flyparents.utils.loadAvatar
import com.lanvifen.flyparents.utils.setHasOneMoreChild
import com.lanvifen.flyparents.utils.showNotification
import com.lanvifen.flyparents.utils.showSwitchDialog
import com.lanvifen.flyparents.viewmodel.study.StudyHomeViewModel
import kotlinx.android.synthetic.main.situation_main_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage

/**
 * The HTTP wrapper reports back through onSuccess and onFailure, and both check the tag passed in
 * requestSituation.
 */
class SituationFragment : ImmersionCachedFragment(), HttpRequestWrapper.SimpleReqCallBack {

    /**
     * Caches the status bar mode last applied by setStatusBarDark, so scroll events that keep the
     * same mode do not re-init ImmersionBar. It starts true, which matches the transparent bar
     * with light font set in applyImmersionBar.
     */
    private var isStatusBarDark = true
    /**
     * True while the page header is not scrolled away (the alpha from the scroll listener is zero
     * or less) and in the no-child view. updateStatusBar and showHeadInfo read it to decide on a
     * transparent status bar or an opaque title.
     */
    private var isChildrenVisible: Boolean = true
    /**
     * The child whose data is on screen. updateChildSwitchHead compares it with the stored current
     * child to decide whether to reload. While it is null, requestSituation sends nothing.
     */
    private var currentOldStu: StudentNew? = null
    private var isNoDataView = false
    /**
     * The last parsed response. It is replaced on every render, and it is null when parsing fails.
     */
    private var situationMain: SituationMainBean? = null
    /**
     * Re-read from Utils.getAllChildren every time loadChildrenList runs. While it is null, the
     * three switch-child click handlers do nothing.
     */
    private var childrenList: List<StudentNew>? = null
    /**
     * The first element of the response's extraType, or an empty string. It is passed as the
     * "type" extra to AllSituationListAct and as the finished adapter's tip. It stays null until
     * the first render with data.
     */
    private var extraType: String? = null
    /**
     * Assigned in initListeners. onEntryClicked checks isInitialized before using it.
     */
    private lateinit var studyViewModel: StudyHomeViewModel
    /**
     * Set only in showNoChildDialog. The add-now button does nothing until it is set.
     */
    private var currentIdentityStu: UserInfoEntity? = null

    /**
     * 接收推送广播的receiver
     */
    private val msReceiver = object : BroadcastReceiver() {
        // The action is checked again even though the filter admits only this action, so a null
        // intent is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == "com.lanvifen.parents.activity.push.message") {
                showNotification(false)
            }
        }
    }

    /**
     * Registered on the application context before super.onCreate and unregistered in onDestroy.
     * Push broadcasts are therefore received for the fragment's whole life, including while it is
     * hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //注册广播
        appContext.registerReceiver(msReceiver, IntentFilter("com.lanvifen.parents.activity.push.message"))
        super.onCreate(savedInstanceState)
    }

    /**
     * Only wires views here. The data itself comes from the refresh listener, which
     * updateChildSwitchHead triggers through autoRefresh.
     */
    override fun initData(context: Context) {
        tv_learn_situation_more.setOnClickListener {
            //开始查看统计事件-- 待完成更多
            ZhuGeUtil.getInstance().trackEvent(appContext, "【待完成--更多】点击--学情页")
            // Opens the pending list: isFinish is false, and the type is extraType as of the last
            // render.
            val intent = Intent(appContext, AllSituationListAct::class.java)
            intent.putExtra("type", extraType)
            intent.putExtra("isFinish", false)
            ZhuGeUtil.getInstance().trackEventWithJson(context, "parent_learnSituation_tobecompletedMore",mapOf(Pair("moreClick","1")))
            startActivity(intent)
        }
        // One pull reloads both sources: the situation request, answered later in onSuccess or
        // onFailure, and the view model's race flag and today summary after reset().
        srl_situation.setOnRefreshListener { _ ->

            requestSituation()

            studyViewModel.reset()
            studyViewModel.checkNewRace()
            studyViewModel.loadTodaySummary(appContext)
        }
        // The title background is white but starts hidden. The scroll listener reveals it and sets
        // its alpha.
        situation_title_bg.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_ffffff))
        situation_title_bg.visibility = View.GONE
        title_iv_right.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.selector_message_blue_btn))
        title_iv_right.setOnClickListener {
            startActivity(Intent(context, MessageCenterMain::class.java))
        }
        // The race back view, race image and race row all send "racelist", which also clears the
        // new-race badge in onEntryClicked.
        race_back_v.setOnClickListener {
            onEntryClicked("racelist")
        }
        race_iv.setOnClickListener {
            onEntryClicked("racelist")
        }
        situation_race_ll.setOnClickListener {
            onEntryClicked("racelist")
        }
        // The wrong-book image, text and practice back view all send "dt".
        wong_book_iv.setOnClickListener {
            onEntryClicked("dt")
        }
        wrong_book_tv.setOnClickListener {
            onEntryClicked("dt")
        }
        //练习
        practice_back_v.setOnClickListener {
            onEntryClicked("dt")
        }
        // The value from accuracy(scrollY, margin_bigimg_to_title, 1) is both the branch test and
        // the title alpha. At zero or below, the title is hidden, the status bar goes back to
        // transparent and isChildrenVisible becomes true. Any positive value shows the title with
        // a white status bar.
        sv_situation.setOnScrollChangeListener { _: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            Logger.d(javaClass.simpleName,"scrollX = $scrollX scrollY = $scrollY oldScrollX = $oldScrollX  oldScrollY = $oldScrollY")
            //设置渐变
            val accuracyAlpha = accuracy((scrollY - 0).toDouble(), resources.getDimension(R.dimen.margin_bigimg_to_title).toDouble(), 1)
            if (accuracyAlpha <= 0) {
                situation_title_bg.visibility = View.GONE
                setStatusBarDark(true)
                isChildrenVisible = true
            } else {
                situation_title_bg.visibility = View.VISIBLE
                setStatusBarDark(false)
                isChildrenVisible = false
            }
            // The alpha is set on both branches, so the title is already at the right alpha when
            // it next becomes visible.
            situation_title_bg.alpha = accuracyAlpha
        }

        tv_finish_more.setOnClickListener {
            showFinishedMore()
        }
        head_message_iv.setOnClickListener {
            //【消息】--学情页
            ZhuGeUtil.getInstance().trackEvent(appContext, "【消息】点击--学情页")
            startActivity(Intent(context, MessageCenterMain::class.java))
        }
        /**
         * 设置横向拉动跳转待完成列表的头
         */
        val situationRefreshHead = SituationRefreshHead(context)
        refresh_right.setRefreshHeader(situationRefreshHead, 1)
        refresh_right.setRefreshMode(0)
        refresh_right.setRefreshCallback(object : RefreshCallback {
            override fun onLeftRefreshing() {
            }

            // Opens the same pending list as the "more" text with the same tracking event.
            override fun onRightRefreshing() {
                val intent = Intent(context, AllSituationListAct::class.java)
                intent.putExtra("type", extraType)
                intent.putExtra("isFinish", false)
                ZhuGeUtil.getInstance().trackEventWithJson(context, "parent_learnSituation_tobecompletedMore",mapOf(Pair("moreClick","1")))
                startActivity(intent)
                // The header is reset 300 ms later, after startActivity has been called.
                refresh_right.postDelayed({ refresh_right.onRefreshComplete() }, 300)
            }
        })
        //点击弹出切换孩子对话框
        child_avatar_iv_title.setOnClickListener {
            childrenList?.let { list ->
                showSwitchDialog(list, "hw")
            }
        }
        child_name_tv_title.setOnClickListener {
            childrenList?.let { list ->
                showSwitchDialog(list, "hw")
            }
        }
        child_switch_iv_title.setOnClickListener {
            childrenList?.let { list ->
                showSwitchDialog(list, "hw")
            }
        }
        identify_tv_add_other.setOnClickListener {
            //添加自己的其他孩子,走正常绑定逻辑
            startActivity(Intent(context, AddChildAct::class.java))
        }
        // Binds the identity student found in showNoChildDialog, using its stu_id. It does nothing
        // if that method never set currentIdentityStu.
        identify_btn_add_now.setOnClickListener {
            currentIdentityStu?.run {
                Utils.identifyBind(context, stu_id)
            }
        }
        btn_go_bind.setOnClickListener {
            startActivity(Intent(context, AddChildAct::class.java))
        }
        BreathAnimationUtils.clickScaleAnim(identify_btn_add_now)
        BreathAnimationUtils.clickScaleAnim(btn_go_bind)
    }

    /**
     * Creates the view model scoped to this fragment before attaching observers and registering on
     * EventBus. onDestroy undoes the EventBus registration.
     */
    override fun initListeners(context: Context) {
        studyViewModel = ViewModelProviders.of(this).get(StudyHomeViewModel::class.java)
        observeViewModel()
        EventBus.getDefault().register(this@SituationFragment)
        showNotification(false)


        rv_learn_situation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        //加上一个Item间分隔
        val horizontalDivider = DividerItemDecoration(appContext, DividerItemDecoration.HORIZONTAL)
        val divider = ContextCompat.getDrawable(appContext, R.drawable.shape_divider_10dp_transparent)
        divider?.run {
            horizontalDivider.setDrawable(this)
        }
        rv_learn_situation.addItemDecoration(horizontalDivider)

        rv_list_all_situation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is off, so the vertical list moves with the outer sv_situation instead
        // of scrolling by itself.
        rv_list_all_situation.isNestedScrollingEnabled = false
        // Fixed size is off because each render swaps in a new adapter with a different item count
        // and a footer.
        rv_list_all_situation.setHasFixedSize(false)
    }

    /**
     * Every observer is tied to this fragment's lifecycle, so updates stop once it is destroyed.
     */
    private fun observeViewModel() {
        studyViewModel.hasNewRace.observe(this, Observer {
            race_new_iv.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        // Each non-null value is treated as a URL and opened in EkCommonWebAct. This is how
        // entries requested through loadByType are expected to open.
        studyViewModel.getMessages().observe(this, Observer {
            if (it != null) {
                val intent = Intent(appContext, EkCommonWebAct::class.java)
                intent.putExtra("url", it)
                startActivity(intent)
            }
        })
        studyViewModel.trainCountText.observe(this, Observer {
            // A null count falls back to the no-data string, and a null question count (next
            // observer) falls back to "-".
            practice_number_tv.text = it ?: getString(R.string.practice_done_no_data)
        })
        studyViewModel.questionCountText.observe(this, Observer {
            question_number_tv.text = it ?: "-"
        })
        studyViewModel.tipText.observe(this, Observer {
            // Focus is requested before the text is set. onHiddenChanged requests focus again when
            // the page is shown.
            it?.let {
                practice_notice_tv.isFocusable = true
                practice_notice_tv.requestFocus()
                practice_notice_tv.text = it
            }
        })
        studyViewModel.getErrors().observe(this, Observer {
            it?.let {
                ToastUtil.getInstance().show(appContext, it)
            }
        })
    }


    /**
     * Starts in the header state: transparent status bar with light font, matching isStatusBarDark
     * = true.
     */
    override fun applyImmersionBar() {
        super.applyImmersionBar()
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().navigationBarEnable(false).init()
    }

    /**
     * Here "dark" means the transparent bar with light font over the header. false gives a white
     * bar with dark font. The early return makes repeated scroll events with the same state free.
     */
    private fun setStatusBarDark(isDark: Boolean) {
        if (isStatusBarDark == isDark) {
            return
        }
        isStatusBarDark = isDark
        if (isDark) {
            com.gyf.immersionbar.ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        } else {
            com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.color_ffffff).statusBarDarkFont(true, 0.5f).init()
        }
    }

    /**
     * Sets the status bar from state, not scroll: it is transparent only when the header is in
     * view and at least one child exists, otherwise white with dark font. An empty or null
     * childrenList always gives white.
     */
    private fun updateStatusBar() {
        if (isChildrenVisible && !childrenList.isNullOrEmpty()) {
            com.gyf.immersionbar.ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        } else {
            com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.color_ffffff).statusBarDarkFont(true, 0.5f).init()
        }
    }

    /**
     * fragment显示数据初始化
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown, this reloads the children, which may start a refresh, restarts view timing
        // and refocuses the notice text. When hidden, it only stops the timer, so the timed view
        // covers only the visible span.
        if (!hidden) {
            loadChildrenList()
            showNotification(false)
            trackViewEvent()
            updateStatusBar()
            practice_notice_tv.isFocusable = true
            practice_notice_tv.requestFocus()
        } else {
            stopTrackEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden fragments still receive onResume, so the isHidden check keeps work and tracking
        // to the visible page. onPause keeps the same check.
        if (!isHidden) {
            loadChildrenList()
            trackViewEvent()
            updateStatusBar()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: SwitchChildRefreshEvent) {
        // Ignores events whose situationRefresh flag is false and events that arrive while the
        // fragment is detached.
        if (event.situationRefresh && isAdded) {
            loadChildrenList()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            stopTrackEvent()
        }
    }

    private fun trackViewEvent() {
        // Sends the view event only when a child is known and RuntimeFlags is on. VIP children
        // report vip_power.vip_type and others report an empty string. The duration timer starts
        // afterwards.
        if (currentOldStu != null && RuntimeFlags.enabled) {
            if ((currentOldStu!!.vip_status)) {
                //开始查看统计事件--vip
                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_view", arrayOf("viewTime", "vipType"), arrayOf("1", currentOldStu!!.vip_power.vip_type))
            } else {
                //开始查看统计事件--fans
                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_view", arrayOf("viewTime", "vipType"), arrayOf("1", ""))
            }
            ZhuGeUtil.getInstance().startTrackEventTime("parent_learnSituation_view")
        }

    }

    private fun stopTrackEvent() {
        // Stops the timer whenever the flag is on, even if trackViewEvent skipped starting it
        // because no child was known.
        if (RuntimeFlags.enabled) {
            //结束查看学情页
            ZhuGeUtil.getInstance().stopTrackEventTime("parent_learnSituation_view")
        }
    }

    /**
     * Three cases follow from the list size. Two or more children give a switch head with
     * hasOneMore true, and exactly one gives false. An empty list shows the no-child panel. If
     * getAllChildren returns null, nothing is updated at all.
     */
    private fun loadChildrenList() {
        val allChildren = Utils.getAllChildren(appContext)
        childrenList = allChildren
        childrenList?.let {
            if (!it.isNullOrEmpty() && it.size > 1){
                updateChildSwitchHead(true)
            }else if (!it.isNullOrEmpty() && it.size ==1){
                updateChildSwitchHead(false)
            } else {
                showNoChildDialog()
            }
        }
    }

    /**
     * 显示切换孩子后的数据
     */
    private fun updateChildSwitchHead(hasOneMore: Boolean) {
        // The content and both no-bind panels are reset every time. The page reloads only when the
        // stored current child differs from currentOldStu by !=.
        srl_situation.visibility = View.VISIBLE
        situation_nobind_student.visibility = View.GONE
        situation_nobind_identify_student.visibility = View.GONE
        setHasOneMoreChild(hasOneMore)
        // Example: the user picks another child in the switch dialog. A SwitchChildRefreshEvent
        // calls loadChildrenList, this comparison fails, the title and header change, and
        // autoRefresh runs the refresh listener, which requests the new child's data.
        if (currentOldStu != Utils.getCurrentChildNew(appContext)) {
            currentOldStu = Utils.getCurrentChildNew(appContext)
            title_tv_title.text = "${currentOldStu?.nicename}的学情"
            srl_situation.autoRefresh()
            showHeadInfo()
        }
    }

    //没有孩子展示,仅展示首页无孩子入口
    private fun showNoChildDialog() {
        // Forces the opaque title and hides the content. isChildrenVisible is reset so a later
        // child load starts from the header state.
        isChildrenVisible = true
        situation_title_bg.visibility = View.VISIBLE
        situation_title_bg.alpha = 1f
        srl_situation.visibility = View.GONE
        title_tv_title.text = "学情"
        // The identity panel is shown only when the stored identity flag is set and the identity
        // student's username differs from "10000000". Otherwise the plain bind panel is shown.
        // Both paths end with a white status bar.
        if (SharePrenceUtil.getIsLanvifenStu(appContext) && SharePrenceUtil.getIndentifyStu(appContext).username != "10000000") {
            currentIdentityStu = SharePrenceUtil.getIndentifyStu(appContext)
            situation_nobind_identify_student.visibility = View.VISIBLE
            situation_nobind_student.visibility = View.GONE
            initIdentityData(currentIdentityStu)
            com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.color_ffffff).statusBarDarkFont(true, 0.5f).init()
            return
        }
        situation_nobind_identify_student.visibility = View.GONE
        situation_nobind_student.visibility = View.VISIBLE
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.color_ffffff).statusBarDarkFont(true, 0.5f).init()
    }

    private fun showHeadInfo() {
        // The title is hidden only when the header is in view, so a page already scrolled down
        // keeps its opaque title after a child switch.
        if (isChildrenVisible) {
            situation_title_bg.visibility = View.GONE
        }
        loadAvatar(currentOldStu?.logo, R.color.color_ffffff)//设置头像
        child_name_tv_title.text = currentOldStu?.nicename//设置名字
        situation_nobind_student.visibility = View.GONE
        situation_nobind_identify_student.visibility = View.GONE
    }

    /**
     * 已完成作业更多入口点击，跳转到已完成作业列表
     */
    private fun showFinishedMore() {
        // Same destination as the footer's load-more button: the full list with isFinish true.
        ZhuGeUtil.getInstance().trackEvent(appContext, "【完成情况--更多】点击--学情页")
        val intent = Intent(appContext, AllSituationListAct::class.java)
        intent.putExtra("type", extraType)
        intent.putExtra("isFinish", true)
        ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_completedMore",mapOf(Pair("moreClick","1")) )
        startActivity(intent)
    }

    /**
     * 获取学情信息
     */
    private fun requestSituation() {
        // The else pairs with the inner if, not the outer one. With no current child nothing
        // happens. With a child whose uid is blank, only srl_situation.finishRefresh() runs and no
        // request is sent. The post body is always empty.
        if (currentOldStu != null) if (!currentOldStu!!.uid.isBlank()) {
            val httpWrapper = HttpRequestWrapper()
            val urlStr = ApiUrls.LANVIFEN_SITUATUON_FIRST_URL
            val postParams = HashMap<String, String>()
            // Tag 614 is what onSuccess and onFailure match on, so responses from other requests
            // are not rendered here.
            httpWrapper.reqPostParams(urlStr, postParams, 614, this, true)
        } else {
            srl_situation.finishRefresh()
        }
    }

    /**
     * 点击跳转对应模块
     */
    private fun onEntryClicked(url: String) {
        // The new-race badge is cleared locally as soon as the race entry is tapped, whatever the
        // view model reports later.
        if (url == "racelist" && race_new_iv.visibility == View.VISIBLE) {
            race_new_iv.visibility = View.GONE
        }
        // Taps that come before initListeners has created the view model are dropped.
        if (this::studyViewModel.isInitialized) {
            studyViewModel.loadByType(url)
        }
    }

    /**
     * 渲染学情数据
     */
    private fun renderSituation(result: String) {
        // The refresh indicator stops first, so it stops on the parse-failure and empty paths as
        // well.
        srl_situation.finishRefresh()
        situationMain = JsonBuilder.toObject(result, SituationMainBean::class.java)
        if (situationMain == null) {
            //没有数据展示无数据显示页面
            showNoData()
            return
        }
        // Both lists null or empty counts as no data. One non-empty list is enough to render, and
        // the empty side shows its own placeholder below.
        if (situationMain!!.unfinishList.isNullOrEmpty() && situationMain!!.finishList.isNullOrEmpty()) {
            //没有数据，展示无数据显示页面
            showNoData()
            return
        }
        situationMain?.let {
            //正常加载数据
            val unFinishList = it.unfinishList
            val finishedList = it.finishList
            // For example, a list ["a", "b"] gives "a", and a null or empty list gives "".
            extraType = it.extraType?.firstOrNull() ?: ""

            //设置待完成数据
            if (!unFinishList.isNullOrEmpty()) {
                // A new adapter is built on every render. Clicks index unFinishList by position
                // and open the item's url in EkCommonWebAct.
                val adapterCap = SituationUnfinishAdapter(appContext, unFinishList)
                rv_learn_situation.adapter = adapterCap
                adapterCap.setOnItemClickListener(object : SituationUnfinishAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, pos: Int) {
                        //点击待完成项进入界面
                        val intent = Intent()
                        intent.putExtra("url", unFinishList[pos].url)
                        intent.setClass(appContext, EkCommonWebAct::class.java)
                        // Only "hw", "exam" and "train" send an event, each with its own click key
                        // plus taskId. Other types open the page without tracking.
                        when (unFinishList[pos].type) {
                            "hw" ->
                                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_toBeCompleted", mapOf(Pair("hwClick", "1"), Pair("taskId", unFinishList[pos].id)))
                            "exam" ->
                                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_toBeCompleted", mapOf(Pair("specialClick", "1"), Pair("taskId", unFinishList[pos].id)))
                            "train" ->
                                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_toBeCompleted", mapOf(Pair("trainClick", "1"), Pair("taskId", unFinishList[pos].id)))
                        }
                        startActivity(intent)
                    }
                })
                val pageCarRecyclerScaleHelper = RecyclerScaleUtils()
                pageCarRecyclerScaleHelper.attachToRecyclerView(rv_learn_situation, dip2px(appContext, 44f))
            } else {
                // Only this section switches to its placeholder. hideEmptyViews, called before
                // every render, brings it back next time.
                rv_learn_situation.visibility = View.GONE
                tv_learn_situation_more.visibility = View.GONE
                iv_unfinished_no_data.visibility = View.VISIBLE
                tv_unfinished_no_data.visibility = View.VISIBLE
            }

            //渲染已完成列表
            if (!finishedList.isNullOrEmpty()) {
                val adapter: SituationFinishAdapter
                // The second argument is the list size plus one, capped at 11. For example, 4
                // items give 5, 9 items give 10, and 10 or more give 11.
                adapter = if (finishedList.size < 10) {
                    SituationFinishAdapter(appContext, finishedList.size + 1, finishedList)
                } else {
                    SituationFinishAdapter(appContext, 11, finishedList)
                }
                rv_list_all_situation.adapter = adapter
                adapter.setOnItemClickListener(object : SituationFinishAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, pos: Int) {
                        val intent = Intent()
                        intent.putExtra("url", finishedList[pos].url)
                        intent.setClass(appContext, EkCommonWebAct::class.java)
                        when (finishedList[pos].type) {
                            "hw" ->
                                //完成情况--行为设计
                                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_completed", mapOf(Pair("hwClick", "1"), Pair("taskId", finishedList[pos].id)))
                            "exam" ->
                                //完成情况--行为设计
                                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_completed", mapOf(Pair("specialClick", "1"), Pair("taskId", finishedList[pos].id)))
                            "train" ->
                                //完成情况--行为设计
                                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_completed", mapOf(Pair("trainClick", "1"), Pair("taskId", finishedList[pos].id)))
                        }
                        // This second event is sent on every click, so a typed item records two
                        // completed events and an untyped one records one.
                        ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_completed", mapOf(Pair("taskId", finishedList[pos].id)))//完成情况--行为设计
                        startActivity(intent)
                    }
                })
                adapter.setTip(extraType)
                // The load-more footer is used from 10 items up. With 9 items, the no-more footer
                // is added instead.
                addFinishFooter(rv_list_all_situation, adapter, finishedList.size >= 10)
            } else {
                tv_finish_more.visibility = View.GONE
                rv_list_all_situation.visibility = View.GONE
                iv_finish_no_data.visibility = View.VISIBLE
                tv_finish_no_data.visibility = View.VISIBLE
            }
        }
        // The task guide runs 500 ms later, and only if the page is still visible and attached at
        // this point.
        if (!isHidden && isAdded) {
            srl_situation.postDelayed({
                //新手引导展示
                showGuide(true)
            }, 500)
        }
    }

    /**
     * 已完成列表底部显示
     */
    private fun addFinishFooter(view: RecyclerView, adapter: SituationFinishAdapter, isShowMore: Boolean) {
        // Each render builds a new adapter, so each render adds exactly one footer: a load-more
        // button that opens the completed list, or a plain no-more view.
        if (isShowMore) {
            val footView = LayoutInflater.from(appContext).inflate(R.layout.main_finish_list_footer, view, false)
            adapter.addFooterView(footView)
            val loadMore = footView.findViewById<Button>(R.id.btn_load_more)
            BreathAnimationUtils.clickScaleAnim(loadMore)
            loadMore.setOnClickListener {
                val intent = Intent(appContext, AllSituationListAct::class.java)
                intent.putExtra("type", extraType)
                intent.putExtra("isFinish", true)
                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_completedMore",mapOf(Pair("moreClick","1")) )//完成情况--行为设计
                startActivity(intent)
            }
        } else {
            val footView = LayoutInflater.from(appContext).inflate(R.layout.main_finish_list_footer_no_more, view, false)
            adapter.addFooterView(footView)
        }
    }

    /**
     * The no-data guide is queued under the same visible-and-attached check. Both sections are
     * then hidden in favour of one page-wide empty view.
     */
    private fun showNoData() {
        if (!isHidden && isAdded) {
            srl_situation.postDelayed({
                //没有数据时新手引导
                showGuide(false)
            }, 500)
        }
        isNoDataView = true
        cl_unfinished.visibility = View.GONE
        cl_finished.visibility = View.GONE
        iv_no_data.visibility = View.VISIBLE
        tv_no_data.visibility = View.VISIBLE
    }

    /**
     * Undoes everything showNoData and renderSituation's empty branches hide or show. onSuccess
     * calls it before every render, so each render starts from a fully visible layout.
     */
    private fun hideEmptyViews() {
        isNoDataView = false
        rv_learn_situation.visibility = View.VISIBLE
        tv_learn_situation_more.visibility = View.VISIBLE
        tv_finish_more.visibility = View.VISIBLE
        rv_list_all_situation.visibility = View.VISIBLE
        cl_unfinished.visibility = View.VISIBLE
        cl_finished.visibility = View.VISIBLE
        iv_no_data.visibility = View.GONE
        tv_no_data.visibility = View.GONE
        iv_unfinished_no_data.visibility = View.GONE
        tv_unfinished_no_data.visibility = View.GONE
        iv_finish_no_data.visibility = View.GONE
        tv_finish_no_data.visibility = View.GONE
    }

    /**
     * 展示引导页
     */
    private fun showGuide(isStudyTaskGuide: Boolean) {
        // Two stored flags choose the guide. With data and the "other" flag set, two pages are
        // shown (practice, then list), and dismissing them clears both flags. With data and only
        // the "list" flag set, the list page is shown and only that flag is cleared. With no data,
        // the practice page is shown and only the "other" flag is cleared.
        try {
            activity?.also { act ->
                if (isStudyTaskGuide && SharePrenceUtil.isSituationOtherGuide(appContext)) {
                    NewbieGuide.with(act).setLabel("SituationOther")
                            .alwaysShow(false)
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLight(practice_cl)
                                    .setLayoutRes(R.layout.situation_guide_1))
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLight(situation_list_ll)
                                    .setLayoutRes(R.layout.situation_guide_4))
                            .setOnGuideChangedListener(object : OnGuideChangedListener {
                                override fun onRemoved(controller: Controller) {
                                    SharePrenceUtil.setSituationOtherGuide(appContext, false)
                                    SharePrenceUtil.setSituationListGuide(appContext, false)
                                }

                                override fun onShowed(controller: Controller) {

                                }
                            }).show()
                } else if (isStudyTaskGuide && SharePrenceUtil.isSituationListGuide(appContext)) {
                    NewbieGuide.with(act).setLabel("SituationList")
                            .alwaysShow(false)
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLight(situation_list_ll)
                                    .setLayoutRes(R.layout.situation_guide_4))
                            .setOnGuideChangedListener(object : OnGuideChangedListener {
                                override fun onRemoved(controller: Controller) {
                                    SharePrenceUtil.setSituationListGuide(appContext, false)
                                }

                                override fun onShowed(controller: Controller) {

                                }
                            }).show()
                } else if (!isStudyTaskGuide && SharePrenceUtil.isSituationOtherGuide(appContext)) {
                    //没有学情列表数据时
                    NewbieGuide.with(act).setLabel("SituationNoList")
                            .alwaysShow(false)
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLight(practice_cl)
                                    .setLayoutRes(R.layout.situation_guide_1))
                            .setOnGuideChangedListener(object : OnGuideChangedListener {
                                override fun onRemoved(controller: Controller) {
                                    SharePrenceUtil.setSituationOtherGuide(appContext, false)
                                }

                                override fun onShowed(controller: Controller) {

                                }
                            }).show()
                }
            }
        } catch (e: Exception) {
            // Any exception from building or showing a guide is logged and swallowed, so the page
            // itself keeps working.
            e.printStackTrace()
            Logger.e(tag, "学情页展示引导页失败 ---> $e")
        }
    }

    override fun onSuccess(result: String, where: Int) {
        // Only responses to the situation request are handled, and only while the fragment is
        // attached.
        if (where == 614 && isAdded) {
            hideEmptyViews()
            renderSituation(result)
        }
    }

    override fun onFailure(errorCode: Int, result: String, where: Int) {
        // Same tag and attachment check as onSuccess. The error text is toasted for every failure,
        // whatever the tag and whether or not the fragment is attached.
        if (where == 614 && isAdded) {
            srl_situation.finishRefresh()
            showNoData()
        }
        ToastUtil.getInstance().show(appContext, result)
    }

    override fun onDestroy() {
        // Undoes the receiver registration from onCreate and the EventBus registration from
        // initListeners.
        super.onDestroy()
        //取消注册广播
        appContext.unregisterReceiver(msReceiver)
        EventBus.getDefault().unregister(this@SituationFragment)
    }

    override fun getLayoutId(): Int = R.layout.situation_main_fragment

    override fun getTopBar(): View = top_bar

    companion object {

        /**
         * Takes no arguments. All data is loaded after the fragment is shown.
         */
        @JvmStatic
        fun newInstance() = SituationFragment()
    }
}
