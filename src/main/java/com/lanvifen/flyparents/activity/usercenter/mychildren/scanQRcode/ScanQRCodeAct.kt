/*
 * Scans QR codes with a ZXingView to bind a child, either live from the camera or from a gallery
 * image once storage permission is granted. The activity hands the scan view to QrScanViewModel
 * and reacts to its three LiveData streams: an error message, a decoded student, and a plain scan
 * result opened as a web page. The camera starts in onStart and stops in onStop and onDestroy, and
 * spotting restarts after an error, an already-bound student or a web result so the user can scan
 * again. A single dialog field holds whichever dialog was built last, and a broadcast receiver
 * registered in onCreate and unregistered in onDestroy closes the screen when the exit action
 * arrives.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.scanQRcode

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.activity.usercenter.mychildren.BindSearch
import com.lanvifen.flyparents.activity.usercenter.mychildren.MyChildrenAct
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.RuntimeFlags
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.PermissionUtils
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.viewmodel.qrscan.QrScanViewModel

/**
 * 扫描二维码，绑定孩子
 */
class ScanQRCodeAct : NetWorkAct() {
    /**
     * Shared by the gallery-intro, repeat-bind and permission-denied dialogs; each builder
     * overwrites it, and onDestroy dismisses only the one currently stored.
     */
    private var mDialog: Dialog? = null
    /**
     * Assigned in setupData, which runs after initViews; the help listener reads it only when
     * clicked, by which time onCreate has finished.
     */
    private lateinit var viewModel: QrScanViewModel

