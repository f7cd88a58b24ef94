/*
 * Hosts a web page in its own layout; the page's "withdrawProvacy" event closes this screen and
 * calls the application's finishAll.
 */
package com.lanvifen.flyparents.activity.webpage

import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct

class BaseAndroidWebViewAct : BaseLanvifenWebViewAct() {
    override fun setContentXML() {
        setContentView(R.layout.common_activity_android_webview)
    }

    override fun customizedLocalEvent(type: String?, json: String?): Boolean {
        when (type) {
            "withdrawProvacy" -> {
                finish()//关闭本页，返回上一页
                LanvifenParentApplication.getInstance().finishAll()
            }
        }
        // Every event, handled here or not, still reaches the base handler, whose result is
        // returned.
        return super.customizedLocalEvent(type, json)
    }
}
