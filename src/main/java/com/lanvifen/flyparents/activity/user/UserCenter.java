/*
 * Runs the parent's personal-center screen: a card for the current child (avatar, name, school,
 * parent role title), the VIP status line, the school-notice unread badge, and rows for member
 * center, children, notices, settings, customer service and adding or switching a child. onCreate
 * finds views, attaches listeners, and reads the stored user and the isNewVersion flag. Each
 * onResume then reloads children either as StudentNew or as Student, fills the card, and sends
 * requests 211 (unread count) and 241 (VIP info), whose replies are handled in onReqSuccess.
 * Changing the avatar runs from the permission request to AvatarReplaceDialog, then to the camera
 * (160) or album, then to the clipping screen (214), and finally to UploadUtils with mHandler. The
 * isOnActivityResult flag makes the resume that follows such a result skip the refresh. Exiting
 * needs two back presses within two seconds.
 */
package com.lanvifen.flyparents.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.usercenter.PayH5Act;
import com.lanvifen.flyparents.activity.usercenter.UserClippingImageActivity;
import com.lanvifen.flyparents.activity.usercenter.mychildren.InputStudentsAccount;
import com.lanvifen.flyparents.activity.usercenter.mychildren.MyChildrenAct;
import com.lanvifen.flyparents.activity.usercenter.schoolnotice.SchoolNoticeActivity;
import com.lanvifen.flyparents.activity.usercenter.setting.SettingAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.manager.VipPowerManager;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.ui.AvatarReplaceDialog;
import com.lanvifen.flyparents.ui.SwitchChildDialog;
import com.lanvifen.flyparents.utils.BreathAnimationUtils;
import com.lanvifen.flyparents.utils.DialogUtilsKt;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.PermissionRationale;
import com.lanvifen.flyparents.utils.PermissionUtils;
import com.lanvifen.flyparents.utils.PromptManager;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.UIUtilsKt;
import com.lanvifen.flyparents.utils.UploadUtils;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter extends NetWorkAct implements View.OnClickListener, NetWorkAct.RequestCallback {

    /**
     * Only the file name of the camera output; takePicture and the 160 result branch both prefix
     * it with ApiUrls.FILE_SDCARD, so both point at the same file.
     */
    public static final String AVATAR_TMP_PATH = "avatar.jpg";

    /**
     * Set by showChangeAvatarDialog and cancelled after an album or camera result;
     * takePictureClick dismisses it right after starting the camera.
     */
    public AvatarReplaceDialog mReplaceDialog;
    private TextView tvTitle;
    private RelativeLayout rlMember;
    private RelativeLayout rlChildren;
    private RelativeLayout rlSchoolNotice;
    private TextView tvNoticeNum;
    private ImageView ivSettingNew;
    private ImageView ivMemberNew;
    private TextView tvSwitchChild;
    private ImageView ivSwitchChild;
    private LinearLayout llSwitchChild;
    private RelativeLayout rlSetting;
    private RelativeLayout rlServicePhone; //客服电话
    private TextView tvVipLeftTime;

    private TextView tvChildName;
    private TextView tvChildSchool;

    private LinearLayout llClass;
    private LinearLayout.LayoutParams mClassParams;

    private ImageView ivUserAvatar;
    private ImageView ivDefaultChildAvatar;

    /**
     * Loaded once in setupData; onResume and setNoChild read its avatar, so setupData must run
     * before the first onResume, which onCreate ensures.
     */
    private UserBean mUser;
    /**
     * Filled only on the old-data path in onResume; oldChild holds the current entry from the same
     * source.
     */
    private List<Student> oldChildren;
    /**
     * Filled only on the new-data path; the member-center, school-notice and switch-child handlers
     * test this list, so on the old path it stays null and they take their no-child branches.
     */
    private List<StudentNew> mChildren;

    /**
     * Read once in setupData; it picks which loader and which card-filling method onResume uses
     * for the whole life of the activity.
     */
    private boolean isNewVersion;
    private StudentNew mChild;
    private Student oldChild;
    /**
     * Kept so that onDestroy can detach its dismiss listener before dismissing it.
     */
    private SwitchChildDialog mSwitchDialog;
    //返回键多一次确认退出
    private boolean mIsWaitingExit;

    @Override
    protected int setLayoutId() {
        // Layout resource the NetWorkAct base class inflates for this screen.
        return R.layout.activity_user_center;
    }

    private void initExtras() {

    }

    /**
     * 有返回结果的Activity回调在 onResume之前
     */
    private boolean isOnActivityResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come before initEvents because listeners are attached to the found views;
        // setupData creates mHandler and mUser, which onResume needs right after onCreate.
        super.onCreate(savedInstanceState);
        mContext = UserCenter.this;
        initExtras();
        initViews();
        initEvents();
        setupData();
        setTitle();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult sets the flag before this resume runs, so returning from the camera,
        // album, clipper or permission settings does not reload the card or resend requests;
        // clearing it means the next ordinary resume refreshes again.
        if (isOnActivityResult) {
            isOnActivityResult = false;
            return;
        }
        // Picks the data model. For example, with isNewVersion true, the current child comes from
        // Utils.getCurrentChildNew and the card is filled by setUiChildDataNew.
        if (isNewVersion) {
            mChildren = Utils.getAllChildren(getApplicationContext());
            mChild = Utils.getCurrentChildNew(getApplicationContext());
            setUiChildDataNew();
        } else {
            oldChildren = Utils.getChildren(getApplicationContext());
            oldChild = Utils.getCurrentChild(getApplicationContext());
            setUiChildDataOld();
        }
        // Keeps the settings "new" marker hidden once the settings row has been tapped, even
        // across restarts, because the flag is stored.
        if (SharePrenceUtil.hasClicked(getApplicationContext(), "click_seting"))
            ivSettingNew.setVisibility(View.GONE);
        //请求接口 更新 学校消息未读数量
        reqPostParams(ApiUrls.URL_NOTICE_UNREAD_NUM, new String[]{}, new String[]{}, 211, this, true, false);
        // The VIP request needs a non-empty child uid. mChild is only assigned on the new-data
        // path, so on the old path this request is not sent. Its reply arrives as code 241.
        if (mChild != null && mChild.getUid() != null && !mChild.getUid().equals(""))
            reqPostParams(ApiUrls.URL_VIP_INFO, new String[]{"relate_uid"}, new String[]{mChild.getUid()}, 241, this, true, false);
        // Reloads the parent's avatar on every resume, so a picture uploaded from the clipper
        // shows after the next refresh; the default icon covers loading and failure.
        GlideUtils.with(this).load(mUser.getAvatar()).placeholder(R.drawable.default_avatar_icon).error(R.drawable.default_avatar_icon)
                .dontAnimate().into(ivUserAvatar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued progress-dialog messages so none run against this activity after it is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mSwitchDialog != null) {
            // The listener calls onResume. It is cleared first so that dismissing during destroy
            // does not reload data and fire requests on a destroyed activity.
            mSwitchDialog.setOnDismissListener(null);
            mSwitchDialog.dismiss();
        }
    }

    private void setTitle() {
        // Configures the immersion status bar from the base class: padding view top_bar, dark
        // icons, white colour, and no navigation-bar handling.
        mImmersionBar.statusBarView(R.id.top_bar).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color)
                .navigationBarEnable(false)
                .init();

    }

    private void initViews() {
        ivUserAvatar = (ImageView) findViewById(R.id.iv_user_center_avatar);
        ivDefaultChildAvatar = (ImageView) findViewById(R.id.iv_user_center_child_avatar);
        rlMember = (RelativeLayout) findViewById(R.id.rl_user_center_member);
        rlChildren = (RelativeLayout) findViewById(R.id.rl_user_center_children);
        rlSchoolNotice = (RelativeLayout) findViewById(R.id.rl_user_center_school_notice);
        rlSetting = (RelativeLayout) findViewById(R.id.rl_user_center_setting);
        rlServicePhone = (RelativeLayout) findViewById(R.id.rl_user_center_customer_service);
        //VIP服务剩余天数
        tvVipLeftTime = (TextView) findViewById(R.id.tv_user_center_vip_left_time);
        //学校通知消息未读条数
        tvNoticeNum = (TextView) findViewById(R.id.tv_user_center_school_notice);
        ivSettingNew = (ImageView) findViewById(R.id.iv_user_center_setting);
        ivMemberNew = (ImageView) findViewById(R.id.iv_user_center_member);
        llSwitchChild = (LinearLayout) findViewById(R.id.ll_user_center_change_child);
        tvSwitchChild = (TextView) findViewById(R.id.tv_user_center_change_child);
        ivSwitchChild = (ImageView) findViewById(R.id.iv_user_center_change_child);
        tvTitle = (TextView) findViewById(R.id.tv_user_center_title);
        tvChildName = (TextView) findViewById(R.id.tv_user_center_name);
        tvChildSchool = (TextView) findViewById(R.id.tv_user_center_school);
        llClass = (LinearLayout) findViewById(R.id.user_center_card_class);
        // Holds the class row's own LayoutParams object. setNoChild and resetChildCardLayout
        // change its left margin and then reapply it, so the two margins replace each other.
        mClassParams = (LinearLayout.LayoutParams) llClass.getLayoutParams();
        BreathAnimationUtils.clickScaleAnim(llSwitchChild);
    }

    private void initEvents() {
        ivUserAvatar.setOnClickListener(this);
        ivDefaultChildAvatar.setOnClickListener(this);
        rlMember.setOnClickListener(this);
        rlChildren.setOnClickListener(this);
        rlSchoolNotice.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlServicePhone.setOnClickListener(this);
        llSwitchChild.setOnClickListener(this);
    }

    private void setupData() {
        // Stored flag that chooses between the StudentNew and Student data models in onResume.
        isNewVersion = SharePrenceUtil.getNewDataBase(getApplicationContext());
        mUser = SharePrenceUtil.getUserBean(getApplicationContext());
        // Created after the views exist. It is passed to UploadUtils, which drives the progress
        // dialog through messages 215 to 217.
        mHandler = new CenterHandler(this);
    }

    /**
     * Static, and reaches the activity only through a WeakReference, so queued messages do not
     * keep a finished activity in memory.
     */
    private static class CenterHandler extends Handler {
        private final WeakReference<UserCenter> centerRef;

        CenterHandler(UserCenter view) {
            centerRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; the message is then dropped.
            UserCenter center = centerRef.get();
            if (center == null) {
                return;
            }
            switch (msg.what) {
                case 215:
                    // 215 shows the progress dialog, but only while isLive is set and the dialog
                    // is not already showing, so two show messages never stack.
                    if (center.isLive && !center.mNetProgressDialog.isShowing()) {
                        center.mNetProgressDialog.show();
                    }
                    break;

                case 216:
                    // 216 and 217 are handled the same way: dismiss only if live and currently
                    // showing.
                    if (center.isLive && center.mNetProgressDialog.isShowing()) {
                        center.mNetProgressDialog.dismiss();
                    }
                    break;
                case 217:
                    if (center.isLive && center.mNetProgressDialog.isShowing()) {
                        center.mNetProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setUiChildDataNew() {
        // The card needs a non-empty list and a resolved current child; otherwise it falls back to
        // the placeholder card.
        if (mChildren != null && !mChildren.isEmpty() && mChild != null) {
            ivDefaultChildAvatar.setVisibility(View.VISIBLE);
            // Made visible before setVipCenter, which may hide it again for the is_cloud VIP type.
            rlMember.setVisibility(View.VISIBLE);
            tvVipLeftTime.setText(R.string.user_vip_withoutprivileges);
            // Until the member row has been tapped once, the "new" marker replaces the VIP text;
            // the tap in onClick stores the flag.
            if (SharePrenceUtil.hasClicked(getApplicationContext(), "hasClickMemberCenter")) {
                ivMemberNew.setVisibility(View.GONE);
                tvVipLeftTime.setVisibility(View.VISIBLE);
            } else {
                tvVipLeftTime.setVisibility(View.GONE);
                ivMemberNew.setVisibility(View.VISIBLE);
            }
            loadAvatar(mChild.getLogo());
            resetChildCardLayout();
            // The label matches onClick. With one child the button reads "添加孩子" and opens the add
            // screen; with two or more it reads "切换孩子" and opens the switch dialog.
            if (mChildren.size() == 1) {
                tvSwitchChild.setText("添加孩子");
                ivSwitchChild.setVisibility(View.GONE);
            } else {
                tvSwitchChild.setText("切换孩子");
                ivSwitchChild.setVisibility(View.VISIBLE);
            }
            String ptype = mChild.getPtype(); // 1爸爸 2妈妈 3 其他
            // For example, nicename "小明" with ptype "2" gives the title "小明的妈妈". Any value other
            // than "1", "2" or "3" leaves the title as it was.
            switch (ptype) {
                case "1":
                    tvTitle.setText(mChild.getNicename() + "的爸爸");
                    break;
                case "2":
                    tvTitle.setText(mChild.getNicename() + "的妈妈");
                    break;
                case "3":
                    tvTitle.setText(mChild.getNicename() + "的其他家长");
                    break;
            }
            tvChildName.setText(mChild.getNicename());
            tvChildSchool.setText(mChild.getSchoolName());
            //VIP展示逻辑 vip_status 判断
            setVipCenter();
        } else {
            setNoChild();
        }
    }

    /**
     * Runs twice per resume: once from setUiChildDataNew with whatever vip data VipPowerManager
     * holds, and again when the 241 response stores new data. It reads mChild, so it is only
     * called on the new-version path.
     */
    private void setVipCenter() {
        // Starting visible undoes an earlier is_cloud hide each time this runs.
        rlMember.setVisibility(View.VISIBLE);
        // Time and type come from mChild as loaded on resume, while the gift check uses
        // VipPowerManager's data. For example, with status true, vip_time "5", type not "is_try"
        // and is_has_present false, the text reads "VIP会员服务剩余5天". With vip_time "30" it shows the
        // with-privileges string. If any test fails, the text set earlier is kept.
        if (mChild.getVip_status()) {
            //状态有,时间有，类型非试用
            if (mChild.getVip_power() != null && mChild.getVip_power().getVip_time() != null && !mChild.getVip_power().getVip_time().equals("") && !mChild.getVip_power().getVip_type().equals("is_try")
                    //状态有,时间有，类型非试用,非免费（运营赠送）
                    && VipPowerManager.getInstance().getChildPower() != null && VipPowerManager.getInstance().getChildPower().getB_power() != null && !VipPowerManager.getInstance().getChildPower().getB_power().is_has_present()) {
                //时间有，类型是云服仅展示信息，不展示付费入口
                if (Integer.parseInt(mChild.getVip_power().getVip_time()) < 7) {//其他 剩余少于七天
                    // vip_time is parsed as a decimal integer, so it must hold digits only; a
                    // value under 7 shows the exact number of days left.
                    tvVipLeftTime.setText("VIP会员服务剩余" + mChild.getVip_power().getVip_time() + "天");
                } else {
                    tvVipLeftTime.setText(R.string.user_vip_withprivileges);
                }
                //时间有，类型是云服
                if (mChild.getVip_power().getVip_type().equals("is_cloud")) {
                    // An is_cloud type keeps the text but hides the member row, so no paid entry
                    // is offered.
                    rlMember.setVisibility(View.GONE);
                }
            }
        } else {
            //状态无
            tvVipLeftTime.setText(R.string.user_vip_withoutprivileges);
        }
    }


    @SuppressLint("SetTextI18n")
    private void setUiChildDataOld() {
        // Mirrors setUiChildDataNew for the Student model. It shows the class name as the school
        // line and always the with-privileges text, and it never touches rlMember or the VIP
        // request.
        if (oldChildren != null && !oldChildren.isEmpty() && oldChild != null) {
            ivDefaultChildAvatar.setVisibility(View.VISIBLE);
            if (SharePrenceUtil.hasClicked(getApplicationContext(), "hasClickMemberCenter")) {
                ivMemberNew.setVisibility(View.GONE);
                tvVipLeftTime.setVisibility(View.VISIBLE);
            } else {
                tvVipLeftTime.setVisibility(View.GONE);
                ivMemberNew.setVisibility(View.VISIBLE);
            }

            loadAvatar(oldChild.getLogo());
            resetChildCardLayout();
            if (oldChildren.size() == 1) {
                tvSwitchChild.setText("添加孩子");
                ivSwitchChild.setVisibility(View.GONE);
            } else {
                tvSwitchChild.setText("切换孩子");
                ivSwitchChild.setVisibility(View.VISIBLE);
            }
            String ptype = oldChild.getPtype(); // 1爸爸 2妈妈 3 其他
            switch (ptype) {
                case "1":
                    tvTitle.setText(oldChild.getNicename() + "的爸爸");
                    break;
                case "2":
                    tvTitle.setText(oldChild.getNicename() + "的妈妈");
                    break;
                case "3":
                    tvTitle.setText(oldChild.getNicename() + "的其他家长");
                    break;
            }
            tvChildName.setText(oldChild.getNicename());
            tvChildSchool.setText(oldChild.getClassname());
            tvVipLeftTime.setText(R.string.user_vip_withprivileges);
        } else {
            setNoChild();
        }
    }

    private void setNoChild() {
        // Placeholder card: the parent avatar is shown and the child avatar hidden, and the text
        // is shrunk to 13 with a 29 dp margin instead of the 10 dp used when a child exists.
        tvTitle.setText("家长");
        tvVipLeftTime.setVisibility(View.GONE);
        tvChildName.setText("您当前还没有添加孩子哦");
        tvChildSchool.setText("快去添加孩子见证孩子成长吧");
        tvChildName.setTextSize(13);
        tvChildSchool.setTextSize(13);
        mClassParams.setMargins(UIUtilsKt.dip2px(getApplicationContext(), 29), 0, 0, 0);
        llClass.setLayoutParams(mClassParams);
        tvSwitchChild.setText("添加孩子");
        ivSwitchChild.setVisibility(View.GONE);
        ivUserAvatar.setVisibility(View.VISIBLE);
        ivDefaultChildAvatar.setVisibility(View.GONE);
        GlideUtils.with(this).load(mUser.getAvatar()).placeholder(R.drawable.default_avatar_icon).dontAnimate().into(ivUserAvatar);
    }

    /**
     * 加载图片
     */
    private void loadAvatar(String logo) {
        // The child avatar is circle-cropped, and the default icon covers both loading and a
        // failed or empty logo.
        GlideUtils.with(this).load(logo).placeholder(R.drawable.default_avatar_icon).error(R.drawable.default_avatar_icon).circleCrop()
                .dontAnimate().into(ivDefaultChildAvatar);
    }

    private void resetChildCardLayout() {
        // Restores the 10 dp left margin that setNoChild widens to 29 dp.
        mClassParams.setMargins(UIUtilsKt.dip2px(getApplicationContext(), 10), 0, 0, 0);
        llClass.setLayoutParams(mClassParams);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one action; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.iv_user_center_avatar://切换头像
                // The permission flow starts only when DialogUtilsKt.isLiving returns true for
                // this activity.
                if (DialogUtilsKt.isLiving(UserCenter.this))
                    requestCameraPermission();
                break;
            case R.id.rl_user_center_member://会员中心
                // Needs at least one child in mChildren. Tapping also stores hasClickMemberCenter,
                // so later resumes show the VIP text instead of the "new" marker. The pay page
                // opens with newJsType set to true.
                if (mChildren != null && !mChildren.isEmpty()) {
                    MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.EVENT_MEMBER_CENTER);
                    tvVipLeftTime.setVisibility(View.VISIBLE);
                    ivMemberNew.setVisibility(View.GONE);
                    SharePrenceUtil.setHasClicked(getApplicationContext(), "hasClickMemberCenter", true);
                    Intent intent = new Intent(getApplicationContext(), PayH5Act.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("newJsType", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), "您暂未绑定孩子，请先绑定孩子", true);
                }
                break;
            case R.id.rl_user_center_children://我的孩子
                startActivity(new Intent(getApplicationContext(), MyChildrenAct.class));
                break;
            //学校消息通知界面
            case R.id.rl_user_center_school_notice:
                // The tracking event is sent before the child check, so taps without children are
                // counted too.
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(),
                        "parent_personalCenter_schoolNotice", new String[]{"schoolNoticeClick"}, new String[]{"1"});
                if (mChildren != null && !mChildren.isEmpty()) {
                    startActivity(new Intent(getApplicationContext(), SchoolNoticeActivity.class));
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), "您暂未绑定孩子，请先绑定孩子", true);
                }
                break;
            case R.id.rl_user_center_setting://设置
                // Only the first tap clears the marker, stores the flag and sends the broadcast;
                // later taps go straight to settings.
                if (!SharePrenceUtil.hasClicked(getApplicationContext(), "click_seting")) {
                    ivSettingNew.setVisibility(View.GONE);
                    //更新
                    SharePrenceUtil.setHasClicked(getApplicationContext(), "click_seting", true);
                    //首页底部item 红点
                    mContext.sendBroadcast(ApiUrls.INTENT_SETTING_CLICKED);
                }
                startActivity(new Intent(getApplicationContext(), SettingAct.class));

                break;
            case R.id.rl_user_center_customer_service://客服电话
                // Asks the server for the help page with type "helphome"; the reply (code 668)
                // carries the URL that onReqSuccess opens.
                reqPostParams(ApiUrls.URL_CUSTOMER_SERVICE, new String[]{"type"}, new String[]{"helphome"}, 668, this
                        , true, true);
                break;
            case R.id.ll_user_center_change_child://切换孩子
                // A size above 1 already implies a non-null, non-empty list. Dismissing the dialog
                // calls onResume so the card shows whichever child was picked.
                if ((mChildren != null && !mChildren.isEmpty() && mChildren.size() > 1)) {
                    mSwitchDialog = new SwitchChildDialog(mContext, mChildren, false);
                    mSwitchDialog.show();
                    mSwitchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onResume();
                        }
                    });
                } else {
                    // Zero or one child, or the old-data path where mChildren stays null, leads to
                    // the add-child screen.
                    startActivity(new Intent(getApplicationContext(), InputStudentsAccount.class));
                }
                break;

        }
    }

    @Override
    public void onReqSuccess(String result, int reqCode) {
        // Replies are routed by the request code given to reqPostParams; any other code is
        // ignored.
        switch (reqCode) {
            case 668:
                try {
                    JSONObject object = new JSONObject(result);
                    // Without a "url" key nothing happens; malformed JSON is caught and only
                    // printed.
                    if (object.has("url")) {
                        String url = object.getString("url");
                        Intent intent = new Intent(this, EkCommonWebAct.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 211:
                Logger.e("学校未读消息数量", "result------->" + result);
                String msg = JsonUtil.getNoticeNotReadNum(result);
                //防止闪退现象
                if (msg == null || "0".equals(msg) || "".equals(msg)) {
                    tvNoticeNum.setVisibility(View.GONE);
                } else {
                    tvNoticeNum.setVisibility(View.VISIBLE);
                    tvNoticeNum.setText(msg);
                }
                break;
            case 241:
                // Stores the new VIP data in the shared manager first, because setVipCenter reads
                // the gift flag from it. mChild is non-null here, since the request is only sent
                // when it has a uid.
                VipPowerManager.getInstance().updateFromJson(result);
                //VIP展示逻辑 vip_status 判断
                setVipCenter();
                break;
        }
    }

    @Override
    public void onReqFailure(int reqCode, String result, int local_status) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set first so the onResume that follows skips its refresh.
        isOnActivityResult = true;
        Logger.e("avalar", "拍照返回------------------------>" + resultCode);
        Logger.e("avalar", "拍照返回-requestCode----------------------->" + requestCode);
        //付与打开权限
        if (requestCode == PermissionUtils.PERMISSION_REQUEST) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PERMISSION_CAMERA))
                showChangeAvatarDialog();
            else
                ToastUtil.getInstance().show(getApplicationContext(), "检测到您未开启相机权限和存储空间权限，无法使用此功能");
        } else if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The picked image's Uri is turned into a file path and passed to the clipper, which
            // reports back as 214.
            case AvatarReplaceDialog.REQUEST_ALBUM:// 系统相册
                // 从相册中获取
                Uri uri = data.getData();
                Logger.e("avalar", "uri------------------------>" + uri);
                if (uri != null) {
                    String realPath = Utils.getAbsolutePath(getApplicationContext(), uri);
                    Logger.e("avalar", "realPath------------------------>" + realPath);
                    Logger.e(TAG, "DownUtils.fileIsExists(realPath)本地----------------------->" +
                            PromptManager.fileIsExists(realPath));
                    startUserClippingImageActivity(mContext, realPath);
                } else {
                    Logger.e("", "从相册获取图片失败");
                }
                // mReplaceDialog is null when the activity was recreated while the gallery or
                // camera was open.
                if (mReplaceDialog != null) mReplaceDialog.cancel();
                break;
            // The camera wrote the photo to the file given in takePicture's EXTRA_OUTPUT, so the
            // same path is rebuilt instead of being read from data.
            case 160:// 拍照
                Logger.e("avalar", "拍照返回------------------------>");
                String path = ApiUrls.FILE_SDCARD + AVATAR_TMP_PATH;
                startUserClippingImageActivity(mContext, path);
                if (mReplaceDialog != null) mReplaceDialog.cancel();
                break;
            case 214:// 裁剪图片
                // The clipper returns the cropped file under "result_path"; UploadUtils gets
                // mHandler, the user and the avatar view.
                String imgPath = data.getStringExtra("result_path");
                UploadUtils.upload(mHandler, getApplicationContext(), imgPath, mUser, ivUserAvatar);
                break;
        }
    }

    /**
     * Starts the clipper from the given activity so its result returns to that activity's
     * onActivityResult with code 214; here it is always this screen.
     */
    private void startUserClippingImageActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, UserClippingImageActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, 214);
    }

    private void takePicture() {
        // The photo target lives on external storage, so without mounted storage the camera is not
        // opened and the failure is only logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(ApiUrls.FILE_SDCARD + AVATAR_TMP_PATH);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(this, "com.lanvifen.flyparents.appProvider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(intent, 160);
        } else {
            Logger.e("takePicture", "请确认已经插入SD卡");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press inside the window resets Utils.isObtain and finishes every activity
            // through the application; the event is consumed either way.
            if (mIsWaitingExit) {
                mIsWaitingExit = false;
                Utils.isObtain = false;
                LanvifenParentApplication.getInstance().finishAll();
                return true;
            }
            ToastUtil.getInstance().show(getApplicationContext(), R.string.exit_app);
            mIsWaitingExit = true;
            Timer timer = new Timer();
            // After 2000 ms the flag is cleared and the timer cancels itself so its thread ends. A
            // press after that starts a new window.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mIsWaitingExit = false;
                    timer.cancel();
                }
            }, 2000);
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public void showChangeAvatarDialog() {
        // A new dialog is built on every call; the field lets onActivityResult cancel it later.
        mReplaceDialog = new AvatarReplaceDialog(this, takePictureClick);
        mReplaceDialog.show();
    }

    // 拍照的点击监听器
    private View.OnClickListener takePictureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the take-picture button is handled by this listener; any other id that reaches
            // it does nothing.
            switch (v.getId()) {
                case R.id.user_btn_take_pictures:// 拍照
                    takePicture();
                    mReplaceDialog.dismiss();
                    break;
            }
        }
    };

    private void requestCameraPermission() {
        // Asks for the camera permission group at runtime. When granted it opens the avatar
        // dialog. When denied, it checks AndPermission.hasAlwaysDeniedPermission, which is true
        // once the user chose not to be asked again, and in that case offers the settings dialog;
        // otherwise it only shows a toast.
        AndPermission.with(this).runtime().permission(PermissionUtils.PERMISSION_CAMERA)
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showChangeAvatarDialog();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //取消 or 不在提示
                        if (AndPermission.hasAlwaysDeniedPermission(UserCenter.this, data)) {
                            showPermissionDialogDenied();
                        } else {
                            ToastUtil.getInstance().show(UserCenter.this.getApplicationContext(), "检测到您未开启相机权限和存储空间权限，无法使用此功能");
                        }
                    }
                }).start();
    }

    private void showPermissionDialogDenied() {
        // Cancel repeats the permission text as a toast and closes the dialog. Confirm opens the
        // system permission settings through PermissionUtils.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(PermissionUtils.getPermissionText(UserCenter.this.getApplicationContext(), PermissionUtils.PERMISSION_CAMERA))
                .setConfirmText("前往设置权限")
                .setCancelText("取消")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.getInstance().show(UserCenter.this.getApplicationContext(),
                                PermissionUtils.getPermissionText(UserCenter.this.getApplicationContext(), PermissionUtils.PERMISSION_CAMERA));
                        confirmDialog.dismiss();
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.startPermissionSetting(UserCenter.this);
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog.show();
    }

}
