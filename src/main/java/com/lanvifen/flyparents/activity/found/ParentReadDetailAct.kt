/*
 * Shows a reading-detail web page inside the base web-view screen, with a share panel and a
 * long-press path that saves QR-code images. onCreate reads the share data and address from the
 * launching intent and builds the save-image dialog, and initViews turns the address into mMainUrl
 * and wires up the title bar and the long-press listener. Tapping the share icon opens a bottom
 * panel whose views all route to onClick, which asks for confirmation through dialogHint before
 * handing the ShareBean to ShareUtil. A long press on an image loads it as a bitmap, and if
 * QRCodeUtils finds a code, the bitmap is saved either at once or after a permission request, and
 * then the dialog that opens WeChat is shown.
 */
package com.lanvifen.flyparents.activity.found

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lanvifen.ekwplugins.jsbridge.x5.EkwX5WebView
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.ShareBean
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.PermissionUtils
import com.lanvifen.flyparents.utils.QRCodeUtils
import com.lanvifen.flyparents.utils.ShareUtil
import com.lanvifen.flyparents.utils.StringUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.tencent.smtt.sdk.WebView
import java.io.File
import java.io.FileOutputStream

/**
 * Implements View.OnClickListener so that every share-panel view can pass this activity as its
 * listener and be routed through onClick.
 */
