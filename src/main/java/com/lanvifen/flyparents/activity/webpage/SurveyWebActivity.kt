/*
 * Loads the page named by the "url" intent extra after registering the "jscomm" JavaScript
 * interface; a missing or blank extra leaves nothing loaded.
 */
package com.lanvifen.flyparents.activity.webpage

import android.os.Bundle
import android.view.KeyEvent
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct
import com.lanvifen.flyparents.utils.Logger

/**
 * 调研网页界面
 */
class SurveyWebActivity : BaseLanvifenWebViewAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) {
            val url = intent.getStringExtra("url")
            if (url != null && !url.isBlank()) {
                initView(url)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Sets the base class's mIsAppDo flag to true before the base class handles the key.
        mIsAppDo = true
        return super.onKeyDown(keyCode, event)
    }

    private fun initView(url: String) {
        setJsInterface("jscomm")
        mWebView.loadURL(url)
        Logger.d(TAG, "initViews: url = $url")
    }

}
