/*
 * Shows the parent's personal page: a card for the current child, VIP state, the unread
 * school-notice count, and entries to the member center, children, notices, settings, help and the
 * newbie guide. The overridden initData builds the dialogs and click listeners, and initListeners
 * registers with EventBus, reads the stored user and captures the card's layout params. Later
 * refreshes come from onResume, onHiddenChanged and SwitchChildRefreshEvent, and each one rereads
 * children from Utils and compares them with the cached fields. Network calls use
 * HttpRequestWrapper with this fragment as the callback, and onSuccess dispatches on the request
 * code: 211 for the unread count, 241 for child power, and 668 or 673 for H5 links. An avatar
 * change runs from the chooser to a permission check, then to the camera (160) or album (161),
 * then to the clipping screen (214) and finally to UploadUtils, whose handler messages show and
 * hide the loading dialog.
 */
package com.lanvifen.flyparents.activity.usercenter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.activity.usercenter.mychildren.AddChildAct
import com.lanvifen.flyparents.activity.usercenter.mychildren.MyChildrenAct
import com.lanvifen.flyparents.activity.usercenter.schoolnotice.SchoolNoticeActivity
import com.lanvifen.flyparents.activity.usercenter.setting.SettingAct
import com.lanvifen.flyparents.base.ImmersionCachedFragment
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent
import com.lanvifen.flyparents.entity.UserBean
import com.lanvifen.flyparents.manager.VipPowerManager
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.JsonUtil
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.PermissionUtils
import com.lanvifen.flyparents.utils.PromptManager
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.UploadUtils
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.dip2px
import com.lanvifen.flyparents.utils.isLiving
import com.lanvifen.flyparents.utils.showSwitchDialog
import com.gyf.immersionbar.ImmersionBar

import java.io.File
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 个人中心
 */
class UserCenterFragment : ImmersionCachedFragment(), HttpRequestWrapper.SimpleReqCallBack {

    companion object {
        @JvmStatic
        fun newInstance(): UserCenterFragment = UserCenterFragment()
    }

    /**
     * Stored user read in initListeners. onResume and showNoChildState load its avatar, and the
     * clip upload passes it to UploadUtils, so initListeners must have run before any of them.
     */
    private lateinit var userBean: UserBean

    /**
     * Set on every activity result, cancelled ones included. The next onResume clears it and
     * returns before refreshing, so coming back from a screen started for a result skips exactly
     * one reload.
     */
    private var skipNextResume: Boolean = false // 控制无需onResume回调
    /**
     * Last children list seen by refreshChildren. It is null until the first refresh, and the
     * change-child click does nothing while it is null.
     */
    private var children: List<StudentNew>? = null
    /**
     * Last child bound to the card. refreshChildren rebinds only when Utils reports a different
     * one, and updateVipState and showNewUserGuide read it.
     */
    private var currentChild: StudentNew? = null
    private var photoChooseDialog: Dialog? = null
    /**
     * Holds the most recently created permission dialog. Its button lambdas read this field when
     * clicked, so they dismiss whichever dialog is stored at that moment.
     */
    private lateinit var  commonDialog: Dialog // 权限设置弹窗集合（SDCard、相机）

    /**
     * Loading dialog built in initData. UserCenterHandler shows and hides it during the avatar
     * upload, and onDestroy dismisses it, so initData must run first.
     */
    private lateinit var netProgressDialog: Dialog

    /**
     * Layout params of the class card, captured once in initListeners. bindCurrentChild and
     * showNoChildState change leftMargin (10dp with a child, 29dp without) and reassign the params
     * so the view lays out again.
     */
    private lateinit var classParams: LinearLayout.LayoutParams

    /**
     * FileProvider.getUriForFile needs a provider declared with this exact authority; otherwise
     * the Android N and later branch of takePicture fails.
     */
    private val fileProviderAuthority: String = "com.lanvifen.flyparents.appProvider"

    override fun getLayoutId(): Int {
        return R.layout.activity_user_center
    }

    override fun getTopBarView(): View? {
        return requireView().findViewById<View>(R.id.top_bar)
    }

