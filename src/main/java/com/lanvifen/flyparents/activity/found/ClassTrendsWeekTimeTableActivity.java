package com.lanvifen.flyparents.activity.found;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.adapter.MondayCourseAdapter;
import com.lanvifen.flyparents.adapter.WeekTbableNodeAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.entity.DayEntity;
import com.lanvifen.flyparents.entity.EveryDayCourse;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This week's Monday-to-Friday timetable for one uid. Cached JSON is shown at once and then
 * refreshed from the network.
 */
public class ClassTrendsWeekTimeTableActivity extends NetWorkAct {

    protected Object addAll;
    // 本周课表
    @BindView(R.id.weekTable_gv)
    GridView weektable_course;
    // 左边时间
    @BindView(R.id.weektable_node_l)
    ListView weektable_node;
    // 周一
    @BindView(R.id.monday)
    TextView monday;
    // 周二
    @BindView(R.id.tuesday)
    TextView tuesday;
    // 周三
    @BindView(R.id.wednesday)
    TextView wednesday;
    // 周四
    @BindView(R.id.thuseady)
    TextView thuseady;
    // 周五
    @BindView(R.id.friday)
    TextView friday;
    private List<DayEntity> course;
    private Handler mHandler;
    private MondayCourseAdapter adapter;
    private WeekTbableNodeAdapter nodeAdapter;
    private static final int CLASS_TRENDS_DATE = 130;
    private List<EveryDayCourse> list;
    protected static final int REFRESH_DOWN = 112;
    private String path;
    private String uid;

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Generic load failure: only a toast is shown and the table keeps its current
                    // data.
                    case 3:
                        ToastUtil.getInstance().show(
                                ClassTrendsWeekTimeTableActivity.this,
                                R.string.load_failure);
                        break;
                    case CLASS_TRENDS_DATE:

                        String json = (String) msg.obj;
                        if (HttpUtils.isRigth(json)) {
                            // The raw JSON is cached per uid, so the next open can show it before
                            // the network answers.
                            SharePrenceUtil.savaJsonInfo(
                                    ClassTrendsWeekTimeTableActivity.this,
                                    "weektablejsoninfo" + uid, json);
                            list = JsonUtil.paserWeekTableDate(
                                    ClassTrendsWeekTimeTableActivity.this, json);
                            course = parseData(list);
                            // course holds five entries per period (Mon..Fri), so 30 entries give
                            // 6 period rows.
                            nodeAdapter.setItemCount(course.size() / 5);
                            adapter.setItems(course);
                            adapter.notifyDataSetChanged();
                            nodeAdapter.notifyDataSetChanged();
                        } else {
                            HttpUtils.showError(json, ClassTrendsWeekTimeTableActivity.this);
                            ToastUtil.getInstance().show(
                                    ClassTrendsWeekTimeTableActivity.this,
                                    R.string.load_failure);
                        }

                        break;
                    case REFRESH_DOWN:
                        String jsonInfo = (String) msg.obj;
                        if (HttpUtils.isRigth(jsonInfo)) {
                            List<EveryDayCourse> moreList = JsonUtil.paserWeekTableDate(
                                    ClassTrendsWeekTimeTableActivity.this, jsonInfo);
                            // Appends to list only, while the grid shows course.
                            list.addAll(moreList);
                            adapter.notifyDataSetChanged();
                        } else {
                            HttpUtils.showError(jsonInfo, ClassTrendsWeekTimeTableActivity.this);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupData();// 初始化操作
    }

    private void setupData() {
        initHandler();
        setTitle();
        initDatasAndShow();
    }

    private void initDatasAndShow() {
        uid = getIntent().getStringExtra("uid");
        path = ApiUrls.WEEK_TIMETABLE_URL;
        // Reads the cached table for this uid so the grid has content before the request with
        // lasttime "0" returns.
        String json = SharePrenceUtil.getJsonInfo(this, "weektablejsoninfo" + uid);
        list = JsonUtil.paserWeekTableDate(this, json);
        GetNetDate(path, uid, "0", CLASS_TRENDS_DATE);

        // getWeek gives 0..4 for Monday..Friday. On a weekend it gives -1 or 5, which match no
        // case, so no header is highlighted.
        int currentweek = getWeek();
        switch (currentweek) {
            case 0:
                monday.setBackgroundColor(getResources().getColor(R.color.week_bg));
                monday.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                tuesday.setBackgroundColor(getResources().getColor(R.color.week_bg));
                tuesday.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                wednesday.setBackgroundColor(getResources().getColor(R.color.week_bg));
                wednesday.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                thuseady.setBackgroundColor(getResources().getColor(R.color.week_bg));
                thuseady.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                friday.setBackgroundColor(getResources().getColor(R.color.week_bg));
                friday.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        course = new ArrayList<DayEntity>();

        // Replaces the empty list just created above. It is empty as well when nothing was cached.
        course = parseData(list);
        adapter = new MondayCourseAdapter(course, this);
        adapter.setItems(course);
        weektable_course.setAdapter(adapter);

        nodeAdapter = new WeekTbableNodeAdapter(this);
        // The node list gets one row per period, using the same division by 5 as above.
        nodeAdapter.setItemCount(course.size() / 5);

        weektable_node.setAdapter(nodeAdapter);

    }

    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText(true, "本周课表");
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View v) {
        finish();
    }

    // 按节次依次排列周一到周五的课程
    private List<DayEntity> parseData(List<EveryDayCourse> datas) {
        List<DayEntity> resultList = new ArrayList<DayEntity>();
        if (datas != null && datas.size() > 0) {
            EveryDayCourse data = datas.get(0);
            if (data != null && data.getMon() != null && data.getMon().size() > 0) {
                for (int i = 0, len = data.getMon().size(); i < len; i++) {
                    resultList.add(data.getMon().get(i));
                    resultList.add(data.getTues().get(i));
                    resultList.add(data.getWednes().get(i));
                    resultList.add(data.getThurs().get(i));
                    resultList.add(data.getFri().get(i));
                }
            }
        }
        return resultList;
    }

    /**
     * Sends sid=uid and lasttime. code selects which mHandler case handles the reply. With no
     * network it only shows a toast.
     */
    private void GetNetDate(String path, String uid, String lasttime, int code) {
        if (NetUtil.checkNetWork(this)) {
            HttpUtils.getDataByNetPost(this, mHandler, path,
                    new String[]{"sid", "lasttime"}, new String[]{uid, lasttime}, code);

        } else {
            ToastUtil.getInstance().show(this, R.string.load_failure);
        }
    }

    // 周一为0，周五为4
    private int getWeek() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 gives Monday=0, Friday=4,
        // Sunday=-1 and Saturday=5.
        return cal.get(Calendar.DAY_OF_WEEK) - 2;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_classtrends_week_timetable;
    }

}
