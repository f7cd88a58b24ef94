/*
 * Gates entry to the app on the user accepting a privacy policy. A checkbox records consent. Only
 * when it is ticked does the start button report the grant to MobSDK, save acceptance in
 * preferences and open NavigationActivity. On creation the screen posts a banner request and asks
 * MobSDK for its privacy policy, whose content is kept in StoragePaths. Both network replies come
 * back through onSuccess and are told apart by the request code given to reqPost.
 */
package com.lanvifen.flyparents.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.config.StoragePaths
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.mob.MobSDK
import com.mob.OperationCallback
import com.mob.PrivacyPolicy
import kotlinx.android.synthetic.main.activity_privacy.*
import org.json.JSONException
import org.json.JSONObject

class PrivacyActivity : NetWorkAct(), HttpRequestWrapper.SimpleReqCallBack {

    /**
     * Mirrors the checkbox state. It starts false and is read only by the start button's listener.
     */
    private var mAgree = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are set up before listeners are attached, and both happen before any request is
        // sent.
        initView()
        initEvent()
        setUpData()
    }

    @SuppressLint("checkResult")
    private fun initView() {
        BreathAnimationUtils.clickScaleAnim(privacy_btn_start)
        mImmersionBar.titleBar(R.id.top_bar).statusBarDarkFont(true, 0.5F).init()
    }

    private fun initEvent() {
        privacy_tv_read.isClickable = true
        privacy_tv_read.isFocusable = true
        privacy_box_agree.setOnCheckedChangeListener { _, isChecked ->
            mAgree = isChecked
        }

        privacy_tv_read.setOnClickListener {
            // Request code 224 sends the reply to the branch in onSuccess that opens the returned
            // url in EkCommonWebAct.
            HttpRequestWrapper().reqPost(ApiUrls.GET_H5URL, mapOf("type" to "privacy"), 224, this, true)
        }

        privacy_btn_start.setOnClickListener {
            if (mAgree) {
                // The grant is submitted without waiting, so navigation below goes ahead whether
                // the callback reports success or failure.
                MobSDK.submitPolicyGrantResult(true, object : OperationCallback<Void?> {
                    override fun onComplete(data: Void?) {
                        Log.d(TAG, "Mob隐私协议授权结果提交：成功")
                    }

                    override fun onFailure(throwable: Throwable?) {
                        Log.d(TAG, "Mob隐私协议授权结果提交：失败")
                    }
                })
                val intent = Intent(this, NavigationActivity::class.java)
                // Acceptance is stored before the next screen starts and this activity finishes.
                SharePrenceUtil.setAgreePrivacy(applicationContext, true)
                startActivity(intent)
                finish()
            } else {
                ToastUtil.getInstance().show(this, "请在阅读并同意隐私政策后使用", true)
            }
        }
    }

    private fun setUpData() {
        // Request code 204 marks the banner reply, which onSuccess saves under the "splash" key.
        HttpRequestWrapper().reqPost(AppConfig.serverUrl("https://mapi.service.example/comm/index/getbanner"), mapOf("v" to "1.0", "biz" to "PARENT_ANDROID_FLUSH"), 204, this, true)
        MobSDK.getPrivacyPolicyAsync(1, PrivacyPolicyListener())
    }

    /**
     * Nested rather than inner, so it holds no activity reference. A null policy leaves
     * sdkDownloadUrl unchanged.
     */
    class PrivacyPolicyListener : PrivacyPolicy.OnPolicyListener {

        override fun onFailure(throwable: Throwable?) {
            Logger.e("PrivacyActivity", throwable.toString())
        }

        override fun onComplete(data: PrivacyPolicy?) {
            data?.let {
                StoragePaths.sdkDownloadUrl = it.content
            }
        }
    }

    /**
     * Routes by request code. Any code other than 204 or 224 is ignored.
     */
    override fun onSuccess(result: String, where: Int) {
        if (where == 204) {
            SharePrenceUtil.savaJsonInfo(mContext, "splash", result);
            return
        }
        if (where == 224) {
            try {
                val json = JSONObject(result)
                // A reply without a "url" key does nothing. Unparseable JSON shows a load-failure
                // toast instead.
                if (json.has("url")) {
                    val intent = Intent(this, EkCommonWebAct::class.java)
                    intent.putExtra("url", json.getString("url"))
                    startActivity(intent)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                ToastUtil.getInstance().show(applicationContext, R.string.load_failure, true)
            }
        }
    }

    /**
     * A failure of either request takes no action here.
     */
    override fun onFailure(errorCode: Int, result: String, where: Int) {
    }

    override fun setLayoutId() = R.layout.activity_privacy
}
