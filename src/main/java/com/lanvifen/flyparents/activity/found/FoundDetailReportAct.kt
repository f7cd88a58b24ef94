/*
 * Shows a web page under a blue title bar and lets the user share it from a bottom sheet of QQ, QQ
 * Zone, WeChat and WeChat Moments buttons. The page address comes from a serialized ShareBean
 * extra named "share", or from a "url" string extra when that is absent. setupData reads it during
 * the base's onCreate, before onCreate builds the share sheet. Each share button goes through
 * onClick, which first asks for consent in a continue/give-up dialog. Only on continue does it
 * close the sheet and hand the ShareBean to ShareUtil, or show a failure toast when there is none.
 */
package com.lanvifen.flyparents.activity.found

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.lanvifen.ekwplugins.jsbridge.EkwWebViewListener
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct
import com.lanvifen.flyparents.entity.ShareBean
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.ShareUtil
import com.lanvifen.flyparents.utils.StringUtil
import com.lanvifen.flyparents.utils.ToastUtil
import java.lang.ref.WeakReference

/**
 * 发现详情,分享功能
 * */
class FoundDetailReportAct : BaseLanvifenWebViewAct(), View.OnClickListener {
    /**
     * Set only when the "share" extra is present. Whether it is null decides the title text and
     * whether the progress and title callbacks are attached.
     */
    private var shareBean: ShareBean? = null
    /**
     * Address loaded into the web view. In a launch without a ShareBean it comes straight from the
     * "url" extra and is null when that extra is missing.
     */
    private var url: String? = null
    /**
     * Bottom share-platform sheet. It is built once in onCreate and reused by onShare, the cancel
     * button and dismissShareDialog.
     */
    private var shareDialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The base's onCreate sets its web-page layout (title bar, progress bar, page) and then
        // runs setupData, so the title views and the progress bar are found there.
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener { finish() }
        // The right title icon opens the share sheet; setTitle gives it the share drawable.
        findViewById<ImageView>(R.id.title_iv_rigth).setOnClickListener { onShare() }
        // The layout callback wires each platform's icon and its label to this activity's onClick,
        // so tapping either one starts the same share.
        shareDialog = DialogFactoryHolder.getFactory().createDialogWithLayout(this, DialogOptions(dialogGravity = Gravity.BOTTOM, dialogAnimationResId = R.style.main_menu_animstyle), R.layout.dialog_share_platform_layout) { view ->
            view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener {    //取消选择分享平台
                if (shareDialog != null) {
                    shareDialog!!.dismiss()
                }
            }
            view.findViewById<View>(R.id.iv_share_qq).setOnClickListener(this@FoundDetailReportAct)
            view.findViewById<View>(R.id.iv_share_qzone).setOnClickListener(this@FoundDetailReportAct)
            view.findViewById<View>(R.id.iv_share_wechat).setOnClickListener(this@FoundDetailReportAct)
            view.findViewById<View>(R.id.iv_share_wechat_moment).setOnClickListener(this@FoundDetailReportAct)
            view.findViewById<View>(R.id.tv_share_qq).setOnClickListener(this@FoundDetailReportAct)
            view.findViewById<View>(R.id.tv_share_qzone).setOnClickListener(this@FoundDetailReportAct)
            view.findViewById<View>(R.id.tv_share_wechat).setOnClickListener(this@FoundDetailReportAct)
            view.findViewById<View>(R.id.tv_share_wechat_moment).setOnClickListener(this@FoundDetailReportAct)
        }
    }


    override fun setupData() {
        super.setupData()
        // A present "share" extra must be a ShareBean, since the as cast throws otherwise. Its url
        // then wins over any "url" extra.
        val shareObj = intent.getSerializableExtra("share")
        if (shareObj == null) {
            url = intent.getStringExtra("url")
        } else {
            shareBean = shareObj as ShareBean
            url = shareBean!!.url
        }
        // setTitle reads shareBean, so it must run after the extras are parsed.
        setTitle()
        val pb = findViewById<ProgressBar>(R.id.wv_pb)
        // The range 0..100 matches the percent values that onProgressChanged passes in.
        pb.max = 100
        // mHandler becomes a WeakHandler, which holds this activity only weakly, so a queued
        // message does not keep a finished activity alive.
        mHandler = WeakHandler(this)
        // Posting defers listener setup and the page load until the current main-thread work has
        // finished, including the rest of onCreate.
        mHandler.post {
            // Progress and title callbacks are attached only in a ShareBean launch; a plain url
            // launch loads the page without them.
            if (shareBean != null) {
                mWebView.setWebViewListener(object : EkwWebViewListener {
                    override fun onPageFinished(webView: ViewGroup, url: String) {
                        Logger.e("setJsInterface", "onPageFinished------------>")
                    }

                    override fun onReceiveTitle(webView: ViewGroup, title: String) {
                        setTitle(title)
                    }

                    override fun onReceivedError(webView: ViewGroup, errorCode: Int, description: String, failingUrl: String) {
                        Logger.e("setJsInterface", "onReceivedError---------->")
                    }

                    override fun onLoadStart(view: ViewGroup, loadUrl: String) {
                    }

                    override fun onPageStarted(webView: ViewGroup, url: String) {
                        Logger.e("setJsInterface", "onPageStarted----------->")
                    }

                    override fun onProgressChanged(webView: ViewGroup, progressInPercent: Int) {
                        Logger.e("setJsInterface", "onProgressChanged---------->$progressInPercent")
                        val pb = findViewById<ProgressBar>(R.id.wv_pb)
                        // At 100 the bar hides. Any lower value shows a hidden bar again and sets
                        // its progress, so 40 shows the bar at 40 of 100.
                        if (progressInPercent == 100) {
                            pb.visibility = View.GONE
                        } else {
                            if (pb.visibility == View.GONE) {
                                pb.visibility = View.VISIBLE
                            }
                            pb.progress = progressInPercent
                        }
                    }
                })
            }
            // Both parameter arrays are empty, so no page-specific parameters are passed along
            // with url.
            mWebView.loadURL(StringUtil.commonDefaultParam(applicationContext, url, arrayOf<String>(), arrayOf<String>()))
        }
    }

    private fun onShare() {
        if (shareDialog != null) {
            shareDialog!!.show()
        }
    }


    /**
     * A ShareBean launch uses its text as the title; otherwise the fixed report title is shown.
     */
    private fun setTitle() {
        setTitleBgColor(Color.rgb(9, 149, 255))
        setLeftIC(R.drawable.goback_selector)
        shareBean?.let {
            setTitleText(it.text)
        } ?: setTitleText("报告")
        setRightIC(R.drawable.share_iv_selector)
    }

    /**
     * Each platform's icon and label map to the same branch. The share runs only from the consent
     * dialog's continue callback, which closes the sheet first. Any other id just closes the
     * sheet.
     */
    override fun onClick(v: View) {
        with(v) {
            when (id) {
                R.id.iv_share_qq, R.id.tv_share_qq ->
                    dialogHint(getString(R.string.share_text_QQ)) {
                        dismissShareDialog()
                        shareBean?.let {
                            ShareUtil.getInstance().ShareQQ(applicationContext, it)
                        } ?: shareFailed()
                    }
                R.id.iv_share_qzone, R.id.tv_share_qzone ->
                    dialogHint(getString(R.string.share_text_QQ)) {
                        dismissShareDialog()
                        shareBean?.let {
                            ShareUtil.getInstance().ShareQQZone(applicationContext, it)
                        } ?: shareFailed()
                    }

                R.id.iv_share_wechat, R.id.tv_share_wechat ->
                    dialogHint(getString(R.string.share_text_WeChat)) {
                        dismissShareDialog()
                        shareBean?.let {
                            ShareUtil.getInstance().ShareWechat(applicationContext, it, "type_reading")
                        } ?: shareFailed()
                    }
                R.id.iv_share_wechat_moment, R.id.tv_share_wechat_moment ->
                    dialogHint(getString(R.string.share_text_WeChat)) {
                        dismissShareDialog()
                        shareBean?.let {
                            ShareUtil.getInstance().ShareWechatMoment(applicationContext, it)
                        } ?: shareFailed()
                    }

                else -> {
                    dismissShareDialog()
                }
            }
        }
    }
    /**
     * The isShowing check keeps an already closed sheet from being dismissed again.
     */
    private fun dismissShareDialog() {
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
        }
    }

    /**
     * Reached when a share is confirmed but no ShareBean was passed in, as happens in a plain url
     * launch.
     */
    private fun shareFailed() {
        ToastUtil.getInstance().show(this, "分享失败", true)
    }

    /**
     * Holds the latest consent dialog so its own callbacks can dismiss it; each dialogHint call
     * replaces it.
     */
    private var dialog: Dialog? = null
    /**
     * path runs only from the right (continue) button, before the dialog closes. The left
     * (give-up) button just closes it, and a null path makes continue do the same.
     */
    private fun dialogHint(hint: String, path: (() -> Unit)?) {
        dialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(
                this@FoundDetailReportAct,
                DialogOptions(
                        dialogStyle = 3,
                        titleTextString = "信息收集提醒",
                        contentTextString = hint,
                        contentTextColorResId = R.color.center_text_color,
                        confirmTextString = "继续",
                        confirmTextColorResId = R.color.color_18b6f7,
                        cancelTexString = "放弃",
                        cancelTextColorResId = R.color.color_18b6f7
                ),
                {   //left回调
                    dialog?.dismiss()
                },
                {   //right回调
                    path?.invoke()
                    dialog?.dismiss()
                })
        dialog?.show()
    }

    /**
     * A nested, non-inner class holding only a weak reference, so a pending message cannot keep
     * the activity from being collected. Messages that arrive after that are ignored.
     */
    class WeakHandler(con: FoundDetailReportAct) : Handler() {
        private val activityRef: WeakReference<FoundDetailReportAct>

        init {
            activityRef = WeakReference(con)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            // Only messages whose what is 199 are handled, and only while the activity and its
            // mHandler still exist.
            if (activity != null && activity.mHandler != null && msg.what == 199) {
                val simpleName = msg.obj.javaClass.simpleName
                // The simple class name of msg.obj picks the reaction: only a missing WeChat
                // client shows a toast, and any other class is ignored.
                if ("WechatClientNotExistException" == simpleName) {
                    ToastUtil.getInstance().show(activity.applicationContext, "你还未安装微信,请先安装微信~")
                }
            }
        }
    }

}
