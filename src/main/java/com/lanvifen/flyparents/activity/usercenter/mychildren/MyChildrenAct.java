/*
 * Shows the parent's bound children as a horizontally scaled card carousel and handles the actions
 * on each card: reset password, transfer the main parent role, and unbind. onCreate first builds
 * the list from locally stored children, then every onResume asks the server for fresh bind info
 * (request 667), saves it and rebuilds the list. Each server call goes through reqPostParams with
 * an integer type, and onReqSuccess and onReqFailure switch on that type: 667 bind info, 171
 * unbind, 690 other parents, 1000 reset-password page. When no child is bound, the screen shows
 * either an identified-student panel or an empty page.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.config.RuntimeFlags;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.usercenter.mychildren.transferparent.TransferParentAct;
import com.lanvifen.flyparents.adapter.ChildrenCardAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.dao.AppDatabase;
import com.lanvifen.flyparents.entity.OtherParent;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent;
import com.lanvifen.flyparents.entity.UserInfoEntity;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder;
import com.lanvifen.flyparents.ui.dialog.DialogOptions;
import com.lanvifen.flyparents.utils.BreathAnimationUtils;
import com.lanvifen.flyparents.utils.DbDataUtils;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.RecyclerScaleUtils;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.UIUtilsKt;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.leochuan.ScaleLayoutManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChildrenAct extends NetWorkAct implements View.OnClickListener,
        NetWorkAct.RequestCallback {
    /**
     * Boolean extra that a result Intent sets to ask this screen to reload its children in
     * onActivityResult.
     */
    public static final String REFRESH_CHILDREN = "refresh";
    /**
     * Request code for the transfer screen; onActivityResult only reacts to results carrying this
     * code.
     */
    public static final int NEED_FRESH_PAGE    = 2019;
    private boolean mShouldScroll = true;
    private RecyclerView        rvChildren;
    /**
     * The list handed to the adapter, replaced on every reload; the card positions reported by the
     * adapter index into it.
     */
    private List<StudentNew>    mChildren;
    private Button              btnAddChild;
    private ChildrenCardAdapter mChildAdapter;
    /**
     * Holds whichever confirmation dialog was built last (unbind or cannot-transfer); the
     * callbacks and removeBind dismiss it through this field.
     */
    private Dialog              mDialog;
    private Button              identify_goto_bind;
    private LinearLayout        llNoChild;
    private RecyclerScaleUtils  utils;
    /**
     * Name and uid of the child whose transfer was requested; they are saved before request 690 is
     * sent so that jumpToTransferParent can pass them on when the answer arrives.
     */
    private String              clickStudentName;
    private String              clickStudentUid;
    /**
     * Uid from the launching Intent; when it is non-null, the card is scrolled into view and going
     * back reopens the main screen.
     */
    private String              uid;
    /**
     * The child picked for unbinding; request 171 and its success handler both read it.
     */
    private StudentNew          mChild;
    /**
     * Bottom settings sheet, built lazily once and reused for every card.
     */
    private Dialog              mSettingDialog = null;
    /**
     * Card position whose settings sheet was opened last; it stays -1 until a settings icon is
     * tapped, and the sheet actions use it to pick the child.
     */
    private int                 mChildDialogPosition = -1;
    private int                 mToPosition;
    private TextView            identify_bind_others;
    /**
     * Identified-student data shown on the no-child panel; only noBindPage assigns it, and
     * identifyBind reads it.
     */
    private UserInfoEntity      info;
    View            in_no_bind_identify_student;
    ImageView       student_pic;
    TextView        student_name, student_class, student_id;

    /**
     * Order matters: initView creates the adapter that initEvents and setupData use. The receiver
     * closes this screen when the exit broadcast arrives, and onDestroy unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        SharePrenceUtil.getUserBean(getApplicationContext()).getUid();
        mHandler = new Handler();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvifen.flyparents.activity.destory.register.exit");
        registerReceiver(boradcastReceiverExit, filter);
        initView();
        initEvents();
        setupData();
    }

    private void initView() {
        rvChildren = (RecyclerView) findViewById(R.id.rv_all_children);
        btnAddChild = (Button) findViewById(R.id.btn_add_child);
        identify_goto_bind = (Button) findViewById(R.id.identify_goto_bind);
        identify_bind_others = (TextView) findViewById(R.id.identify_bind_others);
        llNoChild = (LinearLayout) findViewById(R.id.ll_child_no_data);
        in_no_bind_identify_student = findViewById(R.id.in_no_bind_identify_student);
        student_name = (TextView) findViewById(R.id.student_name);
        student_class = (TextView) findViewById(R.id.student_class);
        student_id = (TextView) findViewById(R.id.student_id);
        student_pic = (ImageView) findViewById(R.id.student_pic);
        // Cards are spaced 10 dp apart and scaled down to 88.8% away from the center; orientation
        // 0 lays them out horizontally.
        ScaleLayoutManager mScaleLayoutManager = new ScaleLayoutManager.Builder(getApplicationContext(), UIUtilsKt.dip2px(getApplicationContext(), 10)).setMinScale(0.888f).setOrientation
                (0).build();
        rvChildren.setLayoutManager(mScaleLayoutManager);
        mChildAdapter = new ChildrenCardAdapter(mContext);
        utils = new RecyclerScaleUtils();
        BreathAnimationUtils.clickScaleAnim(btnAddChild);
        BreathAnimationUtils.clickScaleAnim(identify_goto_bind);

    }

    private void initEvents() {
        btnAddChild.setOnClickListener(this);
        identify_goto_bind.setOnClickListener(this);
        identify_bind_others.setOnClickListener(this);
        // Only taps on the settings icon of a card are handled; a negative position is ignored.
        mChildAdapter.setOnItemClickListener(new ChildrenCardAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0)
                    return;
                if (view.getId() == R.id.my_child_setting_tv) {
                    mChildDialogPosition = position;
                    if (!isFinishing()) {
                        // The card's actor value decides which options the sheet shows; see
                        // setShowResetPassword.
                        setChildrenSettingDialog(mChildren.get(position).getActor());
                        mSettingDialog.show();
                    }
                }
            }
        });
        ImageView iv_top_bar_back = (ImageView) findViewById(R.id.iv_top_bar_back);
        iv_top_bar_back.setOnClickListener(this);
    }

    /**
     * Handles the four rows of the settings sheet; each branch closes the sheet after starting its
     * action.
     */
    private View.OnClickListener settingDialogListener = view -> {
        switch (view.getId()) {
            case R.id.child_setting_cancel_tv://取消
                dismissDialog();
                break;
            case R.id.child_setting_reset_tv://重置当前孩子密码
                ZhuGeUtil.getInstance().trackEvent(getApplicationContext(), "【重置当前孩子密码】点击--我的孩子页");
                // Asks the server for the reset-password page; the reply is handled as type 1000.
                reqPostParams(AppConfig.urlLookupUrl, new String[]{"type"}, new String[]{"resetchildpwd"}, 1000, this, true, true);
                dismissDialog();
                break;
            case R.id.child_setting_transfer_tv://转让主家长
                ZhuGeUtil.getInstance().trackEventWithJson(LanvifenParentApplication.getInstance().
                        getApplicationContext(), "【转让主家长】点击--我的孩子页");
                clickStudentName = mChildren.get(mChildDialogPosition).getNicename();
                clickStudentUid = mChildren.get(mChildDialogPosition).getUid();
                // Fetches the child's other parents; the reply (type 690) decides between the
                // transfer screen and the cannot-transfer dialog.
                reqPostParams(AppConfig.allParentsUrl, new String[]{"stu_id"}, new String[]{mChildren.get(mChildDialogPosition).getUid()}, 690, this, true, false);
                dismissDialog();
                break;
            case R.id.child_setting_unbing_tv:
                mChild = mChildren.get(mChildDialogPosition);
                DialogOptions options = new DialogOptions();
                options.setDialogStyle(1);
                options.setContentTextString("与孩子解除绑定，将无法实时获取孩子的学习情况");
                options.setConfirmTextString("解除绑定");
                options.setCancelTexString("取消");
                // The first callback only closes the dialog; the second one, on confirm, starts
                // the unbind request.
                mDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(mContext, options, () -> {
                    mDialog.dismiss();
                    return Unit.INSTANCE;
                }, () -> {
                    removeBind();
                    mDialog.dismiss();
                    return Unit.INSTANCE;
                });
                if (!mDialog.isShowing() && !isFinishing()) {
                    mDialog.show();
                }
                // Closes the settings sheet while the unbind confirmation stays on screen.
                dismissDialog();
                break;
            default:
                break;
        }
    };

    /**
     * Finishes this activity on the exit action that onCreate registers for.
     */
    private BroadcastReceiver boradcastReceiverExit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.lanvifen.flyparents.activity.destory.register.exit")) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(boradcastReceiverExit);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The scroll is delayed 300 ms so that it runs after the list has been laid out. getPosition
     * falls back to 0 when the uid is not found.
     */
    protected void setupData() {
        uid = getIntent().getStringExtra("uid");
        setTitle();
        initChildren();
        if (mChildren != null && uid != null && !uid.equals("")) {
            final int tempPosition = getPosition();
            rvChildren.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvChildren.smoothScrollToPosition(tempPosition);
                }
            }, 300);
        }
    }

    /**
     * Rebuilds the page from the locally saved children. The adapter and the scale helper are
     * attached only on the first non-empty load, so repeated calls from onResume and request 667
     * swap the data without attaching the helper twice.
     */
    private void initChildren() {
        mChildren = Utils.getAllChildren(getApplicationContext());
        mChildAdapter.setStudents((ArrayList<StudentNew>) mChildren);
        if (mChildren == null || mChildren.isEmpty()) {
            // With false, the no-child page uses the cached identified-student preference instead
            // of querying the content provider again.
            noBindPage(false);
        } else {
            in_no_bind_identify_student.setVisibility(View.GONE);
            llNoChild.setVisibility(View.GONE);
            rvChildren.setVisibility(View.VISIBLE);
            if (rvChildren.getAdapter() == null) {
                rvChildren.setAdapter(mChildAdapter);
                utils.attachToRecyclerView(rvChildren,
                        UIUtilsKt.dip2px(getApplicationContext(), 134.5f));
            }
        }
    }

    /**
     * Runs each time the screen returns, for example after adding a child, so the list is
     * refreshed from the server every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissDialog();
        pullChildrenData();
    }

    private void pullChildrenData() {
        reqPostParams(AppConfig.bindInfoUrl, new String[0], new String[0], 667, this, true, false);
    }

    /**
     * isFirst true reads identity data from the content provider and saves it to preferences; this
     * happens when the last child has just been unbound. isFirst false reuses what was saved. In
     * both cases either the identity panel or the empty page is shown, never both.
     */
    private void noBindPage(boolean isFirst) {
        if (isFirst) {
            info = DbDataUtils.getContentProviderInfo(this);
            if (DbDataUtils.hasIndentifyInfo(info, getApplicationContext())) {
                SharePrenceUtil.setIsLanvifenStu(getApplicationContext(), true);
                SharePrenceUtil.setIndentifyStu(getApplicationContext(), info);
                in_no_bind_identify_student.setVisibility(View.VISIBLE);
                llNoChild.setVisibility(View.GONE);
                btnAddChild.setVisibility(View.GONE);
                initIdentityData(info);
            } else {
                SharePrenceUtil.setIsLanvifenStu(getApplicationContext(), false);
                llNoChild.setVisibility(View.VISIBLE);
                in_no_bind_identify_student.setVisibility(View.GONE);
                rvChildren.setVisibility(View.GONE);
            }
        } else {
            //不是第一次绑定 判断是不是本软件的账户
            if (SharePrenceUtil.getIsLanvifenStu(getApplicationContext()) && !SharePrenceUtil
                    .getIndentifyStu(getApplicationContext()).getUsername().equals("10279447")) {
                info = SharePrenceUtil.getIndentifyStu(getApplicationContext());
                in_no_bind_identify_student.setVisibility(View.VISIBLE);
                llNoChild.setVisibility(View.GONE);
                btnAddChild.setVisibility(View.GONE);
                rvChildren.setVisibility(View.GONE);
                initIdentityData(info);
            } else {
                llNoChild.setVisibility(View.VISIBLE);
                in_no_bind_identify_student.setVisibility(View.GONE);
                rvChildren.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置认证学生信息
     */
    private void initIdentityData(UserInfoEntity duIdentifyStudent) {
        student_name.setText(duIdentifyStudent.getNicename());
        student_class.setText(duIdentifyStudent.getClasses());
        String id = duIdentifyStudent.getUsername();
        student_id.setText("翼课号：" + id);
        GlideUtils.with(mContext)
                .load(duIdentifyStudent.getAvatar())
                .placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon)
                .circleCrop()
                .into(student_pic);
    }


    /**
     * Without network it only shows a failure toast and sends nothing. The request result is
     * handled as type 171.
     */
    private void removeBind() {
        if (NetUtil.checkNetWork(getApplicationContext())) {
            reqPostParams(AppConfig.deleteChildUrl, new String[]{"stu_id"}, new String[]{mChild
                    .getUid()}, 171, this, true, true);
            mDialog.dismiss();
        } else {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
            return;
        }

    }


    /**
     * Blue title bar with a back icon and the title text; the immersion bar is tied to the
     * add_title_bar view.
     */
    private void setTitle() {
        settitleBG(Color.rgb(63, 162, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText1(true, R.string.my_child);
        mImmersionBar.titleBar(R.id.add_title_bar).navigationBarEnable(false).init();
    }

    /**
     * An empty uid extra still counts as non-null here, so it takes the same path as a real uid.
     */
    public void onBack() {
        goBack(uid != null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same navigation as the toolbar arrow; the super result is still
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(uid != null);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * info is set only in the identity branches of noBindPage, which are the paths that show the
     * identity panel.
     */
    private void identifyBind() {
        Utils.identifyBind(getApplicationContext(), info.getStu_id());
    }

    private void identifyBindOther() {
        startActivity(new Intent(this, AddChildAct.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identify_goto_bind:
                identifyBind();
                break;
            case R.id.btn_add_child:
                Intent intent = new Intent(getApplicationContext(),
                        AddChildAct.class);
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_myChildren_bindChildren",
                        new String[]{"bindChildrenClick"}, new String[]{"1"});
                startActivity(intent);
                break;
            case R.id.identify_bind_others:
                identifyBindOther();
                break;
            case R.id.iv_top_bar_back:
                onBack();
                break;
        }
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_child;
    }


    /**
     * Returns the index of the child whose uid matches the Intent uid, or 0 when none matches.
     * Example: uids [a, b, c] with uid b gives 1; with uid z gives 0.
     */
    private int getPosition() {
        List<String> list = new ArrayList<>();
        for (StudentNew student : mChildren) {
            list.add(student.getUid());
        }
        if (list.isEmpty() || !list.contains(uid))
            return 0;
        return list.indexOf(uid);
    }

    @Override
    public void onReqSuccess(String dataResult, int type) {
        switch (type) {
            case 667:
                // The response is saved first because initChildren reads the children back from
                // local storage, not from dataResult.
                Utils.saveChildrenData(LanvifenParentApplication.getInstance().
                        getApplicationContext(), dataResult);
                initChildren();
                break;
            case 171:
                // 删除Db中的信息
                AppDatabase.Companion.getInstance(getApplicationContext()).getStudentDao().deleteByUid
                        (mChild.getUid());
                // tempPos stays 0 if the child is not found in the list.
                int tempPos = 0;
                for (int i = 0; i < mChildren.size(); i++) {
                    if (mChildren.get(i).getUid().equals(mChild.getUid())) {
                        mChildren.remove(i);
                        tempPos = i;
                        break;
                    }
                }
                // If the unbound child was the current child, the first remaining child becomes
                // current, or the empty string when none remain. The saved uid is read: the child
                // is already gone from the database, where getCurrentChildNew would look it up.
                if (SharePrenceUtil.getCurrentChildren(getApplicationContext()).equals(mChild.getUid())) {
                    if (mChildren.size() > 0) {
                        SharePrenceUtil.setCurrentChildren(getApplicationContext(), mChildren.get(0)
                                .getUid());
                    } else {
                        SharePrenceUtil.setCurrentChildren(getApplicationContext(), "");
                    }
                }
                // Global flags and the event bus post plus the broadcast tell other screens that
                // the bound children changed.
                AppConfig.pushEnabled = true;
                AppConfig.hasUpdate = true;
                EventBus.getDefault().post(new SwitchChildRefreshEvent(true, true));
                sendBroadcastMethod();
                if (mChildren.size() == 0) {
                    // When no children remain, the flag is cleared and the no-child page is built
                    // with a fresh identity lookup.
                    RuntimeFlags.enabled = false;
                    rvChildren.setVisibility(View.GONE);
                    noBindPage(true);
                } else {
                    mChildAdapter.notifyItemRemoved(tempPos);
                    Logger.d(TAG, " Adapter Count" + mChildAdapter.getItemCount());
                    // When the removed card was the last one, tempPos equals the new count and the
                    // carousel scrolls to the new last card. Example: 3 cards, index 2 removed,
                    // count 2, so it scrolls to 1.
                    if (tempPos == mChildAdapter.getItemCount()) {
                        rvChildren.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rvChildren.smoothScrollToPosition(mChildAdapter.getItemCount() - 1);
                            }
                        }, 300);
                    }
                }
                ToastUtil.getInstance().show(getApplicationContext(), R.string.unlock_bind);
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_myChildren_removeBinding",
                        new String[]{"removeBinding", "removeMode"}, new String[]{"1", "家长解绑学生"});
                break;
            case 690:
                // A null or empty parent list both mean there is no one to transfer to.
                List<OtherParent> parents = JsonBuilder.toObjectArray(dataResult, OtherParent.class);
                if (parents != null) {
                    if (parents.isEmpty()) {
                        showCannotTransferParent();
                    } else {
                        jumpToTransferParent((ArrayList<OtherParent>) parents);
                    }
                } else {
                    showCannotTransferParent();
                }
                break;
            case 1000:
                try {
                    JSONObject temp = new JSONObject(dataResult);
                    // A reply without a url key does nothing. An empty url is passed to
                    // onReqFailure, which for type 1000 only shows the failure message.
                    if (temp.has("url")) {
                        String url = temp.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            Intent intenResetChildPwd = new Intent(mContext, ResetChildPwdAct.class);
                            intenResetChildPwd.putExtra("url", url);
                            // The child is found again through mChildDialogPosition, the card
                            // whose sheet was opened.
                            intenResetChildPwd.putExtra("stu_id", mChildren.get(mChildDialogPosition).getUid());
                            startActivity(intenResetChildPwd);
                        } else {
                            onReqFailure(10, dataResult, type);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Broadcasts the switch-child action so that listening screens refresh.
     */
    private void sendBroadcastMethod() {
        Intent intent = new Intent();
        intent.setAction("com.lanvifen.parents.user.switch.child.message");
        sendBroadcast(intent);
    }

    /**
     * Single-button dialog: no cancel callback is given, and confirm only closes it.
     */
    private void showCannotTransferParent() {
        DialogOptions options = new DialogOptions();
        options.setDialogStyle(1);
        options.setContentResId(R.string.can_not_transfer_parent_dialog_title);
        options.setConfirmTextString("我知道了");
        options.setButtonCount(1);
        mDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(mContext, options, null, () -> {
            mDialog.dismiss();
            return Unit.INSTANCE;
        });
        if (!isFinishing())
            mDialog.show();
    }


    /**
     * Sends the other parents plus the child's name and uid saved when the transfer row was
     * tapped. The result comes back to onActivityResult under NEED_FRESH_PAGE.
     */
    private void jumpToTransferParent(ArrayList<OtherParent> parents) {
        Intent intent = new Intent(getApplicationContext(), TransferParentAct.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("parents", parents);
        bundle.putString("studentName", clickStudentName);
        bundle.putString("studentId", clickStudentUid);
        intent.putExtras(bundle);
        startActivityForResult(intent, NEED_FRESH_PAGE);
    }


    /**
     * The sheet and its click listeners are created only on the first call. Later calls reuse it
     * and only change the visible rows to match the status.
     */
    private void setChildrenSettingDialog(String status) {
        if (mSettingDialog == null) {
            DialogOptions options = new DialogOptions();
            options.setDialogGravity(Gravity.BOTTOM);
            options.setDialogWidth(WindowManager.LayoutParams.MATCH_PARENT);
            options.setDialogAnimationResId(R.style.main_menu_animstyle);
            mSettingDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithLayout(this, options, R.layout.dialog_children_setting, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    view.findViewById(R.id.child_setting_reset_tv).setOnClickListener(settingDialogListener);
                    view.findViewById(R.id.child_setting_transfer_tv).setOnClickListener(settingDialogListener);
                    view.findViewById(R.id.child_setting_unbing_tv).setOnClickListener(settingDialogListener);
                    view.findViewById(R.id.child_setting_cancel_tv).setOnClickListener(settingDialogListener);
                    return Unit.INSTANCE;
                }
            });
        }
        setShowResetPassword(status, mSettingDialog.getWindow().getDecorView());
    }

    /**
     * 1是显示  其他不显示
     */
    private void setShowResetPassword(String status, View decorView) {
        // Status 1 shows the reset and transfer rows with their dividers, and the unbind row gets
        // bottom-only rounded corners. Any other status leaves unbind as the only row, with all
        // corners rounded.
        if (status.equals("1")) {
            decorView.findViewById(R.id.child_setting_reset_tv).setVisibility(View.VISIBLE);
            decorView.findViewById(R.id.child_setting_line_1).setVisibility(View.VISIBLE);
            decorView.findViewById(R.id.child_setting_transfer_tv).setVisibility(View.VISIBLE);
            decorView.findViewById(R.id.child_setting_line_2).setVisibility(View.VISIBLE);
            decorView.findViewById(R.id.child_setting_unbing_tv).setBackground(ContextCompat.getDrawable(LanvifenParentApplication.getInstance().getApplicationContext(), R.drawable.shape_bottom_radius_5dp_ffffff));
        } else {
            decorView.findViewById(R.id.child_setting_reset_tv).setVisibility(View.GONE);
            decorView.findViewById(R.id.child_setting_line_1).setVisibility(View.GONE);
            decorView.findViewById(R.id.child_setting_transfer_tv).setVisibility(View.GONE);
            decorView.findViewById(R.id.child_setting_line_2).setVisibility(View.GONE);
            decorView.findViewById(R.id.child_setting_unbing_tv).setBackground(ContextCompat.getDrawable(LanvifenParentApplication.getInstance().getApplicationContext(), R.drawable.shape_radius5_color_ffffff));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the list data is replaced here; visibility is not rebuilt. onResume, which runs
        // next, pulls fresh data from the server anyway.
        if (requestCode == NEED_FRESH_PAGE && data != null) {
            if (data.getBooleanExtra(REFRESH_CHILDREN, false)) {
                mChildren = Utils.getAllChildren(getApplicationContext());
                mChildAdapter.setStudents((ArrayList<StudentNew>) mChildren);
            }
        }

    }

    @Override
    public void onReqFailure(int stateCode, String failMessage, int requestCode) {
        // For the other-parents request, error code 10033 triggers a reload of the children
        // instead of the dialog. Any other error shows the cannot-transfer dialog.
        if (requestCode == 690) {
            if (stateCode == 10033) {
                pullChildrenData();
            } else {

                showCannotTransferParent();
            }
        }
        // The failure message is shown for every request type, including the 690 cases above.
        HttpUtils.showFailureResult(getApplicationContext(), failMessage);
    }

    /**
     * When true, it opens the main screen with jump=user and then finishes; otherwise it only
     * finishes.
     */
    private void goBack(boolean isIdentify) {
        if (isIdentify) {
            Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
            intent.putExtra("jump", "user");
            startActivity(intent);
            finish();
        } else {
            finish();

        }
    }

    /**
     * Closes the settings sheet only if it exists and is showing, so it is safe to call before the
     * sheet is ever built.
     */
    private void dismissDialog() {
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
    }
}
