/*
 * Hosts the message center screen and decides on each resume which of three panels is visible. If
 * any child is bound, the conversation list fragment is shown. Otherwise, when getIsLanvifenStu is
 * true and the identified student's username is not the excluded one, a card with that student's
 * details and a bind button appears. In every other case a prompt leading to the add-child screen
 * appears. The conversation fragment is added once in onCreate and stays in its container while
 * hidden, and the identified student is kept in entity for the bind button.
 */
package com.lanvifen.flyparents.activity.notification

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.usercenter.mychildren.AddChildAct
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.entity.UserInfoEntity
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.Utils

class MessageCenterMain : NetWorkAct() {
    /**
     * Set only in the identify-card branch of onResume and never cleared. A later resume that
     * shows another panel still leaves the last identified student here.
     */
    private var entity: UserInfoEntity? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_message_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the no-title feature is requested before any content
        // view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        initExtras()
        initViews()
        initEvents()
        setupData()
    }

    override fun onResume() {
        super.onResume()
        val allChildren = Utils.getAllChildren(applicationContext)
        // A null list and an empty list both count as having no bound child.
        if (allChildren != null && allChildren.isNotEmpty()) {
            findViewById<View>(R.id.chat_nobind_student).visibility = View.GONE
            findViewById<View>(R.id.nobind_identify_student).visibility = View.GONE
            findViewById<View>(R.id.chat_frg).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.chat_frg).visibility = View.GONE
            if (SharePrenceUtil.getIsLanvifenStu(applicationContext)
                && "10000001" != SharePrenceUtil.getIndentifyStu(applicationContext).username
            ) {
                entity = SharePrenceUtil.getIndentifyStu(applicationContext)
                findViewById<View>(R.id.nobind_identify_student).visibility = View.VISIBLE
                findViewById<View>(R.id.chat_nobind_student).visibility = View.GONE
                initIdentifyData(entity)
            } else {
                findViewById<View>(R.id.nobind_identify_student).visibility = View.GONE
                findViewById<View>(R.id.chat_nobind_student).visibility = View.VISIBLE
            }
        }
    }

    private fun initViews() {
        // On recreation the fragment manager restores the fragment into chat_frg, and this check
        // keeps a second copy from being added.
        if (supportFragmentManager.findFragmentById(R.id.chat_frg) == null) {
            supportFragmentManager.beginTransaction().add(R.id.chat_frg, ConversationListFragment()).commit()
        }
    }

    private fun initEvents() {
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener { finish() }
        findViewById<Button>(R.id.identify_btn_add_now).setOnClickListener {
            if (entity != null) {
                // Does nothing until onResume has filled entity through the identify-card branch.
                Utils.identifyBind(applicationContext, entity!!.stu_id)
            }
        }
        findViewById<Button>(R.id.btn_go_bind).setOnClickListener {
            startActivity(
                Intent(
                    this@MessageCenterMain,
                    AddChildAct::class.java
                )
            )
        }
        findViewById<View>(R.id.identify_tv_add_other).setOnClickListener {
            startActivity(
                Intent(
                    this@MessageCenterMain,
                    AddChildAct::class.java
                )
            )
        }
        BreathAnimationUtils.clickScaleAnim(findViewById(R.id.identify_btn_add_now))
        BreathAnimationUtils.clickScaleAnim(findViewById(R.id.btn_go_bind))
    }

    private fun setupData() {
        // Replaces the inherited handler with a new one. Because onCreate runs on the main thread,
        // the new handler is bound to the main looper.
        mHandler = Handler()
        setText(true, "消息")
        setTextColor(R.color.color_47555f)
        settitleBG(ContextCompat.getColor(applicationContext, R.color.color_ffffff))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        mImmersionBar.titleBar(R.id.flt_titleBar).navigationBarEnable(false).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color)
            .init()
    }

    private fun initIdentifyData(identifyStu: UserInfoEntity?) {
        if (identifyStu != null) {
            (findViewById<View>(R.id.identify_tv_name) as TextView).text = identifyStu.nicename
            (findViewById<View>(R.id.identify_tv_class) as TextView).text =
                identifyStu.school + identifyStu.classes
            (findViewById<View>(R.id.identify_tv_number) as TextView).text =
                "星学号：" + identifyStu.username
            // The avatar is circle-cropped. The default avatar shows while it loads and also when
            // loading fails.
            GlideUtils.with(this).load(identifyStu.avatar).circleCrop().placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon).into(findViewById<View>(R.id.identify_iv_avatar) as ImageView)
        }
    }

    private fun initExtras() {}
    /**
     * The back key finishes the activity. The superclass result is still returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) finish()
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
