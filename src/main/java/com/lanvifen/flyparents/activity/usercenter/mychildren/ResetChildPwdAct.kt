/*
 * Web view screen for resetting a child's password, driven by the "url" and "stu_id" intent
 * extras. Before the base class is created, setCommonData fills the JS bridge data with the
 * parent's uid and token, the download path and a fixed set of HTTP parameters that carry the
 * child id. initViews then builds the main URL from the passed address. onResume reloads the page
 * once after another screen was opened from it, and onKeyDown clears mIsAppDo before the base key
 * handling runs.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent

import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.config.StoragePaths
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.StringUtil

import java.util.HashMap

class ResetChildPwdAct : BaseLanvifenWebViewAct() {

    /**
     * Used only if it is non-empty and contains "http"; otherwise mMainUrl keeps whatever the base
     * class sets.
     */
    private var mUrl = ""
    //重置密码的孩子
    private var mStuId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        mUrl = intent.getStringExtra("url")
        mStuId = intent.getStringExtra("stu_id")
        // With an empty child id the bridge data is not filled here at all.
        if (mStuId != "") {
            setCommonData()
        }
        // The bridge data and mStuId are set before super.onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        super.initViews()
        if (mUrl != "" && mUrl.contains("http")) {
            mMainUrl = StringUtil.commonDefaultParam(this@ResetChildPwdAct, mUrl, arrayOf(), arrayOf())
        }
    }

    //页面控制hybird数据
    private fun setCommonData() {
        // Because mJsCommonData is cleared and pushEnabled set just before the check, the rebuild
        // branch runs on every call, and pushEnabled ends up false again.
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
                mJsCommonData.httpParams = HashMap()
            }
            // Cleared first, so each call leaves exactly the parameters listed below and nothing
            // kept from an earlier page.
            mJsCommonData.httpParams.clear()
            mJsCommonData.httpParams["client"] = "parent"
            mJsCommonData.httpParams["v"] = AppConfig.apiVersion
            mJsCommonData.httpParams["product"] = "parent"
            mJsCommonData.httpParams["os"] = "Android"
            mJsCommonData.httpParams["is_http"] = "1"
            mJsCommonData.httpParams["driverCode"] = LanvifenParentApplication.getInstance().version
            // The child id goes out under both "stu_id" and "cid".
            mJsCommonData.httpParams["stu_id"] = mStuId
            mJsCommonData.httpParams["cid"] = mStuId
            BaseLanvifenWebViewAct.mBaseClassName = BaseLanvifenWebViewAct::class.java.name
        }
        // Fills uid and token from the application again when uid is null, empty or "-1".
        if (mJsCommonData.uid == null || mJsCommonData.uid == "" || mJsCommonData.uid == "-1") {
            mJsCommonData.uid = LanvifenParentApplication.getInstance().uid
            mJsCommonData.token = LanvifenParentApplication.getInstance().token
        }
        Log.e("setCommonData", "===========3333======>${JsonBuilder.toJsonString(mJsCommonData)}")
    }

    override fun onResume() {
        super.onResume()
        // The reload happens only once per visit to another screen, because the flag is reset
        // right after.
        if (mHasOpenNewActivity) {
            mWebView.reload()
            mHasOpenNewActivity = false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Cleared on every key press, including Back, before the base class handles the key.
        mIsAppDo = false
        return super.onKeyDown(keyCode, event)
    }
}