class ParentReadDetailAct : BaseLanvifenWebViewAct(), View.OnClickListener {
    /**
     * Raw address from the "url" extra. initViews only uses it when it is non-empty and starts
     * with "http".
     */
    private var url: String = ""
    /**
     * Share payload from the "share" extra. Every share branch in onClick checks it for null and
     * calls shareFailed instead of ShareUtil when it is missing.
     */
    private var bean: ShareBean? = null
    /**
     * Rebuilt on each tap of the share icon, so dismissShareDialog always acts on the panel that
     * was built last.
     */
    private var shareDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAllH5Layout = false
        bean = intent.getSerializableExtra("share") as ShareBean
        url = intent.getStringExtra("url")
        // 大图保存弹窗
        val options = DialogOptions(
            dialogWidth = WindowManager.LayoutParams.MATCH_PARENT,
            dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT,
            cancelableBack = false
        )
        // Built once here and reused by both the long-press path and onRequestPermissionsResult.
        // Because cancelableBack is false, the back key does not close it, so the user must pick
        // the WeChat entry or the close icon.
        picDialog =
            DialogFactoryHolder.getFactory()
                .createDialogWithLayout(this, options, R.layout.dialog_found_save_image) { view ->
                    val wxRv = view.findViewById<View>(R.id.open_wechat_fl)
                    wxRv.isClickable = true
                    BreathAnimationUtils.clickScaleAnim(wxRv)
                    // Records an event, launches WeChat, then closes the dialog. The close icon
                    // below only dismisses it.
                    wxRv.setOnClickListener {
                        ZhuGeUtil.getInstance().trackEvent(mContext.applicationContext, "")
                        openWeChat()
                        picDialog.dismiss()
                    }
                    view.findViewById<ImageView>(R.id.close_dialog_iv).setOnClickListener {
                        picDialog.dismiss()
                    }
                }
    }

    /**
     * Targets WeChat's launcher activity by explicit component and starts it in a new task. If the
     * app is not installed, the resulting ActivityNotFoundException is turned into a toast instead
     * of a crash.
     */
    private fun openWeChat() {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val cmp =
                ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.component = cmp
            mContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.getInstance().show(mContext, "检测到您手机未安装微信，请安装微信后使用该功能")
        }
    }

    override fun initViews() {
        super.initViews()
        // Only addresses starting with "http" get the common parameters from
        // StringUtil.commonDefaultParam and become mMainUrl. An empty address fails the first
        // test, and any other scheme fails the second, so in both cases mMainUrl keeps whatever
        // the base class gave it.
        if (url != "" && url.startsWith("http")) mMainUrl =
            StringUtil.commonDefaultParam(this, url, emptyArray<String>(), emptyArray<String>())
        setTitle()
        (mWebView as EkwX5WebView).setOnLongClickListener(mWebViewLongClick)
    }

    /**
     * Configures the title bar with a share icon on the right, a white background, empty title
     * text and a back icon, then hooks up the share panel.
     */
    private fun setTitle() {
        setRightIC(R.drawable.selector_share_button)
        setTitleBgColor(Color.rgb(255, 255, 255))
        setTitleTextAndColor("", ContextCompat.getColor(this, R.color.color_47555f))
        setLeftIC(R.drawable.back_selector)
        // 网页内容下移到标题栏下方
        val lp = (mWebView as EkwX5WebView).layoutParams as FrameLayout.LayoutParams
        // Pushes the web view down by the title bar height so the page starts below the bar. The
        // params are assigned back to the view so the new margin takes effect in layout.
        lp.setMargins(0, getTitleBarHeight(mTitleBarView), 0, 0)
        (mWebView as EkwX5WebView).layoutParams = lp

        // 分享
        val shareIv = findViewById<ImageView>(R.id.title_iv_rigth)
        // Each tap records an event and builds a fresh bottom panel. The icon and label of each of
        // the four targets share one listener, and the cancel text only dismisses the panel.
        shareIv.setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(this, "【家长读物--详情页】分享次数--家长读物详情页")
            // 分享面板
            val options = DialogOptions(
                dialogGravity = Gravity.BOTTOM,
                dialogAnimationResId = R.style.main_menu_animstyle
            )
            shareDialog =
                DialogFactoryHolder.getFactory()
                    .createDialogWithLayout(this, options, R.layout.dialog_share_platform_layout) { view ->
                        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener {
                            shareDialog?.dismiss()
                        }
                        view.findViewById<View>(R.id.iv_share_qq).setOnClickListener(this@ParentReadDetailAct)
                        view.findViewById<View>(R.id.iv_share_qzone).setOnClickListener(this@ParentReadDetailAct)
                        view.findViewById<View>(R.id.iv_share_wechat).setOnClickListener(this@ParentReadDetailAct)
                        view.findViewById<View>(R.id.iv_share_wechat_moment).setOnClickListener(this@ParentReadDetailAct)
                        view.findViewById<View>(R.id.tv_share_qq).setOnClickListener(this@ParentReadDetailAct)
                        view.findViewById<View>(R.id.tv_share_qzone).setOnClickListener(this@ParentReadDetailAct)
                        view.findViewById<View>(R.id.tv_share_wechat).setOnClickListener(this@ParentReadDetailAct)
                        view.findViewById<View>(R.id.tv_share_wechat_moment).setOnClickListener(this@ParentReadDetailAct)
                    }
            shareDialog?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        ZhuGeUtil.getInstance().trackEvent(this, "【家长读物--详情页】页面访问--（banner&发现页&家长读物列表页）")
        // Reloads the page once after another activity was opened, then clears the flag so later
        // resumes do not reload again. The visit event above is recorded on every resume.
        if (mHasOpenNewActivity) {
            mWebView.reload()
            mHasOpenNewActivity = false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Sets mIsAppDo on every key press, before the base class handles the key.
        mIsAppDo = true
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Every share branch first asks for confirmation. Only on confirm does the panel close and the
     * bean go to ShareUtil. QQ and QZone show the same share_text_QQ hint, while WeChat and
     * Moments both show share_text_WeChat. Any view id not matched here just closes the panel.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_share_qq, R.id.tv_share_qq -> {
                val string = getString(R.string.share_text_QQ)
                dialogHint(string) {
                    dismissShareDialog()
                    if (bean != null) {
                        ShareUtil.getInstance().ShareQQ(applicationContext, bean)
                    } else {
                        shareFailed()
                    }
                }
            }
            R.id.iv_share_qzone, R.id.tv_share_qzone -> {
                val ss = getString(R.string.share_text_QQ)
                dialogHint(ss) {
                    dismissShareDialog()
                    if (bean != null) {
                        ShareUtil.getInstance().ShareQQZone(applicationContext, bean)
                    } else {
                        shareFailed()
                    }
                }
            }
            R.id.iv_share_wechat, R.id.tv_share_wechat -> {
                val sss = getString(R.string.share_text_WeChat)
                dialogHint(sss) {
                    dismissShareDialog()
                    if (bean != null) {
                        // Only the WeChat call passes the extra "type_reading" argument.
                        ShareUtil.getInstance()
                            .ShareWechat(applicationContext, bean, "type_reading")
                    } else {
                        shareFailed()
                    }
                }
            }
            R.id.iv_share_wechat_moment, R.id.tv_share_wechat_moment -> {
                val ssss = getString(R.string.share_text_WeChat)
                dialogHint(ssss) {
                    dismissShareDialog()
                    if (bean != null) {
                        ShareUtil.getInstance().ShareWechatMoment(applicationContext, bean)
                    } else {
                        shareFailed()
                    }
                }
            }
            else -> dismissShareDialog()
        }
    }

    /**
     * Always returns true, so the long press is consumed even when the hit is not an image. Only
     * IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE hits go on, with result.extra holding the image address
     * given to Glide.
     */
    private val mWebViewLongClick =
        View.OnLongClickListener {
            val result =
                (mWebView as EkwX5WebView).hitTestResult
            if (result != null && (result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
            ) {
                try {
                    // The bitmap arrives later in onResourceReady, so this try only covers errors
                    // raised while starting the load, not those inside the callback.
                    GlideUtils.with(this).asBitmap().load(result.extra).into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap>?,
                        ) {
                            // 解析二维码内容
                            if (QRCodeUtils.getReult(bitmap) != null) {
                                // Stored before the permission check so onRequestPermissionsResult
                                // can still save this bitmap after the user grants access. A
                                // bitmap with no decodable code is dropped without any message.
                                picBitmap = bitmap
                                // Saving right away needs both write and read storage permission,
                                // while the request in the else branch asks only for write.
                                if ((ActivityCompat.checkSelfPermission(
                                        this@ParentReadDetailAct, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                            == PackageManager.PERMISSION_GRANTED
                                            && ActivityCompat.checkSelfPermission(
                                        LanvifenParentApplication.getInstance().applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE
                                    ) == PackageManager.PERMISSION_GRANTED)
                                ) {
                                    // The fixed file name means each save replaces the previous
                                    // one, since saveBitmap deletes any existing file first. The
                                    // guide dialog is skipped when it is already showing or the
                                    // activity is finishing.
                                    if (saveBitmap(bitmap, "EkwParentQrCode.png")) {
                                        // 长按 二维码
                                        ZhuGeUtil.getInstance().trackEvent(applicationContext, "【长按二维码】保存至本地")
                                        // 引导到微信扫一扫
                                        if (!picDialog.isShowing && !isFinishing) {
                                            picDialog.show()
                                        }
                                    }
                                } else {
                                    // Explains why storage access is needed. Cancel only
                                    // dismisses, while confirm requests write permission with code
                                    // 18001, the same code onRequestPermissionsResult checks for.
                                    val options = DialogOptions(
                                        dialogStyle = 1,
                                        contentResId = R.string.common_intro_sd,
                                        contentTextColorResId = R.color.center_text_color,
                                        cancelTexString = "",
                                        confirmTextString = ""
                                    )
                                    dialog =
                                        DialogFactoryHolder.getFactory()
                                            .createDialogWithCallbacks(
                                                this@ParentReadDetailAct,
                                                options,
                                                {
                                                    dialog.dismiss()
                                                },
                                                {
                                                    ActivityCompat.requestPermissions(
                                                        this@ParentReadDetailAct,
                                                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                                        18001
                                                    )
                                                    dialog.dismiss()
                                                })
                                    dialog.show()
                                }
                            }
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            true
        }

    /*********************************** dialog的相关  */
    private lateinit var dialog: Dialog
    /**
     * Does nothing when no panel has been built yet or the current one is already hidden.
     */
    private fun dismissShareDialog() {
        if (shareDialog != null && shareDialog!!.isShowing) shareDialog!!.dismiss()
    }

    private fun shareFailed() {
        ToastUtil.getInstance().show(this, "", true)
    }

    // 长按保存 二维码相关
    private lateinit var picDialog: Dialog
    private var picBitmap: Bitmap? = null
    /**
     * Creates the image directory if it is absent, replaces any same-named file, and writes the
     * bitmap as PNG, where the quality value of 100 has no effect because the format is lossless.
     * It returns true only after the write and both media-scan requests are made. Any exception
     * returns false.
     */
    private fun saveBitmap(bm: Bitmap, picName: String): Boolean {
        var fos: FileOutputStream? = null
        return try {
            val tmpFile = File(AppConfig.storageImageDir)
            if (!tmpFile.exists()) {
                //如果文件夹不存在
                tmpFile.mkdirs()
            }
            val f =
                File(AppConfig.storageImageDir, picName)
            if (f.exists()) {
                f.delete()
            }
            f.createNewFile()
            fos = FileOutputStream(f)
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            // The file is announced twice, once by broadcast and once through
            // MediaScannerConnection, so that gallery apps can list the new image.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.absoluteFile)))
            // 使用 android 提供的 媒体扫描
            MediaScannerConnection.scanFile(
                this,
                arrayOf(f.absoluteFile.toString()),
                null,
                null
            )
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            // Runs on success and failure alike. fos is still null if the exception happened
            // before the stream was opened.
            fos?.close()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, which matches the single permission requested
        // with code 18001. Any other request code, or a denial, shows the denied dialog.
        if (requestCode == 18001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A null picBitmap means no QR image is waiting, so nothing is saved and no dialog
            // appears.
            if (picBitmap != null && saveBitmap(picBitmap!!, "EkwParentQrCode.png")) {
                // 长按 二维码
                ZhuGeUtil.getInstance().trackEvent(applicationContext, "【长按二维码】保存至本地")
                // 引导到微信扫一扫
                if (!picDialog.isShowing && !isFinishing) {
                    picDialog.show()
                }
            }
        } else {
            showPermissionDialogDenied()
        }
    }

    /**
     * Cancel shows a toast with the permission explanation text, and confirm opens the system
     * permission settings through PermissionUtils. Both then dismiss the dialog.
     */
    private fun showPermissionDialogDenied() {
        // 权限禁止时点击确定
        val options = DialogOptions(
            1,
            contentTextString = PermissionUtils.getPermissionText(
                applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            cancelTexString = "",
            confirmTextString = "前往设置权限"
        )
        dialog =
            DialogFactoryHolder.getFactory().createDialogWithCallbacks(
                this,
                options,
                {
                    ToastUtil.getInstance().show(
                        applicationContext,
                        PermissionUtils.getPermissionText(
                            applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    )
                    dialog.dismiss()
                },
                {
                    PermissionUtils.startPermissionSetting(this)
                    dialog.dismiss()
                }
            )
        dialog.show()
    }

    /**
     * Shows s as the content of a two-button dialog. onDone runs only on confirm and before the
     * dismiss, while cancel just dismisses. A null onDone makes confirm act like cancel. Each call
     * replaces the shared dialog field.
     */
    private fun dialogHint(s: String?, onDone: (() -> Unit)?) {
        val options = DialogOptions(
            dialogStyle = 3,
            titleTextString = "",
            contentTextString = s,
            contentTextColorResId = R.color.center_text_color,
            cancelTexString = "",
            cancelTextColorResId = R.color.color_18b6f7,
            confirmTextString = "",
            confirmTextColorResId = R.color.color_18b6f7
        )
        dialog =
            DialogFactoryHolder.getFactory().createDialogWithCallbacks(
                this,
                options,
                {
                    dialog.dismiss()
                },
                {
                    onDone?.invoke()
                    dialog.dismiss()
                }
            )
        dialog.show()
    }
}
