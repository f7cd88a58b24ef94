/*
 * Base activity for the app's screens, holding the setup and teardown every subclass shares.
 * onCreate hides the window title, inflates the subclass layout, registers the screen with the
 * application, stores the screen size in AppConfig, and registers a receiver for the
 * system-dialogs broadcast. Later lifecycle callbacks keep isLive in step, pair Bugtags resume and
 * pause calls, and undo the registrations in onDestroy. The title-bar helpers work on the view ids
 * title_iv_*, title_tv_* and title_rl, so they assume the subclass layout includes that title bar.
 */
package com.lanvifen.flyparents.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.push.PushHandlerActivity;
import com.lanvifen.flyparents.utils.DataUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 项目基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * log标签
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 上下文
     */
    protected Activity mContext;

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads its "reason" extra. "homekey" and
     * "recentapps" are only logged. Any other reason, or any other action, does nothing.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    Logger.e(TAG, "home");
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表
                    Logger.e(TAG, "home long");
                }
            }
        }
    };

    /**
     * No code here assigns this field, so it stays null unless a subclass creates the Handler.
     */
    protected Handler mHandler;
    //沉浸式管理类
    protected ImmersionBar mImmersionBar;

    /**
     * 是否在前台
     */
    protected boolean isLive;

    /**
     * Order matters: requestWindowFeature must run before any content is set, or Android throws.
     * The overridden setContentView binds ButterKnife views, so subclass fields are usable only
     * after this call returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        isLive = true;
        mContext = this;
        setContentView(setLayoutId());
        ((LanvifenParentApplication) getApplication()).add(this);
        // Reads the default display's pixel size into AppConfig.startupCount (width) and
        // AppConfig.sessionCount (height). These are static, so the last screen created overwrites
        // the values.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppConfig.startupCount = dm.widthPixels;//屏幕宽度
        AppConfig.sessionCount = dm.heightPixels;//屏幕高度
        //相关创建的目录
        Utils.dirInit();
        //渐变过渡效果
        getWindow().setWindowAnimations(R.style.ActivityAnimation);
        //注册home键广播
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        //如果需要改变不同的状态栏，可以重写这个方法，或者在每个activity的onCreate中调用此方法
        initImmersionBar();
    }

    /**
     * 界面布局resID
     */
    protected abstract int setLayoutId();

    /**
     * Fills the @BindView fields and @OnClick handlers of screens that have a ButterKnife
     * _ViewBinding, from the layout the screen sets last.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Binding happens after the layout is inflated, so each later setContentView call binds
        // again against the new layout.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }


    /**
     * Subclasses may override this to style the status bar differently. Exceptions are caught and
     * printed so a failure here does not abort onCreate. navigationBarEnable(false) leaves the
     * navigation bar alone.
     */
    protected void initImmersionBar() {
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.navigationBarEnable(false).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same pattern runs through all title helpers: true shows the view and sets its content,
     * false hides it with GONE, so it takes no space. If the layout lacks the view, findViewById
     * returns null and the call throws.
     */
    protected void setLeftIC(boolean ishow, int id) {
        ImageView left = (ImageView) findViewById(R.id.title_iv_left);
        if (ishow) {
            left.setVisibility(View.VISIBLE);
            left.setImageResource(id);
        } else {
            left.setVisibility(View.GONE);
        }
    }

    protected void setRigthIC(boolean ishow, int id) {
        ImageView right = (ImageView) findViewById(R.id.title_iv_rigth);
        if (ishow) {
            right.setVisibility(View.VISIBLE);
            right.setImageResource(id);
        } else {
            right.setVisibility(View.GONE);
        }
    }

    protected void setCenterIC(boolean ishow, int id) {
        ImageView cnetner = (ImageView) findViewById(R.id.title_iv_center);
        if (ishow) {
            cnetner.setVisibility(View.VISIBLE);
            cnetner.setImageResource(id);
        } else {
            cnetner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the center icon and attaches the animation. setCenterHWICHidden is its counterpart: it
     * clears the animation and hides the view.
     */
    protected void setCenterHWIC(boolean ishow, int id, Animation anim) {
        ImageView cnetner = (ImageView) findViewById(R.id.title_iv_center);
        cnetner.setAnimation(anim);
        cnetner.setVisibility(View.VISIBLE);
        cnetner.setImageResource(id);
    }

    protected void setCenterHWICHidden(boolean ishow) {
        ImageView cnetner = (ImageView) findViewById(R.id.title_iv_center);
        cnetner.setAnimation(null);
        cnetner.setVisibility(View.GONE);
    }

    /**
     * The String variants take literal text. The "1" variants take a string resource id.
     */
    protected void setLeftText(boolean ishow, String content) {
        TextView left = (TextView) findViewById(R.id.title_tv_left);
        if (ishow) {
            left.setVisibility(View.VISIBLE);
            left.setText(content);
        } else {
            left.setVisibility(View.GONE);
        }
    }

    protected void setLeftText1(boolean ishow, int id) {
        TextView left = (TextView) findViewById(R.id.title_tv_left);
        if (ishow) {
            left.setVisibility(View.VISIBLE);
            left.setText(id);
        } else {
            left.setVisibility(View.GONE);
        }
    }

    protected void setRightText(boolean ishow, String content) {
        TextView rigth = (TextView) findViewById(R.id.title_tv_rigth);
        if (ishow) {
            rigth.setVisibility(View.VISIBLE);
            rigth.setText(content);
        } else {
            rigth.setVisibility(View.GONE);
        }
    }

    protected void setRightText1(boolean ishow, int id) {
        TextView rigth = (TextView) findViewById(R.id.title_tv_rigth);
        if (ishow) {
            rigth.setVisibility(View.VISIBLE);
            rigth.setText(id);
        } else {
            rigth.setVisibility(View.GONE);
        }
    }

    protected void setText(boolean ishow, String content) {
        TextView text = (TextView) findViewById(R.id.title_tv_center);
        if (ishow) {
            text.setVisibility(View.VISIBLE);
            text.setText(content);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    protected void setText1(boolean ishow, int id) {
        TextView text = (TextView) findViewById(R.id.title_tv_center);
        if (ishow) {
            text.setVisibility(View.VISIBLE);
            text.setText(id);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * This is the only title helper that checks for a missing view. It resolves color as a color
     * resource id.
     */
    protected void setTextColor(int color) {
        TextView text = (TextView) findViewById(R.id.title_tv_center);
        if (text != null) {
            text.setTextColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * The argument goes straight to setBackgroundColor, so it must be a color value such as
     * 0xFFFFFFFF, not a resource id as in setTextColor.
     */
    protected void settitleBG(int id) {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.title_rl);
        rl.setBackgroundColor(id);
    }

    protected void setTextStr(boolean ishow, String tag) {
        TextView text = (TextView) findViewById(R.id.title_tv_center);
        if (ishow) {
            text.setVisibility(View.VISIBLE);
            text.setText(tag);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with Bugtags.onPause in onPause so each resume has a matching pause.
        Bugtags.onResume(this);
        isLive = true;
        // Passes this screen's simple class name, the same string TAG holds.
        PushHandlerActivity.checkPush(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isLive is true from onCreate or onResume until onStop, so it stays true while the screen
        // is paused but still visible.
        isLive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LanvifenParentApplication) getApplication()).del(this);
        isLive = false;
        // Unregistering matches the registerReceiver in onCreate; leaving it registered would leak
        // the receiver when the activity is destroyed.
        if (mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
    }

    /**
     * 按下时隐藏软键盘，并交给Bugtags记录触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the keyboard check, so moves and ups within the same gesture
        // do not repeat it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            DataUtils.hideKeyboard(ev, this.getCurrentFocus(), this);
        }
        Bugtags.onDispatchTouchEvent(this, ev);
        // Returning super's result keeps normal dispatch to child views and onTouchEvent.
        return super.dispatchTouchEvent(ev);
    }

}
