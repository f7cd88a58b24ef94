/*
 * Android screen that shows the current child's learning situation: a horizontal list of
 * unfinished tasks and a vertical list of finished ones. onCreate sends the situation request with
 * tag 614, and onReqSuccess parses the reply in setSiutuationData, which builds both adapters or
 * shows per-section or whole-page empty states. onReqFailure shows the whole-page empty state.
 * Each onResume reloads the stored children and identity, then either shows the binding panels or
 * the scroll view. The static ApiUrls.situationLoaded flag is shared by onCreate, initChildren and
 * onDestroy so the request is not sent twice. Clicks and a rightward pull open the full list
 * screen, and two back presses within two seconds close the app.
 */
package com.lanvifen.flyparents.activity.hw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.MainActivity;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.RuntimeFlags;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.notification.MessageCenterMain;
import com.lanvifen.flyparents.activity.usercenter.mychildren.InputStudentsAccount;
import com.lanvifen.flyparents.adapter.SituationFinishAdapter;
import com.lanvifen.flyparents.adapter.SituationUnfinishAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.BorderTransformation;
import com.lanvifen.flyparents.customview.HorizontalRefreshLayout;
import com.lanvifen.flyparents.customview.RefreshCallback;
import com.lanvifen.flyparents.customview.SituationRefreshHead;
import com.lanvifen.flyparents.entity.SituationFinishBean;
import com.lanvifen.flyparents.entity.SituationMainBean;
import com.lanvifen.flyparents.entity.SituationUnfinishBean;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserInfoEntity;
import com.lanvifen.flyparents.utils.BreathAnimationUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.RecyclerScaleUtils;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.UIUtilsKt;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页学情
 */