    override fun setLayoutId(): Int = R.layout.activity_scan_qrcode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        setupData()
        // The receiver is a property initialised during construction, so it already exists here
        // even though it is declared below; it must be unregistered in onDestroy to match this
        // call.
        registerReceiver(localExitReceiver, IntentFilter("com.lanvifen.flyparents.activity.destory.register.exit"))
    }

    private val localExitReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Exact, case-sensitive match on the same action string used in the filter.
            if (intent.action.equals("com.lanvifen.flyparents.activity.destory.register.exit", false)) {
                finish()
            }
        }
    }

    /**
     * 初始化界面
     */
    private fun initViews() {
        setTitle()

        // 从相册选取图片
        findViewById<Button>(R.id.btn_scan_from_gallery).setOnClickListener {
            // The confirm callback requests storage permission with code 18001; the gallery opens
            // only from onRequestPermissionsResult, never straight from this click.
            val options = DialogOptions(
                    dialogStyle = 1,
                    contentResId = R.string.common_intro_sd,
                    contentTextColorResId = R.color.center_text_color,
                    cancelTexString = "",
                    confirmTextString = "")
            // The first lambda only dismisses; the trailing lambda asks for the permission and
            // then dismisses.
            mDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this@ScanQRCodeAct, options, { mDialog?.dismiss() }) {
                ActivityCompat.requestPermissions(this@ScanQRCodeAct, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 18001)
                mDialog?.dismiss()
            }
            mDialog?.show()
        }

        // 帮助
        findViewById<TextView>(R.id.title_tv_rigth).setOnClickListener {
            ZhuGeUtil.getInstance().trackEventWithJson(applicationContext, "parent_bindChild_help", arrayOf("deviceType"), arrayOf("app"))
            viewModel.fetchBindHelpUrl()
        }
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener { finish() }
    }

    /**
     * 处理数据
     */
    private fun setupData() {
        // ViewModelProviders.of(this) scopes the model to this activity, so it survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(QrScanViewModel::class.java)
        // The scan view is handed over before the observers attach, so results delivered through
        // it reach the LiveData streams observed below.
        viewModel.bindScanView(findViewById<ZXingView>(R.id.qr_code))
        // 监听数据
        initObserver()
        ZhuGeUtil.getInstance().trackEvent(applicationContext, "")
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back from BindSearch or the web page reopens the camera
        // and resumes spotting with the frame shown.
        findViewById<ZXingView>(R.id.qr_code).startCamera()
        findViewById<ZXingView>(R.id.qr_code).startSpotAndShowRect()
    }

    override fun onStop() {
        super.onStop()
        // Releases the camera whenever the screen is hidden; onStart reacquires it.
        findViewById<ZXingView>(R.id.qr_code).stopCamera()
    }

    /**
     * 标题栏
     */
    private fun setTitle() {
        setLeftIC(true, R.drawable.goback_selector)
        setText1(true, R.string.code_scan)
        setTextColor(R.color.color_ffffff)
        findViewById<TextView>(R.id.title_tv_rigth).setTextColor(ContextCompat.getColorStateList(applicationContext, R.color.selector_text_ffffff_50_transparent))
        setRightText(true, "")
        mImmersionBar.transparentStatusBar().titleBar(R.id.title_bar).transparentStatusBar().navigationBarEnable(false).init()
    }

    /**
     * 处理数据
     */
    private fun initObserver() {
        with(viewModel) {
            errorLiveData.observe(this@ScanQRCodeAct, Observer<String> {
                // Spotting restarts before the toast so a failed decode or request does not leave
                // the scanner idle.
                findViewById<ZXingView>(R.id.qr_code).startSpot()
                it?.let { msg -> ToastUtil.getInstance().show(applicationContext, msg) }
            })
            studentData.observe(this@ScanQRCodeAct, Observer<StudentNew> {
                it?.let { content ->
                    vibrate()
                    // A bound student gets the repeat dialog and scanning resumes; otherwise the
                    // whole StudentNew goes to BindSearch as a Serializable under "studentcode",
                    // and scanning resumes through onStart when the user returns.
                    if (content.is_bind) {
                        showRepeatBindDialog(content.nicename, content.uid)
                        findViewById<ZXingView>(R.id.qr_code).startSpot()
                    } else {
                        val intent = Intent(applicationContext, BindSearch::class.java)
                        val mBundle = Bundle()
                        mBundle.putSerializable("studentcode", content)
                        intent.putExtras(mBundle)
                        RuntimeFlags.cachedKey = ""
                        startActivity(intent)
                    }
                }
            })
            scanResultData.observe(this@ScanQRCodeAct, Observer<String> {
                // The scanned text is passed unchanged as the "url" extra for the web screen.
                findViewById<ZXingView>(R.id.qr_code).startSpot()
                val intent = Intent(applicationContext, EkCommonWebAct::class.java)
                intent.putExtra("url", it)
                startActivity(intent)
            })
        }
    }

    private fun vibrate() {
        //震动(扫描成功是震动200ms)
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // VibrationEffect exists from API 26; older devices use the long-based vibrate, both for
        // 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(200)
        }
    }

    /**
     * 打开系统相册
     */
    private fun openGallery() {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"
        ZhuGeUtil.getInstance().trackEventWithJson(applicationContext, "parent_bindChild_fromAlbum", arrayOf("deviceType"), arrayOf("app"))
        // Request code 161 is the one onActivityResult checks before decoding the picked image.
        startActivityForResult(pickIntent, 161)
    }

    /**
     * 阻止重复绑定
     */
    private fun showRepeatBindDialog(nicename: String, uid: String) {
        val options = DialogOptions(
                dialogStyle = 1,
                contentTextString = "$nicename,不用重复添加",
                cancelTexString = "",
                confirmTextString = "")
        // Confirming opens MyChildrenAct with the bound child's uid after dismissing.
        mDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, options, { mDialog?.dismiss() }) {
            mDialog?.dismiss()
            startActivity(Intent(applicationContext, MyChildrenAct::class.java).also {
                it.putExtra("uid", uid)
            })
        }
        // Since the field was just reassigned, this only stops show being called on a dialog that
        // is already showing.
        if (mDialog != null && !mDialog!!.isShowing) {
            mDialog?.show()
        }
    }

    /**
     *  相册图片解码
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the gallery request is handled; a result with no Intent or no Uri does nothing.
        if (requestCode == 161 && data != null) {
            data.data?.apply {
                // Converts the picked Uri to a file path; a null or empty path skips decoding, and
                // a decoded result arrives through the same observers as a camera scan.
                val picturePath = Utils.getAbsolutePath(applicationContext, this)
                if (!picturePath.isNullOrEmpty()) {
                    viewModel.decodeImage(findViewById<ZXingView>(R.id.qr_code), picturePath)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a grant for request 18001 opens the gallery; every other outcome, including an
        // empty grant array from an interrupted request, shows the denied dialog.
        if (requestCode == 18001 && grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            openGallery()
        } else {
            showPermissionDialogDenied()
        }

    }

    /**
     * 权限被禁止后的操作
     */
    private fun showPermissionDialogDenied() {
        // The confirm label leads to the system permission settings; the other callback toasts the
        // same permission text and dismisses.
        val options = DialogOptions(
                dialogStyle = 1,
                contentTextString = PermissionUtils.getPermissionText(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                cancelTexString = "",
                confirmTextString = "前往设置权限")
        mDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, options,
                { ToastUtil.getInstance().show(applicationContext, PermissionUtils.getPermissionText(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)); mDialog?.dismiss() },
                { PermissionUtils.startPermissionSetting(this@ScanQRCodeAct); mDialog?.dismiss() })
        mDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ZXingView>(R.id.qr_code).stopCamera()
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        mDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        // Pairs with the registration in onCreate; skipping it would leak the receiver.
        unregisterReceiver(localExitReceiver)
    }

}
