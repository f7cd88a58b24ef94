/*
 * Shows a member report web page for one student and adds sharing to it. onCreate reads the "url"
 * and "stu_id" extras and, when a student id is present, fills the JavaScript bridge's common data
 * before the base class is created. initViews then turns an http address into mMainUrl with shared
 * query parameters appended. A "js_share" event from the page parses a ShareBean and opens a share
 * dialog whose items go to onClick, where each platform asks for confirmation before ShareUtil
 * sends the bean.
 */
package com.lanvifen.flyparents.activity.webpage

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.config.StoragePaths
import com.lanvifen.flyparents.entity.ShareBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.ShareUtil
import com.lanvifen.flyparents.utils.ToastUtil

/**
 * 会员报告单页
 *
 */
class VipReportWebAct : BaseLanvifenWebViewAct(), View.OnClickListener {
    /**
     * Page address from the "url" extra; when it is empty, initViews keeps the base class's
     * mMainUrl.
     */
    private var mUrl = ""
    /**
     * Student id from the "stu_id" extra, sent as both stu_id and cid in the bridge parameters and
     * in the page URL.
     */
    private var mStuId = ""
    private var shareDialog: Dialog? = null
    /**
     * Latest confirmation dialog from dialogHint; its callbacks dismiss whatever this field holds
     * when they fire.
     */
    private var dialog: Dialog? = null
    /**
     * Share content from the last "js_share" event whose JSON passed the key check; while it is
     * null, every share attempt shows a failure toast.
     */
    private var bean: ShareBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        mUrl = intent.getStringExtra("url") ?: ""
        mStuId = intent.getStringExtra("stu_id") ?: ""
        if (mStuId != "") {
            setCommonData()
        }
        // Runs after the extras are read and the bridge data is built, so both are already set
        // when any base-class creation code uses them.
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        super.initViews()
        if (mUrl != "") { //有url则执行
            // "http" also matches "https" addresses; any other non-empty address leaves mMainUrl
            // as the base class set it.
            if (mUrl.contains("http")) { //判断url为网络地址
                // No extra keys are passed, so only the fixed parameters from commonDefaultParam
                // are appended.
                mMainUrl = commonDefaultParam(mUrl, arrayListOf(), arrayListOf())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //从新打开的页面返回时刷新
        if (mHasOpenNewActivity) {
            // The flag is cleared right after reloading, so one return from a new activity causes
            // exactly one reload.
            mWebView.reload()
            mHasOpenNewActivity = false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Clears the base class's mIsAppDo flag before the base class handles the key;
        // SurveyWebActivity sets it to true instead.
        mIsAppDo = false
        return super.onKeyDown(keyCode, event)
    }

    private fun setCommonData() {
        // Clearing the data and setting pushEnabled to true here means the rebuild block below
        // runs on every call, and that block leaves pushEnabled false afterwards.
        mJsCommonData = null
        AppConfig.pushEnabled = true
        AppConfig.hasUpdate = true
        Log.e("setCommonData", "=============111======>${AppConfig.pushEnabled}")
        if (mJsCommonData == null || AppConfig.pushEnabled) {
            Log.e("setCommonData", "=============222======>")
            AppConfig.pushEnabled = false
            mJsCommonData = EkwJsBridge.CommonData()
            mJsCommonData.uid = LanvifenParentApplication.getInstance().uid
            mJsCommonData.token = LanvifenParentApplication.getInstance().token
            mJsCommonData.downloadPath = StoragePaths.soundDir
            mJsCommonData.crtPath = "server_wildcard_lanvifen_com_20160429.cer"
            mJsCommonData.useHttps = false
            if (mJsCommonData.httpParams == null) {
                mJsCommonData.httpParams = hashMapOf()
            }
            // The map is cleared before filling, so it holds only the keys set below.
            mJsCommonData.httpParams.clear()
            mJsCommonData.httpParams["client"] = "parent"
            mJsCommonData.httpParams["v"] = AppConfig.apiVersion
            mJsCommonData.httpParams["product"] = "parent"
            mJsCommonData.httpParams["os"] = "Android"
            mJsCommonData.httpParams["is_http"] = "1"
            mJsCommonData.httpParams["driverCode"] = LanvifenParentApplication.getInstance().version
            mJsCommonData.httpParams["stu_id"] = mStuId
            mJsCommonData.httpParams["cid"] = mStuId

            mBaseClassName = BaseLanvifenWebViewAct::class.java.name
        }
        // Re-reads uid and token from the application when the stored uid is null, empty or "-1".
        if (mJsCommonData.uid == null || mJsCommonData.uid == "" || mJsCommonData.uid == "-1") { //用户由unbind转为login,jsCommonData还需要在进行获取
            mJsCommonData.uid = LanvifenParentApplication.getInstance().uid
            mJsCommonData.token = LanvifenParentApplication.getInstance().token
        }
        Log.e("setCommonData", "===========3333======>${mJsCommonData.uid}")
    }

    private fun commonDefaultParam(url: String, keys: ArrayList<String>, params: ArrayList<String>): String {
        val builder = StringBuilder()
        val length = url.length
        if (length == 0) {
            return ""
        }
        builder.append(url)
        val uid = LanvifenParentApplication.getInstance().uid
        //再次添加统一参数
        if (!url.contains("?")) {
            builder.append("?product=parent&os=Android&driverCode=$uid")
        } else {
            builder.append("&product=parent&os=Android&driverCode=$uid")
        }
        builder.append("&v=${AppConfig.apiVersion}")
        builder.append("&token=${LanvifenParentApplication.getInstance().token}")
        builder.append("&uid=$uid")
        builder.append("&is_http=1")
        builder.append("&author_id=$uid") //备用的uid参数
        builder.append("&stu_id=$mStuId")
        builder.append("&cid=$mStuId")
        //添加其他参数
        if (keys.size > 0 && keys.size == params.size) { //如果keys,values都不为0，而且两个值相等，则执行，否则不执行
            for (i in keys.indices) { //遍历集合
                builder.append("&" + keys[i] + "=" + params[i])
            }
        }
        return builder.toString()
    }

    /**
     * Handles only "js_share" locally; every event type, including that one, is then passed to the
     * base handler, whose result is returned.
     */
    override fun customizedLocalEvent(type: String, json: String): Boolean {
        when (type) {
            "js_share" -> { //调用app的分享
                // Each share event builds a new bottom-anchored dialog. Its cancel text dismisses
                // it, and its four icons and four labels all send clicks to onClick.
                val shareOptions = DialogOptions(dialogGravity = Gravity.BOTTOM, dialogAnimationResId = R.style.main_menu_animstyle)
                shareDialog = DialogFactoryHolder.getFactory().createDialogWithLayout(
                    this,
                    shareOptions,
                    R.layout.dialog_share_platform_layout
                ) { view ->
                    view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener {
                        shareDialog?.dismiss()
                    }
                    view.findViewById<View>(R.id.iv_share_qq).setOnClickListener(this)
                    view.findViewById<View>(R.id.iv_share_qzone).setOnClickListener(this)
                    view.findViewById<View>(R.id.iv_share_wechat).setOnClickListener(this)
                    view.findViewById<View>(R.id.iv_share_wechat_moment).setOnClickListener(this)
                    view.findViewById<View>(R.id.tv_share_qq).setOnClickListener(this)
                    view.findViewById<View>(R.id.tv_share_qzone).setOnClickListener(this)
                    view.findViewById<View>(R.id.tv_share_wechat).setOnClickListener(this)
                    view.findViewById<View>(R.id.tv_share_wechat_moment).setOnClickListener(this)
                }
                // Only JSON containing all three field names replaces bean; otherwise sharing uses
                // the bean from an earlier event, or null.
                if (json.contains("webUrl") && json.contains("imageUrl") && json.contains("title")) {
                    bean = JsonBuilder.toObject(json, ShareBean::class.java)
                }
                shareDialog?.show()
            }
        }

        //基类实现简单app本地事件的处理，如：分享
        return super.customizedLocalEvent(type, json)
    }

    private fun dismissShareDialog() {
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
        }
    }

    /**
     * Each platform goes through dialogHint, so the share dialog closes and ShareUtil is called
     * only on confirmation. QQ and QZone show the same hint text, as do the two WeChat targets.
     * Any other view id only closes the share dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_share_qq, R.id.tv_share_qq -> {
                dialogHint(getString(R.string.share_text_QQ)) {
                    dismissShareDialog()
                    if (bean != null) {
                        ShareUtil.getInstance().ShareQQ(applicationContext, bean)
                    } else {
                        ToastUtil.getInstance().show(this, "分享失败", true)
                    }
                }
            }
            R.id.iv_share_qzone, R.id.tv_share_qzone -> {
                dialogHint(getString(R.string.share_text_QQ)) {
                    dismissShareDialog()
                    if (bean != null) {
                        ShareUtil.getInstance().ShareQQZone(applicationContext, bean)
                    } else {
                        ToastUtil.getInstance().show(this, "分享失败", true)
                    }
                }
            }
            R.id.iv_share_wechat, R.id.tv_share_wechat -> {
                dialogHint(getString(R.string.share_text_WeChat)) {
                    dismissShareDialog()
                    if (bean != null) {
                        ShareUtil.getInstance().ShareWechat(applicationContext, bean, "type_reading")
                    } else {
                        ToastUtil.getInstance().show(this, "分享失败", true)
                    }
                }
            }
            R.id.iv_share_wechat_moment, R.id.tv_share_wechat_moment -> {
                dialogHint(getString(R.string.share_text_WeChat)) {
                    dismissShareDialog()
                    if (bean != null) {
                        ShareUtil.getInstance().ShareWechatMoment(applicationContext, bean)
                    } else {
                        ToastUtil.getInstance().show(this, "分享失败", true)
                    }
                }
            }
            else -> {
                dismissShareDialog()
            }
        }
    }

    /**
     * Shows a confirmation dialog with hint as its text; cancelling only dismisses it, while
     * confirming runs onConfirm first and then dismisses.
     */
    private fun dialogHint(hint: String, onConfirm: (() -> Unit)?) {
        val options = DialogOptions(
            dialogStyle = 3,
            titleTextString = "信息收集提醒",
            contentTextString = hint,
            contentTextColorResId = R.color.center_text_color,
            cancelTexString = "放弃",
            cancelTextColorResId = R.color.color_18b6f7,
            confirmTextString = "继续",
            confirmTextColorResId = R.color.color_18b6f7
        )
        // The dialog is stored in the field before show(), so both callbacks can dismiss it
        // through that field; show() is skipped if the factory returns null.
        dialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(
            this,
            options,
            {
                dialog?.dismiss()
            },
            {
                onConfirm?.invoke()
                dialog?.dismiss()
            }).also {
            it?.show()
        }
    }


}
