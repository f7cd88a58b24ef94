/*
 * Shows a tabbed screen of learning-situation lists whose tabs, page kind and header all come from
 * the launching intent's extras. onCreate reads the extras first, because the later steps and the
 * click handlers read title, isFinish, isArchive and mExtraType. setupData builds one fragment per
 * title and passes both to the pager adapter. It then builds a tab strip from the same title array
 * and binds it to the ViewPager so tapping and swiping stay in step. The right header text reopens
 * this screen in archive mode, and analytics timing runs between onResume and onPause while the
 * runtime flag is on.
 */
package com.lanvifen.flyparents.activity.hw

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.PagerFragmentAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.RuntimeFlags
import com.lanvifen.flyparents.utils.ZhuGeUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class AllSituationListAct : NetWorkAct() {
    /**
     * Tab labels, which must line up index by index with the fragments added in setupData, because
     * the pager adapter and the navigator's getCount both use this array; that gives three
     * entries, or four with a non-blank type extra.
     */
    private lateinit var title: Array<String>
    private var isFinish = false
    private var isArchive = false
    /**
     * Empty when the type extra is blank, which is the only signal setupData and the archive click
     * use to leave out the fourth tab; reading it before initExtras runs throws because it is
     * lateinit.
     */
    private lateinit var mExtraType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: setupData calls setTitle and builds fragments from the values set here.
        initExtras()
        initViews()
        setupData()
        initEvents()
    }

    override fun onResume() {
        super.onResume()
        // Start and stop are paired across resume and pause, so the tracked time covers only the
        // periods the screen is in the foreground.
        if (RuntimeFlags.enabled) {
            ZhuGeUtil.getInstance().startTrackEventTime("parent_learnSituation_view")
        }
    }

    override fun onPause() {
        super.onPause()
        if (RuntimeFlags.enabled) {
            ZhuGeUtil.getInstance().stopTrackEventTime("parent_learnSituation_view")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_all_situation_list
    }

    /**
     * A non-blank "type" extra adds a fourth tab titled with that extra's own value. Without it
     * there are three tabs.
     */
    private fun initExtras() {
        // A type of only spaces counts as blank, so it yields the three-tab layout rather than a
        // whitespace-titled tab.
        if (intent.getStringExtra("type").isNullOrBlank()) {
            mExtraType = ""
            title = arrayOf("训练", "拓展", "考试")
        } else {
            mExtraType = intent.getStringExtra("type")!!
            title = arrayOf("训练", "拓展", "考试", mExtraType)
        }
        isFinish = intent.getBooleanExtra("isFinish", false)
        isArchive = intent.getBooleanExtra("archive", false)
    }

    private fun initViews() {

    }

    private fun setTitle() {
        settitleBG(Color.rgb(255, 255, 255))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        // Archive mode takes precedence over isFinish, and setRightText is called only for
        // finished, non-archived lists.
        if (isArchive) {
            setText(true, "历史归档")
        } else {
            if (isFinish) {
                setRightText(true, "归档")
                setText1(true, R.string.all_list_title_finish)
            } else setText1(true, R.string.all_list_title_unfinish)
        }
        setTextColor(R.color.color_47555f)
        mImmersionBar.titleBar(R.id.bar_root).statusBarDarkFont(true, 0.5f).navigationBarEnable(false).init()
    }

    private fun initEvents() {
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener { finish() }
        // Starts a new instance with archive set and the same type, so the archive screen gets the
        // same tab set; isFinish is not passed, but the archive branches of setTitle and setupData
        // do not read it.
        findViewById<TextView>(R.id.title_tv_rigth).setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(applicationContext, "【归档】点击--完成情况页")
            val intent = Intent(applicationContext, AllSituationListAct::class.java)
            intent.putExtra("archive", true)
            intent.putExtra("type", mExtraType)
            startActivity(intent)
        }
    }

    private fun setupData() {
        // setTitle is reached through setupData, so the header is configured before the pager is
        // filled.
        setTitle()
        val list = ArrayList<Fragment>()
        // Fragment order must match the title order; for example, with type "X" the fourth tab
        // titled "X" shows the fragment created with "X".
        if (isArchive) {
            list.add(ArchiveFragment.newInstance("hw"))
            list.add(ArchiveFragment.newInstance("train"))
            list.add(ArchiveFragment.newInstance("exam"))
            // Same condition as the fourth title in initExtras, since mExtraType is empty exactly
            // when the extra was blank.
            if (mExtraType.isNotBlank())
                list.add(ArchiveFragment.newInstance(mExtraType))
        } else {
            list.add(SituationListFragment.newInstance(isFinish, "hw"))
            list.add(SituationListFragment.newInstance(isFinish, "train"))
            list.add(SituationListFragment.newInstance(isFinish, "exam"))
            if (mExtraType.isNotBlank())
                list.add(SituationListFragment.newInstance(isFinish, mExtraType))

        }
        findViewById<ViewPager>(R.id.vp_all_situation_list).adapter = PagerFragmentAdapter(supportFragmentManager, list, title)
        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = title[index]
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#47555f")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#3fa2ff")
                // Tapping a title moves the pager; the opposite direction, swipes updating the
                // indicator, comes from the ViewPagerHelper.bind call below.
                colorTransitionPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.vp_all_situation_list).currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 20dp under each title, not
                // at the title's text width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // Accelerating the start edge and decelerating the end edge makes the line stretch
                // and then catch up while the page moves.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#3fa2ff"))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator_all_list).navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator; without it, swiping
        // would not move the highlight.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator_all_list),
                findViewById<ViewPager>(R.id.vp_all_situation_list))
    }

}
