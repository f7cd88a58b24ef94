/*
 * Shows the current child's colour-flag ranking on two swipeable pages, monthly and semester,
 * along with a line of class news and a button that spends a reward chance. onCreate fills every
 * view from JSON cached in shared preferences. onResume then posts the ranking and class-news
 * requests. onReqSuccess handles each reply by its request code (231 ranking, 232 reward, 233
 * news) and rewrites the shared fields entity, month_list, half_year and classNewsList before
 * refreshing the views. A reward reply greys the button, shows one of two dialogs chosen by
 * entity.isVip(), and asks for the ranking again.
 */
package com.lanvifen.flyparents.activity.found;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.adapter.ColorFlagAdapter;
import com.lanvifen.flyparents.adapter.ViewPagerAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.entity.ClassNewsEntity;
import com.lanvifen.flyparents.entity.ColorFlagBean;
import com.lanvifen.flyparents.entity.ColorFlagEntity;
import com.lanvifen.flyparents.ui.RewardDialog;
import com.lanvifen.flyparents.ui.RewardVipDialog;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂彩旗页面
 */
public class ColorFlagActivity extends NetWorkAct implements ViewPager.OnPageChangeListener, View.OnClickListener,
        NetWorkAct.RequestCallback {

    /**
     * Each bound field is set by ColorFlagActivity_ViewBinding from the activity layout before
     * setupData reads it.
     */
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tab_month)
    TextView tab_month;
    @BindView(R.id.tab_semester)
    TextView tab_semester;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.auto_scrollview)
    TextView auto_scrollview;
    @BindView(R.id.tv_colorflag_iswhat)
    TextView tv_colorflag_iswhat;
    @BindView(R.id.btn_rewardflag)
    TextView btn_rewardflag;
    @BindView(R.id.tab_semester_line)
    View tab_semester_line;
    @BindView(R.id.tab_month_line)
    View tab_month_line;

    /**
     * The _m views belong to the monthly page (v1) and the _s views to the semester page (v2);
     * both pages inflate the same layout, so the suffix is the only thing that tells them apart.
     */
    private TextView tv_range_m, tv_range_s;
    private TextView tv_nolistview_m, tv_nolistview_s;
    private RelativeLayout rl_nolistview_m, rl_nolistview_s;
    private ImageView iv_avater_m, iv_avater_s;
    private RewardDialog mCustomRewardDialog;
    private RewardVipDialog mCustomRewardVipDialog;

    private ListView lv_colorflag_m, lv_colorflag_s;
    private ViewPagerAdapter mAdapter;

    /**
     * Comes from the cache in getData and is replaced on every 231 reply; the 232 reply reads its
     * isVip flag to choose which dialog to show.
     */
    private ColorFlagEntity entity;
    private String stu_name;
    private List<ClassNewsEntity> classNewsList;
    private DisplayImageOptions options;
    private Handler handler = new Handler();
    private int classnews_index = 0;
    private ArrayList<ColorFlagBean> month_list;
    private ArrayList<ColorFlagBean> half_year;
    private String url, month_order, semester_order;
    private ColorFlagAdapter monthAdapter, semesterAdapter;
    /**
     * Page order is fixed: index 0 is the monthly page and index 1 the semester page, matching the
     * positions setTab switches on.
     */
    private ArrayList<View> viewContainter = new ArrayList<>();
    private static final String TAG = "ColorFlagActivity";
    /**
     * Holds the joined class-news text and is rebuilt from empty on every initClassNews call.
     */
    private String classNewsStr = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_colorflag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupData();
    }


    /**
     * The order matters: getData sets entity and stu_name, which initView reads; initView sets the
     * reward button's clickable state, which setListener checks; setTab(0) then opens on the
     * monthly page.
     */
    protected void setupData() {
        getData();
        initView();
        setListener();
        setTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, including the first one right after onCreate, so
        // fresh data replaces the cached views; replies come back to onReqSuccess keyed by 231 and
        // 233.
        reqPostParams(ApiUrls.COLOR_FLAG_LIST, new String[]{}, new String[]{}, 231, this, false, true);
        Logger.e(TAG,"请求彩旗榜接口");
        reqPostParams(ApiUrls.CLASS_NEWS, new String[]{}, new String[]{}, 233, this, false, true);
        Logger.e(TAG,"请求班级动态接口");
    }

    /**
     * Reads the cached ranking JSON; an empty cache gives a blank ColorFlagEntity, so initView
     * always has an entity to work with.
     */
    private void getData() {
        String info = SharePrenceUtil.getColorFlag(mContext, "COLOR_FLAG");
        Logger.e(TAG, " 读取彩旗榜缓存数据");
        if (!info.equals("") && info != null) {
            entity = JsonUtil.getColorFlagResult(mContext, info);
            Logger.e(TAG, " 解析彩旗榜缓存数据");
        } else {
            entity = new ColorFlagEntity();
            Logger.e(TAG, " 彩旗榜缓存数据为空");
        }
        // The child's nickname is used only in the "no learning results" fallback text for class
        // news.
        stu_name = Utils.getCurrentChild(getApplicationContext()).getNicename();
    }

    private void initView() {
        Logger.e(TAG, "是否有奖励彩旗机会："+(SharePrenceUtil.getChance(mContext)));
        // The saved reward-chance flag decides whether the button starts enabled or greyed out.
        if(SharePrenceUtil.getChance(mContext)){
            rewardAble();
        }else {
            rewardUnable();
        }
        // Must be set before initData runs, because initData passes options to displayImage for
        // both avatars.
        options = Utils.getImageLoadCircleOption(R.drawable.default_avatar_icon);
        //填充标签的内容
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both pages inflate list_colorflag with no parent; the ViewPager adapter attaches them
        // later as its pages.
        View v1 = inflater.inflate(R.layout.list_colorflag, null);
        iv_avater_m = (ImageView) v1.findViewById(R.id.iv_avater);
        tv_range_m = (TextView) v1.findViewById(R.id.tv_range);
        lv_colorflag_m = (ListView) v1.findViewById(R.id.lv_colorflag);
        rl_nolistview_m = (RelativeLayout) v1.findViewById(R.id.rl_nolistview);
        tv_nolistview_m = (TextView) v1.findViewById(R.id.tv_nolistview);
        viewContainter.add(v1);
        Logger.e(TAG, " 添加月榜视图成功");

        View v2 = inflater.inflate(R.layout.list_colorflag, null);
        iv_avater_s = (ImageView) v2.findViewById(R.id.iv_avater);
        tv_range_s = (TextView) v2.findViewById(R.id.tv_range);
        lv_colorflag_s = (ListView) v2.findViewById(R.id.lv_colorflag);
        rl_nolistview_s = (RelativeLayout) v2.findViewById(R.id.rl_nolistview);
        tv_nolistview_s = (TextView) v2.findViewById(R.id.tv_nolistview);
        viewContainter.add(v2);
        Logger.e(TAG, " 添加学期榜视图成功");

        // initData writes into the rank text views and avatars found just above, so it has to come
        // after both inflations; checkListData then relies on the lists initData set.
        initData();
        //判断列表数据
        checkListData();

        // Both adapters start with the cached lists; a 231 reply later swaps in new lists through
        // setItems.
        monthAdapter = new ColorFlagAdapter(getApplicationContext());
        monthAdapter.setItems(month_list);
        lv_colorflag_m.setAdapter(monthAdapter);
        Logger.e(TAG, " 加载月度排行榜适配器成功");

        semesterAdapter = new ColorFlagAdapter(getApplicationContext());
        semesterAdapter.setItems(half_year);
        lv_colorflag_s.setAdapter(semesterAdapter);
        Logger.e(TAG, " 加载学期排行榜适配器成功");

        mAdapter = new ViewPagerAdapter(getApplicationContext());
        mAdapter.setItems(viewContainter);
        mViewPager.setAdapter(mAdapter);
        Logger.e(TAG, " 加载ViewPager适配器成功");

        // The class-news cache is read after the pager is built; if it is empty, the fallback text
        // with the child's nickname is shown until the 233 reply arrives.
        String info = SharePrenceUtil.getClassNews(getApplicationContext(), "CLASS_NEWS");
        Logger.e(TAG, " 读取缓存中未解析的班级动态："+info);
        if (!info.equals("") && info != null) {
            classNewsList = JsonUtil.getClassNewsResult(getApplicationContext(), info);
            initClassNews();
        } else {
            auto_scrollview.setText("最近" + stu_name + "没有学习成果!");
            Logger.e(TAG, " 读取缓存中班级动态为空"+auto_scrollview.getText().toString());
        }
    }

    /**
     * Each page is toggled on its own: an empty list shows that page's placeholder text and hides
     * both the list and the rank line, while a non-empty list does the reverse. For example, an
     * empty month_list with two half_year entries shows the monthly placeholder and the semester
     * list.
     */
    private void checkListData() {
        if (month_list.size() == 0) {
            tv_nolistview_m.setText(R.string.colorflag_no_listview_m);
            rl_nolistview_m.setVisibility(View.VISIBLE);
            lv_colorflag_m.setVisibility(View.GONE);
            tv_range_m.setVisibility(View.GONE);
        } else {
            lv_colorflag_m.setVisibility(View.VISIBLE);
            tv_range_m.setVisibility(View.VISIBLE);
            rl_nolistview_m.setVisibility(View.GONE);
        }
        if (half_year.size() == 0) {
            tv_nolistview_s.setText(R.string.colorflag_no_listview_s);
            rl_nolistview_s.setVisibility(View.VISIBLE);
            lv_colorflag_s.setVisibility(View.GONE);
            tv_range_s.setVisibility(View.GONE);
        } else {
            lv_colorflag_s.setVisibility(View.VISIBLE);
            tv_range_s.setVisibility(View.VISIBLE);
            rl_nolistview_s.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the entity's fields into the activity and redraws the rank headers. month_list and
     * half_year must not be null, because the log line calls toString on them.
     */
    private void initData() {
        url = entity.getUrl();
        month_order = entity.getMonth_order();
        semester_order = entity.getSemester_order();
        month_list = entity.getMonth_list();
        half_year = entity.getHalf_year();
        Logger.e(TAG, "initData()赋值：" +
                " url-->" + url
                + " ,month_order-->" + month_order
                + " ,semester_order-->" + semester_order
                + " ,month_list-->" + month_list.toString()
                + " ,half_year-->" + half_year.toString());
        ImageLoader.getInstance().displayImage(url, iv_avater_m, options);
        // The rank is shown as the order value followed by 名, so a month_order of "3" gives "3名".
        tv_range_m.setText(month_order + "名");

        // Both pages show the same avatar URL; only the rank text differs.
        ImageLoader.getInstance().displayImage(url, iv_avater_s, options);
        tv_range_s.setText(semester_order + "名");
    }


    /**
     * Joins news items into one line. A single item is shown as is, while several are numbered and
     * separated by two spaces: ["A","B"] gives "1.A  2.B  ". A non-null but empty list skips the
     * loop and leaves the old text on screen.
     */
    private void initClassNews() {


        if (classNewsList != null) {
            // 每次重新拼接，避免重复追加上一次的内容
            classNewsStr = "";
            for (int i = 0; i < classNewsList.size(); i++) {
                if (classNewsList.size() == 1) {
                    classNewsStr = classNewsList.get(i).getStr();
                } else {
                    classNewsStr = classNewsStr + (i + 1) + "." + classNewsList.get(i).getStr() + "  ";
                }
                Logger.e("班级动态" + i, classNewsStr);
                // The text is set on every pass, but only the last pass, which holds the full
                // joined string, remains visible.
                auto_scrollview.setText(classNewsStr);
                auto_scrollview.requestFocus();
            }
        } else {
            classNewsStr = "最近" + stu_name + "没有学习成果!";
            auto_scrollview.setText(classNewsStr);
        }
    }

    /**
     * The reward button gets its listener only if it was clickable when this runs, so a button
     * that starts greyed is never wired to onClick during this activity's life.
     */
    private void setListener() {
        tab_month.setOnClickListener(this);
        tab_semester.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
        tv_colorflag_iswhat.setOnClickListener(this);
        if (btn_rewardflag.isClickable()) {
            btn_rewardflag.setOnClickListener(this);
        }
    }

    /**
     * Moves the pager and then restyles both tabs: the selected tab gets the highlight colour and
     * a visible underline, and the other turns white with a hidden line. Every call logs an
     * analytics event, including the first setTab(0) and every call made from
     * onPageScrollStateChanged. A position other than 0 or 1 only moves the pager.
     */
    private void setTab(int position) {
        mViewPager.setCurrentItem(position);
        switch (position) {
            case 0:
                MobclickAgent.onEvent(mContext, AnalyticsEvents.COLOR_FLAG_MONTH_TAB);
                tab_month.setTextColor(Color.rgb(255, 64, 91));
                tab_month_line.setVisibility(View.VISIBLE);
                tab_semester.setTextColor(Color.rgb(255, 255, 255));
                tab_semester_line.setVisibility(View.INVISIBLE);
                break;
            case 1:
                MobclickAgent.onEvent(mContext, AnalyticsEvents.COLOR_FLAG_SEMESTER_TAB);
                tab_semester.setTextColor(Color.rgb(255, 64, 91));
                tab_semester_line.setVisibility(View.VISIBLE);
                tab_month.setTextColor(Color.rgb(255, 255, 255));
                tab_month_line.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 所有的按钮点击
     */
    @Override
    public void onClick(View v) {
        // Handles clicks on the two tabs, the help link and the reward button.
        switch (v.getId()) {
            case R.id.tab_month:
                setTab(0);
                break;
            case R.id.tab_semester:
                setTab(1);
                break;
            case R.id.tv_colorflag_iswhat:
                startActivity(new Intent(this, ColorFlagIsWhatActivity.class));
                break;
            case R.id.btn_rewardflag:
                MobclickAgent.onEvent(mContext, AnalyticsEvents.COLOR_FLAG_REWARD_CLICK);
                // The reward request carries no parameters; its result is handled under 232 in
                // onReqSuccess.
                reqPostParams(ApiUrls.COLOR_FLAG_REWARD, new String[]{}, new String[]{}, 232, this, false, true);
                break;
            default:
                break;
        }
    }

    //了解vip
    private void kownVIP() {
        // The dialog is stored in a field before show() so that the click listener can dismiss it.
        // Its info item opens ColorFlagVIPActivity, and its confirm item logs an analytics event
        // and closes the dialog.
        mCustomRewardDialog = new RewardDialog(this, new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_colorflag_vip3://了解VIP
                        Logger.e("王五dialog", "了解VIP");
                        mCustomRewardDialog.dismiss();
                        startActivity(new Intent(ColorFlagActivity.this, ColorFlagVIPActivity.class));
                        break;
                    case R.id.dialog_tv_confirm://好的/太棒了
                        MobclickAgent.onEvent(ColorFlagActivity.this, AnalyticsEvents.COLOR_FLAG_REWARD_CONFIRM);
                        Logger.e("王五dialog", "好的/太棒了");
                        mCustomRewardDialog.dismiss();
                        break;
                }
            }
        });
        mCustomRewardDialog.show();
    }
    private void kownVIP2() {
        // In the VIP variant, any click logs the confirm event and closes the dialog.
        mCustomRewardVipDialog = new RewardVipDialog(this, new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, AnalyticsEvents.COLOR_FLAG_VIP_CONFIRM);
                Logger.e("王五dialog", "好的/太棒了");
                mCustomRewardVipDialog.dismiss();
            }
        });
        mCustomRewardVipDialog.show();
    }

    @OnClick(R.id.iv_back)
    public void onBack(View view) {
        finish();
    }


    /**
     * After a swipe, the tab styling is synced with the page the pager now shows. This runs on
     * each scroll-state change, so one swipe can call setTab several times.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        setTab(mViewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
    }
    /**
     * rewardAble and rewardUnable set clickable, background and label together, so the button's
     * look always matches whether it can be pressed.
     */
    private void rewardAble(){
        btn_rewardflag.setClickable(true);
        btn_rewardflag.setBackgroundResource(R.drawable.found_coloflag_reward_selector);
        btn_rewardflag.setText(getResources().getString(R.string.colorflag_reward));
    }
    private void rewardUnable(){
        btn_rewardflag.setClickable(false);
        btn_rewardflag.setBackgroundResource(R.drawable.found_coloflag_reward_grey_selector);
        btn_rewardflag.setText(getResources().getString(R.string.colorflag_no_chance));
    }

    @Override
    public void onReqSuccess(String result, int requestCode) {
        // Only request codes 231, 232 and 233 are handled; any other code is ignored.
        switch (requestCode) {
            case 231:
                Logger.e(TAG, "彩旗榜数据请求成功：" + result);
                // The ranking reply goes through the same steps as the cached load: parse,
                // initData, checkListData. Then both list adapters get the new lists and are
                // notified.
                entity = JsonUtil.getColorFlagResult(getApplicationContext(), result);
                initData();
                Logger.e(TAG, "彩旗榜数据更新成功");
                checkListData();
                monthAdapter.setItems(month_list);
                monthAdapter.notifyDataSetChanged();
                semesterAdapter.setItems(half_year);
                semesterAdapter.notifyDataSetChanged();

                //ViewPager的标签刷新
                mAdapter.setItems(viewContainter);
                mAdapter.notifyDataSetChanged();
                break;
            case 232:
                Logger.e(TAG, "奖励彩旗请求成功：" + result);
                // After a successful reward the button is greyed out for this visit. The dialog
                // choice reads isVip from the last parsed ranking, and a fresh 231 request then
                // reloads the ranking.
                rewardUnable();
                if(entity.isVip()){
                    kownVIP2();
                }else {
                    kownVIP();
                }
                reqPostParams(ApiUrls.COLOR_FLAG_LIST, new String[]{}, new String[]{}, 231, this, false, true);
                Logger.e(TAG, "奖励彩旗成功后，再次请求彩旗榜接口");
                break;
            case 233://班级动态接口
                Logger.e(TAG, "班级动态数据请求成功：" + result);
                // The parsed list may be null or empty; initClassNews handles null with the
                // fallback text, and the guard here only stops the log loop.
                classNewsList = JsonUtil.getClassNewsResult(getApplicationContext(), result);
                if (classNewsList != null && classNewsList.size() > 0) {
                    for (int i = 0; i < classNewsList.size(); i++) {
                        Logger.e("王五最后测班级" + i, classNewsList.get(i).getStr().toString());
                    }
                }
                initClassNews();
                break;
        }
    }


    @Override
    public void onReqFailure(int requestCode, String result, int type) {
        // Every failure, whatever its request code, only shows the failure message, so the views
        // keep their cached or last loaded data.
        HttpUtils.showFailureResult(mContext, result);
    }
}
