/*
 * Shows the archive lists as swipeable tabs: homework, training and exam, plus a fourth tab when
 * the launching intent carries a "type" extra. onCreate reads the extras, finds the ViewPager,
 * builds one ArchiveFragment per tab and binds a MagicIndicator tab strip to the pager. The shared
 * title array both labels the tabs and sets how many the indicator draws. While the screen is in
 * the foreground, a timed analytics event runs if RuntimeFlags.enabled is set.
 */
package com.lanvifen.flyparents.activity.hw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.RuntimeFlags;
import com.lanvifen.flyparents.adapter.PagerFragmentAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.utils.ZhuGeUtil;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 所有学情列表
 */
public class SituationArchiveAct extends NetWorkAct {

    /**
     * Tab labels, in the same order as the fragments built in setupData; when the "type" extra is
     * present, its raw string becomes the fourth label.
     */
    private String[] title;
    /**
     * Read from the "isFinish" extra, false when absent, and used only to pick the header text in
     * setTitle.
     */
    private boolean isFinish;
    private Context mContext;
    private PagerFragmentAdapter mAllSituationFragmentAdapter;
    private ViewPager vgAllSituationList;
    private ArrayList<Fragment> fragments;
    /**
     * Raw "type" extra, null when absent; when non-empty it is both the fourth label and the page
     * key of the fourth ArchiveFragment.
     */
    private String mExtraType;
    /**
     * Page keys for the three fixed tabs, passed to ArchiveFragment.newInstance in tab order.
     */
    public static final String TYPE_HW = "hw";
    public static final String TYPE_TRAIN = "train";
    public static final String TYPE_EXAM = "exam";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_all_situation_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Order matters: initExtras fills title and mExtraType, and initViews finds the ViewPager,
        // before setupData reads all three; with setupData first, setAdapter would run on a null
        // pager.
        initExtras();
        initViews();
        setupData();
        initEvents();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Started here and stopped in onPause under the same flag, so each timed interval covers
        // one visible period of the screen.
        if (RuntimeFlags.enabled) {
            ZhuGeUtil.getInstance().startTrackEventTime("parent_learnSituation_view");
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (RuntimeFlags.enabled) {
            ZhuGeUtil.getInstance().stopTrackEventTime("parent_learnSituation_view");
        }
    }

    private void initExtras() {
        if (getIntent().getStringExtra("type") == null) {
            title = new String[]{"作业", "训练", "考试"};
        } else {
            mExtraType = getIntent().getStringExtra("type");
            title = new String[]{"作业", "训练", "考试", mExtraType};
        }

        isFinish = getIntent().getBooleanExtra("isFinish", false);
    }


    /**
     * Styles the shared header: white background, back icon, a right-hand "归档" label, and a
     * finished or unfinished title chosen by isFinish.
     */
    private void setTitle() {
        settitleBG(Color.rgb(255, 255, 255));
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        setRightText(true, "归档");
        if (isFinish) {
            setText1(true, R.string.all_list_title_finish);
        } else {
            setText1(true, R.string.all_list_title_unfinish);
        }
        setTextColor(R.color.color_47555f);
        mImmersionBar
                .statusBarView(R.id.top_bar)
                .statusBarDarkFont(true, 0.5f)
                .navigationBarEnable(false)
                .init();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        vgAllSituationList = (ViewPager) findViewById(R.id.vp_all_situation_list);
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        findViewById(R.id.title_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void setupData() {
        setTitle();
        fragments = new ArrayList<Fragment>();
        ArchiveFragment hwFragment = ArchiveFragment.newInstance(TYPE_HW);
        fragments.add(hwFragment);
        ArchiveFragment trainFragment = ArchiveFragment.newInstance(TYPE_TRAIN);
        fragments.add(trainFragment);
        ArchiveFragment examFragment = ArchiveFragment.newInstance(TYPE_EXAM);
        fragments.add(examFragment);
        // With no "type" extra, title has three entries and three fragments are built, so pager
        // and indicator agree on the tab count.
        if (!TextUtils.isEmpty(mExtraType)) {
            ArchiveFragment extraFragment = ArchiveFragment.newInstance(mExtraType);
            fragments.add(extraFragment);
        }
        // The same title array goes to the adapter here and to the indicator's getCount below.
        mAllSituationFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, title);
        vgAllSituationList.setAdapter(mAllSituationFragmentAdapter);
        initMagicIndicator();
    }

    @SuppressLint("ResourceAsColor")
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_all_list);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the bar's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the title array, so tabs always match the labels; a
                // null array draws none.
                return title == null ? 0 : title.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(title[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#47555f"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#3fa2ff"));
                // The final index is captured per title, so tapping title 2 calls
                // setCurrentItem(2) and the pager switches to the exam tab.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vgAllSituationList.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 20dp width set below rather than
                // the title's width, and makes it 3dp tall with 3dp rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                // The accelerating start and decelerating end interpolators shape how the line's
                // two edges move while the user swipes between pages.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#3fa2ff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scroll and selection events to the indicator, so the highlight follows both
        // swipes and title taps.
        ViewPagerHelper.bind(magicIndicator, vgAllSituationList);
    }
}
