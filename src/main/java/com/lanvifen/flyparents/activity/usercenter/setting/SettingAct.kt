/*
 * Drives the settings screen: onCreate runs initEvents to wire the row listeners, then setupData
 * to build the exit and cache-clear dialogs, restore the mobile-network toggle, start the Mob
 * privacy-policy fetch and show the cache size. Network replies come back through onReqSuccess,
 * split by request code 224 for the privacy-policy link and 235 for the update check. The newest
 * server version is saved to preferences there and read again in onResume to set the new-version
 * badge, while isClickCheck tells a tapped check from a background one. Ten quick title taps
 * reveal a passphrase field that switches Bugtags on or off.
 */
package com.lanvifen.flyparents.activity.usercenter.setting

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.bugtags.library.Bugtags
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.UpdateVersionEntity
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.AutoUpdateUtils
import com.lanvifen.flyparents.utils.DataCleanManager
import com.lanvifen.flyparents.utils.DataUtils
import com.lanvifen.flyparents.utils.DeviceInfoUtil
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.PromptManager
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.mob.MobSDK
import kotlinx.android.synthetic.main.activity_setting_page.*
import org.json.JSONObject
import java.io.File

class SettingAct : NetWorkAct(), NetWorkAct.RequestCallback {

    /**
     * Sum of the sizes of the sound, web view, external web view and package directories; it is
     * computed only in initCacheSize.
     */
    private var mCacheSize = 0L  //当前的缓存大小
    /**
     * Uptime of the previous title tap, compared against the next tap in checkoutBugTags.
     */
    private var mLastClickTime: Long = 0
    /**
     * Counts title taps since the last gap of 5 seconds or more; a value of 9 means the tenth tap.
     */
    private var mClickCt: Int = 0

    private lateinit var mCleanDialog: Dialog


    /**
     * Stays null until setupData runs, which is why the keyboard-hiding calls use safe calls.
     */
    private var mInputManager: InputMethodManager? = null

    /**
     * Formatted size shown in tv_cache_size; a formatted zero is replaced by the no-cache label.
     */
    private var mCacheStr:String = "0.0B"
    //退出登录dialog
    private lateinit var mExitDialog: Dialog

    override fun setLayoutId(): Int {
        return R.layout.activity_setting_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initEvents can run before setupData because its listeners read mExitDialog, mCleanDialog
        // and mInputManager only when tapped, after onCreate has finished.
        initView()
        initEvents()
        setupData()
    }

