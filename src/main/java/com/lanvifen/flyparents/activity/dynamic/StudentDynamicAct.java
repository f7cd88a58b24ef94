/*
 * Runs the parent's dynamic tab. It shows one child's personal and class activity feeds in a
 * two-page pager, a banner, a header with the current child's avatar and name, and bind prompts
 * when no child is bound. onCreate wires the views, sends the first feed and children requests and
 * registers two broadcast receivers. Every network response comes back through onReqSuccess or
 * onReqFailure, which route on an integer request code: 236/238 for first pages, 237/239 for next
 * pages, 240 banner, 241 VIP power, 235 update check and 667 children. The stored children drive
 * initChild, which runs again on each onResume and after the children response. Pull gestures on
 * the outer scroll view reload page 1 or step per-tab page counters.
 */
package com.lanvifen.flyparents.activity.dynamic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.Transformation;
import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.RuntimeFlags;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.notification.MessageCenterMain;
import com.lanvifen.flyparents.activity.usercenter.mychildren.InputStudentsAccount;
import com.lanvifen.flyparents.adapter.DynamicAdapter;
import com.lanvifen.flyparents.adapter.ViewPagerAdapter2;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.customview.BorderTransformation;
import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.customview.InternalViewPager;
import com.lanvifen.flyparents.manager.VipPowerManager;
import com.lanvifen.flyparents.entity.BannerBean;
import com.lanvifen.flyparents.entity.BindDataBean;
import com.lanvifen.flyparents.entity.DynamicEntity;
import com.lanvifen.flyparents.entity.IntentBean;
import com.lanvifen.flyparents.entity.SplashBannerBean;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UpdateVersionEntity;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.entity.UserInfoEntity;
import com.lanvifen.flyparents.push.PushJumpHelper;
import com.lanvifen.flyparents.ui.SwitchChildDialog;
import com.lanvifen.flyparents.utils.AutoUpdateUtils;
import com.lanvifen.flyparents.utils.DeviceInfoUtil;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.UIUtilsKt;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.rvhelp.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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

import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.BaseLightShape;

/**
 * @Desc 学生端动态tab
 */

public class StudentDynamicAct extends NetWorkAct implements View.OnClickListener, NetWorkAct.RequestCallback {


    /**
     * Page indices. They match the order in which initViewPager adds the two views and the cases
     * in the pull-refresh switches.
     */
    private static final int PAGE_PERSONAL = 0;
    private static final int PAGE_CLASS = 1;
    /**
     * Static, so it keeps its last value across instances; initChild rewrites it only when a child
     * with VIP data is present.
     */
    public static boolean isCloudChild;
    private boolean isShow = false;

    /**
     * Legacy-format children, filled only by isOldData when the stored data is not the new
     * version; otherwise it stays null.
     */
    private ArrayList<Student> children;
    private Student currentChild;
    /**
     * New-format children and current child, reloaded from storage on every initChild call.
     */
    private List<StudentNew> mChildren;
    private StudentNew mChild;
    private UserBean mUser;
    private BindDataBean mBindData;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private SwitchChildDialog mSwitchDialog;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Limits the update check to one request per activity instance. initEvents clears it; the
     * connectivity receiver and the 235 response set it.
     */
    private boolean hasCheckUpdate;
    /**
     * Identity-student data, set only in initChild's unbound branch that shows the identity card;
     * identifyBind reads it.
     */
    private UserInfoEntity info;

    @BindView(R.id.view_pager_sd)
    public InternalViewPager viewPager;

    private View emptyChat;
    private View emptyCantract;

    /**
     * Rows behind the two feed adapters. A page-1 response replaces the list; a next-page response
     * appends to it.
     */
    private List<DynamicEntity.ListBean> perList = new ArrayList<>();
    private List<DynamicEntity.ListBean> classList = new ArrayList<>();

    private DynamicAdapter perAdapter;
    private DynamicAdapter classAdapter;
    private RecyclerView perRecView;
    private RecyclerView classRecView;
    /**
     * Number of the last page requested per tab. Pull-up increments it before the request; an
     * empty or failed page decrements it back; a reload in initChild resets it to 1.
     */
    private int personalPage = 1;
    private int classPage = 1;


    /**
     * Chooses which stored children model, new or legacy, decides the bound state.
     */
    private boolean isNewVersion;
    private boolean isForceBlack;

    /**
     * 记录是否是上拉加载
     */
    private boolean isPullUpToRefresh = false;
    // 动态页孩子头像
    private ImageView ivAvatar;
    // 动态页孩子昵称
    private TextView tvName;
    /**
     * Switch arrow, visible only when more than one child is stored.
     */
    private ImageView ivSwitchChild;
    /**
     * Assigned in initMagicIndicator and hidden by initChild when no child is bound.
     */
    private MagicIndicator mMagic;
    private RelativeLayout rlDynamicHead;

    // 未绑定孩子时显示的学生信息
    @BindView(R.id.nobind_identify_student)
    public View in_no_bind_identify_student;
    // 未绑定孩子
    @BindView(R.id.nobind_student)
    public View in_no_bind_student;


    // 点击跳转消息中心
    @BindView(R.id.iv_dynamic_push_message)
    public ImageView iv_push_msg;

    @BindView(R.id.iv_dynamic_push_notice)
    public ImageView iv_push_notifacation;

    private BGABanner banner;

    /**
     * Banner rows from the last banner response. intentList is built index by index beside it, so
     * click position N maps to intentList entry N.
     */
    private List<BannerBean> bannerList;

    private List<IntentBean> intentList;

    private ImageView ivHead;

    private List<SplashBannerBean> bannerBeans;

    /**
     * 动态最新刷新
     */
    public PullToRefreshScrollView refreshScrollView;