    override fun initData(context: Context) {
        // LoadingAnimationStarter is handed over as the layout callback, so the frame animation
        // starts on the dialog's view. The back key cannot cancel this dialog.
        netProgressDialog = DialogFactoryHolder.getFactory().createDialogWithLayout(context,
                DialogOptions(cancelableBack = false, dialogGravity = Gravity.CENTER),
                R.layout.custom_load_dialog, LoadingAnimationStarter)
        // The photo chooser opens only while the host activity passes isLiving.
        requireView().findViewById<ImageView>(R.id.iv_user_center_avatar).setOnClickListener {
            if (isLiving(activity)) {
                showPhotoChooseDialog()
            }
        }
        // No-op until refreshChildren has set children. With more than one child it opens the
        // switch dialog; with zero or one it goes to AddChildAct.
        requireView().findViewById<LinearLayout>(R.id.ll_user_center_change_child).setOnClickListener {
            if (children != null) {
                if (children!!.size > 1) {
                    showSwitchDialog(children!!, "userCenter")
                } else {
                    startActivity(Intent(appContext, AddChildAct::class.java))
                }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_user_center_member).setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(appContext, "【会员中心】点击--个人页")
            if (children.isNullOrEmpty()) {
                ToastUtil.getInstance().show(appContext, "您暂未添加孩子，请先添加孩子", true)
            } else {
                // The first visit swaps the red-dot image for the remaining-time text and stores
                // hasClickMemberCenter, which bindCurrentChild later reads to keep that state.
                this@UserCenterFragment.requireView().findViewById<TextView>(R.id.tv_user_center_vip_left_time).visibility = View.VISIBLE
                this@UserCenterFragment.requireView().findViewById<ImageView>(R.id.iv_user_center_member).visibility = View.GONE
                SharePrenceUtil.setHasClicked(appContext, "hasClickMemberCenter", true)
                val intent = Intent(appContext, PayH5Act::class.java)
                val bundle = Bundle()
                bundle.putBoolean("newJsType", true)
                intent.putExtras(bundle)
                intent.putExtra("from", "1")
                startActivity(intent)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_user_center_children).setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(appContext, "【我的孩子】点击--个人页")
            startActivity(Intent(appContext, MyChildrenAct::class.java))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_user_center_school_notice).setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(appContext, "【学校通知】点击--个人页")
            ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_personalCenter_schoolNotice", arrayOf("schoolNoticeClick"), arrayOf("1"))
            if (children.isNullOrEmpty()) {
                ToastUtil.getInstance().show(appContext, "您暂未添加孩子，请先添加孩子", true)
            } else {
                startActivity(Intent(appContext, SchoolNoticeActivity::class.java))
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_user_center_setting).setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(appContext, "【设置】点击-个人页")
            // Only the first click on settings hides its dot, persists click_seting and sends
            // AppConfig.pushMessageIntent. onResume hides the dot again from the same flag.
            if (!SharePrenceUtil.hasClicked(appContext, "click_seting")) {
                this@UserCenterFragment.requireView().findViewById<ImageView>(R.id.iv_user_center_setting).visibility = View.GONE
                SharePrenceUtil.setHasClicked(appContext, "click_seting", true)
                appContext.sendBroadcast(AppConfig.pushMessageIntent)
            }
            startActivity(Intent(appContext, SettingAct::class.java))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_user_center_customer_service).setOnClickListener {
            // Asks for the help-page link. The reply arrives in onSuccess under code 668 and opens
            // EkCommonWebAct.
            HttpRequestWrapper().reqPostParams(ApiUrls.GET_H5URL,
                    mapOf("type" to "helphome"), 668, this@UserCenterFragment, true)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_user_center_new_user_guide).setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(appContext, "【新手指南】页面访问--个人页")
            // Same endpoint with type newbieguide and code 673. onSuccess appends a hasPower flag
            // before opening the page.
            HttpRequestWrapper().reqPostParams(ApiUrls.GET_H5URL,
                    mapOf("type" to "newbieguide"), 673, this@UserCenterFragment, true)
        }
    }

    override fun initListeners(context: Context) {
        // Pairs with the unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice, so this hook must run once per instance.
        EventBus.getDefault().register(this@UserCenterFragment)
        userBean = SharePrenceUtil.getUserBean(context)
        classParams = requireView().findViewById<LinearLayout>(R.id.user_center_card_class).layoutParams as LinearLayout.LayoutParams
        // currentChild may still be null here, so the guide highlights the newbie-guide entry
        // rather than the customer-service one.
        showNewUserGuide()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status-bar icons over a transparent status bar, with navigation-bar handling turned
        // off.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.5f).transparentStatusBar().navigationBarEnable(false).init()
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        // Order matters: refreshChildren may bind a new current child before updateVipState reads
        // it.
        refreshChildren()
        updateVipState()
        // Reapplies the hidden settings dot from the stored flag on every resume.
        if (SharePrenceUtil.hasClicked(context, "click_seting")) {
            requireView().findViewById<ImageView>(R.id.iv_user_center_setting).visibility = View.GONE
        }
        requestUnreadNoticeCount()
        // Reloads the user's own avatar on each resume, using the default icon while loading and
        // on error.
        GlideUtils.with(this@UserCenterFragment).load(userBean.avatar).placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon).circleCrop().into(requireView().findViewById<ImageView>(R.id.iv_user_center_avatar))
    }

    /**
     * The event content is unused. The refresh runs only when the fragment is attached and
     * visible; a hidden fragment catches up in onHiddenChanged once it is shown.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: SwitchChildRefreshEvent) {
        if (isAdded && !isHidden) {
            refreshChildren()
            requestUnreadNoticeCount()
            showNewUserGuide()
        }
    }

    /**
     * A fragment switched with show and hide gets no onResume, so becoming visible repeats the
     * refresh here, including the VIP state and the guide.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshChildren()
            requestUnreadNoticeCount()
            updateVipState()
            showNewUserGuide()
        }
    }

    /**
     * 重新获取学生数据赋值
     * 主要检测：
     * 1. 数据是否改变了
     * 2. 根据孩子列表，设置顶部按钮现实
     * 3. 是否切换当前孩子
     * 4. 切换当前孩子后，更新中部卡
     */
    private fun refreshChildren() {
        // Compares by equals against a fresh read. Utils.getAllChildren is called again below, so
        // the stored list comes from the second read.
        val isChildChanged = children != Utils.getAllChildren(appContext)
        if (isChildChanged) {
            children = Utils.getAllChildren(appContext)
            if (children != null) {
                // A size of 1 shows the add label without the switch arrow, and a size of 2 or
                // more shows the switch label with the arrow. An empty list changes nothing here.
                if (children!!.size == 1) {
                    requireView().findViewById<TextView>(R.id.tv_user_center_change_child).text = "添加孩子"
                    requireView().findViewById<ImageView>(R.id.iv_user_center_change_child).visibility = View.GONE
                } else if (children!!.size > 1) {
                    requireView().findViewById<TextView>(R.id.tv_user_center_change_child).text = "切换孩子"
                    requireView().findViewById<ImageView>(R.id.iv_user_center_change_child).visibility = View.VISIBLE
                }
            }
        }
        // Runs on every refresh, even when the list is unchanged, so the children entry's target
        // follows the current list.
        bindAddChildClick()
        // Rebinds only when the current child changes. If both the field and Utils give null,
        // neither branch runs; a first refresh with a stored child always binds.
        if (currentChild != Utils.getCurrentChildNew(appContext)) {
            currentChild = Utils.getCurrentChildNew(appContext)
            // The branch depends on the list, not on currentChild. bindCurrentChild accepts a null
            // currentChild and then skips only its text, avatar and power part.
            if (!children.isNullOrEmpty()) {
                bindCurrentChild()
            } else {
                showNoChildState()
            }
        }
    }

    /**
     * 绑定当前孩子事件
     * 1. 权限（用于展示中部卡状态）
     * 2. 更新头像
     * 3. 更新各按钮显示状态
     */
    private fun bindCurrentChild() {
        
        // With a null child, the name, avatar, title and power request are skipped, but the
        // visibility, margin and VIP steps below still run.
        if (currentChild != null) {
            requireView().findViewById<TextView>(R.id.tv_user_center_name).text =
                    currentChild!!.nicename
            requireView().findViewById<TextView>(R.id.tv_user_center_school).text =
                    currentChild!!.schoolName
            requireView().findViewById<TextView>(R.id.tv_user_center_name).paint.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.tv_user_center_add_child).visibility = View.GONE
            GlideUtils.with(this@UserCenterFragment).load(currentChild!!.logo).placeholder(R.drawable.default_avatar_icon)
                    .error(R.drawable.default_avatar_icon).circleCrop().into(requireView().findViewById<ImageView>(R.id.iv_user_center_child_avatar))
            // ptype 1, 2 or 3 picks the title suffix; any other value leaves the previous title
            // text in place.
            when (currentChild!!.ptype) {
                "1" -> requireView().findViewById<TextView>(R.id.tv_user_center_title).text = "${currentChild!!.nicename}的爸爸"
                "2" -> requireView().findViewById<TextView>(R.id.tv_user_center_title).text = "${currentChild!!.nicename}的妈妈"
                "3" -> requireView().findViewById<TextView>(R.id.tv_user_center_title).text = "${currentChild!!.nicename}的家长"
                else -> { }
            }
            // 获取孩子b端权限
            if (!currentChild!!.uid.isBlank()) {
                // The reply comes back to onSuccess as code 241, which stores it in
                // VipPowerManager and reruns updateVipState. A blank uid sends no request.
                HttpRequestWrapper().reqPostParams(ApiUrls.GET_CHILD_POWER,
                        mapOf("relate_uid" to currentChild!!.uid), 241, this@UserCenterFragment, true)
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_user_center_child_avatar).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_user_center_member).visibility = View.VISIBLE
        // The flag set by the member-center click decides whether the remaining-time text or the
        // red-dot image shows.
        if (SharePrenceUtil.hasClicked(context, "hasClickMemberCenter")) {
            requireView().findViewById<ImageView>(R.id.iv_user_center_member).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_user_center_vip_left_time).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_center_vip_left_time).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_user_center_member).visibility = View.VISIBLE
        }
        classParams.leftMargin = dip2px(appContext, 10f)
        requireView().findViewById<LinearLayout>(R.id.user_center_card_class).layoutParams = classParams
        // Runs with whatever VipPowerManager already held; the 241 reply calls it again with the
        // new power.
        updateVipState()
    }

    private fun showNoChildState() {
        // Resets the card to the no-child prompt: placeholder texts at 13sp, the wider margin, the
        // add-child label, and the user's avatar in place of the child's.
        requireView().findViewById<TextView>(R.id.tv_user_center_title).text = "家长"
        requireView().findViewById<TextView>(R.id.tv_user_center_vip_left_time).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_user_center_name).text = "您当前还没有添加孩子哦"
        requireView().findViewById<TextView>(R.id.tv_user_center_school).text = "快去添加孩子见证孩子成长吧"
        requireView().findViewById<TextView>(R.id.tv_user_center_add_child).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_user_center_name).textSize = 13f
        requireView().findViewById<TextView>(R.id.tv_user_center_school).textSize = 13f
        classParams.leftMargin = dip2px(appContext, 29f)
        requireView().findViewById<LinearLayout>(R.id.user_center_card_class).layoutParams = classParams
        requireView().findViewById<TextView>(R.id.tv_user_center_change_child).text = "添加孩子"
        requireView().findViewById<ImageView>(R.id.iv_user_center_change_child).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_user_center_avatar).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_user_center_child_avatar).visibility = View.GONE
        GlideUtils.with(this@UserCenterFragment).load(userBean.avatar).placeholder(R.drawable.default_avatar_icon).circleCrop().into(requireView().findViewById<ImageView>(R.id.iv_user_center_avatar))
    }

    private fun bindAddChildClick() {
        // This replaces the listener set in initData. With no children, an Lanvifen-student identity
        // whose username is not "10000001" returns early and keeps whatever listener was bound
        // last.
        if (children.isNullOrEmpty()) {
            if (SharePrenceUtil.getIsLanvifenStu(appContext)) {
                if (SharePrenceUtil.getIndentifyStu(appContext).username != "10000001") {
                    return
                }
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_user_center_children).setOnClickListener {
                startActivity(Intent(appContext, AddChildAct::class.java))
            }
        } else {
            // With children, the entry always leads to MyChildrenAct.
            requireView().findViewById<RelativeLayout>(R.id.rl_user_center_children).setOnClickListener {
                startActivity(Intent(appContext, MyChildrenAct::class.java))
            }
        }
    }

    private fun requestUnreadNoticeCount() {
        // Sends an empty parameter map; the count is handled in onSuccess under code 211.
        HttpRequestWrapper().reqPostParams(ApiUrls.NOTICE_NOT_READ_NUM, HashMap(), 211, this@UserCenterFragment, true)
    }

    /**
     * 根据当前孩子的会员状态和B端权限，设置更新VIP卡状态
     */

    private fun updateVipState() {
        // Starts visible every time; only the is_cloud branch below can hide it.
        requireView().findViewById<RelativeLayout>(R.id.rl_user_center_member).visibility = View.VISIBLE
        currentChild?.let {
            // A VIP here needs vip_status true, a non-empty vip_time and a type other than is_try;
            // otherwise the without-privileges text is set. With no current child, nothing
            // changes.
            if (it.vip_status && it.vip_power.vip_time != "" && it.vip_power.vip_type != "is_try") {
                // Without loaded child power or b_power, this branch changes no text, so the card
                // keeps its previous text until the 241 reply.
                if (VipPowerManager.getInstance().childPower != null && VipPowerManager.getInstance().childPower.b_power != null) {
                    // With no B-side present, vip_time is parsed as an Int and 7 or less shows the
                    // end date. For example, "5" shows the end-date text while "30" clears it;
                    // is_cloud members then also hide the member entry.
                    if (!VipPowerManager.getInstance().childPower.b_power.is_has_present()) {
                        if (it.vip_power.vip_time.toInt() <= 7) {
                            val serverEndTime = "服务截止日期:" + it.vip_power.vip_end_date
                            requireView().findViewById<TextView>(R.id.tv_user_center_vip_left_time).text = serverEndTime
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_user_center_vip_left_time).text = ""
                        }
                        if ("is_cloud" == it.vip_power.vip_type) {
                            requireView().findViewById<View>(R.id.rl_user_center_member).visibility = View.GONE
                        }
                    } else if ("is_cloud" == it.vip_power.vip_type) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_user_center_member).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_user_center_vip_left_time).setText(R.string.user_vip_withoutprivileges)
                    }
                }
            } else
                requireView().findViewById<TextView>(R.id.tv_user_center_vip_left_time).setText(R.string.user_vip_withoutprivileges)
        }
    }

    /**
     * 权限检测 请求权限|| 拍照
     */
    private fun checkCameraPermission() {
        // A null context maps to -1, which never equals PERMISSION_GRANTED, so it falls into the
        // dialog branch, which in turn needs a non-null activity.
        if ((context?.let { ContextCompat.checkSelfPermission(it, PermissionUtils.PERMISSION_CAMERA[0]) } ?: -1)
                != PackageManager.PERMISSION_GRANTED) {
            activity?.let {
                // Explains the camera need before the system prompt; only the confirm button asks
                // for permission.
                commonDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(it,
                        DialogOptions(dialogStyle = 1, contentResId = R.string.common_intro_camera, contentTextString = "123",
                        cancelTexString = "取消", confirmTextString = "我知道了"), {
                    commonDialog.dismiss()
                }) {
                    // The request is made at fragment level, so the answer reaches
                    // onRequestPermissionsResult with 18001.
                    requestPermissions(PermissionUtils.PERMISSION_CAMERA, 18001)
                    commonDialog.dismiss()
                }
                commonDialog.show()
            }
        } else {
            // Already granted, so the camera opens straight away without the intro dialog.
            takePicture()
        }
    }

    /**
     * 权限检测 请求权限|| 选择照片
     */
    private fun checkSdCardPermission() {
        context?.let {
            // Only the first entry of PERMISSION_SDCard is checked; once it is granted, the album
            // opens directly.
            if (ActivityCompat.checkSelfPermission(it, PermissionUtils.PERMISSION_SDCard[0])
                    != PackageManager.PERMISSION_GRANTED) {
                activity?.let {
                    commonDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(it,
                            DialogOptions(dialogStyle = 1, contentResId = R.string.common_intro_sd,
                                    contentTextColorResId = R.color.center_text_color, cancelTexString = "取消", confirmTextString = "我知道了"), {
                        commonDialog.dismiss()
                    }) {
                        // Request code PERMISSION_REQUEST_SDCard: only the first grant result is
                        // checked for the album.
                        requestPermissions(PermissionUtils.PERMISSION_SDCard, PermissionUtils.PERMISSION_REQUEST_SDCard)
                        commonDialog.dismiss()
                    }
                    commonDialog.show()
                }
            } else {
                pickFromAlbum()
            }
        }
    }


    /**
     * Routes permission answers: 18001 goes to the camera and PERMISSION_REQUEST_SDCard to the
     * album. A denial opens the settings prompt for the same permission set.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 18001) {
            // An empty result array, as when the request is cancelled, counts as denied; every
            // camera permission must be granted.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                takePicture()
            } else {
                showPermissionDeniedDialog(PermissionUtils.PERMISSION_CAMERA)
            }
        } else if (requestCode == PermissionUtils.PERMISSION_REQUEST_SDCard) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromAlbum()
            } else {
                showPermissionDeniedDialog(PermissionUtils.PERMISSION_SDCard)
            }
        }
    }

    /**
     * 权限被拒绝之后给出的提示弹窗
     */
    private fun showPermissionDeniedDialog(permissions: Array<out String>) {
        // Cancel shows the permission text as a toast, and confirm opens the app's permission
        // settings; both then dismiss through commonDialog.
        activity?.let {
            commonDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(it,
                    DialogOptions(dialogStyle = 1, contentTextString = PermissionUtils.getPermissionText(appContext, *permissions),
                    contentTextColorResId = R.color.center_text_color, cancelTexString = "取消", confirmTextString = "前往设置权限")
                    , {
                ToastUtil.getInstance().show(appContext, PermissionUtils.getPermissionText(appContext, *permissions))
                commonDialog.dismiss()
            }) {
                PermissionUtils.startPermissionSetting(it)
                commonDialog.dismiss()
            }
            commonDialog.show()
        }
    }

    /**
     * 显示 选择照片 对话框
     */
    private fun showPhotoChooseDialog() {
        activity?.let {
            // Bottom sheet with match-parent width. Each button starts its permission check and
            // then dismisses the sheet.
            photoChooseDialog = DialogFactoryHolder.getFactory().createDialogWithLayout(it,
                    DialogOptions(dialogStyle = 8, dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT,
                            dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT, dialogGravity = Gravity.BOTTOM,
                            dialogAnimationResId = R.style.main_menu_animstyle), R.layout.photo_choose_dialog) {
                it.findViewById<Button>(R.id.user_btn_take_pictures).setOnClickListener {
                    checkCameraPermission()
                    // photoChooseDialog is assigned by the time a button can be clicked, which the
                    // !! relies on.
                    photoChooseDialog!!.dismiss()
                }
                it.findViewById<Button>(R.id.user_btn_from_photo_album).setOnClickListener {
                    checkSdCardPermission()
                    photoChooseDialog!!.dismiss()
                }
            }
            photoChooseDialog?.show()
        }
    }


    /**
     * 头像上传过程中，根据消息显示或隐藏加载框
     */
    class UserCenterHandler(fragment: UserCenterFragment) : Handler() {

        /**
         * Weak reference so a pending upload message does not keep the fragment alive. The
         * no-argument Handler constructor binds to the creating thread's looper, here the main
         * thread in onActivityResult.
         */
        private val fragmentRef:WeakReference<UserCenterFragment> = WeakReference(fragment)

        /**
         * Messages are dropped when the fragment is gone or not visible. 215 shows the loading
         * dialog, while 216 and 217 dismiss it only if it is showing.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            fragmentRef.get()?.let {
                if(it.isVisible){
                    when (msg.what) {
                        215 -> {
                            it.netProgressDialog.show()
                        }
                        216 -> {
                            if (it.netProgressDialog.isShowing) {
                                it.netProgressDialog.dismiss()
                            }
                        }
                        217 -> {
                            if (it.netProgressDialog.isShowing) {
                                it.netProgressDialog.dismiss()
                            }
                        }
                        else -> {
                        }
                    }
                }
            }

        }
    }

    /**
     * Needs mounted external storage and otherwise only logs. The output path is rebuilt the same
     * way for code 160 in onActivityResult, so both expressions must stay identical.
     */
    private fun takePicture() {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //创建file保存拍照图
            val outimage = File(context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "avatar.jpg")
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(appContext, fileProviderAuthority, outimage)
            } else {
                Uri.fromFile(outimage)
            })
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Started from the activity with request code 160.
            activity?.let { CurrentActivity -> CurrentActivity.startActivityForResult(intent, 160) }
        } else {
            Logger.e("takePicture", "请确认已经插入SD卡")
        }
    }

    /**
     * Uses the fragment's startActivityForResult, so code 161 returns to this onActivityResult. A
     * null context or a failing start is swallowed.
     */
    private fun pickFromAlbum() {
        try {
            if (context == null)
                return
            val intent = Intent("android.intent.action.PICK")
            intent.type = "image/*"
            startActivityForResult(intent, 161)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.e(logTag, "user center ActivityResult")
        // Every result, even a cancelled one, sets the flag before any check.
        skipNextResume=true
        // PERMISSION_REQUEST is handled regardless of resultCode: the chooser reopens only if all
        // camera permissions are now held.
        if(requestCode==PermissionUtils.PERMISSION_REQUEST){
            if(PermissionUtils.hasPermissions(appContext, *PermissionUtils.PERMISSION_CAMERA)){
                showPhotoChooseDialog()
            }else{
                ToastUtil.getInstance().show(appContext,"检测到您未开启相机权限和存储空间权限，无法使用此功能")
            }
            return
        }else if(resultCode != Activity.RESULT_OK){
            return
        }
        Logger.e(logTag, "resultCode = $resultCode")
        Logger.e(logTag, "requestCode = $requestCode")
        // Closes the chooser if it is still showing before clipping or upload.
        photoChooseDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        when (requestCode) {
            160 -> {
                Logger.e(logTag, "拍照返回")
                // Same path that takePicture wrote; the clipper receives it with a null uri.
                val realPath = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "avatar.jpg"
                Logger.e(logTag, "拍照 avatar fileName = $realPath")
                Logger.e(logTag, "拍照 avatar DownUtils.fileIsExists(realPath)本地 = ${PromptManager.fileIsExists(realPath)}")
                startAvatarClip(activity, realPath, null)
            }
            161 -> {
                if (data != null) {
                    val uri = data.data
                    if (uri != null) {
                        // Album results pass both the resolved path and the original uri to the
                        // clipper.
                        val realPath = Utils.getAbsolutePath(appContext, uri)
                        Logger.e(logTag, "相册选择 avatar realPath = $realPath")
                        Logger.e(logTag, "相册选择 avatar DownUtils.fileIsExists(realPath)本地 = ${PromptManager.fileIsExists(realPath)}")
                        startAvatarClip(activity, realPath, uri)
                    }
                }
            }
            // 214 is the clipping screen's answer. result_path goes to UploadUtils with a fresh
            // UserCenterHandler and the avatar view.
            214 -> if (data != null) {
                val result = data.getStringExtra("result_path")
                UploadUtils.upload(UserCenterHandler(this), appContext, result, userBean, requireView().findViewById<ImageView>(R.id.iv_user_center_avatar))
            }
            else -> Logger.e(logTag, "并不属于拍照和更改头像的返回结果")
        }
    }

    /**
     * Starts UserClippingImageActivity from the activity with code 214, passing path and uri
     * extras; it does nothing when activity is null.
     */
    private fun startAvatarClip(activity: Activity?, realPath: String, uri: Uri?) {
        activity?.let {
            val intent = Intent(it, UserClippingImageActivity::class.java)
            intent.putExtra("path", realPath)
            intent.putExtra("uri", uri)
            it.startActivityForResult(intent, 214)
        }
    }

    /**
     * 个人页面新手指南引导页展示
     */
    private fun showNewUserGuide() {
        // Three gates in order: the stored guide flag, a non-empty fresh children list (this local
        // shadows the field), and the fragment being attached and visible.
        if (!SharePrenceUtil.getUserCenterNewUserGuideShow(appContext)) {
            return
        }
        val children = Utils.getAllChildren(appContext)
        if (children.isNullOrEmpty()) {
            return
        }
        if (isHidden || !isAdded) {
            return
        }
        try {
            // The default highlight is the newbie-guide entry with its layout; an is_cloud current
            // child switches to the customer-service entry and the other layout.
            var targetView: View = requireView().findViewById<RelativeLayout>(R.id.rl_user_center_new_user_guide)
            var layoutId: Int = R.layout.user_center_new_user_guide_vip_visible
            currentChild?.let {
                if ("is_cloud" == it.vip_power.vip_type) {
                    targetView = requireView().findViewById<RelativeLayout>(R.id.rl_user_center_customer_service)
                    layoutId = R.layout.user_center_new_user_guide_vip_gone
                }
            }
            activity?.let {
                val activity = it
                // alwaysShow(true) bypasses the library's own shown record, so the preference flag
                // alone decides. onRemoved clears that flag, so later calls return at the first
                // gate.
                NewbieGuide.with(it).setLabel("UserCenter")
                        .anchor(activity.window.decorView)
                        .alwaysShow(true)
                        .addGuidePage(GuidePage.newInstance().addHighLight(targetView).setLayoutRes(layoutId))
                        .setOnGuideChangedListener(object : OnGuideChangedListener {
                            override fun onRemoved(controller: Controller?) {
                                SharePrenceUtil.setUserCenterNewUserGuideShow(appContext, false)
                                Logger.e(logTag, "click the guide")
                            }

                            override fun onShowed(controller: Controller?) {

                            }
                        }).show()
            }
        } catch (e: Exception) {
            Logger.e(logTag, "个人页面新手指南引导页展示失败---> ${e.printStackTrace()}")
        }

    }

    override fun onSuccess(result: String, where: Int) {
        // Replies are ignored once the fragment is detached, since every branch touches
        // requireView or startActivity.
        if (isAdded) {
            when (where) {
                211 -> {
                    Logger.e("学校未读消息数量", "result------->$result")
                    val noticeNotReadNumStr = JsonUtil.getNoticeNotReadNum(result)
                    // "0" or an empty string hides the badge; any other value, such as "3",
                    // becomes the badge text.
                    if ("0" == noticeNotReadNumStr || "" == noticeNotReadNumStr) {
                        requireView().findViewById<TextView>(R.id.tv_user_center_school_notice).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_user_center_school_notice).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_user_center_school_notice).text = noticeNotReadNumStr
                    }
                }
                241 -> {
                    // Stores the child's power first; updateVipState then reads it from
                    // VipPowerManager.
                    VipPowerManager.getInstance().updateFromJson(result)
                    updateVipState()
                }
                668, 673 -> {
                    try {
                        val obj = JSONObject(result)
                        // A reply without url opens nothing, and malformed JSON is only printed.
                        if (obj.has("url")){
                            var finalUrl = obj.getString("url")
                            //新手指南链接需附带b端权限标识
                            if (where == 673){
                                // hasPower is 1 when b_power exists and is either not from B or
                                // has a present; otherwise it is 3, as it also is with no child
                                // power. For example, url X with isFrom_b false becomes
                                // X?hasPower=1.
                                var hasPower = 3
                                val childPower = VipPowerManager.getInstance().childPower
                                if (childPower != null) {
                                    hasPower = if (childPower.b_power != null
                                            && (!childPower.b_power.isFrom_b || childPower.b_power.is_has_present())) 1 else 3
                                }
                                finalUrl = "$finalUrl?hasPower=$hasPower"
                            }
                            val intent = Intent()
                            intent.setClass(appContext, EkCommonWebAct::class.java)
                            intent.putExtra("url", finalUrl)
                            startActivity(intent)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onFailure(errorCode: Int, result: String, where: Int) {
        // Every request code just shows the server message as a toast, with no view changes.
        ToastUtil.getInstance().show(appContext, result)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register in initListeners.
        EventBus.getDefault().unregister(this@UserCenterFragment)
        // netProgressDialog is lateinit, so this needs initData to have run.
        if (netProgressDialog.isShowing) {
            netProgressDialog.dismiss()
        }
        photoChooseDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
