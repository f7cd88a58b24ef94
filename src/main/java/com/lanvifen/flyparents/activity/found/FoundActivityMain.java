/*
 * Shows the parent app's discovery screen: a list of feature entries fetched from the server,
 * cached locally, and tapped to open reports, a desk page or H5 help pages. onResume chooses
 * between that list, a card offering to bind an identified student, or a plain bind prompt. It
 * then requests the list (code 180) and, when flagged, the bind info (code 154), or falls back to
 * the cached list when offline. Every request passes this activity as its callback, so results
 * come back through onReqSuccess or onReqFailure, which switch on the integer code; 200 opens an
 * HTML report and 224 an H5 page. Two receivers for the push-message action refresh the
 * notification dot and the entries' new-content badges.
 */
package com.lanvifen.flyparents.activity.found;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.MainActivity;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.notification.MessageCenterMain;
import com.lanvifen.flyparents.activity.deprecated.FoundReportWebActivity;
import com.lanvifen.flyparents.activity.usercenter.mychildren.InputStudentsAccount;
import com.lanvifen.flyparents.adapter.FoundLvAdapter;
import com.lanvifen.flyparents.db.StudentDao;
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.entity.FoundListBean;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.entity.UserInfoEntity;
import com.lanvifen.flyparents.utils.DbDataUtils;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.ImageMemoryCache;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own RequestCallback, so any new request code passed to reqPostParams needs a
 * matching case in onReqSuccess.
 */
public class FoundActivityMain extends NetWorkAct implements NetWorkAct.RequestCallback {

    @BindView(R.id.found_lv)
    PullToRefreshListView found_lv;

    @BindView(R.id.hw_view)
    View hw_view;

    @BindView(R.id.re_push_msg)
    public RelativeLayout re_push_msg;

    @BindView(R.id.iv_push_msg)
    public ImageView iv_push_msg;
    @BindView(R.id.iv_push_notification)
    public ImageView iv_push_notifacation;


    //从推送跳转到报告页面时的url
    private String url;


    /**
     * Assigned in setLayoutId rather than onCreate; the DAO, adapters, network checks and
     * preference reads below depend on that method having run first.
     */
    private Context context;
    private StudentDao daoS;
    private List<Student> lists;
    private ArrayList<Student> children;
    /**
     * Uid of the selected child, passed to SecurityDeskActivity; setChildren picks it, and setBind
     * clears it to null.
     */
    private String muid = "";
    private String s_id = "";
    private UserBean bean;
    private String uid;


    @BindView(R.id.found_nobind_student)
    View found_nobind_student;

    @BindView(R.id.nobind_identify_student)
    View in_no_bind_identify_student;
    /**
     * Identified-student profile, set in onResume only when the identify card is shown;
     * identifyBind reads its stu_id, so it is only valid while that card is visible.
     */
    private UserInfoEntity entity;

    @BindView(R.id.student_id)
    TextView student_id;

    @BindView(R.id.student_name)
    TextView student_name;

    @BindView(R.id.student_class)
    TextView student_class;

    @BindView(R.id.student_pic)
    ImageView student_pic;

    @BindView(R.id.text_bind)
    TextView text_bind;

    private ImageMemoryCache imageCache;
    private FoundLvAdapter adapter;
    /**
     * Entries behind the list view; replaced by the server result, by the cache in setOldData, and
     * by the bubble receiver, and indexed by the item click handler.
     */
    private List<FoundListBean> list;
    private RelativeLayout hw_unfinish_rl_nohw;
    private TextView hw_unfinish_tv_nohw;
    private ImageView hw_unfinish_no_iv;

    private List<StudentNew> mChildren;
    private Student currentChild;
    private StudentNew mChild;
    /**
     * Actor of the current child, passed to the adapter, used in code 180 to hide entries, and
     * appended to H5 URLs.
     */
    private String mActor;

    /**
     * Built-in fallback list used by setOldData when nothing is cached: four open entries with
     * empty images and orders 2 to 5.
     */
    String json = "[{\"img\":\"\",\"open\":\"true\",\"className\":\"study\",\"apiName\":\"Hw/studyrecord\",\"order\":2,\"name\":\"学习档案\"},{\"img\":\"\",\"open\":\"true\",\"className\":\"recode\",\"apiName\":\"report\",\"order\":3,\"name\":\"综合报告\"},{\"img\":\"\",\"open\":\"true\",\"className\":\"desktop\",\"apiName\":\"#\",\"order\":4,\"name\":\"安全书桌\"},{\"img\":\"\",\"open\":\"true\",\"className\":\"colorflag\",\"apiName\":\"#\",\"order\":5,\"name\":\"彩旗榜\"}]";

