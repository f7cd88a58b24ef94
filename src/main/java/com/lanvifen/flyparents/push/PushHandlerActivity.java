/*
 * Carries a tapped push message to whichever page shows next. The activity stores its "pushMsg"
 * extra in a static field and finishes at once, showing nothing. Pages call checkPush when they
 * appear, and the first one past the start pages, with a logged-in user, takes the message and
 * hands it to PushJumpHelper exactly once.
 */
package com.lanvifen.flyparents.push;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 接收点击推送带来的消息（extra "pushMsg"），交给之后显示的页面在 checkPush 中跳转
 */
public class PushHandlerActivity extends Activity {
    private static final String TAG = "PushHandlerActivity";
    /**
     * 启动、引导页面不处理推送，等进入后续页面再跳转
     */
    private static final List<String> WAIT_PAGES = Arrays.asList("Welcome", "SplashActivity", "NavigationActivity", "PrivacyActivity");

    // 待处理的推送消息
    private static String mPushMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = getIntent().getStringExtra("pushMsg");
        Logger.e(TAG, "pushMsg = " + msg);
        if (!TextUtils.isEmpty(msg)) {
            // An empty extra leaves any earlier pending message in place instead of clearing it.
            mPushMsg = msg;
        }
        finish();
    }

    /**
     * 页面显示时调用：已登录且不在启动页面时处理待处理的推送消息
     *
     * @param className 当前页面类名
     */
    public static void checkPush(Activity activity, String className) {
        if (mPushMsg == null || WAIT_PAGES.contains(className) || !SharePrenceUtil.isLogin(activity)) {
            return;
        }
        // The field is cleared before handling, so a page opened by the jump that calls checkPush
        // again finds nothing to repeat.
        String msg = mPushMsg;
        mPushMsg = null;
        PushJumpHelper.handleMessage(activity, msg);
    }
}