public class LearnSituationAct extends NetWorkAct implements View.OnClickListener, NetWorkAct.RequestCallback, RefreshCallback {
    private SituationMainBean mSituationMainBean;
    private RecyclerView rvUnfinishSituation;
    private RecyclerView rvFinishSituation;
    private TextView tvUnfinishSituationMore;
    private TextView tvFinishSituationMore;
    private LinearLayoutManager mUnfinishSituationManager;
    private LinearLayoutManager mFinishSituationManager;
    private SituationUnfinishAdapter mUnfinishSituationAdapter;
    private SituationFinishAdapter mFinishSituationAdapter;
    private List<SituationFinishBean> mFinishList;
    private List<SituationUnfinishBean> mUnFinishList;
    /**
     * Static, so it is shared by every instance of this screen; setNoDataPage sets it and
     * reSetDataPage clears it. A pull-down passes it as hasProgress, so a progress indicator
     * appears only when the last load ended on the empty page.
     */
    private static boolean isNoData = false;
    private LinearLayout llNoData;
    private ImageView ivNoDataUnfinish;
    private ImageView ivNoDataFinish;
    private TextView tvNoDataUnfinish;
    private TextView tvNoDataFinish;
    /**
     * Refreshed from getExtraType after each parse and before each navigation, so it follows the
     * latest parsed bean.
     */
    private String mExtraType;
    /**
     * True only between a first back press and the 2000 ms timer that clears it; a second press in
     * that window exits.
     */
    private boolean mIsWaitingExit;
    private ImageView ivGuide;
    private RelativeLayout rlPush;
    private HorizontalRefreshLayout mRefresh;
    private SituationRefreshHead mSituationRe;
    private LinearLayout llUnfinsh;
    private LinearLayout llFinish;
    private PullToRefreshScrollView svSituationMain;
    private ImageView ivBindChild;
    private ImageView ivPushNoti;
    private View mNoBindChildren;
    private View mNoBindIdentify;
    /**
     * Reloaded on every onResume, so a child bound on another screen shows up when the user comes
     * back.
     */
    private List<StudentNew> mChildren;
    private ImageView ivStudentAvatar;
    private TextView tvStudentName;
    private TextView tvStudentclass;
    private TextView tvBindText;
    private TextView tvStudentId;
    private UserInfoEntity mUserInfo;
    private Button btnBindStudent;
    private Button btnBindOther;
    /**
     * Set by setTitleText; onResume reads it right after to choose the tracking payload.
     */
    private StudentNew currentStudent;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_learn_situation;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ApiUrls.situationLoaded = true;
        mHandler = new Handler();
        initViews();
        initEvents();
        setupData(true);
    }

    /**
     * Runs on every setupData, so the title and status bar style are reapplied on each load and
     * pull-down.
     */
    private void setTitle() {
        setTextColor(R.color.color_47555f);
        setTitleText();
        mImmersionBar.statusBarView(R.id.top_bar).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color).navigationBarEnable(false).init();
    }

    /**
     * Refreshes currentStudent as a side effect. A null or "" nickname gives the plain title
     * instead of "<nickname>的学情".
     */
    private void setTitleText() {
        currentStudent = Utils.getCurrentChildNew(getApplicationContext());
        if (currentStudent != null && currentStudent.getNicename() != null && !currentStudent.getNicename().equals("")) {
            setText(true, currentStudent.getNicename() + "的学情");
        } else {
            setText(true, "学情");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must come before the tracking block, because that block reads currentStudent, which this
        // call refreshes.
        setTitleText();
        if (RuntimeFlags.enabled) {
            // getVip_power is only dereferenced when the VIP status is true; otherwise the vipType
            // value is sent as null.
            if (currentStudent != null && currentStudent.getVip_status()) {
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_learnSituation_view",
                        new String[]{"viewTime", "vipType"},
                        new String[]{"1", currentStudent.getVip_power().getVip_type()});
            } else {
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_learnSituation_view",
                        new String[]{"viewTime", "vipType"},
                        new String[]{"1", null});
            }
            // Starts a timed event under the same name; onPause stops it, so each visible period
            // is timed.
            ZhuGeUtil.getInstance().startTrackEventTime("parent_learnSituation_view");
        }
        mChildren = Utils.getAllChildren(getApplicationContext());
        // Kept in mUserInfo for initChildren, initIdentityData and the identify_goto_bind click.
        mUserInfo = SharePrenceUtil.getIndentifyStu(getApplicationContext());
        initChildren();
        showNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (RuntimeFlags.enabled) {
            ZhuGeUtil.getInstance().stopTrackEventTime("parent_learnSituation_view");
        }
    }

    /**
     * Every lookup runs once, in onCreate. The last seven views are looked up inside the two
     * binding panels, not in the whole window.
     */
    private void initViews() {
        mRefresh = findViewById(R.id.refresh_right);
        svSituationMain = findViewById(R.id.sv_situation_main);
        llUnfinsh = findViewById(R.id.ll_unfinish);
        llFinish = findViewById(R.id.ll_finish);
        rvUnfinishSituation = findViewById(R.id.rv_learn_situation);
        rvFinishSituation = findViewById(R.id.rv_list_all_situation);
        tvUnfinishSituationMore = findViewById(R.id.tv_learn_situation_more);
        tvFinishSituationMore = findViewById(R.id.tv_finish_more);
        llNoData = findViewById(R.id.ll_no_data);
        ivNoDataUnfinish = findViewById(R.id.iv_unfinish_no_data);
        ivNoDataFinish = findViewById(R.id.iv_finish_no_data);
        tvNoDataUnfinish = findViewById(R.id.tv_unfinish_no_data);
        tvNoDataFinish = findViewById(R.id.tv_finish_no_data);
        ivGuide = findViewById(R.id.iv_guide_first);
        rlPush = findViewById(R.id.rl_push_notification);
        ivPushNoti = findViewById(R.id.iv_push_notification);
        mNoBindChildren = findViewById(R.id.situation_nobind_student);
        mNoBindIdentify = findViewById(R.id.situation_nobind_identify_student);

        ivBindChild = mNoBindChildren.findViewById(R.id.btn_go_bind);
        tvStudentId = mNoBindIdentify.findViewById(R.id.student_id);
        tvStudentName = mNoBindIdentify.findViewById(R.id.student_name);
        tvStudentclass = mNoBindIdentify.findViewById(R.id.student_class);
        tvBindText = mNoBindIdentify.findViewById(R.id.text_bind);
        ivStudentAvatar = mNoBindIdentify.findViewById(R.id.student_pic);
        btnBindStudent = mNoBindIdentify.findViewById(R.id.identify_goto_bind);
        btnBindOther = mNoBindIdentify.findViewById(R.id.identify_bind_others);
    }

    /**
     * Connects the vertical pull-to-refresh scroll view to refreshListener and the horizontal
     * refresh layout to this activity's RefreshCallback methods. It also routes every clickable
     * view, except the footer button set later, to onClick.
     */
    private void initEvents() {
        //设置下拉上拉模式
        svSituationMain.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down from the top is enabled, so onPullUpToRefresh is never triggered.
        svSituationMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        svSituationMain.setFocusableInTouchMode(true);
        svSituationMain.setOnRefreshListener(refreshListener);
        mSituationRe = new SituationRefreshHead(mContext);
        mRefresh.setEnable(true);
        mRefresh.setRefreshMode(0);
        mRefresh.setRefreshHeader(mSituationRe, 1);
        mRefresh.setRefreshCallback(this);
        tvUnfinishSituationMore.setOnClickListener(this);
        tvFinishSituationMore.setOnClickListener(this);
        rlPush.setOnClickListener(this);
        ivBindChild.setOnClickListener(this);
        btnBindStudent.setOnClickListener(this);
        btnBindOther.setOnClickListener(this);
    }

    private void initExtras() {

    }

    /**
     * A pull-down reloads through setupData, showing progress only if the previous load ended on
     * the empty page.
     */
    PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
            setupData(isNoData);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {

        }
    };

    /**
     * Sends the request with empty key and value arrays and tag 614, which onReqSuccess and
     * onReqFailure switch on.
     */
    private void setupData(boolean hasProgress) {
        setTitle();
        reqPostParams(ApiUrls.LEARN_SITUATION_URL, new String[0], new String[0], 614, this, true, hasProgress);
        // Ends the pull indicator 100 ms after sending, whether or not the reply has arrived; both
        // reply handlers also call onRefreshComplete.
        svSituationMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                svSituationMain.onRefreshComplete();
            }
        }, 100);
    }

    /**
     * Adds a header to the unfinished adapter; the item click handler therefore subtracts one from
     * the position.
     */
    private void setHead(RecyclerView rvUnfinishSituation) {
        View headView = LayoutInflater.from(this).inflate(R.layout.learn_situation_head, rvUnfinishSituation, false);
        mUnfinishSituationAdapter.addHeaderView(headView);
    }

    /**
     * isMore is true when the reply held 10 or more finished items. In that case the footer gets a
     * load-more button wired to onClick under btn_load_more; otherwise a no-more footer is added.
     */
    private void setListFooter(RecyclerView rvFinishSituation, boolean isMore) {
        if (isMore) {
            View footView = LayoutInflater.from(mContext).inflate(R.layout.main_finish_list_footer, rvFinishSituation, false);
            mFinishSituationAdapter.addFooterView(footView);
            // Reads the button back through the adapter's footer view after adding it, then gives
            // it a scale animation and this click listener.
            Button mButton = (Button) mFinishSituationAdapter.getFooterView().findViewById(R.id.btn_load_more);
            BreathAnimationUtils.clickScaleAnim(mButton);
            mButton.setOnClickListener(this);
        } else {
            View footView = LayoutInflater.from(mContext).inflate(R.layout.main_finish_list_footer_no_more, rvFinishSituation, false);
            mFinishSituationAdapter.addFooterView(footView);
        }
    }

    /**
     * Its result is sent as the "type" extra to the full list screen and set as the finished
     * adapter's tip.
     */
    private String getExtraType() {
        String type = "";
        if (mSituationMainBean == null || mSituationMainBean.getExtraType() == null || mSituationMainBean.getExtraType().length == 0) {
            return type;
        } else {
            // Only the first element is used.
            // A null bean or a null or empty array yields "".
            type = mSituationMainBean.getExtraType()[0];
            return type;
        }
    }

    @Override
    public void onClick(View v) {
        // Recomputed on every click, so a reply parsed after the last navigation is reflected.
        mExtraType = getExtraType();
        switch (v.getId()) {
            case R.id.tv_learn_situation_more:
                Intent  intentUn = new Intent(getApplicationContext(), AllSituationListAct.class);
                intentUn.putExtra("type", mExtraType);
                intentUn.putExtra("isFinish", false);
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(),"parent_learnSituation_tobecompletedMore",new String[]{"moreClick"},new String[]{"1"});
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.SITUATION_UNFINISH_MORE);
                startActivity(intentUn);
                break;
            case R.id.tv_finish_more:
                Intent  intentFi = new Intent(getApplicationContext(), AllSituationListAct.class);
                intentFi.putExtra("type", mExtraType);
                intentFi.putExtra("isFinish", true);
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(),"parent_learnSituation_completedMore",new String[]{"moreClick"},new String[]{"1"});
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.SITUATION_FINISH_MORE);
                startActivity(intentFi);
                break;
            // The footer button opens the same finished full list as the "more" link and sends the
            // same tracking events.
            case R.id.btn_load_more:
                Intent  intentF = new Intent(getApplicationContext(), AllSituationListAct.class);
                intentF.putExtra("type", mExtraType);
                intentF.putExtra("isFinish", true);
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(),"parent_learnSituation_completedMore",new String[]{"moreClick"},new String[]{"1"});
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.SITUATION_FINISH_MORE);
                startActivity(intentF);
                break;
            case R.id.rl_push_notification:
                startActivity(new Intent(getApplicationContext(), MessageCenterMain.class));
                break;
            case R.id.btn_go_bind:
                startActivity(new Intent(getApplicationContext(), InputStudentsAccount.class));
                break;
            case R.id.identify_goto_bind:
                // This button lives in the identify panel, which initChildren only shows after
                // onResume has loaded mUserInfo.
                Utils.identifyBind(getApplicationContext(), mUserInfo.getStu_id());
                break;
            case R.id.identify_bind_others:
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.IDENTIFY_BIND_OTHERS);
                startActivity(new Intent(getApplicationContext(), InputStudentsAccount.class));
                break;
            default:
                break;
        }
    }

    /**
     * Adds the stored counts under two keys; any positive total shows the dot. INVISIBLE keeps its
     * space in the layout.
     */
    private void showNotification() {
        if ((SharePrenceUtil.getPushNumber(getApplicationContext(), "lanvifen_notice") + SharePrenceUtil.getPushNumber(getApplicationContext(), "jzxzs")) > 0) {
            ivPushNoti.setVisibility(View.VISIBLE);
        } else {
            ivPushNoti.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With no children it hides the scroll view and guide and shows one of two binding panels.
     * With children it hides both panels and may request the data.
     */
    private void initChildren() {
        svSituationMain.setVisibility(View.VISIBLE);
        if (mChildren == null || mChildren.isEmpty()) {
            svSituationMain.setVisibility(View.GONE);
            ivGuide.setVisibility(View.GONE);
            // The identify panel is shown only when the stored flag is set and the stored
            // identity's username differs from the literal compared here; otherwise the plain bind
            // prompt is shown.
            if (SharePrenceUtil.getIsLanvifenStu(getApplicationContext()) && !SharePrenceUtil.getIndentifyStu(getApplicationContext()).getUsername().equals("10000000")) {
                mNoBindIdentify.setVisibility(View.VISIBLE);
                mNoBindChildren.setVisibility(View.GONE);
                initIdentityData(mUserInfo);
            } else {
                mNoBindIdentify.setVisibility(View.GONE);
                mNoBindChildren.setVisibility(View.VISIBLE);
            }
        } else {
            mNoBindChildren.setVisibility(View.GONE);
            mNoBindIdentify.setVisibility(View.GONE);
            // situationLoaded is set true in onCreate and cleared only in onDestroy, so this
            // request fires only after an instance was destroyed; setting the flag stops later
            // resumes from reloading.
            if (!ApiUrls.situationLoaded) {
                setupData(true);
                ApiUrls.situationLoaded = true;
            }
        }
    }

    /**
     * Fills the identify panel from the stored identity. The avatar is center-cropped and given a
     * 3 dp bordered frame, with the default avatar used while loading and on error. The title is
     * reset to the plain one.
     */
    private void initIdentityData(UserInfoEntity mUserInfo) {
        tvStudentName.setText(mUserInfo.getNicename());
        tvStudentclass.setText(mUserInfo.getClasses());
        String username = mUserInfo.getUsername();
        tvStudentId.setText("翼课号：" + username);
        GlideUtils.with(mContext).load(mUserInfo.getAvatar())
                .placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon)
                .centerCrop().transform(new Transformation[]{new BorderTransformation(UIUtilsKt.dip2px(mContext, 3), mContext.getResources().getColor(R.color.color_e2f1ff))})
                .into(ivStudentAvatar);
        String name = mUserInfo.getNicename();
        tvBindText.setText("将" + name + "绑定成我的孩子");
        setText(true, "学情");
    }

    /**
     * Both visibility reset and parsing run before startGuide, which is told whether each list
     * ended up non-empty.
     */
    @Override
    public void onReqSuccess(String result, int tag) {
        svSituationMain.onRefreshComplete();
        Log.d(TAG, "onReqSuccess: ");
        switch (tag) {
            case 614:
                Log.d(TAG, "onReqSuccess: FIRST_SISTUTION_LIST + result = " + result);
                // Restores every section first, because setSiutuationData only hides parts and
                // never re-shows them.
                reSetDataPage();
                setSiutuationData(result);
                boolean isFi = mFinishList != null && mFinishList.size() != 0;
                boolean isUn = mUnFinishList != null && mUnFinishList.size() != 0;
                MainActivity.startGuide(getApplicationContext(), isFi, isUn);
                Log.d(TAG, "  " + result);
                break;
        }
    }

    @Override
    public void onReqFailure(int code, String msg, int tag) {
        // Any failure of request 614 replaces the whole page with the empty state.
        svSituationMain.onRefreshComplete();
        switch (tag) {
            case 614:
                setNoDataPage();
                break;
        }
    }

    /**
     * Hides both lists, their headers, the horizontal refresh layout and the per-section markers,
     * leaving only llNoData visible.
     */
    private void setNoDataPage() {
        isNoData = true;
        rvUnfinishSituation.setVisibility(View.GONE);
        rvFinishSituation.setVisibility(View.GONE);
        mRefresh.setVisibility(View.GONE);
        llFinish.setVisibility(View.GONE);
        llUnfinsh.setVisibility(View.GONE);
        ivNoDataUnfinish.setVisibility(View.GONE);
        tvNoDataUnfinish.setVisibility(View.GONE);
        ivNoDataFinish.setVisibility(View.GONE);
        tvNoDataFinish.setVisibility(View.GONE);

        llNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes setNoDataPage and any per-section hiding from an earlier reply, so a reply with data
     * is shown even after an empty one.
     */
    private void reSetDataPage() {
        isNoData = false;
        rvUnfinishSituation.setVisibility(View.VISIBLE);
        rvFinishSituation.setVisibility(View.VISIBLE);
        mRefresh.setVisibility(View.VISIBLE);
        llFinish.setVisibility(View.VISIBLE);
        llUnfinsh.setVisibility(View.VISIBLE);
        tvUnfinishSituationMore.setVisibility(View.VISIBLE);
        tvFinishSituationMore.setVisibility(View.VISIBLE);


        llNoData.setVisibility(View.GONE);
        ivNoDataUnfinish.setVisibility(View.GONE);
        tvNoDataUnfinish.setVisibility(View.GONE);
        ivNoDataFinish.setVisibility(View.GONE);
        tvNoDataFinish.setVisibility(View.GONE);

    }

    /**
     * Builds fresh layout managers and adapters on every reply, replacing the ones from the
     * previous load.
     */
    private void setSiutuationData(String result) {
        mSituationMainBean = JsonUtil.getSituationMain(result);
        mExtraType = getExtraType();
        // A null bean leaves both lists null, which leads to both section empty states and then
        // the whole empty page below.
        mUnFinishList = mSituationMainBean != null ? mSituationMainBean.getUnfinishList() : null;
        mFinishList = mSituationMainBean != null ? mSituationMainBean.getFinishList() : null;
        boolean finishmore = false;
        mUnfinishSituationManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        mFinishSituationManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        if (mUnFinishList != null && mUnFinishList.size() != 0) {
            // The count given to the adapter is size plus one, capped at 4: with 2 items it gets
            // 3, and with 5 items it gets 4.
            if (mUnFinishList.size() < 3) {
                mUnfinishSituationAdapter = new SituationUnfinishAdapter(getApplicationContext(), mUnFinishList.size() + 1, mUnFinishList);
            } else {
                mUnfinishSituationAdapter = new SituationUnfinishAdapter(getApplicationContext(), 4, mUnFinishList);
            }
            mUnfinishSituationAdapter.setOnItemClickListener(new SituationUnfinishAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position 0 is the header view
                    Intent mIntent = new Intent();
                    // Uses position minus one because the header added by setHead comes first; the
                    // type switch below only changes which tracking event is sent.
                    mIntent.putExtra("url", mUnFinishList.get(position - 1).getUrl());
                    mIntent.setClass(getApplicationContext(), EkCommonWebAct.class);
                    switch (mUnFinishList.get(position - 1).getType()) {
                        case "hw":
                            ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_learnSituation_toBeCompleted",
                                    new String[]{"hwClick", "taskId"}, new String[]{"1", mUnFinishList.get(position - 1).getId()});
                            break;
                        case "train":
                            ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_learnSituation_toBeCompleted",
                                    new String[]{"trainClick", "taskId"}, new String[]{"1", mUnFinishList.get(position - 1).getId()});
                            break;
                        case "exam":
                            ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_learnSituation_toBeCompleted",
                                    new String[]{"specialClick", "taskId"}, new String[]{"1", mUnFinishList.get(position - 1).getId()});
                            break;
                        default:
                            break;
                    }
                    MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.SITUATION_UNFINISH_ITEM);
                    mContext.startActivity(mIntent);
                }
            });
            rvUnfinishSituation.setLayoutManager(mUnfinishSituationManager);
            rvUnfinishSituation.setAdapter(mUnfinishSituationAdapter);
            RecyclerScaleUtils mScaleUtils = new RecyclerScaleUtils();
            // Attaches the scaling helper with a 44 dp value converted to pixels; setHead runs
            // after the adapter is set.
            mScaleUtils.attachToRecyclerView(rvUnfinishSituation, UIUtilsKt.dip2px(getApplicationContext(), 44));
            setHead(rvUnfinishSituation);
        } else {
            // With no unfinished items the horizontal refresh layout and the "more" link are
            // hidden and the section's empty marker is shown.
            mRefresh.setVisibility(View.GONE);
            ivNoDataUnfinish.setVisibility(View.VISIBLE);
            tvNoDataUnfinish.setVisibility(View.VISIBLE);
            tvUnfinishSituationMore.setVisibility(View.GONE);
        }
        if (mFinishList != null && mFinishList.size() != 0) {
            // The count is size plus one, capped at 11, and the cap turns on the load-more footer:
            // 4 items give 5 and a no-more footer, while 10 or more give 11 and a load-more
            // button.
            if (mFinishList.size() < 10) {
                mFinishSituationAdapter = new SituationFinishAdapter(getApplicationContext(), mFinishList.size() + 1, mFinishList);
            } else {
                mFinishSituationAdapter = new SituationFinishAdapter(getApplicationContext(), 11, mFinishList);
                finishmore = true;
            }
            mFinishSituationAdapter.setOnItemClickListener(new SituationFinishAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent mIntent = new Intent();
                    // Finished items have no header, so the position indexes mFinishList directly.
                    mIntent.putExtra("url", mFinishList.get(position).getUrl());
                    mIntent.setClass(getApplicationContext(), EkCommonWebAct.class);
                    switch (mFinishList.get(position).getType()) {
                        case "hw":
                            ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_learnSituation_completed",
                                    new String[]{"hwClick", "taskId"}, new String[]{"1", mFinishList.get(position).getId()});
                            break;
                        case "train":
                            ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_learnSituation_completed",
                                    new String[]{"trainClick", "taskId"}, new String[]{"1", mFinishList.get(position).getId()});
                            break;
                        case "exam":
                            ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_learnSituation_completed",
                                    new String[]{"specialClick", "taskId"}, new String[]{"1", mFinishList.get(position).getId()});
                            break;
                        default:
                            break;
                    }
                    // Sent on every click, after any type-specific event, with the task id alone.
                    ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_learnSituation_completed",
                            new String[]{"taskId"}, new String[]{mFinishList.get(position).getId()});
                    MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.SITUATION_FINISH_ITEM);
                    mContext.startActivity(mIntent);
                }
            });
            mFinishSituationAdapter.setTip(mExtraType);
            rvFinishSituation.setLayoutManager(mFinishSituationManager);
            rvFinishSituation.setAdapter(mFinishSituationAdapter);
            setListFooter(rvFinishSituation, finishmore);
        } else {
            // Only the list is hidden here; its section stays visible and shows the empty marker.
            rvFinishSituation.setVisibility(View.GONE);
            ivNoDataFinish.setVisibility(View.VISIBLE);
            tvNoDataFinish.setVisibility(View.VISIBLE);
            tvFinishSituationMore.setVisibility(View.GONE);
        }

        // A null bean, or both lists null or empty, overrides the section markers with the whole
        // empty page and sets isNoData.
        if (mSituationMainBean == null ||
                ((mUnFinishList == null || mUnFinishList.size() == 0) && (mFinishList == null || mFinishList.size() == 0))) {
            setNoDataPage();
        }
    }

    /**
     * The left refresh gesture only logs.
     */
    @Override
    public void onLeftRefreshing() {
        Log.d(TAG, "onLeftRefreshing: ");

    }

    /**
     * A rightward pull acts like the unfinished "more" link and opens the full unfinished list.
     * The refresh is completed 300 ms later so the header retracts while the new screen opens.
     */
    @Override
    public void onRightRefreshing() {
        mExtraType = getExtraType();
        Intent  intentUn = new Intent(getApplicationContext(), AllSituationListAct.class);
        intentUn.putExtra("type", mExtraType);
        intentUn.putExtra("isFinish", false);
        ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(),"parent_learnSituation_tobecompletedMore",new String[]{"moreClick"},new String[]{"1"});
        startActivity(intentUn);
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.SITUATION_UNFINISH_MORE);
        mRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefresh.onRefreshComplete();
            }
        }, 300);
        Log.d(TAG, "onRightRefreshing: ");

    }

    private void showGuide() {

    }

    /**
     * Clears the static flag, so initChildren in another instance that is still resumed will send
     * the request again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiUrls.situationLoaded = false;
    }

    /**
     * The first back press shows a toast, sets mIsWaitingExit and starts a Timer that clears it
     * after 2000 ms and cancels itself. A second press inside that window clears Utils.isObtain
     * and finishes all activities. Both cases consume the key, and other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsWaitingExit) {
                mIsWaitingExit = false;
                Utils.isObtain = false;
                LanvifenParentApplication.getInstance().finishAll();
                return true;
            }
            ToastUtil.getInstance().show(getApplicationContext(), R.string.exit_app);
            mIsWaitingExit = true;
            final Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mIsWaitingExit = false;
                    exitTimer.cancel();
                }
            }, 2000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
