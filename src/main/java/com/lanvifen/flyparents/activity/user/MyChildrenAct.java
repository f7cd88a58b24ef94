/*
 * Shows the parent's bound children as cards in a RecyclerView and lets the parent unbind one.
 * onCreate registers an exit broadcast receiver, wires views and click handlers, then setupData
 * loads the children from Utils.getAllChildren, builds the unbind confirmation dialog and picks
 * between the card list and a fallback page. Tapping a card stores that child in mChild and shows
 * the dialog. Confirming posts a request with code 171, and onReqSuccess deletes the child
 * locally, resets the shared ApiUrls child flags and broadcasts the change. When no children
 * remain, noBindPage(true) re-reads identity info from the content provider.
 */
package com.lanvifen.flyparents.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.Transformation;
import com.lanvifen.flyparents.ImageLoader;
import com.lanvifen.flyparents.MainActivity;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.constants.ActivityConfig;
import com.lanvifen.flyparents.constants.AnalyticsEvents;
import com.lanvifen.flyparents.constants.ApiUrls;
import com.lanvifen.flyparents.adapter.ChildrenAdapter;
import com.lanvifen.flyparents.db.StudentDao;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.BorderTransformation;
import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserInfoEntity;
import com.lanvifen.flyparents.utils.BreathAnimationUtils;
import com.lanvifen.flyparents.utils.DbDataUtils;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.RecyclerScaleUtils;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.leochuan.ScaleLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyChildrenAct extends NetWorkAct implements View.OnClickListener, NetWorkAct.RequestCallback{
    private ChildrenAdapter mChildAdapter;
    private RecyclerView rvChildren;
    private Button btnAddChild;
    private LinearLayout llNoChild;
    /**
     * Loaded once in setupData and handed to the adapter; onReqSuccess removes entries from it and
     * then calls notifyItemRemoved on the adapter.
     */
    private List<StudentNew> mChildren;
    /**
     * Child chosen by the last card tap; removeBind and onReqSuccess both read its uid, so a card
     * must have been tapped before the dialog's confirm runs.
     */
    private StudentNew mChild;
    private Student curStudent;
    private int mToPosition;
    private ConfirmDialog mDialog;
    private boolean mShouldScroll = true;
    private RecyclerScaleUtils utils;
    /**
     * Uid from the launching intent; when non-null it picks the initially scrolled card and makes
     * back navigation return to MainActivity.
     */
    private String uid;
    @BindView(R.id.nobind_identify_student)
    View in_no_bind_identify_student;
    @BindView(R.id.student_class)
    TextView student_class;
    @BindView(R.id.student_name)
    TextView student_name;
    @BindView(R.id.student_id)
    TextView student_id;
    @BindView(R.id.student_pic)
    ImageView student_pic;
    @BindView(R.id.text_bind)
    TextView text_bind;
    private  Button identify_goto_bind, identify_bind_others;
    /**
     * Identity record shown on the no-bind page; set only by noBindPage and read later by
     * identifyBind.
     */
    private UserInfoEntity info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext must be set before initView, which builds the adapter with it.
        mContext = this;
        SharePrenceUtil.getUserBean(getApplicationContext()).getUid();
        mHandler = new Handler();
        // Receiver for the shared exit action; it is unregistered again in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvifen.flyparents.activity.destory.register.exit");
        registerReceiver(boradcastReceiverExit,filter);
        // Order matters: initEvents attaches listeners to views found in initView, and setupData
        // creates the mDialog that the item listener shows.
        initView();
        initEvents();
        setupData();
    }
    /**
     * 初始化View
     */
    private void initView() {
        rvChildren = (RecyclerView) findViewById(R.id.rv_all_children);
        btnAddChild = (Button) findViewById(R.id.btn_add_child);
        identify_goto_bind = (Button) findViewById(R.id.identify_goto_bind);
        identify_bind_others = (Button) findViewById(R.id.identify_bind_others);
        llNoChild = (LinearLayout) findViewById(R.id.ll_child_no_data);
        // The spacing is 10dp converted to pixels; the chained values go to the library builder
        // unchanged.
        ScaleLayoutManager layoutManager = new ScaleLayoutManager.Builder(getApplicationContext(),
                Utils.dip2px(getApplicationContext(), 10))
                .a(0.888f)
                .a(0)
                .build();
        rvChildren.setLayoutManager(layoutManager);
        mChildAdapter = new ChildrenAdapter(mContext);
        // Attached to the list in setupData only when there is at least one child.
        utils = new RecyclerScaleUtils();
        // 设置按钮动画
        BreathAnimationUtils.clickScaleAnim(btnAddChild);
    }

    private void initEvents() {
        btnAddChild.setOnClickListener(this);
        identify_goto_bind.setOnClickListener(this);
        identify_bind_others.setOnClickListener(this);
        // A tap only records the child at that adapter position and asks for confirmation; the
        // unbind itself runs in removeBind from the dialog's confirm button.
        mChildAdapter.setOnItemClickListener(new com.lanvifen.rvhelp.listener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mChild = mChildren.get(position);
                mDialog.show();
            }
        });
    }
    /**
     * Casts the received context to Activity and finishes it when the exit action arrives.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(boradcastReceiverExit);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_child;
    }

    protected void setupData(){
        // May be null or empty; either case skips the initial scroll below.
        uid = getIntent().getStringExtra("uid");
        mDialog = new ConfirmDialog(this);
        // The confirm button runs removeBind; the dialog is reused for every card.
        mDialog.setMessage("与孩子解除绑定，将无法实时获取孩子的学习情况").setConfirmText("解除绑定").setCancelText("取消").setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBind();
            }
        });
        setTitle();
        mChildren = Utils.getAllChildren(getApplicationContext());
        mChildAdapter.setData(mChildren);
        // With no children the fallback page uses cached state (false means do not query the
        // content provider).
        if (mChildren == null || mChildren.isEmpty()){
            noBindPage(false);
        }else{
            in_no_bind_identify_student.setVisibility(View.GONE);
            rvChildren.setAdapter(mChildAdapter);
            // The scale helper is given 134.5dp in pixels.
            utils.attachToRecyclerView(rvChildren, Utils.dip2px(getApplicationContext(), 134.5f));
        }
        // After 300 ms the index of the child matching uid is passed to rvChildren.c; getPosition
        // returns 0 when nothing matches.
        if (mChildren != null && uid != null && !uid.equals("")) {
            final int position = getPosition();
            rvChildren.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvChildren.c(position);
                }
            }, 300);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * isFinish true means the last child was just unbound: identity info is re-read from the
     * content provider and the result cached in preferences; false relies on the cached
     * preferences alone. With identity info the identity card replaces the empty state and the add
     * button; otherwise the empty state shows and the list is hidden.
     */
    private void noBindPage(boolean isFinish) {
        if(isFinish){
            info = DbDataUtils.getContentProviderInfo(this);
            if (DbDataUtils.hasIndentifyInfo(info,getApplicationContext())) {
               SharePrenceUtil.setIsLanvifenStu(getApplicationContext(),true);
                SharePrenceUtil.setIndentifyStu(getApplicationContext(), info);
                in_no_bind_identify_student.setVisibility(View.VISIBLE);
                llNoChild.setVisibility(View.GONE);
                btnAddChild.setVisibility(View.GONE);
                initIdentityData(info);
            }else{
                SharePrenceUtil.setIsLanvifenStu(getApplicationContext(),false);
                llNoChild.setVisibility(View.VISIBLE);
                in_no_bind_identify_student.setVisibility(View.GONE);
                rvChildren.setVisibility(View.GONE);
            }
        }else{  // 手机缓存
            // The cached path shows the identity card only if the cached flag is set and the
            // cached username is not the literal "12345678".
            if(SharePrenceUtil.getIsLanvifenStu(getApplicationContext())&&!(SharePrenceUtil.getIndentifyStu(getApplicationContext())).getUsername().equals("12345678")){
             info = SharePrenceUtil.getIndentifyStu(getApplicationContext());
                in_no_bind_identify_student.setVisibility(View.VISIBLE);
                llNoChild.setVisibility(View.GONE);
                btnAddChild.setVisibility(View.GONE);
                initIdentityData(info);
            }else{
                llNoChild.setVisibility(View.VISIBLE);
                in_no_bind_identify_student.setVisibility(View.GONE);
                rvChildren.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the identity card; the avatar is circle-cropped with a 3dp border in color_e2f1ff and
     * falls back to default_avatar_icon while loading or on error.
     */
    private void initIdentityData(UserInfoEntity info){
        student_name.setText(info.getNicename());
        student_class.setText(info.getClasses());
        String stu_id = info.getUsername();
        student_id.setText("翼课号：" + stu_id);
        String img_url = info.getAvatar();
        ImageLoader.with(mContext).load(img_url).placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon).circleCrop().transforms(new Transformation[]{new BorderTransformation(Utils.dip2px(mContext, 3),mContext.getResources().getColor(R.color.color_e2f1ff))}).into(student_pic);
        String str = info.getNicename();
        text_bind.setText("将"+str+ "绑定成我的孩子");
    }
    /**
     * 点击后解绑
     */
    private void removeBind() {
        // Without network only a toast is shown and the dialog stays open. With network the POST
        // sends stu_id set to mChild's uid under request code 171, which onReqSuccess matches, and
        // the dialog is dismissed at once without waiting for the reply.
        if (NetUtil.checkNetWork(getApplicationContext())) {
            reqPostParams(ApiUrls.REMOVE_BIND,
                    new String[]{"stu_id"},
                    new String[]{mChild.getUid()},
                    171, this, true, false);
            mDialog.dismiss();
        } else {
            ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
        }
    }

    private void setTitle() {
        settitleBG(Color.rgb(63, 162, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText1(true, R.string.my_child);
        mImmersionBar.statusBarView(R.id.top_bar)
                .navigationBarEnable(false)
                .init();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // >>>实体返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When launched with a uid, back leads to MainActivity's center tab.
            goBack(uid!=null);
        }
        return super.onKeyDown(keyCode, event);
    }
    private void identifyBind(){
        // Uses the info that noBindPage loaded for the identity card.
        Utils.identifyBind(getApplicationContext(),info.getStu_id());
    }
    private void identifyBindOther(){
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.BIND_OTHER_CHILD);
        Intent intent = new Intent(this, InputStudentsAccount.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_child:
                Intent intent = new Intent(getApplicationContext(), InputStudentsAccount.class);
                // Records the bind-children click in analytics with bindChildrenClick set to "1"
                // before opening InputStudentsAccount.
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(),
                        "parent_myChildren_bindChildren",
                        new String[]{"bindChildrenClick"},
                        new String[]{"1"});
                startActivity(intent);
                break;
            case R.id.identify_goto_bind:
                identifyBind();
                break;
            case R.id.identify_bind_others:
                identifyBindOther();
                break;
        }
    }

    /**
     * Maps children to uids and returns the index of uid; for example uids [a, b, c] with uid b
     * give 1, and a uid not in the list gives 0.
     */
    private int getPosition() {
        int position = 0;
        List<String> children = new ArrayList<>();
        for (StudentNew studentNew : mChildren) {
            children.add(studentNew.getUid());
        }
        if (!children.isEmpty() && children.contains(uid)) {
            position = children.indexOf(uid);
        }
        return position;
    }

    @Override
    public void onReqSuccess(String result, int mRequestCode) {
        // Only the unbind request (code 171) is handled here.
        if (mRequestCode == 171) {
            StudentDao.getInstance(getApplicationContext()).deleteByUid(mChild.getUid());
            int cut = 0;
            // Removes entries whose uid equals the unbound child's and leaves cut at the removed
            // index; for example [a, b, c] unbinding b gives [a, c] and cut 1.
            for (int i = 0; i < mChildren.size(); i++) {
                if (mChildren.get(i).getUid().equals(mChild.getUid())) {
                    mChildren.remove(i);
                    cut = i;
                }
            }
            // If the unbound child was the current one and others remain, the first remaining
            // child becomes current.
            if (Utils.getCurrentChildNew(getApplicationContext()).getUid().equals(mChild.getUid())
                    && !mChildren.isEmpty()) {
                SharePrenceUtil.setCurrentChildren(getApplicationContext(), mChildren.get(0).getUid());
            }
            // 孩子数据改变了
            ApiUrls.childDataLoaded = false;
            ApiUrls.childDataChanged = true;
            ApiUrls.childInfoChanged = true;
            ApiUrls.childInfoLoaded = false;
            sendBroadcastMethod();
            // The last child is gone: hasChildren is cleared, the list hidden and identity info
            // re-read from the content provider.
            if (mChildren.size() == 0) {
                ActivityConfig.hasChildren = false;
                rvChildren.setVisibility(View.GONE);
                noBindPage(true);
            } else {
                for (StudentNew studentNew : mChildren) {
                    String username = studentNew.getUsername();
                    String nicename = studentNew.getNicename();
                }
                mChildAdapter.notifyItemRemoved(cut);
                Logger.d(TAG, " Adapter Count" + mChildAdapter.getItemCount());
                // True when the removed card was the last one; for example three cards with cut 2
                // leave a count of 2, so after 300 ms rvChildren.c receives 1.
                if (cut == mChildAdapter.getItemCount()) {
                    rvChildren.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rvChildren.c(mChildAdapter.getItemCount() - 1);
                        }
                    }, 300);
                }
            }
            // Shows the unbind toast and records the unbind in analytics with removeMode "家长解绑学生".
            ToastUtil.getInstance().show(getApplicationContext(), R.string.unlock_bind);
            ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_myChildren_removeBinding",
                    new String[]{"removeBinding","removeMode"}, new String[]{"1","家长解绑学生"});
        }
    }

    /**
     * 发送更新学生广播
     */
    private void sendBroadcastMethod() {
        // Broadcasts the switch-child action so listeners can reload the student.
        Intent intent = new Intent("com.lanvifen.parents.user.switch.child.message");
        sendBroadcast(intent);
    }

    @Override
    public void onReqFailure(int mRequestCode, String msg, int code) {
        // Only the failure message is shown; the dialog was already dismissed in removeBind.
        HttpUtils.showFailureResult(getApplicationContext(),msg);
    }
    @OnClick(R.id.title_iv_left)
    public void onBack(View view){
        goBack(uid!=null);
    }
    /**
     * isJS true opens MainActivity, sets its selected tab to "center" and finishes; false just
     * finishes.
     */
    private void goBack(boolean isJS){
        if (isJS) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            MainActivity.setSelectedTab("center");
            finish();
        } else {
            finish();
        }
    }
}
