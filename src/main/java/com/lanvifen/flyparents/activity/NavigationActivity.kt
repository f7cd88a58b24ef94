/*
 * Shows a full-screen, two-page guide before entering the app, and on creation asks the user to
 * turn on notifications when they are off. setupData builds the pages into a ViewPager and tracks
 * the selected page in a local index. It also watches touches, so a long left swipe on the last
 * page calls gotoMainAct, just as a tap on that page's button does. gotoMainAct opens the main
 * screen or the login page depending on the stored login state, clears the start-view flag and
 * finishes.
 */
package com.lanvifen.flyparents.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.userlogin.LoginPage
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.Utils

class NavigationActivity : NetWorkAct(){

    // 应用无通知栏权限频率提醒
    private lateinit var dialog: Dialog

    override fun setLayoutId(): Int {
        return R.layout.activity_navigation_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //全屏显示
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        Log.e("navigation", "====onCreate=====1================>")
        setupData()
        Log.e("navigation", "====onCreate=====2================>")
        saveWithoutNoticeFrequency()
    }

    /**
     * Inflates one ordinary guide page with no parent and puts the given image into its background
     * ImageView.
     */
    private fun getNavView(inflater: LayoutInflater, imageId: Int): View {
        val navView = inflater.inflate(R.layout.temp_navigation_normal, null)
        navView.findViewById<ImageView>(R.id.nav_image_bg).setImageResource(imageId)
        return navView
    }

    /**
     * 设置界面数据
     */
    private fun setupData() {
        val inflater = LayoutInflater.from(this)

        // The order of this list is the page order. The last entry must stay the page with the
        // enter button, because the swipe check treats index views.size - 1 as the final page.
        val views = ArrayList<View>()
        //对应Layout文件里导航页的数量做增加
        views.add(getNavView(inflater, R.mipmap.ic_application_guide_1))
        val last = inflater.inflate(R.layout.temp_navigation_last, null)
        last.findViewById<ImageView>(R.id.nav_imagelast_bg).setImageResource(R.mipmap.ic_application_guide_2)
        val btn = last.findViewById<ImageView>(R.id.nav_image_btn)
        BreathAnimationUtils.clickScaleAnim(btn)
        btn.setOnClickListener {
            gotoMainAct()
        }
        views.add(last)
        val pagerAdapter = GuidePagerAdapter()
        pagerAdapter.setData(views)
        findViewById<ViewPager>(R.id.navigation_vp).adapter = pagerAdapter
        // Shared by both listeners: onPageSelected writes it and the touch listener reads it. It
        // starts at 0 because the pager opens on the first page.
        var index = 0
        findViewById<ViewPager>(R.id.navigation_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                index = p0
                Logger.i("Guide", "引导页监听改变$p0")
            }

        })


        // Returning false below leaves the pager's own swipe handling in place, so this listener
        // only observes the gesture.
        findViewById<ViewPager>(R.id.navigation_vp).setOnTouchListener(object :View.OnTouchListener{
            // 按下时的横坐标
            private var startX: Float = 0f

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 按下时记录初始位置
                        startX = event.x
                        val startY: Float = event.y
                    }

                    MotionEvent.ACTION_UP -> {
                        //松开时，如果在最后一页左滑超过1/4屏幕距离就跳转进入首页
                        // 获取最终位置
                        val endX: Float = event.x
                        val endY: Float = event.y
                        // Reads the display width to size the swipe threshold. On a
                        // 1080-pixel-wide screen it is 1080 / 4 = 270 (integer division). Pressing
                        // at x = 900 and releasing at x = 600 on the last page is a 300-pixel left
                        // move, so the app is entered. A 200-pixel move, a right swipe, or any
                        // swipe on the first page does nothing.
                        val wm: WindowManager = (getApplication().getSystemService(WINDOW_SERVICE) as WindowManager)
                        val point: Point  = Point()
                        wm.getDefaultDisplay().getSize(point)
                        // 超过1/4屏幕大小
                        if (index == views.size - 1 && startX - endX > 0 && startX - endX >= point.x / 4) {
                            gotoMainAct()
                            // Runs after gotoMainAct has called finish and sets the transition for
                            // this swipe path only; the button path keeps the default transition.
                            overridePendingTransition(R.anim.navigation_slid_in_right,R.anim.navigation_slid_in_left)
                        }
                    }
                }
                return false
            }

        })

    }

    /**
     * Serves prebuilt pages. instantiateItem adds the stored view to the container and returns
     * that same view as the key. That is why isViewFromObject compares by identity and destroyItem
     * can cast the key back to a View.
     */
    class GuidePagerAdapter : PagerAdapter() {

        private val views = ArrayList<View>()

        /**
         * Replaces the whole list and notifies the pager; setupData calls this before assigning
         * the adapter.
         */
        fun setData(data: List<View>) {
            views.clear()
            views.addAll(data)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun isViewFromObject(p0: View, p1: Any): Boolean {
            return p0 === p1
        }

        override fun saveState(): Parcelable? {
            return null
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

    }



    /**
     * Called from both the button and the swipe. The start-view flag is set to false in either
     * branch before the activity finishes.
     */
    private fun gotoMainAct() {
        // 进入首页
        if (SharePrenceUtil.isLogin(applicationContext)) {
            startActivity(Intent(this, NewMainActivity::class.java))
        } else {
            startActivity(Intent(this, LoginPage::class.java))
        }
        SharePrenceUtil.setStartViewState(applicationContext, false)
        finish()
    }

    /**
     * 应用无通知栏权限保存频率
     */
    private fun saveWithoutNoticeFrequency() {
        // 如果用户应用无通知权限
        if (!Utils.areNotificationEnable(applicationContext)) {
            // Built only when notifications are disabled for the app. One callback opens the
            // notification settings and the other stores frequency 1; both dismiss the dialog.
            val dialogOptions = DialogOptions(
                1,
                confirmTextRes = R.string.is_negative,
                cancelTextRes = R.string.is_positive,
                contentResId = R.string.notice_reminder
            )
            // 获取Dialog
            dialog = DialogFactoryHolder.getFactory()
                .createDialogWithCallbacks(this, dialogOptions, {
                    // 前往通知栏设置
                    Utils.startNotificationSetting(applicationContext)
                    dialog.dismiss()
                }, {
                    // 这里记录频率
                    SharePrenceUtil.setWithoutNoticeFrequency(
                        applicationContext,
                        1
                    )
                    dialog.dismiss()
                })
            // Shown right after the guide pages are set up, so it appears over them.
            dialog.show()
        }
    }


}