    /**
     * Refreshes only the notification dot when a push message arrives; the list badges are handled
     * by mBubblesBoradcastReceiver on the same action.
     */
    private BroadcastReceiver boradcastReceiverMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lanvifen.parents.activity.push.message")) {
                showNotification();
            }
        }
    };

    /**
     * Registered once from onCreate and unregistered in onDestroy; registering twice without a
     * matching unregister would leak the receiver.
     */
    private void brocastBind() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvifen.parents.activity.push.message");
        mContext.registerReceiver(boradcastReceiverMessage, filter);
    }

    /**
     * setupData creates the adapter that onResume calls setState on, so it must stay here; Android
     * runs onResume only after onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBubbleReceiver();
        initViews();
        setupData();
        brocastBind();
    }


    private void initViews() {
        hw_unfinish_rl_nohw = (RelativeLayout) hw_view.findViewById(R.id.hw_rl_nohw);
        hw_unfinish_tv_nohw = (TextView) hw_view.findViewById(R.id.no_content_hint);
        hw_unfinish_no_iv = (ImageView) hw_view.findViewById(R.id.no_iv);
    }

    @Override
    protected int setLayoutId() {
        context = this;
        return R.layout.fragment_found_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Children are reloaded on every resume so that a binding made on another screen shows up
        // when returning here.
        mChildren = Utils.getAllChildren(getApplicationContext());
        currentChild = Utils.getCurrentChild(getApplicationContext());
        mChild = Utils.getCurrentChildNew(getApplicationContext());
        mActor = mChild.getActor();
        adapter.setState(mActor);
        setChildren();
        // With no bound children the list and the dot are hidden and one of the two binding panels
        // is shown instead.
        if (mChildren.size() == 0 || mChildren.isEmpty()) {
            iv_push_notifacation.setVisibility(View.INVISIBLE);
            found_lv.setVisibility(View.GONE);
            // The identify card is shown only when the stored flag is set and the identified
            // student's username differs from one fixed value; otherwise the plain bind prompt is
            // shown.
            if (SharePrenceUtil.getIsLanvifenStu(getApplicationContext())
                    && !SharePrenceUtil.getIndentifyStu(getApplicationContext()).getUsername().equals("10279447")) {
                entity = SharePrenceUtil.getIndentifyStu(getApplicationContext());
                in_no_bind_identify_student.setVisibility(View.VISIBLE);
                found_nobind_student.setVisibility(View.GONE);
                initIndentifyData(entity);
            } else {
                found_nobind_student.setVisibility(View.VISIBLE);
                in_no_bind_identify_student.setVisibility(View.GONE);
            }
        } else {
            found_lv.setVisibility(View.VISIBLE);
            in_no_bind_identify_student.setVisibility(View.GONE);
            found_nobind_student.setVisibility(View.GONE);
            showNotification();
            if (NetUtil.checkNetWork(context)) {
                // Request code 180 is handled in onReqSuccess, which filters the entries, rebuilds
                // the adapter and caches the result under found_list.
                reqPostParams(ApiUrls.FOUND_LIST, new String[]{"type"}, new String[]{"fx"}, 180, this, true, true);
                // The flag is cleared only after a code-154 response is stored, so a failed or
                // unparsable bind-info request is retried on the next resume.
                boolean bool = SharePrenceUtil.isGetBindInfo(this, "bind_info_change");
                if (bool) {  // bind_info_change为true表示有绑定信息变化，需要获取
                    getBindInfo();
                }
            } else {
                // Offline, the list is rebuilt from the found_list cache, or from the built-in
                // json when the cache is empty.
                setOldData();
            }
        }
    }

    /**
     * The dot is shown when the lanvifen_notice and jzxzs push counts add up to more than zero, e.g.
     * 0 + 2.
     */
    private void showNotification() {

        int count_lanvifen = SharePrenceUtil.getPushNumber(getApplicationContext(), "lanvifen_notice");
        int count_jzxzs = SharePrenceUtil.getPushNumber(getApplicationContext(), "jzxzs");

        if (count_lanvifen + count_jzxzs > 0) {
            iv_push_notifacation.setVisibility(View.VISIBLE);
        } else {
            iv_push_notifacation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts the user's uid with code 154; the response is stored by DbDataUtils.getLoginData in
     * onReqSuccess.
     */
    private void getBindInfo() {
        String url = ApiUrls.BIND_INFO;
        bean = SharePrenceUtil.getUserBean(getApplicationContext());
        reqPostParams(url, new String[]{"uid"}, new String[]{bean.getUid()}, 154, this, false, false);
    }

    private void initIndentifyData(UserInfoEntity entity) {
        student_name.setText(entity.getNicename());
        student_class.setText(entity.getClasses());
        String username = entity.getUsername();
        student_id.setText("翼课号：" + username);
        // Loads the avatar through the memory cache on mHandler, showing the default avatar icon
        // until the image arrives.
        imageCache.loadImage(entity.getAvatar(), mHandler, student_pic, R.drawable.default_avatar_icon);
        String text = entity.getNicename();
        text_bind.setText("将" + text + "绑定成我的孩子");
    }

    /**
     * Rebuilds the adapter from the found_list cache; any parse error is swallowed and leaves the
     * list view as it was.
     */
    private void setOldData() {
        try {

            String result = SharePrenceUtil.getJsonInfo(context, "found_list");
            Logger.e("发现 ", "result --------------->" + result);
            // The cached branch runs makeData again, so badges reflect the current push counts,
            // and images are loaded; the fallback branch skips makeData and shows no images.
            if (!"".equals(result)) {
                list = JsonUtil.getFoundList(result);
                List<FoundListBean> newList = makeData(list);
                adapter = new FoundLvAdapter(context);
                adapter.setState(mActor);
                adapter.setLoadImages(true);
                adapter.setItems(newList);
                found_lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                list = JsonUtil.getFoundList(json);
                Logger.e("王磊发现 ", "list --------------->" + list);

                adapter = new FoundLvAdapter(context);
                adapter.setLoadImages(false);
                adapter.setState(mActor);
                adapter.setItems(list);
                found_lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 网络异常状态
     */
    public void hwFailue(RelativeLayout rl, ImageView iv, TextView tv) {
        // Shows the no-network panel, clearing any running animation on the icon so that the
        // static image stays in place.
        rl.setVisibility(View.VISIBLE);
        iv.setAnimation(null);
        iv.setImageResource(R.drawable.hw_no_net);
        tv.setText(getResources().getString(R.string.hw_no_net));

    }

    protected void setupData() {

        // When launched from a push, the report URL is requested at once with code 200;
        // itemPosition is still -1, so onReqSuccess titles the page from the URL.
        isFromPush = getIntent().getBooleanExtra("isFromPush", false);
        if (isFromPush) {
            url = getIntent().getStringExtra("url");
            reqPostParams(url, new String[]{}, new String[]{}, 200, this, true, true);
        }

        // mHandler must exist before initIndentifyData loads an avatar with it, which happens in
        // onResume after this runs.
        imageCache = new ImageMemoryCache(getApplicationContext());
        mHandler = new Handler();
        daoS = new StudentDao(context);
        uid = SharePrenceUtil.getUserBean(context).getUid();
        adapter = new FoundLvAdapter(context);
        // Pull-to-refresh is turned off; the list is refreshed only on resume, on request failure
        // or on a push broadcast.
        found_lv.setMode(PullToRefreshBase.Mode.DISABLED);
        setChildren();
        setOnItemClick();
        setBarTitle();
    }

    private void setBarTitle() {
        mImmersionBar.statusBarView(R.id.top_bar).navigationBarEnable(false).init();
    }

    /**
     * Marks each entry as new from the stored push counts, keeps only entries whose open value is
     * the string "true", and sorts them with FoundItemComparator. For example, with study_record
     * at 3 and term_report at 0, the study entry gets hasNew true and the record entry false. Any
     * exception, such as a null input list, yields an empty list.
     */
    private List<FoundListBean> makeData(List<FoundListBean> list) {

        List<FoundListBean> newlist = new ArrayList<>();
        try {
            int class_count = SharePrenceUtil.getPushNumber(getApplicationContext(), "class_zone");
            int study_count = SharePrenceUtil.getPushNumber(getApplicationContext(), "study_record");
            int term_dount = SharePrenceUtil.getPushNumber(getApplicationContext(), "term_report");

            for (FoundListBean bean : list) {
                if (("class".equals(bean.getClassName()) && class_count > 0) || ("study".equals(bean.getClassName()) && study_count > 0) || ("record".equals(bean.getClassName()) && term_dount > 0)) {
                    bean.setHasNew(true);
                } else {
                    bean.setHasNew(false);
                }
                // Entries with open set to anything but "true", including null, are dropped from
                // the result but still get their hasNew flag set.
                if ("true".equals(bean.getOpen())) {
                    newlist.add(bean);
                }
            }
            Collections.sort(newlist, new FoundItemComparator());

        } catch (Exception e) {
            newlist = new ArrayList<FoundListBean>();
        }
        return newlist;

    }

    @OnClick(R.id.text_bind)
    public void setBind(View view) {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.BIND_CHILD);
        muid = null;
        startActivity(new Intent(context, InputStudentsAccount.class));
    }

    @OnClick(R.id.re_push_msg)
    public void gotoMsg(View view) {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.MESSAGE_CENTER);
        startActivity(new Intent(getApplicationContext(), MessageCenterMain.class));
    }


    /**
     * 设置孩子信息
     */
    private void setChildren() {
        // Picks muid from the DAO's children: the stored current child if found, otherwise the
        // first child; with no children muid keeps its previous value.
        children = (ArrayList<Student>) getChildren();
        s_id = SharePrenceUtil.getCurrentChildren(context);
        // Each non-matching pass sets muid to the first child, and a later match overwrites it and
        // stops the loop. For example, with stored id B and children [A, B], muid becomes A and
        // then B.
        for (int i = 0; i < children.size(); i++) {
            if (s_id.equals(children.get(i).getUid())) {
                muid = s_id;
                break;
            } else {
                muid = children.get(0).getUid();
            }
        }
    }

    /**
     * 获得孩子信息
     */
    private List<Student> getChildren() {
        // A null result from the DAO becomes an empty list, so setChildren's loop simply does
        // nothing.
        lists = daoS.queryAll();
        if (lists == null) {
            return new ArrayList<Student>();
        }
        return lists;
    }


    private void setOnItemClick() {

        found_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int item = position - 1;//添加了一个头以后的ListView，多了一和要点击的项
                // Saved so that the code-200 response can title the report page from the tapped
                // entry.
                itemPosition = item;
                Logger.e("classname", "classname------------------>" + list.get(item).getClassName());

                // Dispatches on the entry's className: class only logs an event; study, record,
                // yao and unknown names request BASE_URL plus apiName with code 200; desktop opens
                // SecurityDeskActivity; flag asks for an H5 help page.
                if (list.get(item).getClassName().equals("class")) {
                    MobclickAgent.onEvent(context, AnalyticsEvents.FOUND_CLASS);
                } else if (list.get(item).getClassName().equals("study")) {
                    MobclickAgent.onEvent(context, AnalyticsEvents.FOUND_STUDY);
                    String apiUrl = ApiUrls.BASE_URL + list.get(item).getApiName();
                    if (NetUtil.checkNetWork(getApplicationContext())) {
                        reqPostParams(apiUrl, new String[]{}, new String[]{}, 200, FoundActivityMain.this, true, true);
                    } else {
                        ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
                    }
                } else if (list.get(item).getClassName().equals("record")) {
                    MobclickAgent.onEvent(context, AnalyticsEvents.FOUND_RECORD);
                    String apiUrl = ApiUrls.BASE_URL + list.get(item).getApiName();
                    if (NetUtil.checkNetWork(getApplicationContext())) {
                        reqPostParams(apiUrl, new String[]{}, new String[]{}, 200, FoundActivityMain.this, true, true);
                    } else {
                        ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
                    }
                } else if (list.get(item).getClassName().equals("desktop")) {
                    MobclickAgent.onEvent(context, AnalyticsEvents.FOUND_DESKTOP);
                    // The desk page gets the entry's name as its title and the selected child's
                    // muid.
                    Intent intent = new Intent(context, SecurityDeskActivity.class);
                    intent.putExtra("title", list.get(item).getName());
                    intent.putExtra("muid", muid);
                    startActivity(intent);
                } else if (list.get(item).getClassName().equals("flag")) {
                    MobclickAgent.onEvent(context, AnalyticsEvents.FOUND_FLAG);
                    Intent intent = new Intent(context, EkCommonWebAct.class);
                    // The actor is re-read right before the help request so that the H5 URL built
                    // in h5Result carries the current child's actor.
                    mActor = mChild.getActor();
                    getH5Help("flag");
                } else if (list.get(item).getClassName().equals("yao")) {
                    MobclickAgent.onEvent(context, AnalyticsEvents.FOUND_YAO);
                    String apiUrl = ApiUrls.BASE_URL + list.get(item).getApiName();
                    if (NetUtil.checkNetWork(getApplicationContext())) {
                        reqPostParams(apiUrl, new String[]{}, new String[]{}, 200, FoundActivityMain.this, true, true);
                    } else {
                        ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
                    }
                } else {
                    String apiUrl = ApiUrls.BASE_URL + list.get(item).getApiName();
                    if (NetUtil.checkNetWork(getApplicationContext())) {
                        reqPostParams(apiUrl, new String[]{}, new String[]{}, 200, FoundActivityMain.this, true, true);
                    } else {
                        ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
                    }
                }
            }
        });
    }


    /**
     * Posts type=flag with code 224; h5Result opens the returned URL.
     */
    private void getH5Help(String flag) {
        String[] types;
        String[] values;
        types = new String[]{"type"};
        values = new String[]{flag};
        reqPostParams(ApiUrls.H5_HELP, types, values, 224, this, true, true);

    }

    private boolean isWaitingExit = false;//是否已经进入了等待退出的状态
    private boolean isFromPush; //是否来自推送信息

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Opened from a push, this screen may be the only one in the stack, so back goes to
            // MainActivity instead of exiting.
            if (isFromPush) {
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                return true;
            }

            // Second back press within the window: finishes every activity through the application
            // and resets Utils.isObtain.
            if (isWaitingExit) {
                isWaitingExit = false;
                LanvifenParentApplication.getInstance().finishAll();
                Utils.isObtain = false;
                return true;
            }
            // First back press shows the exit hint and opens a 2000 ms window; the timer clears
            // the flag on its own thread, after which a press starts over.
            ToastUtil.getInstance().show(getApplicationContext(), R.string.exit_app);
            isWaitingExit = true;
            final Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isWaitingExit = false;
                    exitTimer.cancel();
                }
            }, 2000);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are unregistered here; removing either
        // registration would make this call throw.
        unregisterReceiver(mBubblesBoradcastReceiver);
        unregisterReceiver(boradcastReceiverMessage);
    }

    @OnClick(R.id.identify_bind_other)
    public void identifyBindOther(View view) {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.IDENTIFY_BIND_OTHER);
        startActivity(new Intent(getApplicationContext(), InputStudentsAccount.class));
    }

    @OnClick(R.id.identify_bind)
    public void identifyBind(View view) {
        // Binds the identified student shown on the identify card, using the entity loaded in
        // onResume.
        Utils.identifyBind(getApplicationContext(), entity.getStu_id());
    }

    private boolean isHideDesk = false;

    @Override
    public void onReqSuccess(String result, int where) {
        switch (where) {
            // Code 200 is a report response: an html field opens FoundReportWebActivity, and a
            // response without one is ignored.
            case 200:
                Logger.e("发现列表", "发现列表--item------>" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    Logger.d("found", "result=========" + result);
                    if (json.has("html")) {
                        String html = json.getString("html");
                        intent = new Intent(context, FoundReportWebActivity.class);
                        intent.putExtra("html", html);
                        // A push launch has no tapped entry, so the title is chosen by whether the
                        // URL contains "report"; otherwise the name and className of the tapped
                        // entry are passed.
                        if (isFromPush && itemPosition < 0) {
                            intent.putExtra("title", url.contains("report") ? "综合报告" : "学习档案");
                        } else {
                            intent.putExtra("title", list.get(itemPosition).getName());
                            intent.putExtra("type", list.get(itemPosition).getClassName());
                        }
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("发现列表", "发现列表--item---e--->" + e.toString());
                }
                break;
            case 154:
                try {
                    DbDataUtils.getLoginData(result, context);
                    // Reached only if storing the login data did not throw, so the flag stays set
                    // for a retry when parsing fails.
                    SharePrenceUtil.setIsGetBindInfo(context, "bind_info_change", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 180 is the discovery list: it is filtered, badged and sorted, cached, and shown
            // in a fresh adapter.
            case 180:
                Logger.e("发现列表", "发现列表-------->" + result);
                try {
                    list = JsonUtil.getFoundList(result);
                    Logger.e("发现列表newList", "是否有奖励彩旗的机会：" + (list != null && list.size() > 4 && list.get(4).isChance()));
                    if (list != null && list.size() > 0) {
                        // 移除 class 项；actor 为 "1" 时移除 desktop 项，并关闭 flag 项的彩旗机会
                        for (int j = 0; j < list.size(); j++) {
                            String className = list.get(j).getClassName();
                            if ("class".equals(className)) {
                                list.remove(j);
                                // Stepping j back after a removal keeps the loop on the element
                                // that slid into index j, so adjacent matches are not skipped.
                                j--;
                            }
                            // For actor "1" the desktop entry is removed too, and the flag entry
                            // loses its reward chance.
                            if ("1".equals(mActor)) {
                                if ("desktop".equals(className)) {
                                    list.remove(j);
                                    j--;
                                }

                                if ("flag".equals(className)) {
                                    list.get(j).setChance(false);
                                }
                            }

                        }
                        list = makeData(list);
                        // The cache holds the filtered, open-only, sorted list, which setOldData
                        // reads when offline or after a failure.
                        SharePrenceUtil.savaJsonInfo(context, "found_list", JsonBuilder.toJsonString(list));
                        Logger.e("发现列表found_list最新", result);
                        adapter = new FoundLvAdapter(context);
                        adapter.setItems(list);
                        adapter.setState(mActor);
                        adapter.setLoadImages(true);
                        found_lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        found_lv.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    Logger.e("发现列表", e.toString());
                }
                break;
            case 224:
                h5Result(result, where);
                break;
            default:

                break;
        }
    }

    /**
     * Opens the returned url in EkCommonWebAct with the actor appended; a response without a url
     * field does nothing.
     */
    private void h5Result(String result, int where) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("url")) {
                String h5Url = json.getString("url");

                if (!TextUtils.isEmpty(h5Url)) {
                    Intent intent = new Intent(getApplicationContext(), EkCommonWebAct.class);
                    intent.putExtra("url", BaseLanvifenWebViewAct.addUrlParams(h5Url, new String[]{"actor"}, new String[]{mActor}));
                    startActivity(intent);
                } else {
                    // An empty url is treated as a failure with code 10, which shows the error and
                    // reloads the cached list.
                    onReqFailure(10, result, where);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every failure shows the error and rebuilds the list from the cache; a failed code-200
     * request also reveals the hw_view panel.
     */
    @Override
    public void onReqFailure(int errorCode, String result, int where) {
        HttpUtils.showFailureResult(getApplicationContext(), result, false);
        if (where == 200) {
            HttpUtils.showFailureResult(getApplicationContext(), result);
            if (hw_view != null) {
                hw_view.setVisibility(View.VISIBLE);
            }
        }
        setOldData();
    }


    private Intent intent;

    /**
     * -1 means no entry has been tapped yet, which onReqSuccess uses to recognise a push launch.
     */
    private int itemPosition = -1;


    /**
     * 广播接收器
     */
    private BroadcastReceiver mBubblesBoradcastReceiver = new BroadcastReceiver() {
        // Rebuilds the badges from the current list using the new push counts; if list is still
        // null, makeData returns an empty list and the screen empties.
        public void onReceive(Context context2, Intent intent2) {
            if (intent2.getAction().equals("com.lanvifen.parents.activity.push.message")) {
                Logger.e("found", "onReceive=========================>收到");
                List<FoundListBean> newlist = makeData(list);
                list = newlist;
                adapter.setItems(newlist);
                adapter.setState(mActor);
                found_lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 注册广播接收器
     */
    private void registerBubbleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanvifen.parents.activity.push.message");
        registerReceiver(mBubblesBoradcastReceiver, intentFilter);
    }

}
