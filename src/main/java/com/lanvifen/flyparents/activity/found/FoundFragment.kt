/*
 * Shows a parent's "found" page for the currently selected child, and routes its taps to other
 * screens or to view-model loads. onCreate gets the FootprintViewModel and registers a push
 * receiver. initData wires the views, and initListeners registers with EventBus, observes the view
 * model's LiveData and runs the first refresh. refreshData reads the bound children and picks
 * either the child view or the no-bind view; the child view sets the desk and control layout and
 * asks the view model whether to show the guide. The report, monitor and read-more entries get
 * their web URL back through getMessages(), and that observer opens it.
 */
package com.lanvifen.flyparents.activity.found

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.activity.found.usagetime.StudentUsageTimeAct
import com.lanvifen.flyparents.activity.notification.MessageCenterMain
import com.lanvifen.flyparents.activity.usercenter.mychildren.AddChildAct
import com.lanvifen.flyparents.adapter.ParentReadAdapter
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct
import com.lanvifen.flyparents.base.ImmersionCachedFragment
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.customview.CircleImageView
import com.lanvifen.flyparents.entity.ParentReadItemBean
import com.lanvifen.flyparents.entity.ShareBean
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent
import com.lanvifen.flyparents.entity.UserInfoEntity
import com.lanvifen.flyparents.ui.SwitchChildDialog
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.accuracy
import com.lanvifen.flyparents.utils.initIdentityData
import com.lanvifen.flyparents.utils.loadAvatar
import com.lanvifen.flyparents.utils.setHasOneMoreChild
import com.lanvifen.flyparents.utils.showNotification
import com.lanvifen.flyparents.utils.showSwitchDialog
import com.lanvifen.flyparents.viewmodel.footprint.FootprintViewModel
import com.gyf.immersionbar.ImmersionBar
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Resume, un-hide and SwitchChildRefreshEvent all re-run the same refresh path, and onDestroy
 * undoes both registrations.
 */
class FoundFragment : ImmersionCachedFragment() {

    /**
     * Takes no arguments; all state is loaded later from Utils, SharePrenceUtil and the view
     * model.
     */
    companion object {
        @JvmStatic
        fun newInstance(): FoundFragment = FoundFragment()
    }