    @Override
    protected int setLayoutId() {
        return R.layout.student_dynamic_layout;
    }

    private void initExtras() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set first; initViewPager inflates with it and brocastBind registers on
        // it.
        mContext = this;
        disableAccessibility(getApplicationContext());
        mUser = SharePrenceUtil.getUserBean(getApplicationContext());
        // Set to true here so that initChild, which reloads the feeds only while this is false,
        // does not repeat the requests setupData already sends. onDestroy sets it back to false.
        ApiUrls.dynamicLoaded = true;
        isNewVersion = SharePrenceUtil.getNewDataBase(this.getApplicationContext());
        // initViews must come before initEvents and setupData, which use the views it looks up.
        // initViewPager creates the adapters that initChild and the feed responses use.
        initViews();
        initEvents();
        setupData();
        initViewPager();
        brocastBind();
        //添加MagicIndicator
        initMagicIndicator();
        // Only the legacy model needs the extra child list; the new model is read in initChild.
        if (!isNewVersion) {
            isOldData();
        }
        // Counts launches with notifications off and prompts every so often; see
        // saveWithoutNoticeFrequency.
        saveWithoutNoticeFrequency();
    }

    private void isOldData() {
        currentChild = Utils.getCurrentChild(this.getApplicationContext());
        children = Utils.getChildren(this.getApplicationContext());
    }

    private void initViews() {
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll_view);
        ivHead = (ImageView) findViewById(R.id.iv_dynamic_head);
        tvName = (TextView) findViewById(R.id.tv_dynamic_name);
        ivAvatar = (ImageView) findViewById(R.id.iv_dynamic_avatar);
        ivSwitchChild = (ImageView) findViewById(R.id.iv_dynamic_switch);
        banner = (BGABanner) findViewById(R.id.dynamic_banner);
        rlDynamicHead = (RelativeLayout) findViewById(R.id.rl_dynamic_head);
    }

    /**
     * The touch listener on the inner ScrollView only tracks the scroll state. It returns false,
     * so scrolling and pull-to-refresh still get every event.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initEvents() {
        iv_push_msg.setOnClickListener(this);
        iv_push_notifacation.setOnClickListener(this);
        ivSwitchChild.setOnClickListener(this);
        tvName.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        refreshScrollView.getRefreshableView().setOnTouchListener(touchListener);
        refreshScrollView.setOnRefreshListener(refreshListener2);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Unregistered in onDestroy.
        registerReceiver(networkChangeReceiver, intentFilter);
        // Lets the first connected-network broadcast trigger exactly one update check.
        hasCheckUpdate = false;
    }


    /**
     * Requests page 1 of both feeds and the children list. Response 667 stores the children and
     * re-runs initChild.
     */
    private void setupData() {
        isForceBlack = Utils.getForceBlack(this.getApplicationContext());
        getRequestData();
        setBarTitle();
        reqPostParams(ApiUrls.getchildren, new String[]{}, new String[]{}, 667, this, true, true);
        // Mutates the existing LayoutParams to push the header 20dp down.
        if (isForceBlack) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlDynamicHead.getLayoutParams();
            params.setMargins(0, UIUtilsKt.dip2px(getApplicationContext(), 20), 0, 0);
        }
    }

    /**
     * Uses the top_bar view as the status bar spacer and leaves the navigation bar alone.
     */
    private void setBarTitle() {
        mImmersionBar.
                statusBarView(R.id.top_bar)//状态栏控件
                .navigationBarEnable(false)
                .init();
    }


    /**
     * Decides between the bound and unbound layouts, using only the list that matches
     * isNewVersion. For example, with isNewVersion true and mChildren empty the screen shows as
     * unbound even if legacy children exist.
     */
    private void initChild() {
        mChildren = Utils.getAllChildren(getApplicationContext());
        mChild = Utils.getCurrentChildNew(getApplicationContext());
        boolean hasChildData = true;
        if (isNewVersion && mChildren != null && !mChildren.isEmpty()) {
            hasChildData = true;
        } else if (!isNewVersion && children != null && !children.isEmpty()) {
            hasChildData = true;
        } else {
            hasChildData = false;
        }
        // Unbound: hide the feeds and tabs, blank the header, disable child switching and hide the
        // badge.
        if (!hasChildData) {
            // 没有绑定孩子
            refreshScrollView.setVisibility(View.GONE);
            mMagic.setVisibility(View.GONE);
            loadAvatar(null);
            ivAvatar.setEnabled(false);
            tvName.setEnabled(false);
            tvName.setText("");
            ivSwitchChild.setVisibility(View.GONE);
            iv_push_notifacation.setVisibility(View.INVISIBLE);
            // Shows the identity card only when the stored student flag is set and the stored
            // identity username is not "10000000"; otherwise it shows the generic bind prompt.
            if (SharePrenceUtil.getIsLanvifenStu(getApplicationContext()) && !SharePrenceUtil.getIndentifyStu(getApplicationContext()).getUsername().equals("10000000")) {
                info = SharePrenceUtil.getIndentifyStu(getApplicationContext());
                in_no_bind_identify_student.setVisibility(View.VISIBLE);
                in_no_bind_student.setVisibility(View.GONE);
                initIdentityData(info);
            } else {
                in_no_bind_student.setVisibility(View.VISIBLE);
                in_no_bind_identify_student.setVisibility(View.GONE);
            }
        } else {
            // 已绑定孩子
            refreshScrollView.setVisibility(View.VISIBLE);
            mMagic.setVisibility(View.VISIBLE);
            // The header name and avatar come only from the new-format child; when mChild is null
            // they are left as they were.
            if (mChild != null) {
                tvName.setText(mChild.getNicename());
                loadAvatar(mChild.getLogo());
            }
            // Switching is enabled when either list holds more than one child. For example, 2
            // new-format children enable the avatar, the name and the arrow; exactly 1 disables
            // them.
            if (mChildren != null && mChildren.size() > 1) {
                ivAvatar.setEnabled(true);
                tvName.setEnabled(true);
                ivSwitchChild.setVisibility(View.VISIBLE);
            } else if (children != null && children.size() > 1) {
                ivAvatar.setEnabled(true);
                tvName.setEnabled(true);
                ivSwitchChild.setVisibility(View.VISIBLE);
            } else {
                ivAvatar.setEnabled(false);
                tvName.setEnabled(false);
                ivSwitchChild.setVisibility(View.GONE);
            }
            in_no_bind_student.setVisibility(View.GONE);
            in_no_bind_identify_student.setVisibility(View.GONE);

            // A false flag means the feeds must be rebuilt. The code clears both adapters, resets
            // both page counters to 1, refetches both page 1s and the banner, then sets the flag
            // so this runs once until it is cleared again.
            if (!ApiUrls.dynamicLoaded) {
                perAdapter.setData(null);
                classAdapter.setData(null);
                ApiUrls.dynamicLoaded = true;
                personalPage = 1;
                classPage = 1;
                getRequestData();
                if (mChild != null) {
                    reqPostNoV(AppConfig.serverUrl("https://mapi.example/comm/index/getbanner"), new String[]{"v", "biz", "stu_id"}, new String[]{"1.0", "PARENT_ANDROID_BANNER", mChild.getUid()}, 240, this, true, false);
                }
            }
        }

        // Legacy child first, then the new-format child overrides it, but only when its VIP status
        // is true. Any type other than "is_cloud" sets false.
        if (currentChild != null && currentChild.getVipPower() != null) {
            String type = currentChild.getVipPower().getVip_type();
            isCloudChild = type != null && type.equals("is_cloud");
        }
        if (mChild != null && mChild.getVip_power() != null && mChild.getVip_status()) {
            String type = mChild.getVip_power().getVip_type();
            isCloudChild = type != null && type.equals("is_cloud");
        }
    }

    @Override
    protected void onResume() {
        // Re-runs initChild on each return to the screen, so a child switch or bind made elsewhere
        // shows up here.
        super.onResume();
        initChild();
        showNotification();
        //获取会员权限和banner数据
        if (mChild != null) {
            // VIP power (241) and banner (240) are fetched only when the current child has a
            // non-empty uid.
            if (!TextUtils.isEmpty(mChild.getUid())) {
                reqPostParams(ApiUrls.GET_VipPowerManager, new String[]{"relate_uid"}, new String[]{mChild.getUid()}, 241, this, true, false);
                reqPostNoV(AppConfig.serverUrl("https://mapi.example/comm/index/getbanner"), new String[]{"v", "biz", "stu_id"}, new String[]{"1.0", "PARENT_ANDROID_BANNER", mChild.getUid()}, 240, this, true, false);
            }
        }
        // Counts a tab view and starts its timer. Only the personal tab also starts a per-tab
        // timer here; the class tab only counts a click. onPause stops all three timers.
        if (RuntimeFlags.enabled) {
            ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_dynamic_totalView", new String[]{"totalView"}, new String[]{"1"});
            ZhuGeUtil.getInstance().startTrackEventTime("parent_dynamic_totalView");
            if (viewPager.getCurrentItem() == 0) {
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_dynamic_personal", new String[]{"personalClick"}, new String[]{"1"});
                ZhuGeUtil.getInstance().startTrackEventTime("parent_dynamic_personal");
            } else {
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_dynamic_class", new String[]{"classClick"}, new String[]{"1"});
            }
        }
    }


    /**
     * Loads only while isLive is set. A null path, passed for the unbound state, ends on the
     * default avatar set as both placeholder and error. The avatar is center-cropped with a 2dp
     * white border.
     */
    private void loadAvatar(@Nullable String path) {
        if (isLive) {
            GlideUtils.with(this).load(path).placeholder(R.drawable.default_avatar_icon).
                    error(R.drawable.default_avatar_icon).centerCrop().
                    transform(new Transformation[]{new BorderTransformation(UIUtilsKt.dip2px(getApplicationContext(), (float) 2), getResources().getColor(R.color.color_ffffff))}).into(ivAvatar);
        }
    }

    /**
     * Acts only on API 17 and only when accessibility is enabled. It then calls the hidden
     * AccessibilityManager.setState(0) through reflection.
     */
    private void disableAccessibility(Context context) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1
                || context == null) {
            return;
        }

        // Any Exception or Error from the reflective call is swallowed, so a missing method cannot
        // crash onCreate.
        try {
            AccessibilityManager am = (AccessibilityManager) context
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (!am.isEnabled()) {
                return;
            }

            Method set = am.getClass().getDeclaredMethod("setState",
                    int.class);
            set.setAccessible(true);
            set.invoke(am, 0);
        } catch (Exception e) {
            // 忽略
        } catch (java.lang.Error e) {
            // 忽略
        }
    }

    /**
     * Logs the analytics event before opening the message center. Only the re_push_msg case
     * reaches this.
     */
    private void goToMsg() {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.dynamicMessage);
        startActivity(new Intent(StudentDynamicAct.this, MessageCenterMain.class));
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        // Stops every timer started in onResume or onPageSelected; stopping one that was never
        // started goes to the tracker as is.
        if (RuntimeFlags.enabled) {
            ZhuGeUtil.getInstance().stopTrackEventTime("parent_dynamic_totalView");
            ZhuGeUtil.getInstance().stopTrackEventTime("parent_dynamic_personal");
            ZhuGeUtil.getInstance().stopTrackEventTime("parent_dynamic_class");
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog keeps its window from outliving the activity.
        super.onDestroy();
        if (mSwitchDialog != null)
            mSwitchDialog.dismiss();
        // Cleared so the next initChild that finds it false clears and reloads the feeds.
        ApiUrls.dynamicLoaded = false;
        // Unregisters both receivers, registered in brocastBind and initEvents.
        mContext.unregisterReceiver(boradcastReceiverMessage);
        mContext.unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Fills the identity card with the student's name, class, id and avatar (3dp light-blue
     * border). The bind text embeds the nickname.
     */
    private void initIdentityData(UserInfoEntity info) {
        student_name.setText(info.getNicename());
        student_class.setText(info.getClasses());
        String stuId = info.getUsername();
        student_id.setText("学号：" + stuId);
        GlideUtils.with(mContext).load(info.getAvatar()).
                placeholder(R.drawable.default_avatar_icon).error(R.drawable.default_avatar_icon).centerCrop()
                .transform(new Transformation[]{new BorderTransformation(UIUtilsKt.dip2px(mContext, 3), mContext.getResources().getColor(R.color.color_e2f1ff))})
                .into(student_pic);
        String stu_name = info.getNicename();
        text_bind.setText("将" + stu_name + "绑定成我的孩子");
    }

    @BindView(R.id.student_pic)
    public ImageView student_pic;
    @BindView(R.id.student_name)
    public TextView student_name;
    @BindView(R.id.student_class)
    public TextView student_class;
    @BindView(R.id.student_id)
    public TextView student_id;
    @BindView(R.id.text_bind)
    public TextView text_bind;


    /**
     * Both bind buttons open the manual account entry screen; they differ only in the analytics
     * event.
     */
    @OnClick(R.id.btn_go_bind)
    public void setBind(View view) {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.dynamicBind);
        Intent intent = new Intent(StudentDynamicAct.this, InputStudentsAccount.class);
        startActivity(intent);
    }

    @OnClick(R.id.identify_bind_others)
    public void identifyBindOther(View view) {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.dynamicBindOther);
        Intent intent = new Intent(StudentDynamicAct.this, InputStudentsAccount.class);
        startActivity(intent);
    }

    /**
     * Uses info, which initChild sets in the same branch that makes this card visible.
     */
    @OnClick(R.id.identify_goto_bind)
    public void identifyBind(View view) {
        Utils.identifyBind(getApplicationContext(), info.getStu_id());
    }

    /**
     * The avatar, the name and the switch arrow each open a new switch dialog over the new-format
     * mChildren list. The message icon opens the message center without the analytics event that
     * goToMsg logs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dynamic_avatar:
                mSwitchDialog = new SwitchChildDialog(StudentDynamicAct.this, mChildren, true);
                mSwitchDialog.show();
                break;
            case R.id.iv_dynamic_push_message:
                startActivity(new Intent(this.getApplicationContext(), MessageCenterMain.class));
                break;
            case R.id.iv_dynamic_switch:
                mSwitchDialog = new SwitchChildDialog(StudentDynamicAct.this, mChildren, true);
                mSwitchDialog.show();
                break;
            case R.id.re_push_msg:
                goToMsg();
                break;
            case R.id.tv_dynamic_name:
                mSwitchDialog = new SwitchChildDialog(StudentDynamicAct.this, mChildren, true);
                mSwitchDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Armed by the first back press and cleared by a 2000 ms timer, or by a second press.
     */
    private boolean isWaitingExit;

    /**
     * Double-press to exit. For example, a back press at t=0 shows a toast, a press at t=1.5 s
     * finishes every activity through the application and clears Utils.isObtain, and a press at
     * t=2.5 s only toasts again. Returning true consumes the key, so back never finishes this
     * activity alone.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理按返回键事件
            if (isWaitingExit) {
                isWaitingExit = false;
                LanvifenParentApplication.getInstance().finishAll();
                Utils.isObtain = false;
                return true;
            } else {
                ToastUtil.getInstance().show(getApplicationContext(), R.string.exit_app);
                isWaitingExit = true;
                // A fresh Timer for each arming; its task clears the flag on the timer's thread
                // and then cancels the timer.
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
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows the badge when the two stored push counters sum above zero. For example, 0 + 3 shows
     * it. INVISIBLE keeps the icon's layout space.
     */
    private void showNotification() {
        if (SharePrenceUtil.getPushNumber(this.getApplicationContext(), "lanvifen_notice") + SharePrenceUtil.getPushNumber(this.getApplicationContext(), "jzxzs") > 0) {
            iv_push_notifacation.setVisibility(View.VISIBLE);
        } else {
            iv_push_notifacation.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 获取个人动态，班级动态数据
     */
    public void getRequestData() {
        // Both feeds always start from page 1 here and route back as 236 and 238. Callers that
        // need it reset personalPage and classPage themselves.
        reqGetParams(ApiUrls.getperdynamic, new String[]{"page", "showStyle"}, new String[]{"1", "data"}, 236, this, true, true);
        reqGetParams(ApiUrls.getclassdynamic, new String[]{"page", "showStyle"}, new String[]{"1", "data"}, 238, this, true, true);
    }

    /**
     * netWorkAcions CallBack
     */
    @Override
    public void onReqSuccess(String result, int where) {
        Logger.d(TAG, "where = " + where + ":" + result);
        // Old list size, used as the insertion start when a next page is appended.
        int lastCount = 0;
        // The children response is handled apart from the switch; see saveChildrenData.
        if (where == 667) {
            saveChildrenData(result);
        } else {
            switch (where) {
                case 235:
                    // Marks the check as done, so later connectivity broadcasts skip it.
                    hasCheckUpdate = true;
                    Log.e("versionupdate", "result===============>" + result);
                    if (result != null) {
                        UpdateVersionEntity updateVersionEntity = (UpdateVersionEntity) JsonBuilder.toObject(result, (Class) UpdateVersionEntity.class);
                        if (updateVersionEntity != null) {
                            String content = "";
                            if (updateVersionEntity.getContent() != null) {
                                content = updateVersionEntity.getContent();
                            }
                            String url = updateVersionEntity.getUrl();
                            if (!url.startsWith("http")) {
                                url = "https://" + updateVersionEntity.getUrl();
                            }
                            int versionCode = updateVersionEntity.getVersionCode();
                            String lastVersion = updateVersionEntity.getLatestversion();

                            // Stores the latest version name under the UPDATE_MODE key.
                            SharePrenceUtil.setJson(getApplicationContext(), "UPDATE_MODE", "UPDATE_MODE_KEY", lastVersion);
                            String md5 = updateVersionEntity.getMD5();
                            int localVersion = 0;
                            String localVersionName = "";

                            JSONObject jsStr = null;
                            try {
                                // Reads the installed versionCode and versionName for
                                // AutoUpdateUtils and parses the raw result again, to forward its
                                // update_param object as is.
                                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                                localVersion = packageInfo.versionCode;
                                localVersionName = packageInfo.versionName;
                                jsStr = new JSONObject(result);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject update_paramJs = jsStr.optJSONObject("update_param");
                            Log.e("versionupdate", "update_param===============>" + update_paramJs.toString());

                            AutoUpdateUtils mAutoUpdateUtils = new AutoUpdateUtils(mContext);
                            mAutoUpdateUtils.updateVersion(mContext, localVersion, localVersionName, versionCode, lastVersion, content, update_paramJs, url, md5, false);
                        }
                    }
                    break;
                case 236:
                    // Guards against a response arriving after the scroll view is gone.
                    if (refreshScrollView == null) return;
                    refreshScrollView.onRefreshComplete();
                    Logger.e(TAG, "个人动态数据请求");
                    // Caches the raw page-1 JSON under "personaldynamic" before rendering it.
                    SharePrenceUtil.savaJsonInfo(getApplicationContext(), "personaldynamic", result);
                    setPersonalData(result);
                    break;
                //刷新个人数据的更多item
                case 237:
                    if (refreshScrollView == null) return;
                    refreshScrollView.onRefreshComplete();
                    if (perList == null) {
                        perList = new ArrayList<>();
                    } else {
                        lastCount = perList.size();
                    }
                    List<DynamicEntity.ListBean> addPerList = JsonUtil.getDynamicEntity(result).getList();
                    if (addPerList == null) {
                        return;
                    }
                    // An empty page undoes the pull-up increment, so the same page is asked for
                    // next time. For example, personalPage 3 comes back empty, drops to 2, and the
                    // next pull-up requests 3 again.
                    if (addPerList.size() == 0) {
                        personalPage = personalPage - 1;
                        ToastUtil.getInstance().show(this.getApplication(), "已经到底啦");
                        isPullUpToRefresh = false;
                    } else {
                        perList.addAll(addPerList);
                        // Inserts only the new range. For example, 10 existing rows plus 10 new
                        // ones notify positions 10 to 19.
                        perAdapter.notifyItemRangeInserted(lastCount, addPerList.size());
                    }
                    break;
                case 238:
                    if (refreshScrollView == null) return;
                    refreshScrollView.onRefreshComplete();
                    Logger.e(TAG, "班级动态数据请求");
                    // Caches the raw class page-1 JSON under "classdynamic".
                    SharePrenceUtil.savaJsonInfo(getApplicationContext(), "classdynamic", result);
                    setClassData(result);
                    break;
                // Same append flow as 237, but for the class feed and classPage.
                case 239:
                    if (refreshScrollView == null) return;
                    refreshScrollView.onRefreshComplete();
                    // If classList is null, lastCount stays 0 and the list is recreated as it
                    // is for the personal feed.
                    if (classList == null) {
                        classList = new ArrayList<>();
                        lastCount = 0;
                    } else {
                        lastCount = classList.size();
                    }
                    List<DynamicEntity.ListBean> addClassList = JsonUtil.getDynamicEntity(result).getList();
                    if (addClassList == null) {
                        return;
                    }
                    if (addClassList.size() == 0) {
                        classPage = classPage - 1;
                        ToastUtil.getInstance().show(this.getApplication(), "已经到底啦");
                        isPullUpToRefresh = false;
                    } else {
                        classList.addAll(addClassList);
                        classAdapter.notifyItemRangeInserted(lastCount, addClassList.size());
                    }
                    break;
                case 240:
                    Logger.e(TAG, "Banner数据请求");
                    initBanner(result);
                    break;
                case 241:
                    // Hands the VIP JSON to the shared manager.
                    VipPowerManager.getInstance().updateFromJson(result);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Ends the refresh indicator for each feed code. Codes 235 and 240 fall through with no
     * action, and 241 is only logged.
     */
    @Override
    public void onReqFailure(int responseCode, String obj, int where) {
        switch (where) {
            case 236:
                try {
                    refreshScrollView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 237:
                try {
                    refreshScrollView.onRefreshComplete();
                    // A failed next page rolls its counter back. If isPullUpToRefresh is still set
                    // it shows the end-of-list toast and clears the flag; otherwise it shows the
                    // server failure text.
                    personalPage = personalPage - 1;
                    if (isPullUpToRefresh) {
                        ToastUtil.getInstance().show(this.getApplication(), "已经到底啦");
                        isPullUpToRefresh = false;
                    } else {
                        HttpUtils.showFailureResult(getApplication(), obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 238:
                try {
                    refreshScrollView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 239:
                try {
                    refreshScrollView.onRefreshComplete();
                    classPage = classPage - 1;
                    if (isPullUpToRefresh) {
                        ToastUtil.getInstance().show(this.getApplication(), "已经到底了");
                        isPullUpToRefresh = false;
                    } else {
                        HttpUtils.showFailureResult(getApplication(), obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 241:
                try {
                    Log.e(TAG, "Fail GET_VipPowerManager-------------->" + obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 保存孩子节点信息
     *
     */
    private void saveChildrenData(String result) {
        // Persists the fresh children and re-runs initChild, so the header, the layouts and the
        // banner gate reflect them.
        Utils.saveChildrenData(getApplicationContext(), result);
        initChild();
    }

    /**
     * 初始化MagicIndicator
     */
    private void initMagicIndicator() {
        // Two titles, matching getCount and the two pager pages.
        final String[] titles = new String[]{"个人动态", "全班动态"};
        mMagic = (MagicIndicator) findViewById(R.id.magic_indicator_dynamic_list);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is 3dp high, 14dp wide, with a 2dp radius, and is blue like the
                // selected title.
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 14));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                indicator.setColors(Color.parseColor("#3fa2ff"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setNormalColor(Color.parseColor("#47555f"));
                titleView.setSelectedColor(Color.parseColor("#3fa2ff"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind below keeps the
                        // indicator in step with swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        mMagic.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // An uncolored ColorDrawable whose intrinsic width is 57dp, so the divider only adds a gap
        // between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getApplicationContext(), 57);
            }
        });
        ViewPagerHelper.bind(mMagic, viewPager);
    }

    /**
     * banner资源
     */
    private BGABanner.Adapter<FrameLayout, String> bannerAdapter = new BGABanner.Adapter<FrameLayout, String>() {
        @Override
        public void fillBannerItem(BGABanner banner, FrameLayout itemView, String model, int position) {
            ImageView ivBannerCard = itemView.findViewById(R.id.iv_banner_card);
            ViewCompat.setElevation(ivBannerCard, 10);
            GlideUtils.with(mContext).load(model).dontAnimate().transform(new RoundedCorners(5)).into(ivBannerCard);
        }
    };

    /**
     * 设置banner，无数据时隐藏
     *
     */
    private void initBanner(String data) {
        // Reads the PARENT_ANDROID_BANNER string field and parses it as a BannerBean array. Bad
        // JSON leaves bannerList null.
        String bannerData = "";
        try {
            JSONObject obj = new JSONObject(data);
            bannerData = obj.optString("PARENT_ANDROID_BANNER");
            bannerList = (List<BannerBean>) JsonBuilder.toObjectArray(bannerData, (Class) BannerBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            bannerList = null;
            Logger.e(TAG, "解析banner数据失败");
        }
        // Hides the banner when the list is empty or when no new-format children exist, and swaps
        // the header background to match.
        if (bannerList == null || bannerList.isEmpty() || mChildren == null || mChildren.isEmpty()) {
            banner.setVisibility(View.GONE);
            ivHead.setBackgroundResource(R.mipmap.ic_dynamic_head_no_banner);
            return;
        }
        List<String> bannerUris = new ArrayList<>();
        intentList = new ArrayList<>();
        for (BannerBean item : bannerList) {
            bannerUris.add(item.getPicurl());
            intentList.add(JsonUtil.getIntentBean(item.getData()));
        }
        banner.setVisibility(View.VISIBLE);
        // Autoplay runs only with more than one picture.
        banner.setAutoPlayAble(bannerList.size() > 1);
        banner.setData(R.layout.banner_card_view, bannerUris, null);
        banner.setAdapter(bannerAdapter);
        banner.setDelegate(bannerDelegate);
        ivHead.setBackgroundResource(R.mipmap.ic_dynamic_head_with_banner);
    }

    /**
     * 初始化个人动态和班级动态两个页面
     */
    public void initViewPager() {
        // The same layout is inflated for both pages and registered by position, which resetHeight
        // uses on page changes.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View chatView = inflater.inflate(R.layout.layout_tag_unfinished, viewPager, false);
        View contractView = inflater.inflate(R.layout.layout_tag_unfinished, viewPager, false);
        viewPager.setViewForPosition(chatView, PAGE_PERSONAL);
        viewPager.setViewForPosition(contractView, PAGE_CLASS);
        List<View> views = new ArrayList<>();
        views.add(chatView);
        views.add(contractView);
        ViewPagerAdapter2 pagerAdapter = new ViewPagerAdapter2(views);
        viewPager.setAdapter(pagerAdapter);
        // 获取到刷新的RecyclerView
        emptyChat = chatView.findViewById(R.id.layout_emtpy_tag);
        emptyCantract = contractView.findViewById(R.id.layout_emtpy_tag);
        perRecView = chatView
                .findViewById(R.id.rv_empty_tag);
        classRecView = contractView
                .findViewById(R.id.rv_empty_tag);
        // Vertical scrolling is disabled on both lists, so the outer PullToRefreshScrollView
        // scrolls the whole content and owns both refresh gestures.
        LinearLayoutManager perManger = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager classManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        perRecView.setLayoutManager(perManger);
        classRecView.setLayoutManager(classManager);
        perAdapter = new DynamicAdapter(this);
        classAdapter = new DynamicAdapter(this);
        perRecView.setAdapter(perAdapter);
        classRecView.setAdapter(classAdapter);
        refreshScrollView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setFocusableInTouchMode(true);
        mHandler = new Handler();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: position = " + position);
                // Ends any pending refresh on a tab switch and re-measures the pager for the newly
                // shown page.
                refreshScrollView.onRefreshComplete();
                viewPager.resetHeight(position);
                if (position == PAGE_PERSONAL) {
                    if (RuntimeFlags.enabled) {
                        ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_dynamic_personal", new String[]{"personalClick"}, new String[]{"1"});
                        ZhuGeUtil.getInstance().startTrackEventTime("parent_dynamic_personal");
                    }
                } else if (position == PAGE_CLASS) {
                    if (RuntimeFlags.enabled) {
                        // Leaving for the class tab stops the personal timer; no timer is started
                        // for the class tab here.
                        ZhuGeUtil.getInstance().stopTrackEventTime("parent_dynamic_personal");
                        ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_dynamic_class", new String[]{"classClick"}, new String[]{"1"});
                    }
                }
            }
        });
    }

    private void brocastBind() {
        IntentFilter intentFilterMessage = new IntentFilter();
        intentFilterMessage.addAction("com.lanvifen.parents.activity.push.message");
        mContext.registerReceiver(boradcastReceiverMessage, intentFilterMessage);
    }

    private BroadcastReceiver boradcastReceiverMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Refreshes the badge when a push broadcast arrives; unregistered in onDestroy.
            if (intent.getAction().equals("com.lanvifen.parents.activity.push.message")) {
                showNotification();
            }
        }
    };


    private void setPersonalData(String data) {
        // 设置个人动态
        if (TextUtils.isEmpty(data))
            return;
        // Page-1 data replaces perList; an empty or null list shows the empty view instead of the
        // recycler.
        perList = JsonUtil.getDynamicEntity(data).getList();
        Log.d(TAG, "setPersonalData: perlist = " + perList);
        if (perList == null || perList.size() == 0) {
            perRecView.setVisibility(View.GONE);
            emptyChat.setVisibility(View.VISIBLE);
        } else {
            perRecView.setVisibility(View.VISIBLE);
            emptyChat.setVisibility(View.GONE);
            perAdapter.setData(perList);
            perAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A dubbing item opens the dubbing player with its user and content. Other
                    // items open the web page only when their url is non-empty, so an item without
                    // a url does nothing.
                    if (perList.get(position).getCnt().isIs_dub()) {
                        Intent intent = new Intent(mContext, FunnyDubbingPlayAct.class);
                        intent.putExtra("userdata", perList.get(position).getUser());
                        intent.putExtra("cnt", perList.get(position).getCnt());
                        startActivity(intent);
                    } else {
                        String url = perList.get(position).getUrl();
                        if (url != null && !url.equals("")) {
                            Intent intent = new Intent(mContext, EkCommonWebAct.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        // The guide shows on first entry, and only when there is more than one new-format child.
        // The first-entry flag is cleared only by a click on the guide, so it can show again until
        // then.
        if (SharePrenceUtil.isFirstInDynamic(this.getApplicationContext())) {
            //有多个孩子时才出现引导页
            if (mChildren != null && mChildren.size() > 1) {
                showGuide();
            }
        }
    }

    /**
     * Same page-1 flow as setPersonalData, for the class feed. A dubbing click here also logs an
     * analytics event.
     */
    private void setClassData(String data) {
        if (TextUtils.isEmpty(data))
            return;
        classList = JsonUtil.getDynamicEntity(data).getList();
        if (classList == null || classList.size() == 0) {
            classRecView.setVisibility(View.GONE);
            emptyCantract.setVisibility(View.VISIBLE);
        } else {
            classRecView.setVisibility(View.VISIBLE);
            emptyCantract.setVisibility(View.GONE);
            classAdapter.setData(classList);
            classAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (classList.get(position).getCnt().isIs_dub()) {
                        Intent intent = new Intent(mContext, FunnyDubbingPlayAct.class);
                        intent.putExtra("userdata", classList.get(position).getUser());
                        intent.putExtra("cnt", classList.get(position).getCnt());
                        startActivity(intent);
                        ZhuGeUtil.getInstance().trackEvent(getApplicationContext(), "parent_dynamic_dubbingClick");
                    } else {
                        String url = classList.get(position).getUrl();
                        if (url != null && !url.equals("")) {
                            Intent intent = new Intent(mContext, EkCommonWebAct.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    private boolean isScrolling;
    /**
     * Tracks move and up events only; returning false never consumes them.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: // 父ScrollView滑动
                    if (!isScrolling) {
                        isScrolling = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isScrolling = false;
                    break;
            }
            return false;
        }
    };

    // BGA轮播图点击事件
    private BGABanner.Delegate<FrameLayout, String> bannerDelegate = new BGABanner.Delegate<FrameLayout, String>() {

        @Override
        public void onBannerItemClick(BGABanner banner, FrameLayout itemView, String model, int position) {
            // intentList is built beside bannerList in initBanner, so a position within bannerList
            // also indexes intentList.
            if (position >= 0 && position < bannerList.size() && intentList != null && !intentList.isEmpty()) {
                PushJumpHelper.handleIntentBean(getApplicationContext(), intentList.get(position), false);
                Logger.e(TAG, "clic banner postion =" + position);
            }
        }
    };

    /**
     * 下拉刷新与上拉加载
     */
    PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Ends the indicator right away; the reload runs in the background.
            refreshScrollView.onRefreshComplete();
            if (viewPager == null) return;
            Logger.e("refreshListener2", "=======1============================" + viewPager.getCurrentItem());

            // Reloads page 1 of the visible tab only, plus the banner when a child is current.
            // Responses 236 and 238 replace that tab's list.
            switch (viewPager.getCurrentItem()) {
                // 个人动态
                case PAGE_PERSONAL:
                    Logger.e("refreshListener2", "=======2============================");
                    Logger.d(TAG, "个人动态下拉刷新");
                    reqGetParams(ApiUrls.getperdynamic, new String[]{"page", "showStyle"}, new String[]{"1", "data"}, 236, StudentDynamicAct.this, true, false);
                    if (mChild != null) {
                        reqPostNoV(AppConfig.serverUrl("https://mapi.example/comm/index/getbanner"), new String[]{"v", "biz", "stu_id"}, new String[]{"1.0", "PARENT_ANDROID_BANNER", mChild.getUid()}, 240, StudentDynamicAct.this, true, false);
                    }
                    break;
                // 班级动态
                case PAGE_CLASS:
                    Logger.e("refreshListener2", "======3============================");
                    reqGetParams(ApiUrls.getclassdynamic, new String[]{"page", "showStyle"}, new String[]{"1", "data"}, 238, StudentDynamicAct.this, true, false);
                    if (mChild != null) {
                        reqPostNoV(AppConfig.serverUrl("https://mapi.example/comm/index/getbanner"), new String[]{"v", "biz", "stu_id"}, new String[]{"1.0", "PARENT_ANDROID_BANNER", mChild.getUid()}, 240, StudentDynamicAct.this, true, false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Steps the visible tab's page counter, flags a pull-up and requests that page with
            // 237 or 239. For example, personalPage 1 becomes 2 and page 2 is requested.
            if (viewPager == null) return;
            Logger.e("refreshListener2", "=======4===========================" + viewPager.getCurrentItem());

            switch (viewPager.getCurrentItem()) {
                // 个人动态
                case PAGE_PERSONAL:
                    Logger.e("refreshListener2", "======5============================");
                    refreshScrollView.onRefreshComplete();
                    personalPage++;
                    isPullUpToRefresh = true;
                    reqGetParams(ApiUrls.getperdynamic, new String[]{"page", "showStyle"}, new String[]{String.valueOf(personalPage), "data"}, 237, StudentDynamicAct.this, true, false);
                    break;
                // 班级动态
                case PAGE_CLASS:
                    Logger.e("refreshListener2", "=======6===========================");
                    refreshScrollView.onRefreshComplete();
                    classPage++;
                    isPullUpToRefresh = true;
                    Logger.d(TAG, String.valueOf(personalPage));
                    reqGetParams(ApiUrls.getclassdynamic, new String[]{"page", "showStyle"}, new String[]{String.valueOf(classPage), "data"}, 239, StudentDynamicAct.this, true, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 第一次进入引导页
     */
    private void showGuide() {
        // Overlays a hint next to the avatar, placed at the avatar's right edge minus 110 and its
        // top minus 39 pixels. The shape draws nothing, so only the hint layout shows, and
        // autoRemove drops it on click.
        new HighLight(mContext).autoRemove(true).addHighLight(R.id.iv_dynamic_avatar, R.layout.dynamic_guide_hint, new OnBaseCallback() {
            @Override
            public void getPosition(float offsetX, float offsetY, RectF rectF, HighLight.MarginInfo marginInfo) {
                marginInfo.leftMargin = rectF.right + -110f;
                marginInfo.topMargin = rectF.top + -39f;
            }
        }, new BaseLightShape() {
            @Override
            protected void resetRectF4Shape(RectF rectF, float offsetX, float offsetY) {
                rectF.inset(offsetX, offsetY);
            }

            @Override
            protected void drawShape(Bitmap mutableBitmap, HighLight.ViewPosInfo shape) {

            }
        }).setClickCallback(new HighLightInterface.OnClickCallback() {
            @Override
            public void onClick() {
                // A click on the guide is the only place the first-entry flag is cleared.
                SharePrenceUtil.setFirstInDynamic(StudentDynamicAct.this.getApplicationContext(), false);
                Logger.d(TAG, "click the guide");
            }
        }).show();
    }

    /**
     * 检测更新
     */
    private void onCheckNewVersion() {
        // The channel comes from the manifest meta-data "ZHUGE_CHANNEL"; the response returns as
        // code 235.
        String channel = DeviceInfoUtil.getChannelMetaDataValue(getApplicationContext(), "ZHUGE_CHANNEL");
        reqPostParams(AppConfig.serverUrl("https://mapi.example/comm/index/checkupdate/"), new String[]{"v", "channel", "os", "app_type"}, new String[]{"1.0", channel, "android", "parent"}, 235, this, true, true);
    }

    //通知
    private void saveWithoutNoticeFrequency() {
        // Counts launches while notifications are off. A stored 0 to 8 is incremented; a stored 9
        // shows the settings prompt and resets to 0. The prompt therefore appears on every tenth
        // such launch, and the counter is untouched while notifications are on.
        final boolean isNoticeEnable = Utils.areNotificationEnable(getApplicationContext());
        if (!isNoticeEnable) {
            int count = SharePrenceUtil.getWithoutNotificationInt(getApplicationContext());
            if (count >= 9) {
                //提示去开通通知
                final ConfirmDialog builder = new ConfirmDialog(this);
                builder.setContent(getString(R.string.notice_reminder)).setNegativeText(getString(R.string.is_negative))
                        .setPositiveText(getString(R.string.is_positive)).setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.startNotificationSetting(getApplicationContext());
                        builder.dismiss();
                    }
                });
                builder.show();
                SharePrenceUtil.setWithoutNoticeFrequency(this.getApplicationContext(), 0);
            } else {
                SharePrenceUtil.setWithoutNoticeFrequency(this.getApplicationContext(), ++count);
            }
        }
    }

    /**
     * 检测网络变化
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Any connectivity broadcast with a connected active network starts the update check, but
         * only once per instance because of hasCheckUpdate.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    Log.e("StudentDynamicAct", "isConnected=" + networkInfo.isConnected());
                    if (!hasCheckUpdate) {
                        hasCheckUpdate = true;
                        onCheckNewVersion();
                    }
                }
            }
        }
    }

}
