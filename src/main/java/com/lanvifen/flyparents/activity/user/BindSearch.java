/*
 * Shows one child's profile and lets the signed-in parent pick a relation (father, mother or
 * other) and then bind that child through the server. onCreate gets the child either from the
 * intent extras or from request 152, fills the views in setupData, and wires the clicks. The bind
 * button opens a confirm dialog, and confirming posts request 153. Its response leads to request
 * 667 for the children list, and that response leads to updateChild, which saves the relation,
 * shows a toast and broadcasts. mStudent, mRelation, actor and bean are shared across these
 * callbacks, and static flags on ApiUrls and ActivityConfig are set along the way.
 */
package com.lanvifen.flyparents.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.lanvifen.flyparents.ImageLoader;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ActivityConfig;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.db.StudentDao;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.BorderTransformation;
import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.entity.SearchStudent;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.ui.HintDialog;
import com.lanvifen.flyparents.utils.BreathAnimationUtils;
import com.lanvifen.flyparents.utils.DbDataUtils;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.lanvifen.http.JsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:绑定孩子并选择亲子关系页面
 */

public class BindSearch extends NetWorkAct implements View.OnClickListener, NetWorkAct.RequestCallback {
    protected static final String TAG = "BindSearch";
    private ImageView ivBindAvatar;
    private TextView tvBindName;
    private ImageView ivBindVip;
    private TextView tvBindRegion;
    private TextView tvBindAccount;
    private Student student;
    private BitmapUtils utils;
    private String uid;

    private HintDialog hintDialog;
    private LinearLayout llBindFather;
    private LinearLayout llBindMonther;
    private LinearLayout llBindOther;
    private TextView tvBindFather;
    private TextView tvBindMonther;
    private TextView tvBindOther;
    private Button btn_Bind;
    private UserBean bean;
    /**
     * If the 153 response has no "actor" key, the JSONException leaves this at "0", so updateChild
     * shows the first success message.
     */
    private String actor = "0";
    private TextView tvRelationship;
    private ImageView ivFather;
    private ImageView ivMother;
    private ImageView ivOther;
    private SearchStudent mSearchStudent;

    private StudentNew mStudent;

    private static final int STUDENT_NUM = 1;

    /**
     * Stays null until a relation row is tapped; the bind button refuses to continue while it is
     * null or empty.
     */
    private String mRelation; //绑定信息--父母级别


