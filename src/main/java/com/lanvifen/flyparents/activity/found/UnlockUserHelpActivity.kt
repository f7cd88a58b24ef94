/*
 * Shows a static help screen about unlocking, whose layout is supplied through setLayoutId.
 * initViews styles the blue title bar, fills and recolors the first-step text and lets the back
 * icon close the screen.
 */
package com.lanvifen.flyparents.activity.found

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.utils.TextUtil

class UnlockUserHelpActivity : NetWorkAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        setTitle()
        findViewById<TextView>(R.id.unlock_firststep_tv).setText(R.string.unclock_usehelp_firststep)
        TextUtil.setTextViewColor(findViewById<TextView>(R.id.unlock_firststep_tv), Color.parseColor("#0a94ff"), 16, 48)
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener { finish() }
    }

    private fun setTitle() {
        settitleBG(Color.rgb(9, 149, 255))
        setLeftIC(true, R.drawable.goback_selector)
        setText1(true, R.string.use_help)

        // ImmersionBar is given the back icon's id as its title bar, and
        // navigationBarEnable(false) keeps the immersion setup off the navigation bar.
        mImmersionBar
                .titleBar(R.id.title_iv_left)
                .navigationBarEnable(false)
                .init()
    }

    override fun setLayoutId(): Int = R.layout.activity_unlock_use_help
}