    private fun initEvents() {

        // The new state is saved on every change. Because this listener is attached before
        // setupData restores the saved state, restoring a value that differs from the layout's
        // state fires it once, which tracks an event and writes the same value back.
        tb_switch_network.setOnCheckedChangeListener { _, isChecked ->
            ZhuGeUtil.getInstance().trackEvent(applicationContext, "【2G/3G/4G下载时提醒】点击--设置页")
            SharePrenceUtil.setNotice4G(applicationContext, isChecked)
        }

        title_tv_title.setOnClickListener { checkoutBugTags() }
        // Done, null and Enter actions hide the keyboard and check the passphrase; returning false
        // leaves the editor's default handling of the action in place.
        ed_custom_service.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || actionId == KeyEvent.KEYCODE_ENTER) {
                mInputManager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                beginBugTags(v)
            }
            return@setOnEditorActionListener false
        }
        btn_custom_service.setOnClickListener { beginBugTags(ed_custom_service) }
        rl_moyu_online.setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(applicationContext, "【关于翼课网】点击--设置页")
            SharePrenceUtil.setHasClicked(applicationContext, "rl_moyu_online_new_has", true)
            moyu_online_new_tv.visibility = View.GONE
            val intent = Intent(applicationContext, UserAboutLanvifenActivity::class.java)
            startActivity(intent)
        }
        rl_privacy.setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(applicationContext, "【隐私政策】点击--设置页")
            // Request code 224 routes the reply to the privacy branch of onReqSuccess, which opens
            // the returned URL.
            reqPostParams(AppConfig.urlLookupUrl, arrayOf("type"), arrayOf("privacy"), 224, this, true, false)
            ZhuGeUtil.getInstance().trackEventWithJson(applicationContext,"parent_config_privacyPolicy",
                    arrayOf("deviceType"), arrayOf("app"))
        }
        rl_user_info.setOnClickListener {
            val intent = Intent(applicationContext, UserInfoActivity::class.java)
            startActivity(intent)
        }
        rl_share_info.setOnClickListener {
            val intent = Intent(this, BaseLanvifenWebViewAct::class.java)
            intent.putExtra("url", AppConfig.serverUrl("https://mapi.service.example/parent/user/sdkmessage?v=2.2"))
            startActivity(intent)
        }
        rl_collect_info.setOnClickListener {
            val intent = Intent(this, BaseLanvifenWebViewAct::class.java)
            intent.putExtra("url", AppConfig.serverUrl("http://mapi.service.example/parent/user/personalmessage?v=2.2"))
            startActivity(intent)
        }
        title_iv_left.setOnClickListener { finish() }
        btn_exit.setOnClickListener { mExitDialog.show() }
        user_rl_check_new_version.setOnClickListener {
            // Passing true marks the check as tapped, so onReqSuccess goes on past the badge
            // update into the update flow.
            updateVersion(true)
        }

        setting_psw_rl.setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(applicationContext, "【修改密码】点击--设置页")
            startActivity(Intent(applicationContext,UserChangePassword::class.java))
        }
        setting_clear_rl.setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(applicationContext, "【清除缓存】点击--设置页")
            // Both the raw formatted zero and the no-cache label count as empty; the label is what
            // initCacheSize and the clear dialog write.
            if ((tv_cache_size.text == "无缓存") || (tv_cache_size.text == "0.0B")) {
                ToastUtil.getInstance().show(applicationContext, "没有可以清除的缓存了哦~", true)
            } else {
                mCleanDialog.show()
            }

        }
    }

    private fun setupData() {
        mInputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val flag = SharePrenceUtil.getNotice4G(applicationContext)
        tb_switch_network.isChecked = flag
        val options = DialogOptions(3,
                contentTextString = "确认退出当前账号？", contentTextColorResId = R.color.center_text_color,
                cancelTexString = "取消", cancelBtnBgResId = R.drawable.dialog_exit_cancel_selector,
                cancelTextColorResId = R.color.common_color_0a94ff,
                confirmTextString = "确认", confirmBtnBgResId = R.drawable.dialog_exit_ok_selector,
                confirmTextColorResId = R.color.common_color_0a94ff)
        // The callbacks refer to mExitDialog, which is assigned by the time a button can be
        // tapped. Confirm sets the global exit flag before DataUtils.handleExpired runs.
        mExitDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, options, {
            mExitDialog.dismiss()
        }, {
            mExitDialog.dismiss()
            LanvifenParentApplication.HAS_EXIT_LOGIN = true
            DataUtils.handleExpired(applicationContext)
        })

        val cleanOptions = DialogOptions(3,
                contentTextString = getString(R.string.center_clean_str), contentTextColorResId = R.color.center_text_color,
                cancelTexString = "取消", cancelBtnBgResId = R.drawable.dialog_exit_cancel_selector,
                cancelTextColorResId = R.color.common_color_0a94ff,
                confirmTextString = "确定", confirmBtnBgResId = R.drawable.dialog_exit_ok_selector,
                confirmTextColorResId = R.color.common_color_0a94ff)
        mCleanDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, cleanOptions, {
            mCleanDialog.dismiss()
        }, {
            // Deletion runs on a background-priority thread; only the success toast is posted back
            // to the UI thread.
            Thread {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                DataCleanManager.cleanCustomCache(AppConfig.storageSoundDir, applicationContext)
                DataCleanManager.cleanCustomCache(AppConfig.webViewCacheDir, applicationContext)
                DataCleanManager.cleanCustomCache(AppConfig.externalWebViewCacheDir, applicationContext)
                // The package directory is cleared only while the download-package preference is
                // false.
                if (!SharePrenceUtil.getIsDownloadPackage(applicationContext))
                    DataCleanManager.cleanCustomCache(AppConfig.storagePackageDir, applicationContext)
                runOnUiThread { ToastUtil.getInstance().show(mContext, R.string.clean_mem_success) }
            }.start()
            // The label changes at once, before the thread finishes, so a second tap on the row
            // shows the nothing-to-clear toast instead of the dialog.
            tv_cache_size.text = "无缓存"
            mCleanDialog.dismiss()
        })

        setTitle()
        initDatas()
        initCacheSize()
    }

    private fun setTitle() {
        setTextColor(R.color.color_47555f)
        setText1(true, R.string.user_setting)
        settitleBG(Color.rgb(255, 255, 255))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        mImmersionBar
            .titleBar(R.id.group_iv_back)
            .statusBarDarkFont(true, 0.5f)
            .statusBarColor(R.color.white_color)
            .navigationBarEnable(false)
            .init()
    }

    private fun initDatas() {
        // The "new" badge stays until the about row has been clicked once, since that click sets
        // the same preference key.
        moyu_online_new_tv.visibility = if (SharePrenceUtil.hasClicked(applicationContext, "rl_moyu_online_new_has")) View.GONE else View.VISIBLE
        // The reply arrives asynchronously in PrivacyPolicyListener.
        MobSDK.getPrivacyPolicyAsync(1, PrivacyPolicyListener())//Mob隐私协议

    }

    private fun initCacheSize() {
        // mCacheSize is assigned only after all four sizes are read, so any exception keeps its
        // previous value, which is 0 on the first call.
        try {
            val soundCacheSize = DataCleanManager.getFolderSize(File(AppConfig.storageSoundDir))
            val webCacheSize = DataCleanManager.getFolderSize(File(AppConfig.webViewCacheDir))
            val webExternalCacheSize = DataCleanManager.getFolderSize(File(AppConfig.externalWebViewCacheDir))
            val packageSize = DataCleanManager.getFolderSize(File(AppConfig.storagePackageDir))
            // Example: sizes 300, 200, 0 and 500 sum to 1000 before formatting.
            mCacheSize = soundCacheSize + webCacheSize + webExternalCacheSize + packageSize
            Logger.e(TAG, "缓存大小 = $mCacheSize")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(TAG, "缓存数据获取失败")
        }
        //设置缓存数据
        mCacheStr = DataCleanManager.getFormatSize(mCacheSize.toDouble())
        // Only an exact "0.0B" result becomes the no-cache label, which the clear row's click
        // check also accepts.
        if ("0.0B".contentEquals(mCacheStr)) {
            mCacheStr = "无缓存"
        }
        Logger.e(TAG, "缓存大小及单位 = $mCacheStr")
        tv_cache_size.text = mCacheStr
    }

    private fun initView() {

    }

    /**
     * Bugtags开关设置
     */
    private fun checkoutBugTags() {
        // Every title tap stores false in the Bugtags preference before the tap is counted.
        Bugtags.currentInvocationEvent()
        SharePrenceUtil.setBugtagsBoolean(this, false)
        val clickTime = SystemClock.uptimeMillis()

        // The first tap after a pause of 5 s or more resets the count to 0, and each tap within 5
        // s of the previous one adds 1, so ten taps 1 s apart end at 9.
        if (clickTime - mLastClickTime < 5000) {
            mClickCt++
        } else {
            mClickCt = 0
        }

        mLastClickTime = clickTime

        // The row is revealed only when the count equals exactly 9; further quick taps push it
        // past 9 without repeating this, until a 5-second pause resets it.
        if (mClickCt == 9) {
            ToastUtil.getInstance().show(mContext, "点击10次")
            rl_custom_service.visibility = View.VISIBLE
        }
    }

    private fun beginBugTags(textView: TextView) {
        val bugTags = textView.text.toString()
        // Surrounding spaces are ignored in the comparison; both branches clear the field and hide
        // the row again, so another ten taps are needed to retry.
        if ("BUGTAGS_PASSPHRASE" == bugTags.trim()) {
            SharePrenceUtil.setBugtagsBoolean(applicationContext, true)
            Bugtags.setInvocationEvent(2)
            ToastUtil.getInstance().show(mContext, "唤醒BugTags")
            textView.text = ""
            rl_custom_service.visibility = View.GONE
        } else {
            ToastUtil.getInstance().show(mContext, "口令错误，关闭BugTags")
            SharePrenceUtil.setBugtagsBoolean(applicationContext, false)
            Bugtags.setInvocationEvent(0)
            textView.text = ""
            rl_custom_service.visibility = View.GONE
        }
    }

    private var mCurrVersionName = ""
    override fun onResume() {
        super.onResume()

        /**
         * 获取缓存中的服务器版本号，决定是否显示新版本提示
         */
        val verName = SharePrenceUtil.getJson(mContext, "UPDATE_MODE", "UPDATE_MODE_KEY")
        mCurrVersionName = PromptManager.getVersionName(applicationContext)
        // With no stored server version, the badge keeps whatever visibility it had.
        if (!verName.isNullOrEmpty()) {
            // The version names are compared part by part as numbers. If the installed version
            // is equal or greater, the badge is hidden. An empty installed name always leaves the
            // badge to the next line.
            if ("" != mCurrVersionName && compareVersion(mCurrVersionName, verName!!) >= 0) {
                user_rl_check_new_version_new.visibility = View.GONE
                return
            }
            // This is reached only with a non-empty stored name, so it sets the badge visible.
            user_rl_check_new_version_new.visibility = if (!verName.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns a negative, zero or positive value as a is older than, equal to or newer than b.
     * Example: "1.10" vs "1.9" compares 10 with 9 and gives a positive value; "2" vs "2.0" pads
     * the missing part with "0" and gives 0.
     */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrElse(i) { "0" }.trim()
            val y = pb.getOrElse(i) { "0" }.trim()
            // Parts that are both numeric compare as numbers; otherwise they compare as strings,
            // so "2a" vs "2b" is decided character by character.
            val c = if (x.toLongOrNull() != null && y.toLongOrNull() != null) x.toLong().compareTo(y.toLong()) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    /**
     * Hides the keyboard and clears isClickCheck, so an update reply that arrives after the screen
     * is left only refreshes the badge and the stored version.
     */
    override fun onPause() {
        super.onPause()
        mInputManager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        isClickCheck = false
    }

    /**
     * Dispatches on the request code passed to reqPostParams: 224 for the privacy link and 235 for
     * the update check; any other code is ignored.
     */
    override fun onReqSuccess(result: String, where: Int) {
        when (where) {
            224 -> {
                try {
                    val jsonObj = JSONObject(result)
                    // A reply without a url key opens nothing; invalid JSON shows the load-failure
                    // toast.
                    if (jsonObj.has("url")) {
                        val url = jsonObj.getString("url")
                        val intent = Intent(this, EkCommonWebAct::class.java)
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.getInstance().show(mContext, R.string.load_failure, true)
                }
            }
            235 -> if (result.isNullOrBlank()) return else {
                val entity = JsonBuilder.toObject(result, UpdateVersionEntity::class.java)
                // When JsonBuilder yields null, only a tapped check gets feedback; a background
                // check changes nothing.
                if (entity == null) {
                    if (isClickCheck) {
                        ToastUtil.getInstance().show(mContext, "已经是最新版本")
                        user_rl_check_new_version_new.visibility = if ("" != mCurrVersionName) View.VISIBLE else View.GONE
                    }
                } else {
                    val content = entity.content ?: ""
                    val url = entity.url?.run {
                        if (!contains("http")) {
                            "https://$this"
                        } else
                            this
                    }
                    val zhugeCode = entity.versionCode
                    val latestVer = entity.latestversion
                    // Saved under the key that onResume reads, so later visits show the badge
                    // against this version.
                    SharePrenceUtil.setJson(mContext, "UPDATE_MODE", "UPDATE_MODE_KEY", latestVer)
                    val state = if (("" != mCurrVersionName) && compareVersion(mCurrVersionName, latestVer) >= 0) View.GONE else View.VISIBLE
                    user_rl_check_new_version_new.visibility = state
                    if (!isClickCheck)
                        return
                    val md5 = entity.getMD5()
                    var versionCode = 0
                    var verName = ""
                    var jsonObj: JSONObject? = null
                    // Package info and the JSON parse share one try, so any failure leaves
                    // versionCode 0, verName empty and jsonObj null.
                    try {
                        val packageInfo = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
                        versionCode = packageInfo.versionCode// 得到版本序列号
                        verName = packageInfo.versionName
                        jsonObj = JSONObject(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // update_param is optional; when it is missing or not an object, null is
                    // passed on.
                    val updatePatch = jsonObj?.optJSONObject("update_param")
                    val autoUpdate = AutoUpdateUtils(mContext)
                    autoUpdate.updateVersion(mContext, versionCode, verName, zhugeCode, latestVer, content, updatePatch, url, md5, true)
                }
            }
            else -> {
            }
        }
    }

    override fun onReqFailure(errorCode: Int, result: String, where: Int){

    }

    /**
     * Set by updateVersion, cleared in onPause and read in onReqSuccess to decide whether to show
     * a toast and start the update flow.
     */
    private var isClickCheck = false
    /**
     * 检测版本更新
     */
    private fun updateVersion(isClick: Boolean) {
        isClickCheck = isClick
        val channel = DeviceInfoUtil.getChannelMetaDataValue(applicationContext, "ZHUGE_CHANNEL")
        // Request code 235 routes the reply to the update branch of onReqSuccess; the installed
        // version name is sent as driverCode.
        reqPostParams(AppConfig.serverUrl("https://mapi.service.example/comm/index/checkupdate/"), arrayOf("v", "channel", "os", "app_type", "driverCode"), arrayOf("1.0", channel, "android", "parent", Utils.getVersionName(applicationContext)), 235, this, true, true)
    }


}
