/*
 * Shows a splash banner, then sends the user to the main screen if logged in, or to the login page
 * otherwise. The banner comes from the "splash" extra, is marked as clicked in preferences and is
 * loaded with Glide. A failed load navigates at once. A successful one shows the skip button and
 * starts a 3-second fade-in whose end also navigates. Tapping the image opens the banner's address
 * in a web page for logged-in users.
 */
package com.lanvifen.flyparents.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.userlogin.LoginPage
import com.lanvifen.flyparents.base.BaseNoLoginAct
import com.lanvifen.flyparents.entity.SplashBannerBean
import com.lanvifen.flyparents.utils.SharePrenceUtil

import kotlinx.android.synthetic.main.splash_layout.*

class SplashActivity : BaseNoLoginAct() {
    // Fades from 10% to full opacity. Its end is the normal exit from the splash.
    private val anim: AlphaAnimation = AlphaAnimation(0.1f, 1.0f)

    // The listener is attached at construction, so it is in place before onResourceReady starts
    // the animation.
    init {
        anim.duration = 3000L
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                startActivity()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.splash_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_layout)
        initView()
        initEvents()
        // A missing "splash" extra yields a default bean instead of failing the cast.
        val banner: SplashBannerBean = intent.getSerializableExtra("splash") as SplashBannerBean?
                ?: SplashBannerBean()
        // The key joins "splash" and the banner id, so id 5 gives "splash5".
        SharePrenceUtil.setHasClicked(applicationContext, "splash" + banner.id, true)
        GlideUtils.with(this)
                .load(banner.picurl)
                .listener(object : RequestListener<Drawable> {
                    // A load failure skips the animation and navigates immediately. Returning
                    // false leaves Glide's own failure handling in place.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        startActivity()
                        return false
                    }

                    // Returning false lets Glide still put the drawable into splash_iv with the
                    // cross-fade.
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>,
                                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        try {
                            go_main_iv.visibility = View.VISIBLE
                            splash_iv.startAnimation(anim)
                            splash_iv.setOnClickListener {
                                if (SharePrenceUtil.isLogin(applicationContext)) {
                                    // A logged-in user tapping a banner with an empty address
                                    // stays here until skip is pressed or the animation ends.
                                    if (banner.addr != "") {
                                        val intent = Intent(this@SplashActivity, EkCommonWebAct::class.java)
                                        intent.putExtra("url", banner.addr)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else {
                                    startActivity(Intent(this@SplashActivity, LoginPage::class.java))
                                    finish()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return false
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(splash_iv)
    }

    private fun initView() {
        mImmersionBar.titleBar(R.id.view).navigationBarEnable(false).init()
    }

    private fun initEvents() {
        // Skip navigates straight away without waiting for the animation.
        go_main_iv.setOnClickListener { startActivity() }
    }

    // This no-argument overload chooses the target from the login state, while calls that pass an
    // Intent go to the framework method. Both branches finish, so the splash is not left in the
    // back stack.
    private fun startActivity() {
        if (SharePrenceUtil.isLogin(applicationContext)) {
            startActivity(Intent(this, NewMainActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, LoginPage::class.java))
            finish()
        }
    }
}
