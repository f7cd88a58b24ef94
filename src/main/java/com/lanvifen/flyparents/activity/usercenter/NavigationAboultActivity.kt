/*
 * Shows a two-page swipeable welcome guide under a blue title bar whose left icon closes the
 * screen. onCreate removes the window title, then sets up the title, the back handler and the
 * pages, in that order. setupData inflates both pages, puts an image into each, and hands the list
 * to the pager adapter taken from NavigationActivity.
 */
package com.lanvifen.flyparents.activity.usercenter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.NavigationActivity
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.utils.BitmapTools
import com.lanvifen.flyparents.utils.dip2px

class NavigationAboultActivity : NetWorkAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setTitle()
        initEvents()
        setupData()
    }

    /**
     * Init title View
     */
    private fun setTitle() {
        settitleBG(Color.rgb(9, 149, 255))
        setLeftIC(true, R.drawable.goback_selector)
        setText(true, "欢迎页")
        mImmersionBar.titleBar(R.id.title_bar).navigationBarEnable(false).init()
    }

    override fun setLayoutId(): Int = R.layout.activity_navigation_aboult


    private fun initEvents() {
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener { finish() }
    }

    private fun getNavView(inflater: LayoutInflater, imageId: Int): View {
        val layout = inflater.inflate(R.layout.temp_navigation_normal, null)
        // A negative y scroll moves the page content down by 50 dp.
        layout.scrollTo(0, -dip2px(mContext, 50f))
        val imageView = layout.findViewById<ImageView>(R.id.nav_image_bg)
        imageView.setImageResource(imageId)
        imageView.setImageBitmap(BitmapTools.dr(applicationContext, imageId))
        return layout

    }

    private fun setupData() {
        var inflater = LayoutInflater.from(this)
        var listView = ArrayList<View>()
        listView.add(getNavView(inflater, R.mipmap.ic_application_guide_1))
        var lastview = inflater.inflate(R.layout.temp_navigation_last, null)
        // This is the same 50 dp offset as in getNavView, so both pages line up.
        lastview.scrollTo(0, -dip2px(mContext, 50f))
        lastview.findViewById<ImageView>(R.id.nav_imagelast_bg).setImageResource(R.mipmap.ic_application_guide_2)
        var buttonview = lastview.findViewById<ImageView>(R.id.nav_image_btn)
        // The last page's button is hidden with INVISIBLE, not GONE, so it still takes up its
        // layout space.
        buttonview.visibility = View.INVISIBLE
        listView.add(lastview)
        val mGuideAdapter = NavigationActivity.GuidePagerAdapter()
        mGuideAdapter.setData(listView)
        findViewById<ViewPager>(R.id.navigation_vp).setAdapter(mGuideAdapter)

    }
}