    /**
     * Finishes the screen when the exit action arrives. This activity sends that same action in
     * sendBroadcastMethod while it is registered, so a successful bind also closes this page.
     */
    private BroadcastReceiver boradcastReceiverExit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.lanvifen.flyparents.activity.destory.register.exit")) {
                ((Activity) context).finish();
            }
        }
    };
    /**
     * Built fresh on each bind tap so that bindClick can dismiss the dialog currently shown.
     */
    private ConfirmDialog mBindDialog;
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initExtra must run before setupData. On the student-app path mStudent is still null
        // here, so setupData fills nothing, and the 152 response calls setupData again.
        initExtra();
        initViews();
        initEvents();
        setupData();
        setTitle();

    }

    private void initExtra() {
        // On this path the child comes from a network request, so until it answers, tapping bind
        // only shows the fetch-failed toast.
        boolean isFromStu = getIntent().getBooleanExtra("fromStudentApp", false);
        if (isFromStu) {
            String stid = getIntent().getStringExtra("student_stid");
            reqPostParams(ApiUrls.STUDENT_INFO, new String[]{"type", "stu_id"}, new String[]{"2", stid}, 152, this, true, true);
        } else {
            // The empty object survives only when there are no extras at all; a bundle without
            // "studentcode" makes getSerializable return null, and mStudent becomes null.
            mStudent = new StudentNew();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mStudent = (StudentNew) extras.getSerializable("studentcode");
            }
        }
    }

    private void initViews() {
        ivBindAvatar = (ImageView) findViewById(R.id.iv_bind_child_avatar);
        tvBindName = (TextView) findViewById(R.id.tv_bind_child_name);
        ivBindVip = (ImageView) findViewById(R.id.iv_bind_child_vip);
        tvBindRegion = (TextView) findViewById(R.id.tv_bind_child_region);
        tvBindAccount = (TextView) findViewById(R.id.tv_bind_child_account);
        llBindFather = (LinearLayout) findViewById(R.id.ll_bind_father);
        llBindMonther = (LinearLayout) findViewById(R.id.ll_bind_monther);
        llBindOther = (LinearLayout) findViewById(R.id.ll_bind_other);
        tvBindFather = (TextView) findViewById(R.id.stu_father_name);
        tvBindMonther = (TextView) findViewById(R.id.stu_mother_name);
        tvBindOther = (TextView) findViewById(R.id.stu_other_name);
        btn_Bind = (Button) findViewById(R.id.btn_bind);
        tvRelationship = (TextView) findViewById(R.id.tv_bind_child_relationship);
        ivFather = (ImageView) findViewById(R.id.stu_father);
        ivMother = (ImageView) findViewById(R.id.stu_mother);
        ivOther = (ImageView) findViewById(R.id.stu_other);

    }

    private void initEvents() {
        llBindFather.setOnClickListener(this);
        llBindMonther.setOnClickListener(this);
        llBindOther.setOnClickListener(this);
        btn_Bind.setOnClickListener(this);

        BreathAnimationUtils.clickScaleAnim(btn_Bind);
    }


    @SuppressLint("SetTextI18n")
    protected void setupData() {
        // onClick and resetColor read colours through mContext, so this assignment must happen
        // before any row is tapped.
        mContext = this;

        // The bean loaded here is later changed by the success handlers (relationship) and written
        // back to shared preferences.
        bean = SharePrenceUtil.getUserBean(getApplicationContext());  //获取个人登录信息数据

        if (mStudent != null) {
            // 昵称 ，头像，班级，编号 ,vip状态
            tvBindName.setText(mStudent.getNicename());
            tvBindRegion.setText(mStudent.getClassName());
            tvBindAccount.setText("翼课号：" + mStudent.getUsername());
            tvRelationship.setText("请您选择您和" + mStudent.getNicename() + "的关系");

            // A VIP type matching none of the three cases leaves the badge visible with whatever
            // image the layout gives it.
            if (mStudent.isVip_status()) {
                switch (mStudent.getVip_power().getVip_type()) {
                    case "is_cloud":
                        ivBindVip.setImageResource(R.drawable.vip_cloud);
                        break;
                    case "is_vip":
                        ivBindVip.setImageResource(R.drawable.vip_common);
                        break;
                    case "is_try":
                        ivBindVip.setImageResource(R.drawable.vip_experience);
                        break;
                }
            } else {
                ivBindVip.setVisibility(View.GONE);
            }
            // The avatar is drawn with a 3dp border in color_e2f1ff, and the default avatar is
            // used while loading and on error.
            ImageLoader.with(this)
                    .load(mStudent.getLogo())
                    .placeholder(R.drawable.default_avatar_icon)
                    .error(R.drawable.default_avatar_icon)
                    .centerCrop()
                    .transform(new BorderTransformation(Utils.dip2px(getApplicationContext(), 3), getResources().getColor(R.color.color_e2f1ff))).into(ivBindAvatar);
        }

    }

    private void setTitle() {
        setTextColor(R.color.color_47555f);
        settitleBG(Color.rgb(255, 255, 255));
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        setText(true, "绑定孩子");
        // The status bar is tied to the top_bar view with dark font on a white bar, and the
        // navigation bar is left alone.
        mImmersionBar.statusBarView(R.id.top_bar)
                .statusBarDarkFont(true, 0.5f)
                .statusBarColor(R.color.white_color)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        // Each relation row first resets all three rows to grey and then highlights itself, so
        // only one is ever marked. For example, tapping father then mother leaves only mother
        // highlighted and mRelation set to "2".
        switch (v.getId()) {
            case R.id.ll_bind_father:
                resetColor();
                tvBindFather.setTextColor(mContext.getResources().getColor(R.color.color_3fa2ff));
                // The selected row reloads its same icon with a 2dp border; resetColor later swaps
                // the plain icon back in.
                ImageLoader.with(this)
                        .load(R.mipmap.ic_bind_father)
                        .centerCrop()
                        .transform(new BorderTransformation(Utils.dip2px(getApplicationContext(), 2), getResources().getColor(R.color.color_e2f1ff)))
                        .into(ivFather);
                mRelation = "1";
                break;
            case R.id.ll_bind_monther:
                resetColor();
                tvBindMonther.setTextColor(mContext.getResources().getColor(R.color.color_3fa2ff));
                ImageLoader.with(this)
                        .load(R.mipmap.ic_bind_monther)
                        .centerCrop()
                        .transform(new BorderTransformation(Utils.dip2px(getApplicationContext(), 2), getResources().getColor(R.color.color_e2f1ff)))
                        .into(ivMother);
                mRelation = "2";
                break;
            case R.id.ll_bind_other:
                resetColor();
                tvBindOther.setTextColor(mContext.getResources().getColor(R.color.color_3fa2ff));
                ImageLoader.with(this)
                        .load(R.mipmap.ic_bind_other)
                        .centerCrop()
                        .transform(new BorderTransformation(Utils.dip2px(getApplicationContext(), 2), getResources().getColor(R.color.color_e2f1ff)))
                        .into(ivOther);
                mRelation = "3";
                break;
            // Guards are checked in order: with no child it shows the fetch-failed toast, with no
            // relation it asks the user to choose, and only otherwise does it open the confirm
            // dialog.
            case R.id.btn_bind:
                if (mStudent != null) {
                    if (mRelation != null && !mRelation.equals("")) {
                        mBindDialog = new ConfirmDialog(this);
                        mBindDialog.setMessage(getString(R.string.bind_dialog_notice)).setPositiveText("确认").
                                setNegativeText("取消").setPositiveListener(bindClick);
                        mBindDialog.show();
                    } else {
                        ToastUtil.getInstance().show(this, "请选择您和" + mStudent.getNicename() + "的关系");
                    }
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), "获取孩子信息失败");
                }
                break;
        }
    }

    /**
     * Only the dialog's confirm button proceeds; any other view id passed in does nothing, and the
     * dialog is not dismissed here.
     */
    private View.OnClickListener bindClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_confirm) {
                mBindDialog.dismiss();
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.BIND_CONFIRM_CLICK);
                // With no network or no child, no bind request is sent and nothing else happens in
                // this listener.
                if (NetUtil.checkNetWork(getApplicationContext()) && mStudent != null) {
                    // Sends the child's uid as stu_id and the chosen relation as ptype; request
                    // code 153 routes the answer in onReqSuccess.
                    reqPostParams(ApiUrls.BIND_CHILD, new String[]{"stu_id", "ptype"}, new String[]{mStudent.getUid(), mRelation},
                            153, BindSearch.this, true, false);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onResume.
        unregisterReceiver(boradcastReceiverExit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // uid is refreshed from the stored user on every resume; fillAllBindDate sends it.
        uid = SharePrenceUtil.getUserBean(getApplicationContext()).getUid();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanvifen.flyparents.activity.destory.register.exit");
        registerReceiver(boradcastReceiverExit, intentFilter);
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View v) {
        this.finish();
    }

    /**
     * Posts request 1841 with the user uid; the answer is handled in the 1841 branch of
     * onReqSuccess.
     */
    private void fillAllBindDate() {
        reqPostParams(ApiUrls.ALL_BIND_INFO, new String[]{"uid"}, new String[]{uid}, 1841, this, false, false);
    }

    @Override
    public void onReqSuccess(String result, int requestCode) {
        // Responses are routed by the request code given to reqPostParams. A bind runs 153, then
        // 667, then updateChild.
        switch (requestCode) {
            case 1841:
                // A result of "0" selects the first success message; any other value, including
                // null, selects the second.
                String fine = JsonUtil.getAllBindMessage(mContext, result);
                bean.setRelationship(mRelation);
                SharePrenceUtil.saveUserBean(this, bean);
                try {
                    DbDataUtils.getLoginData(result, mContext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SharePrenceUtil.setIsAddChildren(mContext, true);
                if ("0".equals(fine)) {
                    ToastUtil.getInstance().showBindSuccess(getApplicationContext(), "主家长");
                } else {
                    ToastUtil.getInstance().showBindSuccess(getApplicationContext(), "辅家长");
                }
                sendBroadcastMethod();
                ApiUrls.bindPending = false;
                break;
            case 234:
                // Unlike the 1841 branch, the relationship is copied from the parsed response
                // instead of the local mRelation.
                UserBean fine1 = JsonUtil.getSaveInformation(BindSearch.this, result);
                Log.e("onSuccess", "亲子关系======>" + result.toString());
                bean.setRelationship(fine1.getRelationship());
                SharePrenceUtil.saveUserBean(this, bean);
                SharePrenceUtil.setIsAddChildren(mContext, true);
                break;
            case 667:
                // The saved children list comes first, then updateChild finishes the bind with the
                // actor read in branch 153.
                Utils.saveChildrenData(getApplicationContext(), result);
                updateChild();
                break;
            case 152:
                // Replaces the child with the fetched one and refills the views that the first
                // setupData call left empty.
                mStudent = JsonBuilder.toObject(result, StudentNew.class);
                setupData();
                break;
            case 153:   //绑定孩子
                MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.BIND_CHILD_SUCCESS);
                // If "actor" cannot be read, actor keeps its earlier value (initially "0"), and
                // the chain still moves on to request 667.
                ActivityConfig.childBound = true;
                try {
                    JSONObject obj = new JSONObject(result);
                    actor = obj.getString("actor");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The children list request carries no parameters; its answer arrives as code 667.
                reqPostParams(ApiUrls.CHILDREN_LIST, new String[]{}, new String[]{}, 667, this, true, true);
                break;
        }
    }

    @Override
    public void onReqFailure(int error, String msg, int requestCode) {
        // Every failure shows the server message; only a failed bind (153) also records the
        // failure analytics event.
        HttpUtils.showFailureResult(getApplicationContext(), msg);
        Log.e("onFailure", "showFailureResult1111======>" + msg.toString());
        if (153 == requestCode) {
            MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.BIND_CHILD_FAILURE);
        }
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_bind_search;
    }

    /**
     * 单绑保存数据
     */
    private void saveNewChild(String result) {
        // If the result cannot be parsed, nothing after the actor read runs: no database insert,
        // no toast and no broadcast, only a log line.
        try {
            JSONObject obj = new JSONObject(result);
            actor = obj.getString("actor");
            // The actor and relation are stored on the child before it is inserted, so the saved
            // row carries both.
            mStudent.setActor(actor);
            mStudent.setPtype(mRelation);
            bean.setRelationship(mRelation);
            //存储学生
            StudentDao.getInstance(mContext).insert(mStudent);
            SharePrenceUtil.saveUserBean(this, bean);
            SharePrenceUtil.setIsAddChildren(mContext, true);
            if ("0".equals(actor)) {
                ToastUtil.getInstance().showBindSuccess(getApplicationContext(), "主家长");
            } else {
                ToastUtil.getInstance().showBindSuccess(getApplicationContext(), "辅家长");
            }
            //发送广播
            sendBroadcastMethod();
            ApiUrls.bindPending = false;
            ZhuGeUtil.getInstance().trackEventWithJson(mContext, "parent_bindChildren_bindSuccess",
                    new String[]{"bindChildrenSuccess", "bindChildrenMode"},
                    new String[]{"1", ActivityConfig.bindChildrenMode});

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("BindSearch", "bind child save data failed");
        }

    }

    /**
     * This uses the actor taken from the 153 response and the relation the user chose. For
     * example, actor "0" shows the first success message and any other value shows the second.
     */
    private void updateChild() {
        bean.setRelationship(mRelation);

        SharePrenceUtil.saveUserBean(this, bean);
        SharePrenceUtil.setIsAddChildren(mContext, true);
        if ("0".equals(actor)) {
            ToastUtil.getInstance().showBindSuccess(getApplicationContext(), "主家长");
        } else {
            ToastUtil.getInstance().showBindSuccess(getApplicationContext(), "辅家长");
        }
        //发送广播
        sendBroadcastMethod();
        ApiUrls.bindPending = false;
        // Records a bind success with the bind mode held in ActivityConfig.bindChildrenMode.
        ZhuGeUtil.getInstance().trackEventWithJson(mContext, "parent_bindChildren_bindSuccess",
                new String[]{"bindChildrenSuccess", "bindChildrenMode"},
                new String[]{"1", ActivityConfig.bindChildrenMode});
    }

    /**
     * Greys all three relation labels and restores their plain icons, undoing the highlight that
     * onClick adds.
     */
    private void resetColor() {
        tvBindFather.setTextColor(mContext.getResources().getColor(R.color.color_92a0aa));
        tvBindMonther.setTextColor(mContext.getResources().getColor(R.color.color_92a0aa));
        tvBindOther.setTextColor(mContext.getResources().getColor(R.color.color_92a0aa));
        ivFather.setImageResource(R.mipmap.ic_bind_father);
        ivMother.setImageResource(R.mipmap.ic_bind_monther);
        ivOther.setImageResource(R.mipmap.ic_bind_other);
    }

    /**
     * Sends two broadcasts. The exit action closes listening screens, including this one, and
     * childListChanged is raised for other screens to reload. The refresh action then reaches
     * screens that switch the current child, and switchChildPending is cleared.
     */
    private void sendBroadcastMethod() {
        Intent intent = new Intent();
        intent.setAction("com.lanvifen.flyparents.activity.destory.register.exit");
        sendBroadcast(intent);
        ApiUrls.childListChanged = true;

        Intent refresh = new Intent();
        refresh.setAction("com.lanvifen.parents.user.switch.child.message");
        sendBroadcast(refresh);
        ApiUrls.switchChildPending = false;

    }


}