    /**
     * Set only by showChildView and stays null until a child view has been shown. The desk click,
     * the monitor URL's actor parameter and refreshUsageData all read it.
     */
    private var currentChild: StudentNew? = null
    /**
     * Reloaded on every refreshData. While it is null, taps on the avatar, name or switch icon do
     * nothing, and refreshData leaves every view as it was.
     */
    private var children: MutableList<StudentNew>? = null
    private lateinit var viewModel: FootprintViewModel
    private var dialog: SwitchChildDialog? = null
    /**
     * Assigned only in showNoBindView when an identified student qualifies; the add-now button
     * binds with its stu_id.
     */
    private var identifiedStudent: UserInfoEntity? = null
    /**
     * Kept as a field so its item count survives refreshes; refreshData uses that count to load
     * the parent-read list only once.
     */
    private val parentReadAdapter = ParentReadAdapter()
    /**
     * Weight 1 for the control block when the desk entry is hidden.
     */
    private val lowWeightParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
    /**
     * Weight 2 for the control block when the desk entry is visible (actor "1"). Each params
     * object is one shared instance, reassigned rather than rebuilt.
     */
    private val highWeightParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f)
    /** Set once the guide is shown: each refresh checks the guide again, and shows no second one over it. */
    private var guideShown = false

    /**
     * The receiver is registered on the application context, so it must be paired with the
     * unregister in onDestroy. pushReceiver is a property initializer, so it already exists when
     * this runs even though it is declared below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(FootprintViewModel::class.java)
        appContext.registerReceiver(pushReceiver, IntentFilter("com.lanvifen.parents.activity.push.message"))
        super.onCreate(savedInstanceState)
    }

    /**
     * Reacts only to the push-message action, and does so by turning the notification marker on.
     */
    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.lanvifen.parents.activity.push.message") {
                showNotification(true)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_found_main

    override fun getTopBarView(): View = requireView().findViewById(R.id.top_bar)

    /**
     * The avatar, name and switch icon all open the same switch dialog with the "found" source
     * tag.
     */
    override fun initData(context: Context) {
        requireView().findViewById<ConstraintLayout>(R.id.crl_found_usage_time).setOnClickListener {
            openUsageTimeActivity()
        }
        requireView().findViewById<CircleImageView>(R.id.child_avatar_iv_title).setOnClickListener {
            children?.let {
                showSwitchDialog(it, "found")
            }
        }
        requireView().findViewById<TextView>(R.id.child_name_tv_title).setOnClickListener {
            children?.let {
                showSwitchDialog(it, "found")
            }
        }
        requireView().findViewById<ImageView>(R.id.child_switch_iv_title).setOnClickListener {
            children?.let {
                showSwitchDialog(it, "found")
            }
        }
        requireView().findViewById<TextView>(R.id.child_name_tv_title).setTextColor(ContextCompat.getColorStateList(context!!, R.color.selector_47555f_to_a3aaaf))
        requireView().findViewById<ImageView>(R.id.head_message_iv).setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(appContext, "【消息】点击--发现页")
            startActivity(Intent(context, MessageCenterMain::class.java))
        }
        requireView().findViewById<ImageView>(R.id.head_message_iv).setImageDrawable(ContextCompat.getDrawable(context!!,R.drawable.selector_message_blue_btn))
        requireView().findViewById<ImageView>(R.id.child_switch_iv_title).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.selector_show_switch_child_3fa2ff))
        requireView().findViewById<View>(R.id.cl_found_switch_child).setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_ffffff))
        // 标题
        requireView().findViewById<View>(R.id.found_title_bg).apply {
            this.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_ffffff))
            visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.title_tv_title).apply {
            text = "发现"
            this.setTextColor(ContextCompat.getColor(appContext, R.color.color_47555f))
        }
        requireView().findViewById<ImageView>(R.id.title_iv_right).apply {
            setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.selector_message_blue_btn))
            setOnClickListener {
                startActivity(Intent(context, MessageCenterMain::class.java))
            }
        }
        // Opacity comes from accuracy() applied to scrollY and the head view's measured height. A
        // result at or below 0 hides the title bar; anything higher shows it at that alpha.
        requireView().findViewById<NestedScrollView>(R.id.sl_found_main).setOnScrollChangeListener { _: NestedScrollView,
                                                                                                      scrollX: Int, scrollY: Int,
                                                                                                      oldScrollX: Int, oldScrollY: Int ->
            val alpha = accuracy((scrollY + 0).toDouble(), requireView().findViewById<View>(R.id.v_found_head).measuredHeight.toDouble(), 1)
            if (alpha <= 0f) requireView().findViewById<View>(R.id.found_title_bg).visibility = View.GONE
            else requireView().findViewById<View>(R.id.found_title_bg).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.found_title_bg).alpha = alpha
            Logger.d(this.javaClass.simpleName, "scrollX = $scrollX scrollY = $scrollY oldScrollX = $oldScrollX  oldScrollY = $oldScrollY")
        }
        // Opens the study record as a web page built from AppConfig.apiBaseUrl.
        requireView().findViewById<ConstraintLayout>(R.id.study_report_cl).setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(appContext, "【学习档案】点击--发现页")
            val intent = Intent(context, EkCommonWebAct::class.java)
            intent.putExtra("url", AppConfig.apiBaseUrl + "Hw/studyrecord")
            startActivity(intent)
        }
        // Clears the "findList" push count and hides the report badge before asking for the report
        // URL.
        requireView().findViewById<ConstraintLayout>(R.id.comprehensive_report_cl).setOnClickListener {
            SharePrenceUtil.setPushNumber(context, "findList", 0)
            requireView().findViewById<View>(R.id.vs_report_notification).visibility = View.GONE
            // The URL arrives later through the getMessages() observer, which opens it.
            viewModel.loadByType("generalreport")
            ZhuGeUtil.getInstance().trackEvent(appContext, "parent_find_consolidatedReportClick")
        }
        // The returned URL contains "monitor", so the getMessages() observer adds the child's
        // actor to it.
        requireView().findViewById<ConstraintLayout>(R.id.found_main_content_network).apply {
            setOnClickListener {
                viewModel.loadByType("monitor")
                ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_find_controlSurfInternet", arrayOf("deviceType"),arrayOf("app"))
            }
        }
        // Does nothing when no child is selected; otherwise passes the child's username as the
        // title and its uid as "muid".
        requireView().findViewById<ConstraintLayout>(R.id.found_main_content_desk).setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(appContext, "【安全书桌】点击--发现页")
            val stu = currentChild
            stu?.let {
                val intent = Intent()
                intent.setClass(context, SecurityDeskActivity::class.java)
                intent.putExtra("title", it.username)
                intent.putExtra("muid", it.uid)
                startActivity(intent)
            }
        }
        requireView().findViewById<TextView>(R.id.found_parent_read_more_tv).isClickable = true
        requireView().findViewById<TextView>(R.id.found_parent_read_more_tv).setOnClickListener {
            openParentReadMore()
        }
        requireView().findViewById<RecyclerView>(R.id.found_parent_read_rv).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = parentReadAdapter
        }
        // A tap on a list item opens that article's detail page.
        parentReadAdapter.setOnItemClickListener { item: ParentReadItemBean, _: View, position: Int ->
            openParentReadDetail(item)
        }
        // Both this link and btn_go_bind open the add-child screen.
        requireView().findViewById<TextView>(R.id.identify_tv_add_other).setOnClickListener {
            startActivity(Intent(context, AddChildAct::class.java))
        }
        // Binds the identified student by its stu_id; this does nothing when identifiedStudent is
        // null.
        requireView().findViewById<Button>(R.id.identify_btn_add_now).setOnClickListener {
            identifiedStudent?.let {
                Utils.identifyBind(context, it.stu_id)
            }
        }
        requireView().findViewById<Button>(R.id.btn_go_bind).setOnClickListener {
            startActivity(Intent(context, AddChildAct::class.java))
        }
        BreathAnimationUtils.clickScaleAnim(requireView().findViewById<Button>(R.id.identify_btn_add_now))
        BreathAnimationUtils.clickScaleAnim(requireView().findViewById<Button>(R.id.btn_go_bind))
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroy.
     */
    override fun initListeners(context: Context) {
        EventBus.getDefault().register(this)
        viewModel.run {
            // Needs at least six entries. A null or shorter list leaves all six time views
            // unchanged, and entries past the sixth are ignored.
            UsageDigits.observe(this@FoundFragment, Observer { data ->
                data?.let {
                    if (data.isNullOrEmpty() || data.size < 6) {
                        return@let
                    }
                    requireView().findViewById<TextView>(R.id.tv_time_1).apply {
                        text = data[0]
                    }
                    requireView().findViewById<TextView>(R.id.tv_time_2).apply {
                        text = data[1]
                    }
                    requireView().findViewById<TextView>(R.id.tv_time_3).apply {
                        text = data[2]
                    }
                    requireView().findViewById<TextView>(R.id.tv_time_4).apply {
                        text = data[3]
                    }
                    requireView().findViewById<TextView>(R.id.tv_time_5).apply {
                        text = data[4]
                    }
                    requireView().findViewById<TextView>(R.id.tv_time_6).apply {
                        text = data[5]
                    }
                }
            })
            // INVISIBLE rather than GONE keeps the notice's space in the layout; a null value
            // changes nothing.
            OverHour.observe(this@FoundFragment, Observer { data ->
                data?.let {
                    requireView().findViewById<TextView>(R.id.tv_found_usage_notice).visibility =
                            if (it) View.VISIBLE else View.INVISIBLE
                }
            })
            // Shows the guide only while the fragment is added and visible, and at most once per
            // fragment instance.
            GuideVisible.observe(this@FoundFragment, Observer {
                if (it == true) {
                    if (!isHidden && isAdded && !guideShown) {
                        showGuide()
                    }
                }
            })
            // Replaces the adapter's items with the loaded list.
            ParentRead.observe(this@FoundFragment, Observer {
                it?.let {
                    parentReadAdapter.setItems(it.list)
                }
            })
            // Receives the URL requested by loadByType. Null or blank values are ignored. A URL
            // containing "monitor" goes through addUrlParams with the name "actor" and the current
            // child's actor, which is null when no child is selected; other URLs are opened
            // unchanged.
            getMessages().observe(this@FoundFragment, Observer {
                it?.let {
                    if (it.isNotBlank()) {
                        val intent = Intent(context, EkCommonWebAct::class.java)
                        if (it.contains("monitor")) {
                            val tmpUrl = BaseLanvifenWebViewAct.addUrlParams(it, arrayOf("actor"),
                                    arrayOf(currentChild?.actor))
                            intent.putExtra("url",tmpUrl)
                        } else {
                            intent.putExtra("url",it)
                        }
                        startActivity(intent)
                    }
                }
            })
            // Each error value is shown as a toast.
            getErrors().observe(this@FoundFragment, Observer {
                ToastUtil.getInstance().show(context, it)
            })
        }
        // refreshData must run first, because it sets currentChild, and refreshUsageData checks
        // currentChild.
        refreshData()
        refreshUsageData()
    }

    /**
     * The second page's layout depends on whether the desk entry is visible. refreshChildInfo sets
     * that visibility before it calls checkGuide, so the guide matches the child's actor. The
     * three pages highlight the usage head, the control block and the parent-read section, in that
     * order.
     */
    private fun showGuide() {
        val guideControl = if (requireView().findViewById<ConstraintLayout>(R.id.found_main_content_desk).visibility == View.VISIBLE)
            R.layout.found_main_control_guide else R.layout.found_main_network_control_guide
        try {
            activity?.let { it1 ->
                NewbieGuide.with(it1).apply {
                    this.setLabel("Found")
                    this.anchor(it1.window.decorView)
                    // The guide library is told to show every time. Whether the guide was already
                    // seen is kept by viewModel.dismissGuide instead.
                    this.alwaysShow(true)
                    this.addGuidePage(GuidePage.newInstance().addHighLight(requireView().findViewById<View>(R.id.v_found_head))
                            .setLayoutRes(R.layout.found_main_usage_guide))
                    this.addGuidePage(GuidePage.newInstance()
                            .addHighLight(requireView().findViewById<LinearLayout>(R.id.found_main_content_control)
                                    , HighLight.Shape.ROUND_RECTANGLE, 4, 0, null)
                            .setLayoutRes(guideControl))
                    this.addGuidePage(GuidePage.newInstance()
                            .addHighLight(requireView().findViewById<ConstraintLayout>(R.id.found_main_parent_read_cl))
                            .setLayoutRes(R.layout.found_main_parent_read_guide))
                    // Closing the guide reports it to the view model, which keeps whether it was
                    // seen.
                    this.setOnGuideChangedListener(object : OnGuideChangedListener {
                        override fun onRemoved(controller: Controller) {
                            viewModel.dismissGuide()
                            Logger.e(getLogTag(), "click the guide")
                        }

                        override fun onShowed(controller: Controller?) {

                        }
                    })
                    // The flag is set before show(), so if show() throws, the exception is only
                    // logged and the guide is not tried again in this instance.
                    guideShown = true
                    this.show()
                }
            }
        } catch (e: Exception) {
            Logger.e(getLogTag(), "发现页引导页展示失败---> ${e.printStackTrace()}")
        }
    }

    /**
     * The "more" URL comes back through the getMessages() observer.
     */
    private fun openParentReadMore() {
        ZhuGeUtil.getInstance().trackEvent(context, "【家长读物--更多】点击--发现页")
        viewModel.loadByType("readnews")
    }

    /**
     * The same article URL fills both url and webUrl. The thumbnail becomes the share image and
     * the digest becomes the share text, sent as the "share" extra.
     */
    private fun openParentReadDetail(item: ParentReadItemBean) {
        val shareBean = ShareBean()
        shareBean.url = item.url
        shareBean.webUrl = item.url
        shareBean.imageUrl = item.thumb_url
        shareBean.title = item.title
        shareBean.text = item.digest
        val intent = Intent(context, ParentReadDetailAct::class.java)
        intent.putExtra("url", item.url)
        intent.putExtra("share", shareBean as Serializable)
        startActivity(intent)
    }

    /**
     * Records the tap event, then opens the usage-time screen.
     */
    private fun openUsageTimeActivity() {
        val intent = Intent(appContext, StudentUsageTimeAct::class.java)
        ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_find_totalTime", arrayOf("deviceType"), arrayOf("app"))
        startActivity(intent)
    }

    /**
     * Unlike onHiddenChanged, resuming does not reload the usage digits.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            refreshData()
            showNotification(true)
        }
    }

    /**
     * When the fragment becomes visible again, it reloads the children, the usage data and the
     * notification marker.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
            refreshUsageData()
            showNotification(true)
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.5f)
            .transparentStatusBar()
            .navigationBarEnable(false)
            .init()
    }

    /**
     * Chooses the view by child count. For example, two children call showChildView(true), one
     * child calls showChildView(false), and an empty list shows the no-bind view. A null result
     * from Utils leaves every view as it was.
     */
    private fun refreshData() {
        // The parent-read list is loaded here only while it is still empty.
        if (parentReadAdapter.itemCount == 0) {
            viewModel.loadParentRead()
        }
        showNotification(true)
        children = Utils.getAllChildren(appContext) as MutableList<StudentNew>?
        children?.apply {
            when {
                size > 1 -> showChildView(true)
                size == 1 -> showChildView(false)
                else -> showNoBindView()
            }
        }
    }

    /**
     * hasTwoOrMore is passed on to setHasOneMoreChild. The main scroll view replaces both no-bind
     * panels.
     */
    private fun showChildView(hasTwoOrMore: Boolean) {
        currentChild = Utils.getCurrentChildNew(appContext)
        refreshChildInfo()
        setHasOneMoreChild(hasTwoOrMore)
        requireView().findViewById<NestedScrollView>(R.id.sl_found_main).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.found_nobind_identify_student).visibility = View.GONE
        requireView().findViewById<View>(R.id.found_nobind_student).visibility = View.GONE
    }

    /**
     * The title background is forced visible because the scroll view that would fade it in is
     * hidden. The avatar is loaded with no image over a color, and the name is cleared.
     */
    private fun showNoBindView() {
        requireView().findViewById<View>(R.id.found_title_bg).visibility = View.VISIBLE
        requireView().findViewById<NestedScrollView>(R.id.sl_found_main).visibility = View.GONE
        loadAvatar(null, R.color.color_3fa2ff)
        requireView().findViewById<TextView>(R.id.child_name_tv_title).apply {
            text = ""
        }
        setHasOneMoreChild(false)
        // An identified student is used only when the lanvifen-student flag is set and its username
        // is not "10000001". Otherwise the plain bind prompt is shown.
        if (SharePrenceUtil.getIsLanvifenStu(appContext) && SharePrenceUtil.getIndentifyStu(appContext).username != "10000001") {
            identifiedStudent = SharePrenceUtil.getIndentifyStu(appContext)
            requireView().findViewById<View>(R.id.found_nobind_identify_student).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.found_nobind_student).visibility = View.GONE
            initIdentityData(identifiedStudent)
        } else {
            requireView().findViewById<View>(R.id.found_nobind_student).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.found_nobind_identify_student).visibility = View.GONE
        }
    }

    /**
     * First resets to the default layout: desk hidden, control block at weight 1, title hidden. It
     * then re-enables the desk for a child whose actor is "1". With no current child, the name is
     * set to null, the desk stays hidden and the avatar is left unchanged.
     */
    private fun refreshChildInfo() {
        requireView().findViewById<TextView>(R.id.child_name_tv_title).text = currentChild?.nicename
        requireView().findViewById<ConstraintLayout>(R.id.found_main_content_desk).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.found_main_content_control).layoutParams = lowWeightParams
        requireView().findViewById<View>(R.id.found_title_bg).visibility = View.GONE
        currentChild?.let {
            // The guide is checked only for a child with a non-blank uid.
            if (it.uid.isNotBlank()) {
                viewModel.checkGuide()
            }
            if (it.actor == "1") {
                requireView().findViewById<ConstraintLayout>(R.id.found_main_content_desk).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.found_main_content_control).layoutParams = highWeightParams
            }
            loadAvatar(it.logo, R.color.color_803fa2ff)
        }
    }

    /**
     * Ignored unless the event asks for a dynamic refresh and the fragment is added and visible. A
     * hidden fragment catches up in onHiddenChanged or onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: SwitchChildRefreshEvent) {
        if (event.dynamicRefresh && isAdded && !isHidden) {
            refreshData()
            refreshUsageData()
        }
    }


    /**
     * Requests the usage digits only for a selected child with a non-blank uid. With no bound
     * child, nothing is loaded and the digits keep their old text.
     */
    private fun refreshUsageData() {
        val child = currentChild
        if (child != null && child.uid.isNotBlank()) {
            viewModel.loadUsageDigits()
        }
    }

    /**
     * Undoes the receiver registration from onCreate and the EventBus registration from
     * initListeners, and closes the switch dialog if it is still showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        appContext.unregisterReceiver(pushReceiver)
        EventBus.getDefault().unregister(this)
        dialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

}
