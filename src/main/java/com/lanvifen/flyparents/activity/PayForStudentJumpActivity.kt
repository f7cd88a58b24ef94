/*
 * Receives a view-intent link carrying a student id, both at launch and when a new intent reaches
 * a running instance. The "stu_id" query parameter is stored in ActivityStateHolder.sharedString.
 * When that holder has a value, the activity opens the main screen with a "pay" extra for a
 * logged-in user, or the login page with sharedFlag set otherwise, and then finishes.
 */
package com.lanvifen.flyparents.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.userlogin.LoginPage
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil

class PayForStudentJumpActivity : AppCompatActivity() {

    private val tag: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_for_student)
        Logger.d(tag, "onCreate intent = " + intent?.data)
        // Both entry points hand the intent to getPayInfo, so a repeated link is handled the same
        // way as the first one.
        intent?.let {
            getPayInfo(it)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.d(tag, "onNewIntent intent = " + intent?.data)
        intent?.let {
            getPayInfo(it)
        }
    }

    /**
     * 家长助手支付跳转
     */
    private fun getPayInfo(intent: Intent) {
        //获取uri
        if (intent.action == Intent.ACTION_VIEW) {
            val uri = intent.data
            //获取query数据
            uri?.let {
                // Overwritten whenever the link has a URI, becoming null if the parameter is
                // missing. With no URI, an earlier value stays and is used below. If the holder
                // ends up null, nothing is started and this activity stays open on its layout.
                ActivityStateHolder.sharedString = uri.getQueryParameter("stu_id")
            }
            // 跳转到首页
            ActivityStateHolder.sharedString?.let {
                if (SharePrenceUtil.isLogin(applicationContext)) {
                    val main = Intent(applicationContext, NewMainActivity::class.java)
                    main.putExtra("pay", true)
                    startActivity(main)
                    Logger.d(javaClass.simpleName, "start NewMainActivity student uid = $it")
                } else {
                    returnToLoginPage()
                }
                if (!isFinishing) {
                    finish()
                }
            }
        }
    }

    /**
     * 前往登录页面
     */
    private fun returnToLoginPage() {
        // Set before the login page is started, so the flag is already true when that page runs.
        ActivityStateHolder.sharedFlag = true
        startActivity(Intent(applicationContext, LoginPage::class.java))
        Logger.d(javaClass.simpleName, "start LoginPage")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(tag, "onDestroy")
    }
}
