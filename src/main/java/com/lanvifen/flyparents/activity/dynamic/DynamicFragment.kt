/*
 * Builds a screen from a three-page ViewPager of DynamicListFragment lists with a tab indicator, a
 * header for the current child, an image banner, and a queue of server-driven popup dialogs.
 * initListeners connects DynamicViewModel LiveData to handler methods, and loadChildren chooses
 * between the child view and the unbound views; child switches arrive through EventBus, and
 * notices arrive through a broadcast receiver. Fields such as currentChild, dialogEnabled and the
 * lateinit dialogs link these paths. The dialogs not yet shown are saved per user and child
 * through SharePrenceUtil, so they wait until a later pass shows them. Event-tracking timers start
 * when the page shows and stop when it hides.
 */
package com.lanvifen.flyparents.activity.dynamic

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.activity.notification.MessageCenterMain
import com.lanvifen.flyparents.activity.usercenter.mychildren.AddChildAct
import com.lanvifen.flyparents.adapter.ListFragmentAdapter
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct
import com.lanvifen.flyparents.base.ImmersionCachedFragment
import com.lanvifen.flyparents.config.RuntimeFlags
import com.lanvifen.flyparents.customview.CommonNavigatorNew
import com.lanvifen.flyparents.entity.BannerBean
import com.lanvifen.flyparents.entity.DynamicDialogBean
import com.lanvifen.flyparents.entity.DynamicDialogItem
import com.lanvifen.flyparents.entity.IntentBean
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent
import com.lanvifen.flyparents.entity.UserInfoEntity
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.push.PushJumpHelper
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.ui.dialog.OperationDialog
import com.lanvifen.flyparents.ui.dialog.VipReportDialog
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.JsonUtil
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.dip2px
import com.lanvifen.flyparents.utils.initIdentityData
import com.lanvifen.flyparents.utils.loadAvatar
import com.lanvifen.flyparents.utils.parserBtnData
import com.lanvifen.flyparents.utils.setHasOneMoreChild
import com.lanvifen.flyparents.utils.showNotification
import com.lanvifen.flyparents.utils.showSwitchDialog
import com.lanvifen.flyparents.utils.sysCurrentDate
import com.lanvifen.flyparents.viewmodel.dynamic.DynamicViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.dynamic_main_fragment.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicFragment : ImmersionCachedFragment() {
    /**
     * The last child the screen was drawn for. handleChildBound compares it with the stored
     * current child to decide whether to redraw and reload banners. showUnbindView sets it to
     * null, which makes requestDynamicList and requestDynamicListForChild return early.
     */
    private var currentChild: StudentNew? = null
    /**
     * Reloaded from storage by loadChildren. The avatar, name and switch icon open the switch
     * dialog only while this list is non-null.
     */
    private var studentList: List<StudentNew>? = null
    /**
     * Assigned only in the identity-student branch of showUnbindView. The bind-now button does
     * nothing while it is null.
     */
    private var userInfo: UserInfoEntity? = null
    /**
     * Assigned in initListeners. The click listeners set in initData and every observer use it, so
     * none of them may run before that assignment.
     */
    private lateinit var mViewModel: DynamicViewModel
    /**
     * These dialogs are created on first use. The CRM and operation dialogs are reused through
     * isInitialized checks, while mVipReportDialog is replaced each time a report dialog is shown.
     */
    private lateinit var mVipReportDialog: VipReportDialog
    private lateinit var mOperationDialog: OperationDialog
    private lateinit var mCrmDialog: Dialog
    /**
     * Holds the preference keys of show-type 3 operation dialogs checked in this fragment; onStop
     * resets each key to false. Entries are never removed, so the same key can appear several
     * times.
     */
    private val acmsKeys = mutableListOf<String>()

    //为 true 时不弹框
    private var dialogEnabled = true

    // 各标签的未读提示图标
    private val noticeViews = mutableMapOf<String, ImageView>()

    // 更新导航项的方法
    private fun updateTabNotice(
        position: String?,
        hasMessage: Boolean
    ) {
        // Updates apply only while userVisibleHint is true. An update that arrives otherwise is
        // dropped, not queued.
        if (userVisibleHint) {
            if (position == null) {
                return
            }
            // Maps the server position keys to the tab titles that getTitleView used as
            // noticeViews keys. Icons are hidden with INVISIBLE, so the tab keeps its layout
            // space. Unknown keys and tabs not yet built are ignored.
            when (position) {
                "selfstudy" -> noticeViews["自学动态"]?.visibility =
                    if (hasMessage) View.VISIBLE else View.INVISIBLE
                "pratice" -> noticeViews["练习动态"]?.visibility =
                    if (hasMessage) View.VISIBLE else View.INVISIBLE
                "class" -> noticeViews["全班动态"]?.visibility =
                    if (hasMessage) View.VISIBLE else View.INVISIBLE
                else -> {}
            }
        }
    }


    private val BANNER_HEIGHT = 300f

    // 应用内通知消息 接收器
    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            // Reacts only to the single action that registerPushReceiver filters for, and
            // refreshes the notification state with showNotification(false).
            if (intent != null && intent.action == "com.lanvifen.parents.activity.push.message") {
                this@DynamicFragment.showNotification(false)
            }
        }
    }

    // 实现横幅图片加载
    private val bannerLoader = BannerImageLoader.getInstance()

    companion object {
        @JvmStatic
        fun newInstance() = DynamicFragment()
    }

    override fun getTopBar(): View = top_bar

    /**
     * Builds the views in order. The ViewPager gets its adapter before setupTabNavigator binds the
     * indicator to it, and the listeners are added after that. Data loading happens in
     * initListeners instead.
     */
    override fun initData(context: Context) {
        // 1. 注册消息广播接收器
        registerPushReceiver()

        // 2. 初始化 ViewPager
        setupViewPager()

        // 3. 配置标签导航
        setupTabNavigator(context)

        // 4. 设置点击事件
        setupClickListeners(context)
        // 监听子标签 ViewPager 选中
        vp_dynamic.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                Logger.d(TAG, "onPageSelected: position = $position")
                // Tracking runs only when RuntimeFlags.enabled is true. The page index follows the
                // adapter order in setupViewPager: 0 pratice, 1 selfstudy, 2 class. Each selection
                // reports an event and starts that page's timer, which trackPageHide later stops
                // by the same name.
                if (RuntimeFlags.enabled) {
                    when (position) {
                        0 -> {
                            // 上报点击事件
                            ZhuGeUtil.getInstance()
                                .trackEvent(getApplicationContext(), "【练习动态】点击--动态页")
                            // 开始学习计时--当前页
                            ZhuGeUtil.getInstance()
                                .startTrackEventTime(
                                    "【练习动态】点击--动态页"
                                )
                        }
                        1 -> {
                            // 上报点击事件
                            ZhuGeUtil.getInstance()
                                .trackEvent(getApplicationContext(), "【自学动态】点击--动态页")
                            // 开始学习计时--当前页
                            ZhuGeUtil.getInstance()
                                .startTrackEventTime(
                                    "【自学动态】点击--动态页"
                                )
                        }
                        2 -> {
                            // 开始全班动态计时
                            ZhuGeUtil.getInstance()
                                .startTrackEventTime("parent_dynamic_class")
                            // 上报当前页
                            ZhuGeUtil.getInstance()
                                .trackEventWithJson(
                                    getApplicationContext(), "parent_dynamic_class", arrayOf("classClick"),
                                    arrayOf("1")
                                )
                        }
                    }
                }
            }
        })


        // 5. 默认隐藏横幅
        dynamic_banner.visibility = View.GONE

        // 添加点击缩放效果
        BreathAnimationUtils.clickScaleAnim(identify_btn_add_now)
        BreathAnimationUtils.clickScaleAnim(btn_go_bind)

        // Both views ask the ViewModel for a web page by key. The URL comes back through
        // h5UrlEvent, which opens EkCommonWebAct.
        dynamic_guide_ll.setOnClickListener {
            mViewModel.loadH5Url("msgguide")
        }

        la_animation.setOnClickListener {
            mViewModel.loadH5Url("flag")
        }

    }

    /**
     * The order matters. The ViewModel must exist and be observed before the load calls so their
     * results reach the handlers. loadChildren runs before requestDynamicList and
     * requestDynamicListForChild because both return early while currentChild is null.
     */
    override fun initListeners(context: Context) {
        // 1. 注册 EventBus
        EventBus.getDefault().register(this)

        // 2. 初始化 ViewModel
        mViewModel = ViewModelProviders.of(this).get(DynamicViewModel::class.java)
        observeViewModel()

        // 3. 加载初始数据
        loadChildren()
        requestDynamicList()

        // 4. 检查通知和动态列表
        showNotification(false)
        mViewModel.checkVersion()
        requestDynamicListForChild()
    }

    /**
     * Every observer uses the fragment as lifecycle owner, so values are delivered only while the
     * fragment is at least started.
     */
    private fun observeViewModel() {
        // 监听是否有新动态
        mViewModel.hasNew.observe(this, Observer { hasNew ->
            if (hasNew == true && !isHidden && isAdded) {
                // The two-page guide shows only when the fragment is attached and not hidden.
                showGuide(false)
            }
        })

        // 监听横幅数据
        mViewModel.getBanners().observe(this, Observer { items ->
            handleBannerData(items)
        })

        // 监听弹窗信息
        mViewModel.getDialog().observe(this, Observer { dialogInfo ->
            dialogInfo?.let { handleDialogs(it) }
        })

        // 监听更新类型
        mViewModel.getUpdateState().observe(this, Observer { updateType ->
            updateType?.let {
                // Type 0 first sets dialogEnabled to false, so the dialogs it loads will be shown.
                // Type 1 only reloads, so its dialogs show only if an earlier step already cleared
                // the flag. Other values do nothing.
                when (it) {
                    0 -> {
                        // 弹窗
                        dialogEnabled = false
                        mViewModel.loadDialog()
                    }
                    1 -> {
                        mViewModel.loadDialog()
                    }
                    else -> {
                    }
                }
            }
        })

        // 监听全班动态未读数
        mViewModel.classUnread.observe(this, Observer { unread ->
            SharePrenceUtil.setLastLoginTime(getApplicationContext())
            // Every class value, null included, has just rewritten the last-login time that
            // requestDynamicListForChild later passes to loadUnreadCount. A positive count shows
            // the class icon, while zero or null hides it.
            if (unread != null) {
                updateTabNotice("class", unread > 0)
            } else {
                updateTabNotice("class", false)
            }
        })

        // 监听自学动态未读数
        mViewModel.selfstudyUnread.observe(this, Observer { unread ->
            if (unread != null) {
                updateTabNotice("selfstudy", unread > 0)
            } else {
                updateTabNotice("selfstudy", false)
            }

        })

        // 监听横幅跳转事件
        mViewModel.h5UrlEvent.observe(this, Observer {
            if (it != null) {
                // addUrlParams adds the current child's actor as a URL parameter before
                // EkCommonWebAct opens the page. A null event is ignored.
                val intent = Intent()
                intent.setClass(getApplicationContext(), EkCommonWebAct::class.java)
                val url = BaseLanvifenWebViewAct.addUrlParams(
                    it,
                    arrayOf("actor"),
                    arrayOf(Utils.getCurrentChildNew(getApplicationContext())?.actor)
                )
                intent.putExtra("url", url)
                ZhuGeUtil.getInstance()
                    .trackEventWithJson(
                        getApplicationContext(), "parent_dynamic_buntingRanking",
                        arrayOf("deviceType"),
                        arrayOf("app")
                    )
                startActivity(intent)
            }
        })
    }

    /**
     * 刷新横幅数据
     */
    fun refreshData() {
        // Only banners are reloaded here; the results arrive through getBanners and
        // handleBannerData.
        mViewModel.loadBanners()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: SwitchChildRefreshEvent) {
        // Acts only when the event asks for a refresh and the fragment is attached and not hidden.
        // It clears dialogEnabled so the reloaded dialogs may show, then redraws for the newly
        // chosen child.
        if (event.dynamicRefresh&&isAdded&&!isHidden) {
            dialogEnabled = false
            mViewModel.loadDialog()
            loadChildren()
            requestDynamicList()
            requestDynamicListForChild()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume and onPause track only while the fragment is not hidden. Hiding and showing
        // while resumed are tracked in onHiddenChanged instead, so each timer start pairs with one
        // stop.
        if (!isHidden) {
            trackPageShow()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible, dialogEnabled is cleared so dialogs handled later can
        // show. Then tracking, the child view, the new-feed check and notifications are refreshed.
        // Unlike onRefresh, this path does not call loadDialog or requestDynamicListForChild.
        if (!hidden) {
            //允许弹框
            dialogEnabled = false
            trackPageShow()
            loadChildren()
            requestDynamicList()
            showNotification(false)
        } else {
            trackPageHide()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            trackPageHide()
        }
    }

    /**
     * Reports a page view and starts the total timer. It then repeats the current tab's selection
     * event, because ViewPager does not call onPageSelected for the page already showing. The
     * timer names must match the ones stopped in trackPageHide.
     */
    private fun trackPageShow() {
        // 上报页面访问
        if (RuntimeFlags.enabled) {
            ZhuGeUtil.getInstance()
                .trackEventWithJson(
                    getApplicationContext(), "parent_dynamic_totalView", arrayOf("totalView"),
                    arrayOf("1")
                )
            ZhuGeUtil.getInstance()
                .trackEvent(getApplicationContext(), "【动态】访问---动态页")
            //开始计时
            ZhuGeUtil.getInstance()
                .startTrackEventTime("parent_dynamic_totalView")
            if (RuntimeFlags.enabled) {
                when (vp_dynamic.currentItem) {
                    0 -> {
                        // 上报点击事件
                        ZhuGeUtil.getInstance()
                            .trackEvent(getApplicationContext(), "【练习动态】点击--动态页")
                        // 开始学习计时--当前页
                        ZhuGeUtil.getInstance()
                            .startTrackEventTime(
                                "【练习动态】点击--动态页"
                            )
                    }
                    1 -> {
                        // 上报点击事件
                        ZhuGeUtil.getInstance()
                            .trackEvent(getApplicationContext(), "【自学动态】点击--动态页")
                        // 开始学习计时--当前页
                        ZhuGeUtil.getInstance()
                            .startTrackEventTime(
                                "【自学动态】点击--动态页"
                            )
                    }
                    2 -> {
                        // 开始全班动态计时
                        ZhuGeUtil.getInstance()
                            .startTrackEventTime("parent_dynamic_class")
                        // 上报当前页
                        ZhuGeUtil.getInstance()
                            .trackEventWithJson(
                                getApplicationContext(), "parent_dynamic_class", arrayOf("classClick"),
                                arrayOf("1")
                            )
                    }
                }
            }
        }


    }

    /**
     * Stops all four timers whichever tab was active, mirroring the names started in
     * onPageSelected and trackPageShow.
     */
    private fun trackPageHide() {
        //停止埋点计时
        if (RuntimeFlags.enabled) {
            ZhuGeUtil.getInstance()
                .stopTrackEventTime("parent_dynamic_totalView")
            ZhuGeUtil.getInstance()
                .stopTrackEventTime("【练习动态】点击--动态页")
            ZhuGeUtil.getInstance()
                .stopTrackEventTime("【自学动态】点击--动态页")
            ZhuGeUtil.getInstance()
                .stopTrackEventTime("parent_dynamic_class")
        }

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.5f)
            .transparentStatusBar()
            .navigationBarEnable(false)
            .init()
    }

    override fun getLayoutId(): Int = R.layout.dynamic_main_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun registerPushReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.lanvifen.parents.activity.push.message")
        // The receiver is registered on the application context and unregistered from the same
        // context in onDestroy. The two calls must stay paired, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getApplicationContext().registerReceiver(pushReceiver, filter)
    }

    private fun setupViewPager() {
        // This page order fixes the indexes used in onPageSelected, in trackPageShow and in the
        // titles array of setupTabNavigator.
        val fragments = listOf(
            DynamicListFragment.newInstance("pratice"),
            DynamicListFragment.newInstance("selfstudy"),
            DynamicListFragment.newInstance("class")
        )

        val pageAdapter = ListFragmentAdapter(
            childFragmentManager,
            fragments
        )

        vp_dynamic.adapter = pageAdapter
        // With three pages, a limit of 2 keeps every list fragment alive, so switching tabs does
        // not rebuild any of them.
        vp_dynamic.offscreenPageLimit = 2
    }

    private fun setupTabNavigator(context: Context) {
        // The titles also serve as the noticeViews keys that updateTabNotice looks up, so renaming
        // a title means changing it there too.
        val titles = arrayOf("练习动态", "自学动态", "全班动态")
        val navigator = CommonNavigatorNew(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val unSelectColor = Color.parseColor("#47555f")
                val selectColor = Color.parseColor("#3fa2ff")

                val titleView = CommonPagerTitleView(context)
                titleView.setContentView(R.layout.dynamic_navigator_title)
                val tv_title = titleView.findViewById<TextView>(R.id.dynamic_navigator_title_tv)
                // 将 ImageView 存入 Map
                val imageView =
                    titleView.findViewById<ImageView>(R.id.dynamic_navigator_title_notice)
                // Each notice icon is stored under its title. A later getTitleView call for the
                // same index replaces the earlier entry.
                noticeViews[titles[index]] = imageView
                tv_title.text = titles[index]
                // 添加选择状态监听器
                titleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(
                        leavePercent: Int,
                        leftToRight: Int
                    ) {
                        // 设置为非选中状态
                        tv_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }

                    override fun onSelected(
                        selectedIndex: Int,
                        rightToLeft: Int
                    ) {
                        // 设置为选中状态
                        tv_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                        // Selecting a tab hides its unread icon at once, without changing any
                        // unread count in the ViewModel.
                        imageView.visibility = View.INVISIBLE

                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                        // 计算过渡色
                        val color = ArgbEvaluatorHolder.eval(enterPercent, selectColor, unSelectColor)
                        // The scale falls from 1.2 toward 1.0 as enterPercent grows: 0 gives 1.2,
                        // 0.5 gives 1.1 and 1 gives about 1.0. The colour blends from selectColor
                        // to unSelectColor over the same fraction.
                        val scale = 1.2f - enterPercent * 0.19999999f

                        // 应用过渡效果
                        tv_title.scaleX = scale
                        tv_title.scaleY = scale
                        tv_title.setTextColor(color)
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                        // 计算反向过渡色
                        val color = ArgbEvaluatorHolder.eval(leavePercent, unSelectColor, selectColor)

                        // This mirrors onLeave: 0 gives 1.0, 0.5 gives 1.1 and 1 gives about 1.2,
                        // while the colour moves from unSelectColor to selectColor.
                        val scale = 1.0f + leavePercent * 0.19999999f

                        tv_title.scaleX = scale
                        tv_title.scaleY = scale
                        tv_title.setTextColor(color)
                    }
                })

                // Tapping a title moves the ViewPager to that index. ViewPagerHelper then carries
                // the change to the indicator and the title callbacks above.
                titleView.setOnClickListener { _ ->
                    // 处理点击事件，例如切换 ViewPager 的当前页
                    vp_dynamic.currentItem = index

                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {

                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth rather than at the title's width. Here
                // that is a 14dp by 3dp bar with 2dp corners.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dip2px(context, 3f).toFloat()
                indicator.lineWidth = dip2px(context, 14f).toFloat()
                indicator.roundRadius = dip2px(context, 2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#3fa2ff"))
                return indicator
            }
        }

        magic_indicator_dynamic_list.navigator = navigator
        // bind forwards the ViewPager's scroll and selection events to the indicator, which drives
        // onEnter, onLeave, onSelected and onDeselected.
        ViewPagerHelper.bind(magic_indicator_dynamic_list, vp_dynamic)
    }

    /**
     * The avatar, the name and the switch icon share one action. Each reads studentList when
     * clicked, not when the listener is set.
     */
    private fun setupClickListeners(context: Context) {

        // 消息图标点击
        head_message_iv.setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(getApplicationContext(), "【消息】点击--动态页")
            startActivity(Intent(context, MessageCenterMain::class.java))
        }

        // 设置按钮样式
        head_message_iv.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.selector_message_blue_btn
            )
        )

        // 头像点击事件
        child_avatar_iv_title.setOnClickListener {
            studentList?.let { students ->
                showSwitchDialog(students, "dynamic")
            }
        }

        child_name_tv_title.setOnClickListener {
            studentList?.let { students ->
                showSwitchDialog(students, "dynamic")
            }
        }

        // 设置字体颜色
        child_name_tv_title.setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.selector_47555f_to_a3aaaf
            )
        )

        // 设置按钮样式
        child_switch_iv_title.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.selector_show_switch_child_3fa2ff
            )
        )

        // 切换孩子图标点击
        child_switch_iv_title.setOnClickListener {
            studentList?.let { students ->
                showSwitchDialog(students, "dynamic")
            }
        }

        // 绑定其他孩子
        identify_tv_add_other.setOnClickListener {
            startActivity(Intent(context, AddChildAct::class.java))
        }

        // 立即绑定孩子
        identify_btn_add_now.setOnClickListener {
            // Uses the identity student saved by showUnbindView. The button does nothing until
            // that branch has run.
            userInfo?.let { info ->
                Utils.identifyBind(context, info.stu_id)
            }
        }

        // 绑定孩子
        btn_go_bind.setOnClickListener {
            startActivity(Intent(context, AddChildAct::class.java))
        }
    }



    /**
     * studentList is reloaded from storage on every call. A null or empty list switches to the
     * unbound layout. Exactly one child passes false, and more than one passes true, through
     * handleChildBound to setHasOneMoreChild.
     */
    private fun loadChildren() {
        studentList = Utils.getAllChildren(getApplicationContext())

        if (studentList.isNullOrEmpty()) {
            showUnbindView()
            return
        }

        when {
            studentList!!.size > 1 -> handleChildBound(true)
            studentList!!.size == 1 -> handleChildBound(false)
        }
    }


    private fun handleChildBound(showMore: Boolean) {
        var dialogString: String? = null

        // 获取当前用户信息
        val currentUser = SharePrenceUtil.getUserBean(getApplicationContext())

        // isPopuped is built with + from the user's uid and the current child's uid. It keys the
        // stored dialog queue, so each user and child pair keeps its own leftover dialogs.
        val isPopuped = currentUser.uid + Utils.getCurrentChildNew(getApplicationContext()).uid
        dialogString = SharePrenceUtil.getDialogJson(getApplicationContext(), isPopuped, null)
        // The redraw and banner reload happen only when the stored current child differs, by
        // equals, from the child last drawn. Repeated calls for the same child skip them.
        if ((currentChild != Utils.getCurrentChildNew(getApplicationContext()))) {
            this.currentChild = Utils.getCurrentChildNew(getApplicationContext())
            showChildView()
            refreshData()
        }

        try {
            // The saved queue is replayed through handleDialogs, which may show one dialog and
            // save the rest. An empty string means nothing is pending, and parse failures are only
            // printed.
            if (dialogString != null && dialogString != "") {
                val dialog = JsonBuilder.toObject(dialogString, DynamicDialogBean::class.java)
                handleDialogs(dialog)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setHasOneMoreChild(showMore)
    }

    /**
     * Shows the list and tabs and hides both unbound layouts. The banner keeps whatever visibility
     * handleBannerData last gave it.
     */
    private fun showChildView() {
        // 显示动态列表
        vp_dynamic.visibility = View.VISIBLE
        magic_indicator_ll.visibility = View.VISIBLE

        // 加载头像和昵称
        loadAvatar(currentChild?.logo, R.color.color_803fa2ff)

        // 设置昵称
        child_name_tv_title.text = currentChild?.nicename

        // 隐藏未绑定相关视图
        nobind_student.visibility = View.GONE
        nobind_identify_student.visibility = View.GONE
        la_animation.visibility = View.VISIBLE
    }

    private fun showUnbindView() {

        // Clearing currentChild makes requestDynamicList and requestDynamicListForChild return
        // early. It also makes handleChildBound redraw once any child is bound again.
        currentChild = null
        // 隐藏动画
        la_animation.visibility = View.GONE


        // 隐藏动态列表
        vp_dynamic.visibility = View.GONE
        // 隐藏
        magic_indicator_ll.visibility = View.GONE
        dynamic_banner.visibility = View.GONE
        loadAvatar(null, R.color.color_803fa2ff)
        child_name_tv_title.text = ""
        child_switch_iv_title.visibility = View.GONE
        // Disabled views take no clicks, so the switch dialog cannot open while no child is bound.
        child_avatar_iv_title.isEnabled = false
        child_name_tv_title.isEnabled = false
        // The identity layout appears only when the stored flag is set and the stored identity
        // student's username differs from one fixed value. The userInfo kept here is what the
        // bind-now button uses.
        if (SharePrenceUtil.getIsLanvifenStu(getApplicationContext()) &&
            SharePrenceUtil.getIndentifyStu(getApplicationContext()).username != "12345678"
        ) {
            userInfo = SharePrenceUtil.getIndentifyStu(getApplicationContext())
            // 显示校验学生视图
            nobind_identify_student.visibility = View.VISIBLE
            nobind_student.visibility = View.GONE
            initIdentityData(userInfo)
        } else {
            // 显示完全未绑定视图
            nobind_identify_student.visibility = View.GONE
            nobind_student.visibility = View.VISIBLE
        }
        // Banners reload here as well, so handleBannerData sees currentChild as null and its VIP
        // filter does not apply.
        refreshData()
    }

    private fun handleBannerData(items: List<BannerBean>?) {
        items?.let { Logger.e("Dynamic", it.size.toString()) }
        // A null or empty list hides the banner and sets nothing else.
        if (items.isNullOrEmpty()) {
            dynamic_banner.visibility = View.GONE
            return
        }

        // These are three parallel lists: index i of each describes the same banner, because
        // setupBanner's click delegate reads every list at the clicked position.
        val imageUrls = mutableListOf<String>()
        val intentBeans = mutableListOf<IntentBean>()
        val titles = mutableListOf<String>()

        // 处理Banner数据
        items.forEach { item ->
            val intentBean = JsonUtil.getIntentBean(item.data)
            imageUrls.add(item.picurl)
            intentBeans.add(intentBean)
            titles.add(item.title)

            val child = currentChild

            // VIP功能过滤逻辑
            if (child != null && child.vip_status &&
                intentBean.intentData != null &&
                intentBean.intentData.url != null &&
                intentBean.intentData.url ==
                "https://mapi.app.example/parent/menu/viewcomm/vip" &&
                child.vip_power.vip_type != "is_try"
            ) {

                // An item is removed when the current child has vip_status, the item's intent URL
                // equals one fixed address, and vip_type is not is_try. Each remove deletes the
                // first equal element from its list. Example: if the middle of three banners
                // matches, two images remain and the banner still autoplays.
                imageUrls.remove(item.picurl)
                intentBeans.remove(intentBean)
                titles.remove(item.title)
            }
        }

        // If filtering removed every item, the banner is hidden just as for an empty list.
        if (imageUrls.size > 0) {
            setupBanner(imageUrls, intentBeans, titles)
        } else {
            dynamic_banner.visibility = View.GONE
        }
    }

    private fun setupBanner(
        imagelist: MutableList<String>,
        intentlist: MutableList<IntentBean>,
        titlelist: MutableList<String>
    ) {
        dynamic_banner.visibility = View.VISIBLE
        // Autoplay is on only for two or more images, and setData receives no tip texts.
        dynamic_banner.setAutoPlayAble(imagelist.size > 1)
        dynamic_banner.setData(imagelist, null)
        dynamic_banner.setAdapter(bannerLoader)
        dynamic_banner.setDelegate(BGABanner.Delegate<View, Any> { _, _, _, position ->
            if (position >= 0 && position < imagelist.size) {
                if (intentlist.isNotEmpty()) {
                    // 上报点击事件
                    ZhuGeUtil.getInstance()
                        .trackEventWithJson(
                            getApplicationContext(), "banner点击--动态页banner",
                            mapOf("banner名称" to titlelist[position])
                        )
                    PushJumpHelper.handleIntentBean(getApplicationContext(), intentlist[position], false)
                    Logger.e(TAG, "click banner position =$position")
                }
            }
        })
    }

    private fun showGuide(dynastaus: Boolean) {
        try {
            activity?.let { activity ->
                val decorView = activity.window
                decorView.decorView.postDelayed({
                    val builder = if (dynastaus) {
                        // The guide is built and shown one second after the call. alwaysShow(true)
                        // lets it appear every time rather than once per label. The first page
                        // highlights a zero-sized rectangle, so only its layout shows, and the
                        // second page highlights la_animation. Passing true adds a third hint
                        // page.
                        NewbieGuide.with(activity)
                            .setLabel(
                                "Dynamic"
                            ).alwaysShow(true)
                            .addGuidePage(
                                GuidePage.newInstance().addHighLight(
                                    RectF(
                                        0f,
                                        0f,
                                        0f,
                                        0f
                                    )
                                ).setLayoutRes(
                                    R.layout.dynamic_item_guide
                                )
                            )
                            .addGuidePage(
                                GuidePage.newInstance().addHighLight(
                                    la_animation
                                ).setLayoutRes(R.layout.dynamic_flag_guide)
                            )
                            .addGuidePage(GuidePage.newInstance().addHighLight(RectF(0f, 0f, 0f, 0f)).setLayoutRes(R.layout.dynamic_guide_hint))
                            .setOnGuideChangedListener(object : OnGuideChangedListener {

                                // Removing the guide, however that happens, marks the items read
                                // through the ViewModel.
                                override fun onRemoved(controller: Controller?) {
                                    mViewModel.markRead()
                                    Logger.e(TAG, "click the guide")
                                }

                                override fun onShowed(controller: Controller?) {}
                            })
                    } else {
                        NewbieGuide.with(activity)
                                .setLabel(
                                        "Dynamic"
                                ).alwaysShow(true)
                                .addGuidePage(
                                        GuidePage.newInstance().addHighLight(
                                                RectF(
                                                        0f,
                                                        0f,
                                                        0f,
                                                        0f
                                                )
                                        ).setLayoutRes(
                                                R.layout.dynamic_item_guide
                                        )
                                )
                                .addGuidePage(
                                        GuidePage.newInstance().addHighLight(
                                                la_animation
                                        ).setLayoutRes(R.layout.dynamic_flag_guide)
                                )
                                .setOnGuideChangedListener(object : OnGuideChangedListener {

                                    override fun onRemoved(controller: Controller?) {
                                        mViewModel.markRead()
                                        Logger.e(TAG, "click the guide")
                                    }

                                    override fun onShowed(controller: Controller?) {}
                                })
                    }
                    builder.show()
                }, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(TAG, "动态页引导页展示失败---> ${e.printStackTrace()}")
        }
    }

    // 请求动态列表
    private fun requestDynamicList() {
        val child = currentChild
        // Checks for new items only when a child is bound and its uid is not blank. A true answer
        // reaches the hasNew observer, which may show the guide.
        if (child != null && !child.uid.isBlank()) {
            mViewModel.checkHasNew()
        }
    }

    // 处理弹窗
    private fun handleDialogs(dialogInfo: DynamicDialogBean) {
        val dialogList = SharePrenceUtil.getUserBean(getApplicationContext())
        // The same key as in handleChildBound, so the queue saved at the end is the one
        // handleChildBound reads back.
        val isPopuped = dialogList.uid + Utils.getCurrentChildNew(getApplicationContext()).uid
        // 遍历弹窗列表
        if (!dialogEnabled) {
            var finlish = false
            val itemArr = dialogInfo.list
            val list: MutableList<DynamicDialogItem> = ArrayList()
            // Items are walked in list order, and each is added to list before it is tried. Every
            // item up to and including the first one shown is therefore treated as handled, and
            // levels 1, 4 and unknown levels are dropped without showing. Example: for levels 1, 2
            // and 3 where the level 2 dialog shows, the first two items are removed and only the
            // level 3 item is saved.
            for (item in itemArr) {
                list.add(item)
                when (item.level) {
                    "1" -> {
                    }
                    "2" -> {
                        finlish = showCrmDialog(item, "$isPopuped${item.id}")
                    }
                    "3" -> {
                        finlish = showAcmsDialog(item, "$isPopuped${item.id}")
                    }
                    "4" -> {
                    }
                    "5" -> {
                        finlish = showTryReportDialog(item, "$isPopuped${item.id}")
                    }
                    else -> {}
                }
                //已弹出则停止
                if (finlish) break
            }
            //清除已处理的弹框
            dialogInfo.list.removeAll(list)
        }

        //保存剩余的弹框数据
        if (dialogInfo.list.size > 0) {
            // Leftover dialogs are stored as JSON under isPopuped. An empty string marks the queue
            // as empty, which handleChildBound skips.
            SharePrenceUtil.setDialogJson(getApplicationContext(), isPopuped, JsonBuilder.toJsonString(dialogInfo))
        } else {
            SharePrenceUtil.setDialogJson(getApplicationContext(), isPopuped, "")
        }
    }

    /**
     * 试用报告弹窗
     */
    private fun showTryReportDialog(item: DynamicDialogItem, id: String): Boolean {
        // Shows only for type tryreport with a non-empty keyWord, and at most once per key,
        // because its flag is set to true and nothing here resets it. A detached fragment returns
        // false, so the loop moves on to the next item.
        if (item.type == "tryreport") {
            val context = context ?: return false
            if (!item.extInfo.keyWord.isNullOrEmpty()) {
                val key = SharePrenceUtil.getDialogStatus(context, "${id}tryreport", "false")

                // 是否展示
                if ("false" == key) {
                    mVipReportDialog = VipReportDialog(context, item.extInfo.keyWord)
                    mVipReportDialog.bindItem(item)
                    mVipReportDialog.show()
                    SharePrenceUtil.setDialogStatus(context, "${id}tryreport", "true")
                    return true
                }
            }
        }
        return false
    }

    /**
     * crm弹窗
     */
    private fun showCrmDialog(item: DynamicDialogItem, id: String): Boolean {
        val context = context ?: return false
        // CRM dialogs show at most once per day per key. The stored value is the date of the last
        // showing, and the default differs from any date sysCurrentDate returns.
        val key = SharePrenceUtil.getDialogStatus(context, "${id}crm", "0000年00月00日")
        if (key != sysCurrentDate()) {
            // The dialog is built once, with back presses and outside taps disabled and a
            // scrolling content text, and is then reused. bindCrmDialog rebinds its views for each
            // item.
            if (!::mCrmDialog.isInitialized) {
                val options = DialogOptions(cancelableBack = false, canTouchOutside = false, dialogWidth = -1)
                mCrmDialog = DialogFactoryHolder.getFactory().createDialogWithLayout(context, options, R.layout.dialog_crm) { view ->
                    view.findViewById<TextView>(R.id.crm_dialog_content_tv).movementMethod = ScrollingMovementMethod.getInstance()
                }
            }
            mCrmDialog.window?.decorView?.let { bindCrmDialog(it, item) }
            mCrmDialog.show()
            SharePrenceUtil.setDialogStatus(context, "${id}crm", sysCurrentDate())
            return true
        }
        return false
    }

    // 绑定crm对话框
    fun bindCrmDialog(root: View, bean: DynamicDialogItem) {
        root.findViewById<TextView>(R.id.crm_dialog_title_tv).text = bean.title
        var map = ""
        // Message parts are joined in order with no separator.
        bean.message.forEach {
            map += it
        }
        root.findViewById<TextView>(R.id.crm_dialog_content_tv).text = map

        // With two or more buttons, the pair layout is used: left takes btnArr[1], right takes
        // btnArr[0], and any further buttons are ignored. Otherwise the single confirm button
        // takes btnArr[0], so btnArr needs at least one entry or the indexing throws.
        if (bean.btnArr.size > 1) {
            root.findViewById<View>(R.id.crm_dialog_btn_ll).visibility = View.VISIBLE
            root.findViewById<Button>(R.id.crm_dialog_confirm_btn).visibility = View.GONE
            root.findViewById<Button>(R.id.crm_dialog_left_btn).text = bean.btnArr[1].btnName
            root.findViewById<Button>(R.id.crm_dialog_right_btn).text = bean.btnArr[0].btnName
            BreathAnimationUtils.clickScaleAnim(root.findViewById(R.id.crm_dialog_left_btn))
            BreathAnimationUtils.clickScaleAnim(root.findViewById(R.id.crm_dialog_right_btn))

            // 设置按钮点击事件
            root.findViewById<Button>(R.id.crm_dialog_left_btn).setOnClickListener {
                // Each button passes its data to parserBtnData, then closes the shared mCrmDialog.
                // requireContext throws if the fragment is detached by the time of the click.
                parserBtnData(requireContext(), bean.btnArr[1].data)
                mCrmDialog.dismiss()
            }
            root.findViewById<Button>(R.id.crm_dialog_right_btn).setOnClickListener {
                parserBtnData(requireContext(), bean.btnArr[0].data)
                mCrmDialog.dismiss()
            }
        } else {
            root.findViewById<View>(R.id.crm_dialog_btn_ll).visibility = View.GONE
            root.findViewById<Button>(R.id.crm_dialog_confirm_btn).visibility = View.VISIBLE
            root.findViewById<Button>(R.id.crm_dialog_confirm_btn).text = bean.btnArr[0].btnName
            BreathAnimationUtils.clickScaleAnim(root.findViewById(R.id.crm_dialog_confirm_btn))

            // 设置按钮点击事件
            root.findViewById<Button>(R.id.crm_dialog_confirm_btn).setOnClickListener {
                parserBtnData(requireContext(), bean.btnArr[0].data)
                mCrmDialog.dismiss()
            }
        }
    }

    /**
     * acms弹窗
     */
    private fun showAcmsDialog(item: DynamicDialogItem, id: String): Boolean {
        // showType 1 shows once per key, and 2 shows once per day like the CRM dialog. Type 3
        // shows once until onStop resets its flag to false. Any other type returns false.
        when (item.showType) {
            "1" -> {
                val key = SharePrenceUtil.getDialogStatus(getApplicationContext(), "$id${"acms-1"}", "false")
                // 是否展示
                if ("false" == key) {
                    showOperationDialog(item)
                    SharePrenceUtil.setDialogStatus(getApplicationContext(), "${id}acms-1", "true")
                    return true
                }
            }
            "2" -> {
                val key = SharePrenceUtil.getDialogStatus(getApplicationContext(), "${id}acms-2", "0000年00月00日")
                if (key != sysCurrentDate()) {
                    showOperationDialog(item)
                    SharePrenceUtil.setDialogStatus(getApplicationContext(), "${id}acms-2", sysCurrentDate())
                    return true
                }
            }
            "3" -> {
                // The key is recorded before the check, so onStop resets it even when the dialog
                // was skipped this time.
                acmsKeys.add("${id}acms-3")
                val key = SharePrenceUtil.getDialogStatus(getApplicationContext(), "${id}acms-3", "false")
                if ("false" == key) {
                    showOperationDialog(item)
                    SharePrenceUtil.setDialogStatus(getApplicationContext(), "${id}acms-3", "true")
                    return true
                }
            }
            else -> {
                return false
            }
        }
        return false
    }

    private fun showOperationDialog(item: DynamicDialogItem) {
        val context = context ?: return
        // One OperationDialog is created lazily and rebound for each item. Without a context
        // nothing shows, yet showAcmsDialog still stores the item's flag.
        if (!::mOperationDialog.isInitialized) {
            mOperationDialog = OperationDialog(context)
        }
        mOperationDialog.bindItem(item)
        mOperationDialog.show()
    }

    override fun onStop() {
        super.onStop()
        // Setting every recorded show-type 3 key to false lets those dialogs appear again on a
        // later pass. acmsKeys is not cleared, so keys from earlier passes are reset again too.
        for (key in acmsKeys) {
            SharePrenceUtil.setDialogStatus(getApplicationContext(), key, "false")
        }
        Logger.e("生命周期", "执行了onStop")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus registration from initListeners and the receiver registration from
        // registerPushReceiver. Both happen in onDestroy, not onDestroyView, so they stay active
        // while the view is gone.
        EventBus.getDefault().unregister(this)
        getApplicationContext().unregisterReceiver(pushReceiver)
    }

    //切换孩子换数据
    fun requestDynamicListForChild() {
        // Runs only with a bound child and an attached context. Unread counts are measured from
        // the last-login time that the class unread observer saved.
        if (currentChild != null) {
            context?.let {
                val lastTime = SharePrenceUtil.getLastLoginTime(it.applicationContext)
                mViewModel.loadUnreadCount(lastTime)
            }
        }
    }
}
