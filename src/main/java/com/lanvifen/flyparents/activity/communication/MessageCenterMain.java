/*
 * Shows the message center: a one-page ViewPager holding a ChatFragment when the user has linked
 * children, and otherwise one of two prompt layouts that ask the user to bind a student. onCreate
 * finds the views and wires the back icon, and then setupData styles the title bar and creates
 * mHandler, which the avatar load needs later. onResume reads the bound-children list again on
 * every return. Binding a child on the account-entry screen and coming back therefore switches the
 * layout without restarting the activity. The two buttons in the identified-student card are wired
 * through the companion binding class.
 */
package com.lanvifen.flyparents.activity.communication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.l;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.constants.AnalyticsEvents;
import com.lanvifen.flyparents.activity.user.InputStudentsAccount;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.entity.UserInfoEntity;
import com.lanvifen.flyparents.utils.ImageMemoryCache;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterMain extends NetWorkAct {
    private int bubblesNumsChat;
    private LinearLayout chat_ll;
    private UserInfoEntity entity;
    private boolean isWaitingExit;
    private View chat_nobind_student, in_no_bind_identify_student;
    private ImageMemoryCache imageCache;
    private ImageView student_pic, msg_goBack;
    private List<Fragment> mFragmentList;
    private l mFragmentPagerAdapter;
    private ViewPager mViewPager;
    private TextView student_name, student_id, text_bind, student_class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because Android rejects window features once content has
        // been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        imageCache = new ImageMemoryCache(getApplicationContext());

        // Order matters: views must be found before initEvents attaches listeners to them, and
        // setupData creates mHandler before onResume first uses it.
        initExtras();
        initViews();
        initEvents();
        setupData();

    }

    protected void setupData() {
        // The image cache posts to this handler when initIndentifyData loads the student avatar.
        mHandler = new Handler();
        setText(true, "消息");
        setTextColor(R.color.color_47555f);
        settitleBG(getResources().getColor(R.color.color_ffffff));
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        //状态栏 初始化
        mImmersionBar.statusBarView(R.id.top_bar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.5f)
                .statusBarColor(R.color.white_color)
                .init();
    }

    private void initViews() {
        chat_ll = (LinearLayout) findViewById(R.id.chat_ll);
        chat_nobind_student = findViewById(R.id.chat_nobind_student);
        in_no_bind_identify_student = findViewById(R.id.nobind_identify_student);

        student_name = (TextView) findViewById(R.id.student_name);
        student_class = (TextView) findViewById(R.id.student_class);
        student_id = (TextView) findViewById(R.id.student_id);
        text_bind = (TextView) findViewById(R.id.text_bind);
        student_pic = (ImageView) findViewById(R.id.student_pic);
        msg_goBack = (ImageView) findViewById(R.id.title_iv_left);

        mViewPager = (ViewPager) findViewById(R.id.chat_viewpager);

        // The pager holds exactly one page, so the adapter is only asked for position 0.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ChatFragment());

        findViewById(R.id.btn_go_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InputStudentsAccount.class);
                startActivity(intent);
            }
        });

        // The anonymous adapter serves pages from mFragmentList by position.
        mFragmentPagerAdapter = new l(getSupportFragmentManager()) {
            @Override
            public Fragment a(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                // Null-checked because onDestroy drops mFragmentList, and the adapter may still be
                // queried afterwards.
                return mFragmentList == null ? 0 : mFragmentList.size();
            }
        };

        mViewPager.setAdapter(mFragmentPagerAdapter);
    }

    private void initEvents() {
        msg_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageCenterMain.this.finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Null and empty both mean no children are bound. The check runs on each resume, so the
        // visible layout follows the current binding state.
        List<?> alllist = Utils.getAllChildren(getApplicationContext());
        if (alllist == null || alllist.isEmpty()) {
            // 未绑定孩子时，隐藏聊天布局，显示绑定提示布局
            chat_ll.setVisibility(View.GONE);
            // The identified-student card is used only when the stored flag is set and the stored
            // student's username is not the fixed string "12345678". Otherwise the generic bind
            // prompt is shown.
            if (SharePrenceUtil.getIsLanvifenStu(getApplicationContext()) && !SharePrenceUtil.getIndentifyStu(getApplicationContext()).getUsername().equals("12345678")) {
                // Kept in a field because identifyBind later reads its stu_id.
                entity = SharePrenceUtil.getIndentifyStu(getApplicationContext());
                in_no_bind_identify_student.setVisibility(View.VISIBLE);
                chat_nobind_student.setVisibility(View.GONE);
                initIndentifyData(entity);
            } else {
                chat_nobind_student.setVisibility(View.VISIBLE);
                in_no_bind_identify_student.setVisibility(View.GONE);
            }
        } else {
            // With children bound, both prompt layouts are hidden and the chat pager is shown.
            in_no_bind_identify_student.setVisibility(View.GONE);
            chat_nobind_student.setVisibility(View.GONE);
            chat_ll.setVisibility(View.VISIBLE);
        }
    }

    private void initIndentifyData(UserInfoEntity entity) {
        // Fills the card from the stored student. For example, username "1001" produces "学号：1001",
        // and the nickname is placed inside the "将…绑定成我的孩子" bind label.
        student_name.setText(entity.getNicename());
        student_class.setText(entity.getClasses());
        String username = entity.getUsername();
        student_id.setText("学号：" + username);
        // The default avatar drawable is handed to the cache along with the URL, the handler and
        // the target ImageView.
        imageCache.loadImage(entity.getAvatar(), mHandler, student_pic, R.drawable.default_avatar_icon);
        String nicename = entity.getNicename();
        text_bind.setText("将" + nicename + "绑定成我的孩子");
    }

    @OnClick(R.id.identify_goto_bind)
    public void identifyBind(View view) {
        // Relies on entity having been set by onResume's identified-student branch.
        Utils.identifyBind(getApplicationContext(), entity.getStu_id());
    }

    @OnClick(R.id.identify_bind_others)
    public void identifyBindOther(View view) {
        // The analytics event is recorded before the account-entry screen opens.
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.BIND_OTHER_STUDENT);
        startActivity(new Intent(MessageCenterMain.this, InputStudentsAccount.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After these references are cleared, getCount's null check keeps the adapter from
        // failing.
        mFragmentList = null;
        mViewPager = null;
        mFragmentPagerAdapter = null;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_message_main;
    }

    /**
     * Empty hook, called first in onCreate.
     */
    private void initExtras() {

    }

}
