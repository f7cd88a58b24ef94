/*
 * Hosts the app's four-tab main screen: a RadioGroup of bottom buttons drives an AnimationTabHost
 * whose tabs, tagged dynamic, study, find and center, each launch their own activity. onCreate
 * builds the views, the tabs and the first selection in a fixed order. A broadcast receiver and
 * onResume keep the small bubble badges in step with counts kept through SharePrenceUtil. Static
 * fields hold the context, tab buttons, guide image and tab host of the last MainActivity to run
 * onCreate, so static helpers such as setSelectedTab, startGuide and getCurrentTab act on that
 * instance. One-shot flags in ApiUrls choose the opening tab and are cleared once consumed.
 */
package com.lanvifen.flyparents;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.activity.PageReqCommonH5;
import com.lanvifen.flyparents.activity.notification.ParentsHelperActivity;
import com.lanvifen.flyparents.activity.dynamic.StudentDynamicAct;
import com.lanvifen.flyparents.activity.found.FoundMainAct;
import com.lanvifen.flyparents.activity.hw.LearnSituationAct;
import com.lanvifen.flyparents.activity.user.UserCenter;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.entity.UserInfoEntity;
import com.lanvifen.flyparents.http.NetWorkRequest;
import com.lanvifen.flyparents.utils.CustomActivityManager;
import com.lanvifen.flyparents.utils.DbDataUtils;
import com.lanvifen.flyparents.utils.FileUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, SceneRestorable {

    /**
     * Content intents for the tabs. They are created in onCreate before InitialTab passes them to
     * buildTabSpec; intentChat backs the dynamic tab and intentHw the study tab.
     */
    private Intent intentCenter;
    private Intent intentFind;
    private Intent intentChat;
    private Intent intentHw;

    /**
     * Set to the current instance in onCreate and read by flushBubble, the bind-info callback and
     * tab selection, so it refers to the most recently created MainActivity.
     */
    public static Context context;

    /**
     * Tag of the last tab chosen through the radio group; saveCurrentTab persists it after every
     * check change.
     */
    public String whichTab = "";
    /**
     * True from onCreate until the first check change, so the opening tab switch runs without
     * animation.
     */
    private boolean firstLaunch;
    /**
     * Static so setSelectedTab and startGuide can reach these views without an instance; they stay
     * null until initViews runs.
     */
    static RadioButton tab_study;
    static RadioButton tab_find;
    static RadioButton tab_dynamic;
    static RadioButton tabCenter;
    public static ImageView ivGuide;
    @BindView(R.id.main_tab)
    RadioGroup mRadioGroup;
    /**
     * Assigned in InitialTab; getCurrentTab and the receiver test it for null before use.
     */
    private static AnimationTabHost tabHost;

    @BindView(R.id.center_bubbles_nums_tv)
    TextView center_bubbles_nums;
    @BindView(R.id.hw_bubbles_nums_hw)
    TextView hw_bubbles_nums;
    @BindView(R.id.bubbles_nums_study)
    TextView bubbles_nums_study;
    @BindView(R.id.bubbles_nums_found)
    TextView found_bubbles_nums;
    private UserBean bean;

    private String startType;

    @BindView(R.id.setting_num_rl)
    RelativeLayout setting_num_rl;

    /**
     * Both actions share one receiver, registered here in onCreate and unregistered in onDestroy,
     * so badges are only updated while this activity exists.
     */
    private void registerBubbleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanvifen.parents.activity.push.message");
        intentFilter.addAction("com.lanvifen.parents.activity.situation.message");
        registerReceiver(mBubblesBoradcastReceiver, intentFilter);
    }

    /**
     * A push message recomputes every bubble from stored counts. A situation message sets the
     * study dot only while a tabHost exists: hidden when "study" is the current tab tag, shown
     * otherwise.
     */
    private BroadcastReceiver mBubblesBoradcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is ignored, and an action matching neither case does nothing.
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "com.lanvifen.parents.activity.push.message":
                        Logger.e("MainActivity", "刷新底部气泡栏");
                        flushBubble();
                        break;
                    case "com.lanvifen.parents.activity.situation.message":
                        Logger.d("MainActivity", "推送刷新底部栏学情红点");
                        if (MainActivity.tabHost != null) {
                            if (getCurrentTab() != null && !getCurrentTab().equals("") && getCurrentTab().equals
                                    ("study")) {
                                bubbles_nums_study.setVisibility(View.GONE);
                            } else {
                                bubbles_nums_study.setVisibility(View.VISIBLE);
                            }
                        }
                }
            }
        }
    };
    ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before the content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        firstLaunch = true;
        ((LanvifenParentApplication) getApplication()).add(this);
        setContentView(R.layout.activity_main);
        registerBubbleReceiver();
        // Binding must follow setContentView so the bound views exist, and must precede
        // InitialTab, which sets the listener on mRadioGroup.
        ButterKnife.bind(this);
        initViews();

        if (LanvifenParentApplication.getInstance().isAlive()) {
            LanvifenParentApplication.getInstance().setAlive(false);
        }

        // The intents must exist before InitialTab, because buildTabSpec hands them to the tab
        // host as content.
        intentHw = new Intent(this, LearnSituationAct.class);
        intentChat = new Intent(this, StudentDynamicAct.class);
        intentFind = new Intent(this, FoundMainAct.class);
        intentCenter = new Intent(this, UserCenter.class);
        InitialTab();
        // Runs after the tabs exist, because checking a button calls onCheckedChanged, which
        // switches tabHost by tag.
        InitialSelectedTab();
        // A null list is treated like an empty one; in either case FileUtil.getStudentAppInfo is
        // called to load the children.
        List<StudentNew> myChild = Utils.getAllChildren(getApplicationContext());
        if (null == myChild || myChild.size() <= 0) {
            FileUtil.getStudentAppInfo(getApplicationContext());
        }
        CustomActivityManager.getInstance().setTopActivity(this);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent. dealJump then reacts only to
        // the study flag, not to the other ApiUrls tab flags.
        setIntent(intent);

        dealJump();
    }

    private void dealJump() {
        // The flag is consumed, so a later onNewIntent or onCreate does not switch to study again.
        if (ApiUrls.jumpToStudy) {
            tab_study.setChecked(true);
            ApiUrls.jumpToStudy = false;
        }
    }

    private void initViews() {
        tab_study = (RadioButton) findViewById(R.id.tab_study);

        tab_dynamic = (RadioButton) findViewById(R.id.tab_dynamic);
        tab_find = (RadioButton) findViewById(R.id.tab_find);
        tabCenter = (RadioButton) findViewById(R.id.tab_center);
        ivGuide = (ImageView) findViewById(R.id.iv_guide_first);
        initImmersionBar();
    }

    //初始化沉浸式状态栏
    protected void initImmersionBar() {
        // Any failure while setting up the immersive status bar is printed and ignored, which
        // leaves the default bar.
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void InitialSelectedTab() {

        // Flags are checked in a fixed priority, and only the first true one is consumed. For
        // example, with openCenterTab and openFindTab both true, the center tab opens and
        // openFindTab stays true for the next creation.
        if (ApiUrls.jumpToStudy) {
            tab_study.setChecked(true);
            ApiUrls.jumpToStudy = false;
        } else if (ApiUrls.openCenterTab) {
            tabCenter.setChecked(true);
            ApiUrls.openCenterTab = false;
        } else if (ApiUrls.openFindTab) {
            tab_find.setChecked(true);
            ApiUrls.openFindTab = false;
        } else if (ApiUrls.openDynamicTab) {
            tab_dynamic.setChecked(true);
            ApiUrls.openDynamicTab = false;
        } else if (ApiUrls.openStudyTab) {
            tab_study.setChecked(true);
            ApiUrls.openStudyTab = false;
        } else {
            // When no tab flag is set, a pending helper or notice page is opened on top, and the
            // dynamic tab is always chosen underneath it.
            if (ApiUrls.openParentsHelper) {
                Intent intent = new Intent(MainActivity.this, ParentsHelperActivity.class);
                startActivity(intent);
                ApiUrls.openParentsHelper = false;
            } else if (ApiUrls.openLanvifenNotice) {
                Intent intent = new Intent(MainActivity.this, PageReqCommonH5.class);
                intent.putExtra("type", "lanvifen_notice");
                startActivity(intent);
                ApiUrls.openLanvifenNotice = false;
            }
            tab_dynamic.setChecked(true);
        }
        // Cleared on every path, whichever branch chose the tab.
        ApiUrls.tabSelectPending = false;
    }


    protected void flushBubble() {

        // Any exception while reading counts or updating views is printed, and the badges not yet
        // reached keep their previous state.
        try {
            // Three push counts add up into the find badge. For example, 2 study records, 0 term
            // reports and 1 class zone give 3, so the badge shows; a total of zero or less hides
            // it.
            int msgBubblesDynamic = SharePrenceUtil.getPushNumber(getApplicationContext(),
                    "study_record") + SharePrenceUtil.getPushNumber(getApplicationContext(),
                    "term_report") + SharePrenceUtil.getPushNumber(getApplicationContext(), "class_zone");
            SharePrenceUtil.getPushNumber(getApplicationContext(), "jzxzs");
            int msgBubblesMoyi = SharePrenceUtil.getStudyPushNumber(context, "moyi_study");

            if (msgBubblesDynamic > 0) {
                found_bubbles_nums.setVisibility(View.VISIBLE);
            } else {
                found_bubbles_nums.setVisibility(View.GONE);
            }

            // The center badge stays visible until a click on settings has been recorded, whatever
            // the push counts are.
            if (!SharePrenceUtil.hasClicked(getApplicationContext(), "click_seting")) {
                center_bubbles_nums.setVisibility(View.VISIBLE);
            } else {
                center_bubbles_nums.setVisibility(View.GONE);
            }

            // The study dot follows the moyi_study count, which onCheckedChanged resets to 0 when
            // the study tab is chosen.
            if (msgBubblesMoyi > 0) {
                bubbles_nums_study.setVisibility(View.VISIBLE);
            } else {
                bubbles_nums_study.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void InitialTab() {
        mRadioGroup.setOnCheckedChangeListener(this);
        // The content's tabhost view, which is what getTabHost returns on a device; a host that
        // stands in its own TabHost for getTabHost still finds the layout's AnimationTabHost here.
        tabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);


        tabHost.setAnimationOritation(1);
        // Tabs are added in the order dynamic, study, find, center. These tags are the ones used
        // by setCurrentTabByTag, getCurrentTab and the scene handler.
        tabHost.addTab(buildTabSpec("dynamic", R.string.student_dynamic, R.drawable.tab2_select,
                intentChat));
        tabHost.addTab(buildTabSpec("study", R.string.main_study_stutas, R.drawable.tab1_select,
                intentHw));
        tabHost.addTab(buildTabSpec("find", R.string.main_find, R.drawable.tab3_select,
                intentFind));
        tabHost.addTab(buildTabSpec("center", R.string.main_center, R.drawable.tab4_select,
                intentCenter));
    }

    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
        // Each spec gets a tag, a label and an icon from resources, and an intent whose activity
        // is shown as the tab's content.
        return tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
    }

    private void initChild() {
        // The identity is looked up through DbDataUtils only when no children are stored. The
        // stored flag then records whether identifying info was found, and any info found is saved
        // as well.
        List<StudentNew> myChild = Utils.getAllChildren(getApplicationContext());
        if (null == myChild || myChild.isEmpty()) {
            UserInfoEntity userInfo = DbDataUtils.getContentProviderInfo(this);
            if (DbDataUtils.hasIndentifyInfo(userInfo, getApplicationContext())) {
                SharePrenceUtil.setIsLanvifenStu(getApplicationContext(), true);
                SharePrenceUtil.setIndentifyStu(getApplicationContext(), userInfo);
            } else {
                SharePrenceUtil.setIsLanvifenStu(getApplicationContext(), false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Badges are recomputed first, then the study dot is hidden again if the study tab is
        // showing, overriding a nonzero count.
        flushBubble();
        initChild();
        // True between onResume and onStop, which sets it back to false.
        ApiUrls.mainVisible = true;
        if (getCurrentTab() != null && getCurrentTab().equals("study")) {
            bubbles_nums_study.setVisibility(View.GONE);
        }
        // Bind info is fetched again only while the stored change flag is set. A successful reply
        // clears the flag, so a failed request is retried on the next resume.
        if (SharePrenceUtil.isGetBindInfo(this, "bind_info_change")) {
            getBindInfo();
        }
    }

    private void getBindInfo() {
        // The uid of the stored user is the only parameter posted.
        bean = SharePrenceUtil.getUserBean(getApplicationContext());
        final NetWorkRequest request = new NetWorkRequest(getApplicationContext());
        request.reqPostParams(ApiUrls.bindInfoUrl, new String[]{
                "uid"}, new String[]{bean.getUid()}, 154, new NetWorkRequest.NetWorkCallBack() {
            @Override
            public void onStart(int reqCode) {
                Logger.d("MainActivity", "result==onStart");
            }

            @Override
            public void onLoading(float total, int reqCode) {
                Logger.d("MainActivity", "onLoading");
            }

            @Override
            public void onSuccess(String message, String result, int reqCode) {
                Logger.d("MainActivity", "onSuccess");
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a reply that has both fields and a status of "0" is saved. Any other
                    // reply, or unparseable JSON, leaves the change flag set.
                    if (object.has("status") && object.has("data")) {
                        String status = object.getString("status");
                        if ("0".equals(status)) {
                            String data = object.getString("data");
                            DbDataUtils.getLoginData(data, context);
                            SharePrenceUtil.setIsGetBindInfo(context, "bind_info_change", false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message, String result, int reqCode) {
                Logger.i("MainActivity", "onFailure");
            }
        }, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiUrls.mainVisible = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LanvifenParentApplication) getApplication()).del(this);
        CustomActivityManager.getInstance().setTopActivity(null);
        unregisterReceiver(mBubblesBoradcastReceiver);
    }

    private void saveCurrentTab() {
        SharePrenceUtil.setTab(getApplicationContext(), whichTab);
    }

    /***重新设置tab***/
    public static void setSelectedTab(String id) {

        // Checking a button fires onCheckedChanged when the selection changes, and the tab host is
        // then also switched by tag directly. An id other than the four tags checks no button. If
        // no MainActivity has set the static views yet, the resulting exception is caught and
        // printed.
        try {
            if ("study".equals(id)) {
                tab_study.setChecked(true);
            } else if ("dynamic".equals(id)) {
                tab_dynamic.setChecked(true);
            } else if ("find".equals(id)) {
                tab_find.setChecked(true);
            } else if ("center".equals(id)) {
                tabCenter.setChecked(true);
            }
            tabHost.setCurrentTabByTag(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the first selection after onCreate opens without animation; every later one
        // animates.
        if (firstLaunch) {
            tabHost.setOpenAnimation(false);
        } else {
            tabHost.setOpenAnimation(true);
        }

        switch (checkedId) {
            case R.id.tab_study:
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.clickTabStudy);
                whichTab = "study";
                tabHost.setCurrentTabByTag("study");
                // Choosing study clears its stored count and hides the dot, so the next
                // flushBubble keeps it hidden.
                SharePrenceUtil.setStudyPushNumber(context, "moyi_study", 0);
                bubbles_nums_study.setVisibility(View.GONE);
                break;
            case R.id.tab_dynamic:
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.clickTabDynamic);
                whichTab = "dynamic";
                tabHost.setCurrentTabByTag("dynamic");
                break;


            case R.id.tab_find:
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.clickTabFind);
                whichTab = "find";
                tabHost.setCurrentTabByTag("find");
                break;
            case R.id.tab_center:
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.clickTabCenter);
                whichTab = "center";
                tabHost.setCurrentTabByTag("center");
                break;
        }
        firstLaunch = false;
        // Runs on every check change, so the stored tab is always the latest value of whichTab.
        saveCurrentTab();
    }

    public static void startGuide(final Context ctx, boolean isFinishGuid, boolean isUNFinishGuide) {
        // Nothing happens unless at least one kind of guide is requested. Each requested kind is
        // then read from stored flags, and a kind that was not requested counts as false.
        if (!isFinishGuid && !isUNFinishGuide) {
            return;
        }

        final boolean isFinish;
        if (isFinishGuid) {
            isFinish = SharePrenceUtil.isSituationFinishGuide(ctx.getApplicationContext());
        } else {
            isFinish = false;
        }

        final boolean isUnFinish;
        if (isUNFinishGuide) {
            isUnFinish = SharePrenceUtil.isSituationUnFinishGuide(ctx.getApplicationContext());
        } else {
            isUnFinish = false;
        }

        if (isFinish) {            //完成有引导 优先为 完成引导
            ivGuide.setVisibility(View.VISIBLE);
            ivGuide.setImageResource(R.mipmap.ic_guide_first);
            // The tag is the step counter for the tap handler: 0 is the first image, 1 the second,
            // 2 the third, and a tap at 2 hides the guide. With both guides pending, taps go 0, 1,
            // 2 and then hide; with only this one pending, 0 goes straight to 2.
            ivGuide.setTag(0);
            ivGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentState = (Integer) ivGuide.getTag();
                    if (currentState == 0) {
                        if (isUnFinish) {
                            ivGuide.setImageResource(R.mipmap.ic_guide_second);
                            ivGuide.setTag(1);
                            // Showing the second image also records the unfinished guide with
                            // value 1, as the unfinished-only branch does.
                            SharePrenceUtil.setSituationUnFinishGuide(ctx.getApplicationContext
                                    (), "isUnFinishGuide", 1);
                        } else {
                            ivGuide.setImageResource(R.mipmap.ic_guide_third);
                            ivGuide.setTag(2);
                        }
                    } else if (currentState == 1) {
                        ivGuide.setImageResource(R.mipmap.ic_guide_third);
                        ivGuide.setTag(2);
                    } else if (currentState == 2) {
                        ivGuide.setVisibility(View.GONE);
                    }
                }
            });
            // The finish guide is recorded as soon as it is displayed, not when the user dismisses
            // it.
            SharePrenceUtil.setSituationFinishGuide(ctx.getApplicationContext(), "isFinishGuide", 1);
        } else if (isUnFinish) {
            // Only the second image is shown here and no tag is set; any tap hides it.
            ivGuide.setVisibility(View.VISIBLE);
            ivGuide.setImageResource(R.mipmap.ic_guide_second);
            ivGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivGuide.setVisibility(View.GONE);
                }
            });
            SharePrenceUtil.setSituationUnFinishGuide(ctx.getApplicationContext(), "isUnFinishGuide", 1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String getCurrentTab() {
        // Returns an empty string instead of null while no tab host exists, so callers can compare
        // the result with a tag directly.
        if (MainActivity.tabHost != null) {
            return MainActivity.tabHost.getCurrentTabTag();
        } else {
            return "";
        }

    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // A null scene is only logged. Otherwise the link path picks the tab, and any other path
        // is ignored.
        if (scene == null) {
            Log.e("MainAct", "onReturnSceneData: scene is null");
        } else {
            switch (scene.path) {
                case "/dynamic":
                    // The host is switched before the button is checked. If the check changes,
                    // onCheckedChanged then switches to the same tab again and records it.
                    tabHost.setCurrentTabByTag("dynamic");
                    tab_dynamic.setChecked(true);
                    break;
                case "/situation":
                    tabHost.setCurrentTabByTag("study");
                    tab_study.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }
}
