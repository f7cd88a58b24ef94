/*
 * Shows the about screen: onCreate styles the title bar and wires clicks, and every onResume
 * re-reads a stored clicked flag to show or hide the welcome row's 'new' marker and refreshes the
 * version label. Tapping the row saves the flag, hides the marker at once and opens
 * NavigationAboultActivity, so on return the resumed screen keeps it hidden.
 */
package com.lanvifen.flyparents.activity.usercenter.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.usercenter.NavigationAboultActivity
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.utils.PromptManager
import com.lanvifen.flyparents.utils.SharePrenceUtil
import kotlinx.android.synthetic.main.activity_about_lanvifen.*

class UserAboutLanvifenActivity : NetWorkAct() {

    override fun setLayoutId(): Int {
        return R.layout.activity_about_lanvifen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        val flag = SharePrenceUtil.hasClicked(applicationContext, "about_welcome_rl_new_has")
        about_welcome_rl_new.visibility = if (flag) View.GONE else View.VISIBLE
        val versionName = PromptManager.getVersionName(applicationContext)
        // A null version name falls back to a fixed label.
        system_version_tv.text = if (versionName == null) "版本 1.3.1" else "版本 $versionName"
    }

    private fun initViews() {
        setTitle()
        title_iv_left.setOnClickListener { finish() }
        about_welcome_rl.setOnClickListener {
            // Same key as the read in onResume; both must change together.
            SharePrenceUtil.setHasClicked(applicationContext, "about_welcome_rl_new_has", true)
            about_welcome_rl_new.visibility = View.GONE
            startActivity(Intent(this@UserAboutLanvifenActivity, NavigationAboultActivity::class.java))
        }
    }

    private fun setTitle() {
        settitleBG(Color.rgb(9, 149, 255))
        setLeftIC(true, R.drawable.goback_selector)
        setText(true, "关于示例应用")
        mImmersionBar.titleBar(R.id.title_root).navigationBarEnable(false).init()
    }
}
