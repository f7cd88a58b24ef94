/*
 * Runs the parent app's main screen: four tab fragments under a bottom navigation bar, plus
 * routing for whatever data the screen was opened with. Tab changes from a "jump" intent extra, a
 * MobLink scene path or a tap on the bar all go through setSelectFragment, which hides the shown
 * fragment, adds or shows the target and records it in mCurrentFragment. A "pay" intent starts a
 * chain: pick the child to pay for, look it up and bind it through server requests if needed,
 * switch the current child, then open PayH5Act. Replies to this activity's reqPostParams calls
 * come back in onReqSuccess, keyed by the request code each call passes. A broadcast receiver and
 * an EventBus subscription, registered in onCreate and released in onDestroy, update tab badges,
 * trigger a version check and show the VIP report toast.
 */
package com.lanvifen.flyparents.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.dynamic.DynamicFragment
import com.lanvifen.flyparents.activity.found.FoundFragment
import com.lanvifen.flyparents.activity.hw.SituationFragment
import com.lanvifen.flyparents.activity.usercenter.PayH5Act
import com.lanvifen.flyparents.activity.usercenter.UserCenterFragment
import com.lanvifen.flyparents.activity.userlogin.LoginPage
import com.lanvifen.flyparents.base.BaseImmersionFragment
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.config.StoragePaths
import com.lanvifen.flyparents.dao.AppDatabase
import com.lanvifen.flyparents.entity.IntentBean
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent
import com.lanvifen.flyparents.entity.UpdateVersionEntity
import com.lanvifen.flyparents.entity.eventbus.VipExReportCloseEvent
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.push.PushJumpHelper
import com.lanvifen.flyparents.ui.SwitchChildDialog
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.ui.dialog.VipExReportToastDialog
import com.lanvifen.flyparents.utils.AutoUpdateUtils
import com.lanvifen.flyparents.utils.DbDataUtils
import com.lanvifen.flyparents.utils.DeviceInfoUtil
import com.lanvifen.flyparents.utils.FileUtil
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.mob.moblink.MobLink
import com.mob.moblink.Scene
import com.mob.moblink.SceneRestorable
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements RequestCallback so its own reqPostParams calls report back to onReqSuccess and
 * onReqFailure, and SceneRestorable so MobLink can deliver restored scenes to onReturnSceneData.
 */
class NewMainActivity : NetWorkAct(), NetWorkAct.RequestCallback, SceneRestorable {

    /**
     * Handles three actions registered in registerBadgeReceiver: the situation-push action sets
     * the situation badge, the push-message action recomputes every badge, and connectivity
     * changes start the version check.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (intent != null) {
                when (intent.action) {
                    "com.lanvifen.parents.activity.situation.message" -> {
                        // The badge appears only while another tab is showing; if the situation
                        // tab is current, the message counts as already seen.
                        findViewById<ImageView>(R.id.badge_situation).visibility = if (mCurrentFragment != mSituationFragment) View.VISIBLE else View.INVISIBLE
                    }
                    "com.lanvifen.parents.activity.push.message" -> {
                        flushBubble()
                        Logger.e(TAG, "dynamicRefresh tab badge")
                    }
                    ConnectivityManager.CONNECTIVITY_ACTION -> {
                        val info = manager.activeNetworkInfo
                        // hasCheckUpdate limits the check to once per activity instance, even
                        // though connectivity broadcasts can arrive many times. Connectivity
                        // broadcasts are sticky, so registering the receiver usually delivers the
                        // current state at once, and the check can start soon after onCreate if a
                        // network is up.
                        if (info != null && info.isConnected && !hasCheckUpdate) {
                            hasCheckUpdate = true
                            onCheckNewVersion()
                        }
                    }
                }
            }
        }
    }
    /**
     * Assigned only in saveWithoutNoticeFrequency. Its button callbacks read this field, which is
     * set before the dialog can be shown, so dismiss reaches the right dialog.
     */
    private lateinit var dialog: Dialog
    /**
     * Time of the last back press that only showed the exit toast; 0 means the next press can
     * never count as a second press.
     */
    private var waitExit: Long = 0
    /**
     * Shared by the receiver and update(): either one setting it stops later connectivity events
     * from asking for the version again.
     */
    private var hasCheckUpdate = false
    private var mSwitchDialog: SwitchChildDialog? = null
    /**
     * Created eagerly so the selection code always has an instance. onAttachFragment replaces
     * these with the instances the fragment manager actually attaches.
     */
    private var mDynamicFragment: DynamicFragment = DynamicFragment.newInstance()
    private var mSituationFragment: SituationFragment = SituationFragment.newInstance()
    private var mFoundFragment: FoundFragment = FoundFragment.newInstance()
    private var mUserFragment: UserCenterFragment = UserCenterFragment.newInstance()
    /**
     * Null until the first tab is chosen. setSelectFragment uses it both to hide the old tab and
     * to ignore a request for the tab already shown.
     */
    private var mCurrentFragment: BaseImmersionFragment? = null

