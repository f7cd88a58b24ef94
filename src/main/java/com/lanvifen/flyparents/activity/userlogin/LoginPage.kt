/*
 * Hosts the sign-in screen: a pager with password and SMS-code fragments under a tab indicator,
 * plus a one-click login page that LoginViewModel opens. The view model's loginState result
 * decides whether the one-click link is shown and whether an auth page is built with setAuthConfig
 * and started. Clicks inside that page's custom view come back through onClick, which closes the
 * page and switches the pager tab. When user emits, the login flag is saved and a token login
 * runs; success goes to gotoMain and failure clears the flag again. An exit broadcast registered
 * in onCreate, and unregistered in onDestroy, finishes the screen.
 */
package com.lanvifen.flyparents.activity.userlogin

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cc.lkme.linkaccount.AuthUIConfig
import cc.lkme.linkaccount.callback.PrivacyClickListener

import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.ActivityStateHolder
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.activity.NewMainActivity
import com.lanvifen.flyparents.adapter.PagerFragmentAdapter
import com.lanvifen.flyparents.base.BaseNoLoginAct
import com.lanvifen.flyparents.base.OnBackPressListener
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.activity.userlogin.loginfragment.CodeLoginFragment
import com.lanvifen.flyparents.activity.userlogin.loginfragment.PasswordLoginFragment
import com.lanvifen.flyparents.customview.LoginViewPager
import com.lanvifen.flyparents.utils.DeviceInfoUtil
import com.lanvifen.flyparents.utils.KeyboardMonitor
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.dip2px

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class LoginPage : BaseNoLoginAct(), View.OnClickListener {

    /**
     * The order of these two fragments in fragmentList sets their pager indexes, so the password
     * fragment must stay at index 0 to match PAGE_PWD.
     */
    private val pwdFragment = PasswordLoginFragment.newInstance()
    private val codeFragment = CodeLoginFragment.newInstance()

    /**
     * Scoped to this activity, so the same view model instance survives configuration changes and
     * is shared by all observers set up in initObserver.
     */
    private val mLoginViewModel by viewModels<LoginViewModel>()


    /**
     * Kept as a field only so onDestroy can drop the custom view and privacy click listener it
     * holds, both of which reference this activity.
     */
    private var mAuthUIConfig: AuthUIConfig? = null

    /**
     * PAGE_PWD and PAGE_CODE are pager indexes and must match the order of fragmentList in
     * initViewPager.
     */
    companion object {
        const val PAGE_PWD = 0
        const val PAGE_CODE = 1
        const val ONE_CLICK_LOGIN = 2
    }

    override fun setLayoutId() = R.layout.login_page

    /**
     * Observers are registered before preLogin starts, so the loginState and errorMessage results
     * it produces are handled by this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanvifenParentApplication.getInstance().isAlive = true
        receiverExit()
        initViewPager()
        initEvents()
        initObserver()
        mLoginViewModel.preLogin {
        }
    }

    //注册退出广播
    private fun receiverExit() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.lanvifen.flyparents.activity.destory.register.exit")
        registerReceiver(broadcastReceiverExit, intentFilter)
    }

    private fun initViewPager() {
        // Tab titles are matched to fragments by position, so both lists must keep the same length
        // and order.
        val fragmentList = arrayListOf<Fragment>(pwdFragment, codeFragment)
        val titleList = arrayOf("密码登录", "验证码登录")
        val vp = findViewById<LoginViewPager>(R.id.vp_login)
        vp.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList, titleList)
        initMagicIndicator(titleList)
    }

    private fun initMagicIndicator(titleList: Array<String>) {
        val mi = findViewById<MagicIndicator>(R.id.mi_login)
        val commonNavigator = CommonNavigator(this)
        // getCount follows titleList, so adding a tab only needs a new title and a matching
        // fragment.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ColorTransitionPagerTitleView(context)
                clipPagerTitleView.text = titleList[index]
                clipPagerTitleView.textSize = 18f
                // These padding values are raw pixels, not dp, so tab spacing varies with screen
                // density.
                clipPagerTitleView.setPadding(60, 0, 60, 0)
                clipPagerTitleView.normalColor = Color.parseColor("#47555F")
                clipPagerTitleView.selectedColor = Color.parseColor("#3FA2FF")
                // Tapping a tab jumps the pager to that index; ViewPagerHelper.bind below keeps
                // the indicator in step when the user swipes instead.
                clipPagerTitleView.setOnClickListener {
                    val vp = findViewById<LoginViewPager>(R.id.vp_login)
                    vp.currentItem = index
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY makes the underline exactly lineWidth (20 dp) wide regardless of
                // title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#3fa2ff"))
                return indicator
            }
        }
        mi.navigator = commonNavigator
        ViewPagerHelper.bind(mi, findViewById<LoginViewPager>(R.id.vp_login))
        // The screen always opens on the password tab.
        findViewById<LoginViewPager>(R.id.vp_login).currentItem = PAGE_PWD
    }

    private fun initEvents() {
        findViewById<TextView>(R.id.tv_register_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener(this)
        findViewById<TextView>(R.id.login_tv_goto_one_click_login).setOnClickListener(this)
        KeyboardMonitor(this)
                .setKeyBoardListener(object : KeyboardMonitor.KeyBoardShowListener {
                    // When the keyboard appears, only the login button of the visible tab is used
                    // to measure how far the layout must move; when it hides, the scroll is reset
                    // to the top.
                    override fun onKeyboardShow(isShow: Boolean, screenHeight: Int, inVisibleHeight: Int) {
                        if (isShow) {
                            val vp = findViewById<LoginViewPager>(R.id.vp_login)
                            if (vp.currentItem == PAGE_PWD) {
                                setViewScroll(
                                        screenHeight, inVisibleHeight,
                                        findViewById(R.id.btn_pwd_login)
                                )
                            } else if (vp.currentItem == PAGE_CODE) {
                                setViewScroll(
                                        screenHeight, inVisibleHeight,
                                        findViewById(R.id.btn_code_login)
                                )
                            }
                        } else {
                            findViewById<ConstraintLayout>(R.id.ll_login).scrollTo(0, 0)
                        }
                    }
                })

        mLoginViewModel.observeTokenResults()
        findViewById<TextView>(R.id.privacy_tv_read)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val intent = Intent(this@LoginPage, EkCommonWebAct::class.java)
                        intent.putExtra("url", AppConfig.privacyUrl)
                        startActivity(intent)
                    }
                })
        // Both fragments get the same check: the result is false, with a toast, while the privacy
        // box is unchecked, and true once it is ticked.
        pwdFragment.setListener(object : OnBackPressListener {
            override fun handleBackPress(): Boolean {
                val checkBox = findViewById<CheckBox>(R.id.btn_privacy)
                if (!checkBox.isChecked) {
                    ToastUtil.getInstance()
                            .show(this@LoginPage, "请先同意隐私政策")
                    return false
                }
                return true
            }
        })
        codeFragment.setListener(object : OnBackPressListener {
            override fun handleBackPress(): Boolean {
                val checkBox = findViewById<CheckBox>(R.id.btn_privacy)
                if (!checkBox.isChecked) {
                    ToastUtil.getInstance()
                            .show(this@LoginPage, "请先同意隐私政策")
                    return false
                }
                return true
            }
        })
    }


    //输入框上移
    private fun setViewScroll(screenHeight: Int, inVisibleHeight: Int, btn: Button) {
        // Example: with screenHeight 2000 and a 100 px button whose top is at y 1500, receiveY is
        // 400; a keyboard 800 px high scrolls the layout up 400 px plus 3 dp, while a 300 px
        // keyboard leaves it unmoved.
        val loc = IntArray(2)
        // 获取登录按钮在屏幕上的坐标
        btn.getLocationOnScreen(loc)
        // 获取按钮距底部距离
        val receiveY = screenHeight - loc[1] - btn.height
        // 如果键盘顶起高度 大于 按钮距离底部的距离 则滚动布局，反之则不动作
        if (inVisibleHeight > receiveY) {
            // scrollTo sets an absolute offset rather than adding to the current one, so repeated
            // keyboard events do not build up extra scroll.
            findViewById<ConstraintLayout>(R.id.ll_login).scrollTo(
                    0, inVisibleHeight - receiveY + dip2px(this@LoginPage, 3f)
            )
        }
    }

    /**
     * Called with the loginState value, so the one-click link is hidden whenever that state is
     * false.
     */
    fun showOneClickLogin(isShow: Boolean) {
        findViewById<TextView>(R.id.login_tv_goto_one_click_login).visibility =
                if (isShow) View.VISIBLE else View.GONE
    }

    private fun initObserver() {
        // A true state both shows the link and opens the auth page. The config is rebuilt each
        // time so its custom view is freshly inflated, and it is kept in mAuthUIConfig for
        // cleanup.
        mLoginViewModel.loginState.observe(this) {
            showOneClickLogin(it)
            if (it) {
                mAuthUIConfig = setAuthConfig(this)
                mLoginViewModel.startAuthPage(mAuthUIConfig)
            }
        }
        // Every error message from the view model becomes a toast on the application context, so
        // it still shows after this activity closes.
        mLoginViewModel.errorMessage.observe(this) {
            ToastUtil.getInstance()
                    .show(this@LoginPage.applicationContext, it, true)
        }
        mLoginViewModel.user.observe(this) {
            // The login flag is stored before the token login finishes. If loading the child data
            // fails, the flag is cleared, the failure is shown and the page stays open.
            SharePrenceUtil.setLogin(this@LoginPage.applicationContext, true)
            // The success callback leaves the screen via gotoMain; the failure callback undoes the
            // flag set just above and shows the message.
            mLoginViewModel.loginWithToken(it.token, it.uid, {
                gotoMain()
            }, { failedMsg ->
                Logger.e(mLoginViewModel.javaClass.simpleName, "登录成功, 拉取孩子的数据失败----> $failedMsg")
                SharePrenceUtil.setLogin(this@LoginPage.applicationContext, false)
                ToastUtil.getInstance()
                        .show(this@LoginPage.applicationContext, "$failedMsg", true)
            })
        }
    }

    /**
     * The pay extra is added only when sharedFlag is true and sharedString is non-empty.
     * sharedFlag is always reset and the activity always finishes, even if NewMainActivity could
     * not be started.
     */
    fun gotoMain() {
        try {
            val intentx = Intent(this, NewMainActivity::class.java)
            if (ActivityStateHolder.sharedFlag) {
                if (!TextUtils.isEmpty(ActivityStateHolder.sharedString)) {
                    intentx.putExtra("pay", true)
                }
            }
            startActivity(intentx)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        ActivityStateHolder.sharedFlag = false
        finish()
    }

    /**
     * Finishes the context it receives when the exit action arrives, so other screens can close
     * this login page by sending that broadcast.
     */
    private val broadcastReceiverExit = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.lanvifen.flyparents.activity.destory.register.exit" == intent.action)
                (context as Activity).finish()
        }
    }


    /**
     * The listener serves both this page's own text views and the views inside the one-click auth
     * page, because setAuthConfig is given this activity as its listener.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_forget_password -> {
                ZhuGeUtil.getInstance()
                        .trackEvent(applicationContext, "【忘记密码】点击--登录页")
                val intent = Intent(this, ForgetPwdAct::class.java)
                // The type extra tells the target screen how it was opened: 2 here for forgotten
                // password, 1 below for registration.
                intent.putExtra("type", 2)
                startActivity(intent)
                ZhuGeUtil.getInstance()
                        .trackEvent(
                                applicationContext,
                                "parent_login_forgetPassword"
                        )
            }
            R.id.tv_register_account -> {
                ZhuGeUtil.getInstance()
                        .trackEvent(applicationContext, "【立即注册】点击--登录页")
                val intent = Intent(this, RegisterAct::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            R.id.login_tv_goto_one_click_login -> {
                ZhuGeUtil.getInstance()
                        .trackEvent(applicationContext, "【一键登录】点击--一键登录页")
                // Runs the same pre-login check as onCreate; its result arrives again through
                // loginState, which opens the auth page if one-click login is possible.
                mLoginViewModel.preLogin {
                }
            }

            // These two ids belong to the custom view inflated in setAuthConfig. The auth page is
            // closed first so the chosen pager tab is visible underneath.
            R.id.login_tv_verification_login -> { // 短信验证码登录
                mLoginViewModel.quitAuthPage()
                findViewById<LoginViewPager>(R.id.vp_login).currentItem = PAGE_CODE
            }
            R.id.login_tv_password_login -> { // 密码登录
                mLoginViewModel.quitAuthPage()
                findViewById<LoginViewPager>(R.id.vp_login).currentItem = PAGE_PWD
            }
        }
    }


    /**
     * 自定义授权页面配置
     */
    private fun setAuthConfig(l: View.OnClickListener): AuthUIConfig {
        // Example: on a screen 2400 px high at density 3, ScreenActualH / density is 800 dp, so
        // marginTop becomes 340 + 800 - 640 = 500 dp; a 1920 px screen at density 3 gives 640 dp
        // and keeps 340.
        val portraitMarginTop = 340 //假定 720P 手机弹窗
        val authLayoutContext: Context = this@LoginPage
        // Inflated without a parent, so the inflated view gets no layout params from its XML root;
        // that is why they are built and set by hand below.
        val init = LayoutInflater.from(authLayoutContext).inflate(R.layout.shanyan_customer_view, null)
        val pwdAndCode = init as RelativeLayout
        val pwdAndCodeLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        var marginTop: Float = portraitMarginTop.toFloat()
        // Called before ScreenActualH is read on the margin line below.
        DeviceInfoUtil.setWindowActualWH(application)
        //将同比比例的实际高度减去640-实际的dp高度（假定是720P手机）就是高度差距,在原始对应的margintop上修改即可满足不同屏幕下适配。
        val density: Float = DeviceInfoUtil.getDeviceDensity(application)
        marginTop += DeviceInfoUtil.ScreenActualH / density - 640
        pwdAndCodeLayoutParams.setMargins(0, dip2px(authLayoutContext, marginTop), 0, 0)
        pwdAndCode.layoutParams = pwdAndCodeLayoutParams
        val pwdAndCodeIV = pwdAndCode.findViewById<TextView>(R.id.login_tv_password_login)
        // Both text views get the activity as their listener, which sends their clicks to the
        // matching cases in onClick.
        pwdAndCodeIV.setOnClickListener(l)
        val tv = pwdAndCode.findViewById<TextView>(R.id.login_tv_verification_login)
        tv.setOnClickListener(l)
        val builder = AuthUIConfig.Builder()
                .setNavColor(R.color.white_color) //导航栏颜色
                .setNavText("") //导航栏文字
                .setLogoImgDrawable(
                        ContextCompat.getDrawable(application, R.drawable.ic_one_click_login_logo)
                ) //logo图片
                .setLogoWidth(application.resources.getDimension(R.dimen.dp_34).toInt()) //logo宽度
                .setLogoHeight(application.resources.getDimension(R.dimen.dp_34).toInt()) //logo高度
                .setLogoOffset(null, application.resources.getDimension(R.dimen.dp_10).toInt(), null, null) //logo相对导航栏偏移
                .setLogoHidden(false) //是否隐藏logo

                .setNumberColor(R.color.color_707B81) //电话号码颜色
                .setNumberOffset(null, application.resources.getDimension(R.dimen.dp_55).toInt(), null, null) //号码栏相对导航栏偏移
                .setNumberTextSize(application.resources.getDimension(R.dimen.sp_9).toInt()) //号码字体大小

                .setLogBtnText("本机号码一键登录") //登录按钮文字
                .setLogBtnTextColor(R.color.white_color) //登录按钮文字颜色
                .setLogBtnBackgroundDrawable(
                        ContextCompat.getDrawable(application, R.drawable.selector_one_click_login)
                ) //登录按钮背景
                .setLogBtnOffset(null, application.resources.getDimension(R.dimen.dp_75).toInt(), null, null) //登录按钮相对导航栏偏移
                .setLogBtnTextSize(application.resources.getDimension(R.dimen.sp_5).toInt()) //登录按钮字体大小
                .setLogBtnWidth(application.resources.getDimension(R.dimen.dp_110).toInt()) //登录按钮宽度
                .setLogBtnHeight(application.resources.getDimension(R.dimen.dp_17).toInt()) //登录按钮高度

                .setSloganTextSize(12) //设置slogan字号
                .setSloganOffset(null, application.resources.getDimension(R.dimen.dp_100).toInt(), null, null) //slogan相对于导航栏偏移量

                .setPrivacyOffset(
                        application.resources.getDimension(R.dimen.dp_6).toInt(),
                        null,
                        application.resources.getDimension(R.dimen.dp_5).toInt(),
                        application.resources.getDimension(R.dimen.dp_10).toInt()
                ) //条款相对于导航栏偏移
                .setPrivacyTextSize(12)
                .setSwitchHidden(true) //是否隐藏一键登录复选框
                .addCustomView(pwdAndCode, l) // 自定义控件视图
                .setAppPrivacyList("隐私政策#") // 用户协议变色
                .setCommonDecorator("、")
        // Clicking the privacy link on the auth page opens the same privacy URL in the web
        // activity as the privacy text on this screen.
        builder.setAppPrivacyClickerList(object : PrivacyClickListener() {
            override fun onClick(view: View?, name: String?) {
                val intent = Intent(this@LoginPage, EkCommonWebAct::class.java)
                intent.putExtra("url", AppConfig.privacyUrl)
                startActivity(intent)
            }
        })
        return builder.create()
    }

    /**
     * The custom view list and privacy click listener are cleared before the config reference is
     * dropped, since both hold this activity. The exit receiver is unregistered here, matching its
     * registration in onCreate.
     */
    override fun onDestroy() {
        mAuthUIConfig?.customViewList?.clear()
        mAuthUIConfig?.appPrivacyClickerList = null
        mAuthUIConfig = null
        super.onDestroy()
        unregisterReceiver(broadcastReceiverExit)
    }
}
