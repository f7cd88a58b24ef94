/*
 * Runs the parent-side discovery screen. onCreate looks up the four feature tiles and the header
 * icons and wires them to onClick. Each onResume re-reads the stored children, switches between
 * the child tiles and one of two no-child panels, restyles the header and refreshes the
 * notification badges. Network requests go out through reqPostParams with a request code (180 for
 * the discovery list, 224 for the flag-list page), and onReqSuccess dispatches on that code,
 * reading the mChild and mActor that onResume set. FoundMainAct_ViewBinding fills the ButterKnife
 * fields and wires the three @OnClick handlers.
 */
package com.lanvifen.flyparents.activity.found;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.Transformation;
import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.notification.MessageCenterMain;
import com.lanvifen.flyparents.activity.usercenter.mychildren.InputStudentsAccount;
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.BorderTransformation;
import com.lanvifen.flyparents.entity.FoundListBean;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserInfoEntity;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.UIUtilsKt;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundMainAct extends NetWorkAct implements View.OnClickListener, NetWorkAct
        .RequestCallback {

    /**
     * Path suffixes appended to ApiUrls.WEB_BASE when the study and comprehensive reports are
     * opened in EkCommonWebAct.
     */
    private static final String STUDY_REPORT = "Hw/studyrecord";
    private static final String ALL_REPORT = "report";
    /**
     * Sent as the type parameter of the GET_WEB_URL request, whose reply carries the flag-list
     * page address.
     */
    private static final String FLAG_LIST = "flag";

    private ConstraintLayout clStudy;
    private ConstraintLayout clReport;
    private ConstraintLayout clFlag;
    private ConstraintLayout clDesk;
    private TextView tvFlag;
    private View vsNotification;
    /**
     * Refreshed on each onResume from Utils. mChild is the currently selected child and mActor is
     * its actor value, which decides whether the security desk tile and the daily-chance text
     * appear.
     */
    private ArrayList<StudentNew> mChildren;
    private StudentNew mChild;
    private String mActor;
    @BindView(R.id.found_nobind_student)
    View found_nobind_student;
    @BindView(R.id.found_nobind_identify_student)
    View no_bind_identify_student;
    /**
     * The identified student shown in the no-child panel. It is assigned only in onResume's
     * identified-student branch and is read later by identifyBind.
     */
    private UserInfoEntity entity;
    @BindView(R.id.student_name)
    TextView student_name;
    @BindView(R.id.student_class)
    TextView student_class;
    @BindView(R.id.student_id)
    TextView student_id;
    @BindView(R.id.text_bind)
    TextView text_bind;
    @BindView(R.id.student_pic)
    ImageView student_pic;
    private ImageView ivNotice;
    private ImageView ivNotificationNumber;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_found_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initViews must fill the view fields before initEvents attaches
        // listeners to them.
        super.onCreate(savedInstanceState);
        initExtras();
        initViews();
        initEvents();
        setupData();
    }

    private void initExtras() {
    }

    /**
     * These views are found by id rather than through ButterKnife. iv_push_msg is found here and
     * again in setTitle, where its background is swapped.
     */
    private void initViews() {
        clStudy = findViewById(R.id.fl_study_report);
        clReport = findViewById(R.id.fl_comprehensive_report);
        clFlag = findViewById(R.id.fl_flag_list);
        clDesk = findViewById(R.id.fl_security_desk);
        tvFlag = findViewById(R.id.tv_flag_list_description);
        vsNotification = findViewById(R.id.vs_report_notification);
        ivNotice = (ImageView) findViewById(R.id.iv_push_msg);
        ivNotificationNumber = (ImageView) findViewById(R.id.iv_push_notification);
    }

    private void initEvents() {
        clStudy.setOnClickListener(this);
        clReport.setOnClickListener(this);
        clFlag.setOnClickListener(this);
        clDesk.setOnClickListener(this);
        ivNotice.setOnClickListener(this);
    }

    private void setupData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取发现列表
        reqPostParams(ApiUrls.FOUND_LIST, new String[]{"type"}, new String[]{"fx"}, 180,
                this, true, true);
        // The children are reloaded on every resume so that a change to the bound or selected
        // child shows here. The FOUND_LIST request above is answered in onReqSuccess case 180,
        // which reads the mChild and mActor set just below.
        mChildren = Utils.getAllChildren(this.getApplicationContext());
        mChild = Utils.getCurrentChildNew(this.getApplicationContext());
        mActor = mChild.getActor();
        // With no bound child, all four tiles are hidden and the header takes its white style. If
        // an identified student is stored and its username differs from the fixed value, the
        // bind-this-student panel is shown; otherwise the plain go-bind panel is shown.
        if (mChildren == null || mChildren.isEmpty()) {
            clStudy.setVisibility(View.GONE);
            clReport.setVisibility(View.GONE);
            clFlag.setVisibility(View.GONE);
            clDesk.setVisibility(View.GONE);
            setTitle(false);
            if (SharePrenceUtil.getIsLanvifenStu(getApplicationContext()) &&
                    !SharePrenceUtil.getIndentifyStu(getApplicationContext()).getUsername()
                            .equals("12345678")) {
                this.entity = SharePrenceUtil.getIndentifyStu(getApplicationContext());
                no_bind_identify_student.setVisibility(View.VISIBLE);
                found_nobind_student.setVisibility(View.GONE);
                initIdentityData(entity);
            } else {
                found_nobind_student.setVisibility(View.VISIBLE);
                no_bind_identify_student.setVisibility(View.GONE);
            }
        } else {
            // Actor "1" hides the security desk tile, and an empty actor falls through to showing
            // it. For example, actor "2" shows all four tiles, while actor "1" shows three.
            if (!TextUtils.isEmpty(mActor) && mChild.getActor().equals("1")) {
                clDesk.setVisibility(View.GONE);
            } else {
                clDesk.setVisibility(View.VISIBLE);
            }
            clStudy.setVisibility(View.VISIBLE);
            clReport.setVisibility(View.VISIBLE);
            clFlag.setVisibility(View.VISIBLE);
            setTitle(true);
            no_bind_identify_student.setVisibility(View.GONE);
            found_nobind_student.setVisibility(View.GONE);
        }
        // Runs in both branches so the badges reflect counters that changed while the screen was
        // away.
        showNotification();
    }

    /**
     * whiteStyle true gives a transparent header with a white title, a white message icon and
     * light status-bar text over top_bar. false gives a white header, a dark title and dark
     * status-bar text. The SDK check calls getDrawable on Lollipop and later and the Resources
     * lookup before that.
     */
    private void setTitle(boolean whiteStyle) {

        TextView tvTitle = findViewById(R.id.title_tv_title);
        ImageView ivPushMsg = findViewById(R.id.iv_push_msg);
        if (whiteStyle) {
            findViewById(R.id.ll_found_top).
                    setBackgroundColor(Color.TRANSPARENT);
            tvTitle.setTextColor(getResources().getColor(R.color.color_ffffff));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivPushMsg.setBackground(getDrawable(R.drawable
                        .selector_push_message_btn_white));
            } else {
                ivPushMsg.setBackground(getResources().getDrawable(R.drawable
                        .selector_push_message_btn_white));
            }
            mImmersionBar
                    .statusBarView(R.id.top_bar)
                    .statusBarDarkFont(false, 0)
                    .navigationBarEnable(false)
                    .init();
        } else {
            findViewById(R.id.ll_found_top).setBackgroundColor(getResources().getColor(R
                    .color.color_ffffff));
            tvTitle.setTextColor(getResources().getColor(R.color.color_47555f));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivPushMsg.setBackground(getDrawable(R.drawable
                        .selector_push_message_btn));
            } else {
                ivPushMsg.setBackground(getResources().getDrawable(R.drawable
                        .selector_push_message_btn));
            }
            mImmersionBar.statusBarView(R.id.top_bar)
                    .statusBarDarkFont(true, 0.5f)
                    .statusBarColor(R.color.white_color)
                    .navigationBarEnable(false)
                    .init();
        }
    }

    /**
     * 消息提示
     */
    private void showNotification() {
        // Two stored counters are summed for the message badge. For example, 2 and 0 gives 2, so
        // the badge is visible; 0 and 0 gives INVISIBLE, which keeps the badge's layout space,
        // unlike GONE.
        int jzxzs = SharePrenceUtil.getPushNumber(this.getApplicationContext(),
                "lanvifen_notice") +
                SharePrenceUtil.getPushNumber(this.getApplicationContext(), "jzxzs");
        int report = SharePrenceUtil.getPushNumber(this.getApplicationContext(),
                "term_report");

        if (jzxzs > 0) {
            ivNotificationNumber.setVisibility(View.VISIBLE);
        } else {
            ivNotificationNumber.setVisibility(View.INVISIBLE);
        }
        // The report counter is reset to 0 when the comprehensive report is opened, so after that
        // the marker stays hidden until the counter rises again.
        vsNotification.setVisibility(report > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the identified-student panel from entity. The avatar falls back to the default icon
     * while loading or on error, is center-cropped, and gets a 3dp border converted to pixels.
     */
    private void initIdentityData(UserInfoEntity entity) {
        student_name.setText(entity.getNicename());
        student_class.setText(entity.getClasses());
        student_id.setText("翼课号：" + entity.getUsername());
        GlideUtils.with(mContext).load(entity.getAvatar())
                .placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon)
                .centerCrop().transform(new Transformation[]{new BorderTransformation(UIUtilsKt.dip2px(mContext, 3), mContext.getResources()
                        .getColor(R.color.color_e2f1ff))})
                .into(student_pic);
        String nicename = entity.getNicename();
        text_bind.setText("将" + nicename + "绑定成我的孩子");
    }

    @Override
    public void onClick(View v) {
        // The tiles handled here are wired in initEvents; the three ButterKnife-bound buttons use
        // the @OnClick methods below instead.
        Intent intent = null;
        switch (v.getId()) {
            //学习报告
            case R.id.fl_study_report:
                intent = new Intent(this, EkCommonWebAct.class);
                intent.putExtra("url", ApiUrls.WEB_BASE + STUDY_REPORT);
                startActivity(intent);
                break;
            //综合报告
            case R.id.fl_comprehensive_report:
                // Clearing the marker and the counter first means that showNotification on the
                // next resume keeps the marker hidden.
                vsNotification.setVisibility(View.GONE);
                SharePrenceUtil.setPushNumber(getApplicationContext(), "term_report", 0);
                intent = new Intent(this, EkCommonWebAct.class);
                intent.putExtra("url", ApiUrls.WEB_BASE + ALL_REPORT);
                startActivity(intent);
                ZhuGeUtil.getInstance().trackEvent(this.getApplicationContext(),
                        "parent_find_consolidatedReportClick");
                break;
            //保安亭
            case R.id.fl_security_desk:
                intent = new Intent(this, SecurityDeskActivity.class);
                // SecurityDeskActivity receives the current child's username as its title and the
                // child's uid as muid.
                intent.putExtra("title", mChild.getUsername());
                intent.putExtra("muid", mChild.getUid());
                startActivity(intent);
                break;
            //彩旗榜
            case R.id.fl_flag_list:
                // The page address is not known locally. Request 224 fetches it, and onReqSuccess
                // opens it with the actor appended.
                reqPostParams(ApiUrls.GET_WEB_URL, new String[]{"type"},
                        new String[]{FLAG_LIST}, 224, this,
                        true, true);
                break;
            case R.id.iv_push_msg:
                startActivity(new Intent(this, MessageCenterMain.class));
                break;
        }
    }


    /**
     * Logs an analytics event, then opens the account-entry screen from the application context,
     * whereas setBind starts it from this activity.
     */
    @OnClick(R.id.identify_bind_others)
    public void identifyBindOther(View v) {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.IDENTIFY_BIND_OTHER);
        startActivity(new Intent(getApplicationContext(), InputStudentsAccount.class));
    }

    @OnClick(R.id.identify_goto_bind)
    public void identifyBind(View view) {
        // Relies on entity having been set by onResume's identified-student branch, and passes
        // that student's stored id.
        Utils.identifyBind(getApplicationContext(), entity.getStu_id());
    }


    @OnClick(R.id.btn_go_bind)
    public void setBind(View v) {
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.GO_BIND);
        startActivity(new Intent(this, InputStudentsAccount.class));
    }

    @Override
    public void onReqSuccess(String result, int requestCode) {
        JSONObject jsonObject;
        String url;
        Intent intent;
        switch (requestCode) {
            case 180:
                List<FoundListBean> foundList = JsonUtil.getFoundList(result);
                // Only the last item of the discovery list is read for the chance flag.
                FoundListBean foundListBean = foundList.get(foundList.size() - 1);
                // The chance wording shows only for a VIP child whose actor is non-empty and not
                // "1". For example, VIP with actor "2" and isChance true gives the text with the
                // daily chance; any other combination gives the plain text.
                if (mChild.getVip_status() && !TextUtils.isEmpty(mActor) && !mActor.equals("1")) {
                    if (foundListBean.isChance()) {
                        tvFlag.setText("给予孩子更多鼓励(今日有一次机会)");
                    } else {
                        tvFlag.setText("给予孩子更多鼓励");
                    }
                } else {
                    tvFlag.setText("给予孩子更多鼓励");
                }
                break;
            case 224:
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url");
                        intent = new Intent(this, EkCommonWebAct.class);
                        // The current child's actor is added to the returned url as an actor
                        // parameter.
                        intent.putExtra("url", BaseLanvifenWebViewAct.addUrlParams(url, new
                                        String[]{"actor"},
                                new String[]{mChild.getActor()}));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure,
                            true);
                    Logger.e(TAG, "彩旗榜json解析错误");
                }
                break;
            case 200:
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url");
                        intent = new Intent(this, EkCommonWebAct.class);
                        // Unlike case 224, this url is opened unchanged.
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure,
                            true);
                    Logger.e(TAG, "报告数据解析失败");
                }
                break;
        }
    }

    @Override
    public void onReqFailure(int requestCode, String errorMsg, int state) {
        // All request codes share this one failure path, which shows the error message.
        HttpUtils.showFailureResult(getApplicationContext(), errorMsg, true);
    }
}