    /**
     * Order matters: initExtra picks a tab from a "jump" extra, and intiViews falls back to the
     * dynamic tab only when that extra is absent. If the extra holds a value none of the four
     * cases match, neither step selects a fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBadgeReceiver()
        EventBus.getDefault().register(this)
        initExtra()
        intiViews()
        initEvent()
        initChild()
        saveWithoutNoticeFrequency()
        if (intent != null) {
            getPayInfo(intent)
        }
        Logger.d(TAG, "onCreate intent data = " + intent?.data)
        trackUserSource()
    }

    /**
     * A relaunch of this running activity can carry a new tab target or a pay request. A null
     * intent resets to the dynamic tab.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.d(TAG, "onNewIntent intent data = " + intent?.data)
        if (intent != null) {
            jumpToSpecifiedPage(intent)
            getPayInfo(intent)
        } else {
            setSelectFragment(mDynamicFragment)
        }
        // Passes the new intent to MobLink, which may then call onReturnSceneData with a restored
        // scene.
        MobLink.updateNewIntent(intent, this)
    }

    /**
     * 根据推送的字段，处理跳转逻辑
     */
    private fun initExtra() {
        val intent = intent
        if (intent != null) {
            jumpToSpecifiedPage(intent)
        }
    }

    /**
     * 根据跳转数据切换到对应的Tab
     */
    private fun jumpToSpecifiedPage(intent: Intent) {
        // Each match keeps the fragment and the bar's selected item in step. A missing extra or an
        // unknown value changes nothing.
        val jumpData = intent.getStringExtra("jump")
        if (jumpData != null) {
            when (jumpData) {
                "dynamic" -> {
                    setSelectFragment(mDynamicFragment)
                    findViewById<BottomNavigationView>(R.id.bottom_menu).selectedItemId = R.id.dynamicFragment
                }
                "situation" -> {
                    setSelectFragment(mSituationFragment)
                    findViewById<BottomNavigationView>(R.id.bottom_menu).selectedItemId = R.id.situationFragment
                    findViewById<ImageView>(R.id.badge_situation).visibility = View.INVISIBLE
                    // Zeroing the stored count keeps flushBubble from showing the situation badge
                    // again on the next resume.
                    SharePrenceUtil.setStudyPushNumber(applicationContext, "moyi_study", 0)
                }
                "found" -> {
                    setSelectFragment(mFoundFragment)
                    findViewById<BottomNavigationView>(R.id.bottom_menu).selectedItemId = R.id.foundFragment
                }
                "user" -> {
                    setSelectFragment(mUserFragment)
                    findViewById<BottomNavigationView>(R.id.bottom_menu).selectedItemId = R.id.userCenterFragment
                }
                else -> {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Badges are recomputed from stored counters each time the screen returns, so counts
        // changed elsewhere show up without a broadcast.
        flushBubble()
        refreshStudentFromStudentApp()
    }

    /**
     * 注册当前首页监听
     */
    private fun registerBadgeReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.lanvifen.parents.activity.push.message")
        filter.addAction("com.lanvifen.parents.activity.situation.message")
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered once in onCreate and paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter)
    }

    private fun intiViews() {
        mVipExReportToast = VipExReportToastDialog(this)
        val extra = intent
        // Only with no "jump" extra does the dynamic tab become the default; otherwise
        // jumpToSpecifiedPage has already chosen.
        if (extra != null && !extra.hasExtra("jump")) {
            findViewById<BottomNavigationView>(R.id.bottom_menu).selectedItemId = R.id.dynamicFragment
            setSelectFragment(mDynamicFragment)
        }
    }

    private fun initEvent() {
        DeviceInfoUtil.setWindowActualWH(this)// 屏幕真实宽高
        DeviceInfoUtil.setWindowWH(this)
        // A null tint list keeps the menu icons in their own drawable colors instead of a tint.
        findViewById<BottomNavigationView>(R.id.bottom_menu).itemIconTintList = null
        findViewById<BottomNavigationView>(R.id.bottom_menu).labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // While a reselect listener is set, tapping the current tab calls this listener instead of
        // the selected-listener below, so reselecting fires no tracking event and swaps no
        // fragment.
        findViewById<BottomNavigationView>(R.id.bottom_menu).setOnNavigationItemReselectedListener {
            //不处理重复点击
        }
        findViewById<BottomNavigationView>(R.id.bottom_menu).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.dynamicFragment -> {
                    ZhuGeUtil.getInstance().trackEvent(this, "【动态】点击--动态页")
                    setSelectFragment(mDynamicFragment)
                }
                R.id.situationFragment -> {
                    setSelectFragment(mSituationFragment)
                    findViewById<ImageView>(R.id.badge_situation).visibility = View.INVISIBLE
                    SharePrenceUtil.setStudyPushNumber(applicationContext, "moyi_study", 0)
                    ZhuGeUtil.getInstance().trackEvent(this, "【学情】点击--学情页")
                }
                R.id.foundFragment -> {
                    setSelectFragment(mFoundFragment)
                    ZhuGeUtil.getInstance().trackEvent(this, "【发现】点击--发现页")
                }
                R.id.userCenterFragment -> {
                    setSelectFragment(mUserFragment)
                }
                else -> {
                }
            }
            // Returning true tells the bar to mark the tapped item as selected, including for ids
            // none of the branches handle.
            true
        }
    }

    /**
     * 唤醒app跳转到支付页面，
     * 判断当前账号下是存有孩子，如果有孩子，并且要支付的孩子并不是在该集合下，需进行绑定身份出支付页面
     */
    private fun getPayInfo(intent: Intent) {
        // Runs only for intents flagged "pay"; the child's uid comes from PayInfoHolder, and a
        // null uid ends the flow quietly.
        if (intent.getBooleanExtra("pay", false)) {
            val parentUid = PayInfoHolder.getPayStudentId()
            if (null != parentUid) {
                jumpToPayPageOrBindThisChild(parentUid)
            }
        }
    }

    /**
     * 跳转支付
     */
    private fun jumpToPayPageOrBindThisChild(stu_id: String) {
        children = Utils.getAllChildren(applicationContext)
        Logger.d(TAG, "跳转或者是弹出绑定孩子页面 孩子的uid：$stu_id ")
        // Four outcomes. With no bound children, or when the uid isn't among them, the server is
        // asked for the student (code 152). If it is the current child, the pay page opens at
        // once. If it is another bound child, setCurrentChild switches to it first.
        if (children.isNotEmpty()) {
            val currentChildUid = Utils.getCurrentChildNew(applicationContext).uid
            if (currentChildUid != stu_id) {
                if (children.firstOrNull { it.uid == stu_id } != null) {
                    setCurrentChild(stu_id) // 当前孩子的uid不为需要支付的孩子的uid，并且绑定的孩子数据库里有一致的孩子，就去切换身份所以自动跳转h5
                } else {
                    getPayStudentPayInfo(stu_id)
                }
            } else {
                jumpToPayH5Page()
            }
        } else {
            getPayStudentPayInfo(stu_id)
        }
    }


    /**
     * 跳转支付页面
     */
    private fun jumpToPayH5Page() {
        // The "newJsType" flag in the extras is the only data passed; PayH5Act gets the child from
        // the current-child state set beforehand.
        val intent = Intent(applicationContext, PayH5Act::class.java)
        val bundle = Bundle()
        bundle.putBoolean("newJsType", true)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 获取配置pay信息
     * @param stu_id 待支付孩子信息
     */
    private fun getPayStudentPayInfo(stu_id: String) {
        // Code 152 routes the reply to showBindPayChildDialog through onReqSuccess.
        reqPostParams(AppConfig.searchUserUrl, arrayOf("type", "stu_id"), arrayOf("2", stu_id), 152, this, true, false)
    }

    private fun showBindPayChildDialog(result: String?) {
        // Expects a JSON array of students; only the first element is used, and an empty one
        // shows nothing.
        payBindStudent = JsonBuilder.toObjectArray(result, StudentNew::class.java)?.firstOrNull() ?: return
        // When the dialog is already open, only its contents are refreshed, so a repeated lookup
        // never stacks a second dialog.
        if (null != bindStudentDialog && bindStudentDialog!!.isShowing) {
            setStudentData(bindStudentDialog!!.window?.decorView, payBindStudent)
        } else {
            val dialogOptions = DialogOptions(canTouchOutside = false)
            bindStudentDialog = DialogFactoryHolder.getFactory().createDialogWithLayout(this, dialogOptions, R.layout.pay_bind_student_dialog, { view ->
                view.findViewById<Button>(R.id.identify_goto_bind).setOnClickListener {
                    // Binding sends request 153; its reply in onReqSuccess finishes the switch and
                    // opens the pay page.
                    payBindStudent(payBindStudent.uid)
                    bindStudentDialog!!.dismiss()
                }
                view.findViewById<View>(R.id.identify_bind_others).setOnClickListener {
                    //设置抵达的Activity
                    val intent = Intent()
                    // Declining to bind reopens this activity with jump=dynamic, so the user lands
                    // on the dynamic tab instead of paying.
                    intent.setClass(this, NewMainActivity::class.java)
                    intent.putExtra("jump", "dynamic")
                    startActivity(intent)
                    bindStudentDialog!!.dismiss()
                }
            })
            setStudentData(bindStudentDialog!!.window?.decorView, payBindStudent)
            bindStudentDialog!!.show()
        }
        Logger.d(TAG, "bindStudentDialog show student data name = ${payBindStudent.nicename} uid = ${payBindStudent.uid} result = $result")
    }


    /**
     * Kept so the bind and decline buttons and onDestroy can dismiss the same dialog.
     */
    private var bindStudentDialog: Dialog? = null
    /**
     * Set in showBindPayChildDialog before any dialog appears; the 153 reply later fills in its
     * actor and ptype.
     */
    private lateinit var payBindStudent: StudentNew
    /**
     * Fills the bind dialog's name, class, student-number label and round avatar, falling back to
     * the default avatar while loading or on error. Called for a new dialog and to refresh one
     * already showing.
     */
    fun setStudentData(root: View?, student: StudentNew) {
        val nameTv = root?.findViewById<TextView>(R.id.student_name)
        val numTv = root?.findViewById<TextView>(R.id.student_id)
        val classTv = root?.findViewById<TextView>(R.id.student_class)
        val icon = root?.findViewById<ImageView>(R.id.student_pic)

        nameTv?.text = student.nicename
        classTv?.text = student.className
        numTv?.text = "学号：" + student.username
        GlideUtils.with(this)
                .load(student.logo)
                .circleCrop()
                .placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon)
                .into(icon!!)
    }

    /**
     * 绑定身份，并跳转h5支付
     */
    fun payBindStudent(stu_id: String) {
        // Code 153 routes the reply to the binding branch of onReqSuccess.
        reqPostParams(AppConfig.addChildUrl, arrayOf("stu_id", "ptype"), arrayOf(stu_id, "3"), 153, this, true, true)
    }

    /**
     * 切换到待支付孩子的身份，并跳转h5支付
     * @param stu_id 待绑定孩子uid
     */
    private fun setCurrentChild(stu_id: String) {
        // Stores the new current child, then flags a switch and tells listeners both by broadcast
        // and, below, by EventBus.
        SharePrenceUtil.setCurrentChildren(applicationContext, stu_id)
        AppConfig.isSwitchChild = true
        AppConfig.isSwitchChildRefresh = true
        sendBroadcast(Intent("com.lanvifen.parents.user.switch.child.message"))
        // Opening the pay page 300 ms later leaves time for the switch broadcast and event to be
        // handled before PayH5Act starts.
        window.decorView.postDelayed({ jumpToPayH5Page() }, 300)
        EventBus.getDefault().post(SwitchChildRefreshEvent(true, true))
    }

    /**
     * Loaded in initChild and reloaded before each pay decision; the 153 reply prepends the newly
     * bound child before rewriting the database.
     */
    private lateinit var children: MutableList<StudentNew>
    private fun initChild() {
        children = Utils.getAllChildren(this)
        if (children.isEmpty()) {
            FileUtil.getStudentAppInfo(applicationContext)
        }
        AppConfig.debugMode = true
    }


    /**
     * Counts launches while notifications are off. Starting from 0, the stored value climbs 1..9
     * over nine launches; the tenth sees 9, shows the reminder and resets to 0, so the prompt
     * recurs every tenth launch.
     */
    private fun saveWithoutNoticeFrequency() {
        if (!Utils.areNotificationEnable(applicationContext)) {
            var time = SharePrenceUtil.getWithoutNotificationInt(applicationContext)
            if (time >= 9) {
                val dialogOptions = DialogOptions(dialogStyle = 1, titleTextResId = R.string.notice_reminder, cancelTextRes = R.string.is_negative, confirmTextRes = R.string.is_positive)
                dialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, dialogOptions, {
                    dialog.dismiss()
                }, {
                    Utils.startNotificationSetting(applicationContext)
                    dialog.dismiss()
                })
                dialog.show()
                SharePrenceUtil.setWithoutNoticeFrequency(applicationContext, 0)
            } else {
                SharePrenceUtil.setWithoutNoticeFrequency(applicationContext, ++time)
            }
        }
    }

    /**
     * Hides the old fragment and adds the new one on first use, or shows it when already added, in
     * one transaction. Fragments are reused instead of replaced, so each tab keeps its state.
     */
    private fun setSelectFragment(fragment: BaseImmersionFragment) {
        if (fragment == mCurrentFragment) {
            return
        }
        val manager = supportFragmentManager
        val fs = manager.beginTransaction()
        if (mCurrentFragment != null) {
            fs.hide(mCurrentFragment as BaseImmersionFragment)
        }
        if (!fragment.isAdded) {
            Logger.e(TAG, fragment::class.java.simpleName + " add +++")
            // The class's simple name is the tag, giving one tag per tab type.
            fs.add(R.id.fl_main_page, fragment, fragment::class.java.simpleName)
        } else {
            Logger.e(TAG, fragment::class.java.simpleName + " show +++")
            fs.show(fragment)
        }
        mCurrentFragment = fragment
        fs.commit()
    }

    /**
     * Points the fields at fragments the manager attaches, including ones it restores after the
     * activity is recreated, so setSelectFragment shows those instead of adding fresh duplicates.
     */
    override fun onAttachFragment(fragment: Fragment) {
        when (fragment) {
            is DynamicFragment -> {
                mDynamicFragment = fragment
            }
            is SituationFragment -> {
                mSituationFragment = fragment
            }
            is FoundFragment -> {
                mFoundFragment = fragment
            }
            is UserCenterFragment -> {
                mUserFragment = fragment
            }
        }
    }

    /**
     * The found badge shows when the three stored push counts add up to more than zero; counts of
     * 0, 2 and 0 give 2, so it shows. The user badge stays until the settings entry has been
     * clicked.
     */
    private fun flushBubble() {
        val count = SharePrenceUtil.getPushNumber(applicationContext, "study_record") +
                SharePrenceUtil.getPushNumber(applicationContext, "term_report") +
                SharePrenceUtil.getPushNumber(applicationContext, "class_zone")
        val situationNum = SharePrenceUtil.getStudyPushNumber(applicationContext, "moyi_study")
        findViewById<ImageView>(R.id.badge_found).visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.badge_user).visibility = if (!SharePrenceUtil.hasClicked(applicationContext, "click_seting")) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        findViewById<ImageView>(R.id.badge_situation).visibility = if (situationNum > 0) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 从学生App中获取孩子信息
     */
    private fun refreshStudentFromStudentApp() {
        val childrenList = Utils.getAllChildren(applicationContext)
        var hasIdentifyChildren = false
        // Checked only when no children are stored: the content provider's data decides whether
        // the user is marked as coming from the student app, and the identity is saved when it is.
        if (childrenList == null || childrenList.isEmpty()) {
            val entity = DbDataUtils.getContentProviderInfo(applicationContext)
            hasIdentifyChildren = DbDataUtils.hasIndentifyInfo(entity, applicationContext)
            if (hasIdentifyChildren) {
                SharePrenceUtil.setIsLanvifenStu(applicationContext, true)
                SharePrenceUtil.setIndentifyStu(applicationContext, entity)
            } else {
                SharePrenceUtil.setIsLanvifenStu(applicationContext, false)
            }
        }
    }

    /**
     * 用于首页下需要切换孩子的页面刷新孩子数据
     */
    fun showSwitchChildDialog(list: List<StudentNew>) {
        // Skipped while finishing, because a dialog can't be attached to a closing window, and for
        // an empty list, which would offer no child to pick.
        if (!isFinishing && list.isNotEmpty()) {
            mSwitchDialog = SwitchChildDialog(this, list, false)
            if (!mSwitchDialog!!.isShowing) {
                mSwitchDialog!!.show()
            }
        }
    }

    private fun onCheckNewVersion() {
        val channel = DeviceInfoUtil.getChannelMetaDataValue(applicationContext, "ZHUGE_CHANNEL")
        // Code 235 routes the reply to update(); the channel is read from manifest metadata.
        reqPostParams(AppConfig.serverUrl("https://mapi.example/comm/index/checkupdate/"), arrayOf("v", "channel", "os", "app_type"),
                arrayOf("1.0", channel, "android", "parent"), 235, this, true, false)
    }

    //版本检查
    private fun update(result: String?) {
        // Set again here so a check started elsewhere also stops the connectivity path from asking
        // once more.
        hasCheckUpdate = true
        val entity = JsonBuilder.toObject(result, UpdateVersionEntity::class.java)
        if (null != entity) {
            val des = if (entity.content != null) entity.content else ""
            val `is` = entity.url
            val download = if (!`is`.startsWith("http")) {
                "https://" + entity.url
            } else {
                `is`
            }
            val versionCode = entity.versionCode
            val version = entity.latestversion
            SharePrenceUtil.setJson(this.applicationContext, "UPDATE_MODE", "UPDATE_MODE_KEY", version)
            val md5 = entity.getMD5()
            // If the package lookup fails, code 0 and an empty name are passed on, so the
            // installed version reads as the lowest possible.
            var code = 0
            var name = ""
            var jsonObject: JSONObject? = null
            try {
                val info = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
                code = info.versionCode
                name = info.versionName
                // The reply is parsed a second time as raw JSON to get the optional "update_param"
                // object, which the entity class doesn't carry.
                jsonObject = JSONObject(result)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val updateObject = jsonObject?.optJSONObject("update_param")
            AutoUpdateUtils(mContext).updateVersion(mContext, code, name, versionCode, version, des, updateObject, download, md5, false)
        }
    }

    /**
     * onActivityResult回调，转发给当前显示的fragment
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.e(TAG, "MainActivity ActivityResult")
        // Only the visible tab receives the result; hidden tabs that started an activity do not
        // get it through this path.
        mCurrentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun setLayoutId(): Int = R.layout.activity_new_main

    override fun onReqFailure(errorCode: Int, result: String?, where: Int) {
        // Failures are shown the same way whatever the request code, so a failed pay lookup or
        // bind only shows the error text.
        HttpUtils.showFailureResult(application, result)
    }

    /**
     * Null replies are ignored; each request code maps to one branch, and unknown codes do
     * nothing.
     */
    override fun onReqSuccess(result: String?, where: Int) {
        if (result != null) {
            when (where) {
                667 -> {
                    Utils.saveChildrenData(applicationContext, result)
                }
                235 -> {
                    update(result)
                }
                152 -> {
                    showBindPayChildDialog(result)
                }
                153 -> {
                    if(bindStudentDialog!=null && bindStudentDialog!!.isShowing){
                        bindStudentDialog?.dismiss()
                    }
                    try {
                        val jsonObject = JSONObject(result)
                        val actor = jsonObject.getString("actor")
                        payBindStudent.actor = actor
                        payBindStudent.ptype = "3"
                        // Putting the newly bound child first, then rewriting the whole table,
                        // keeps the database the same as the in-memory list.
                        children.add(0, payBindStudent)
                        updateChildrenDataBase()
                        setCurrentChild(payBindStudent.uid)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                else -> {
                }
            }

        }
    }

    /**
     * 将孩子列表重新写入数据库
     */
    private fun updateChildrenDataBase() {
        // A new single-thread executor per call runs the delete and inserts off the main thread;
        // shutdown still lets this queued task finish. The task reads the children field when it
        // runs, after this method has returned.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            AppDatabase.getDatabase(applicationContext).getStudentDao().deleteAll()
            for (child in children) {
                AppDatabase.getDatabase(applicationContext).getStudentDao().insert(child)
            }
        }
        executor.shutdown()
    }

    /**
     * 重写返回键
     *
     * @param keyCode 按键值
     * @param event   按键事件
     * @return 返回键时为true
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms closes every activity. A press at 10,000 ms
            // records waitExit; one at 11,500 is 1,500 ms later, which is under 2000, so the app
            // exits, while one at 12,500 just resets the timer and shows the toast again.
            if (System.currentTimeMillis() - waitExit < (2 * 1000).toLong()) {
                Utils.isObtain = false
                LanvifenParentApplication.getInstance().finishAll()
            } else {
                waitExit = System.currentTimeMillis()
                ToastUtil.getInstance().show(this, R.string.exit_app)
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 返回数据，返回不同的path,跳转界面
     */
    override fun onReturnSceneData(scene: Scene?) {
        // Scenes are handled only when logged in; otherwise the user is sent to the login page and
        // this screen closes.
        if (SharePrenceUtil.isLogin(applicationContext)) {
            if (scene != null) {
                if (scene.params.size > 0) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val params = scene.params as HashMap<String, String>
                        processJump(params["MessageData"])
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Logger.e("NewMain", "MobLink的path数据：" + scene.path)
                // Paths are matched exactly; any other path leaves the current tab unchanged.
                when (scene.path) {
                    "/dynamic" -> {
                        findViewById<BottomNavigationView>(R.id.bottom_menu).selectedItemId = R.id.dynamicFragment
                        setSelectFragment(mDynamicFragment)
                    }
                    "/situation" -> {
                        findViewById<BottomNavigationView>(R.id.bottom_menu).selectedItemId = R.id.situationFragment
                        setSelectFragment(mSituationFragment)
                    }
                    "/found" -> {
                        findViewById<BottomNavigationView>(R.id.bottom_menu).selectedItemId = R.id.foundFragment
                        setSelectFragment(mFoundFragment)
                    }
                    "/user" -> {
                        findViewById<BottomNavigationView>(R.id.bottom_menu).selectedItemId = R.id.userCenterFragment
                        setSelectFragment(mUserFragment)
                    }
                }
            }
        } else {
            startActivity(Intent(applicationContext, LoginPage::class.java))
            finish()
        }
    }

    private fun processJump(dataString: String?) {
        // A null or empty payload means the scene carried no message to act on.
        if (dataString.isNullOrEmpty()) {
            return
        }
        try {
            val jsonObject = JSONObject(dataString)
            // 透传
            if (jsonObject.has("data")) {
                val dataStr = jsonObject.getString("data")
                val mIntentBean = JsonBuilder.toObject(dataStr, IntentBean::class.java)
                PushJumpHelper.handleIntentBean(this, mIntentBean, false)
            } else {
                PushJumpHelper.handleMessage(this, dataString)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 用户来源统计
     */
    private fun trackUserSource() {
        // Skipped once the application flags an exit from login. The report posts the stored phone
        // name along with the stored short code and URL.
        if (!LanvifenParentApplication.HAS_EXIT_LOGIN) {
            val userBean = SharePrenceUtil.getUserBean(applicationContext)
            var from_source = ""
            var utm_source = ""
            HttpRequestWrapper().reqPostParams(AppConfig.serverUrl("https://mapi.example/parent/monitor/checkmode"), mapOf("phone" to userBean.userName,
                    "short_code" to StoragePaths.currentPath,
                    "utm_source" to StoragePaths.currentUrl), 0, object : HttpRequestWrapper.SimpleReqCallBack {
                override fun onSuccess(result: String, where: Int) {
                    try {
                        val jsonObject = JSONObject(result)
                        utm_source = jsonObject.getString("utm_source")
                        from_source = jsonObject.getString("from_source")

                        Logger.e("NewMainActivity", "渠道与来源：$utm_source$from_source")
                        // getString throws when either key is missing, and the catch then logs the
                        // failure. Two present but empty values are recorded nowhere.
                        if (utm_source.isNotEmpty() || from_source.isNotEmpty()) {
                            LanvifenParentApplication.setZhuGeUtm(utm_source, from_source)
                            ZhuGeUtil.getInstance().trackEventWithJson(this@NewMainActivity, "打开APP", mapOf("来源" to from_source, "渠道" to utm_source))
                        }
                    } catch (e: Exception) {
                        Logger.e(javaClass.simpleName, "上报用户来源失败")
                        e.printStackTrace()
                    }
                }

                override fun onFailure(errorCode: Int, result: String, where: Int) {
                    Logger.e(javaClass.simpleName, "上报用户来源失败")
                }

            }, true)
        }
    }

    private var mVipExReportToast: VipExReportToastDialog? = null

    /**
     * Delivered on the main thread so the dialog can be shown. The toast is recreated if it was
     * never made; it is normally created in intiViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showVipReportToast(event: VipExReportCloseEvent) {
        if (event.isVipReportClose) {
            if (mVipExReportToast == null) {
                mVipExReportToast = VipExReportToastDialog(this)
            }
            mVipExReportToast!!.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the receiver and the EventBus subscription taken in onCreate, then closes any
        // dialog still open so it doesn't outlive the activity's window.
        unregisterReceiver(receiver)
        EventBus.getDefault().unregister(this)
        if (mSwitchDialog != null && mSwitchDialog!!.isShowing) {
            mSwitchDialog!!.dismiss()
        }
        if (bindStudentDialog!=null &&bindStudentDialog!!.isShowing){
            bindStudentDialog!!.dismiss()
        }
    }
}
