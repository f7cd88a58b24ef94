/*
 * Static helpers shared across the app: a random shuffle of a string array, text cleanup and
 * lenient number parsing that fall back to a caller default, a forced logout that clears stored
 * user state and returns to the login screen, hiding the soft keyboard for touches outside an
 * EditText, a check of the running task's bottom activity, and a small JSON summary of the stored
 * user. The methods share only one Random instance and keep no other state, so they can be called
 * in any order. handleExpired is the method whose side effects run in a fixed sequence.
 */
package com.lanvifen.flyparents.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.activity.userlogin.LoginPage;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DataUtils {

    /**
     * Single generator shared by every shuffle call.
     */
    private static Random random = new Random();

    /**
     * 数组乱序
     */
    public static ArrayList<String> randomSortArray(String[] contents) {
        // Draws one remaining element at a time. The bound len - x shrinks as the buffer empties,
        // so each element is picked exactly once. With three items the draws are nextInt(3), then
        // nextInt(2), then nextInt(1), which is always 0. An empty array gives an empty list, and
        // a null array throws on contents.length.
        ArrayList<String> answers = new ArrayList<>();
        int len = contents.length;
        LinkedList<String> buffer = new LinkedList<>();
        for (int i = 0; i < len; i++) {
            buffer.add(contents[i]);
        }
        int x = 0;
        while (x < len) {
            int j = random.nextInt(len - x);
            answers.add(buffer.get(j));
            buffer.remove(j);
            x++;
        }
        return answers;
    }

    /**
     * 替换空格
     */
    public static String replaceSpace(String str) {
        // Removes only ordinary spaces, not tabs or newlines, then lowercases, so "Hello World"
        // becomes "helloworld". Null gives an empty string rather than null.
        return str != null ? str.replaceAll(" ", "").toLowerCase() : "";
    }

    /**
     * Trims the value's toString form and parses it as a float, so " 3.5 " gives 3.5f. Null, blank
     * or unparsable input returns defValue, and the parse failure is only printed.
     */
    public static float convertToFloat(Object strNum, float defValue) {
        if (strNum == null || "".equals(strNum.toString().trim())) {
            return defValue;
        }
        try {
            strNum = strNum.toString().trim();
            return Float.parseFloat(strNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Parses through double and then casts, so decimal text is accepted and truncated toward zero:
     * "7.9" gives 7 and "-7.9" gives -7. Values beyond the int range saturate under the cast
     * rules, so "1e12" gives Integer.MAX_VALUE. Null, blank or unparsable input returns defValue.
     */
    public static int convertToInt(Object strNum, int defValue) {
        if (strNum == null || "".equals(strNum.toString().trim())) {
            return defValue;
        }
        try {
            strNum = strNum.toString().trim();
            return (int) Double.parseDouble(strNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Works like convertToInt but casts to long. Because it goes through double, whole numbers
     * above 2^53 can lose precision in their last digits.
     */
    public static long convertToLong(Object strNum, long defValue) {
        if (strNum == null || "".equals(strNum.toString().trim())) {
            return defValue;
        }
        try {
            strNum = strNum.toString().trim();
            return (long) Double.parseDouble(strNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Adds a space after each comma, period, question mark and exclamation mark, turns every CR or
     * LF into a space, collapses runs of spaces into one, and finally strips double quotes. For
     * example "a,b.\nc" becomes "a, b. c". Punctuation at the end leaves a trailing space, and
     * null returns "".
     */
    public static String replaceBlank(String str) {
        String result = "";
        if (str != null) {
            str = str.replaceAll(",", ", ");
            str = str.replaceAll("\\.", ". ");
            str = str.replaceAll("\\?", "? ");
            str = str.replaceAll("\\!", "! ");
            Pattern p = Pattern.compile("\n|\r");
            Matcher m = p.matcher(str);
            result = m.replaceAll(" ");

            String regEx = " ++"; //去掉多余空格  将一个或多个连续空格换乘一个空格
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(result);
            result = matcher.replaceAll(" ");
        }
        // Runs even when str was null, because result is then "" and never null.
        result = replaceHao(result);
        return result;
    }

    /**
     * Removes every double-quote character. Null input throws, which replaceBlank avoids by always
     * passing a non-null string.
     */
    public static String replaceHao(String str) {

        return str.replaceAll("\"", "");
    }


    /**
     * 登录过期后强制退出登录
     */
    public static void handleExpired(Context mContext) {
        HttpRequestWrapper requestWrapper = new HttpRequestWrapper();
        final HashMap<String, String> params = new HashMap<>();
        // The flag is set before the logout request is sent and before any local cleanup.
        LanvifenParentApplication.HAS_EXIT_LOGIN = true;
        // The server logout runs with empty params. The value 624 comes back to the callbacks as
        // which, and both callbacks are empty, so neither success nor failure delays or changes
        // the local cleanup below.
        requestWrapper.reqPostParams(AppConfig.logoutUrl, params, 624, new HttpRequestWrapper.SimpleReqCallBack() {
            @Override
            public void onSuccess(String response, int which) {

            }

            @Override
            public void onFailure(int err, String code, int which) {

            }
        }, true);

        // Overwrites the stored user with a blank UserBean and clears the login flag, then wipes
        // the databases and resets the token.
        UserBean user = new UserBean();
        SharePrenceUtil.saveUserBean(mContext, user);
        SharePrenceUtil.setLogin(mContext, false);
        DataCleanManager.cleanDatabases(mContext);
        LanvifenParentApplication.getInstance().resetToken();
        // Finishes the open activities and then launches login. NEW_TASK is required because
        // mContext need not be an Activity, and starting an activity from a non-Activity context
        // needs that flag.
        LanvifenParentApplication.getInstance().finishAll();
        Intent intent = new Intent(mContext, LoginPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Deletes the saved UserInfoEntity file before the login screen starts.
        BinaryFile.removeFile(mContext, UserInfoEntity.class);
        mContext.startActivity(intent);
    }

    /**
     * 点击EditText之外区域，自动隐藏键盘
     */
    public static void hideKeyboard(MotionEvent ev, View mView, Activity dogsActivity) {
        // Hides the keyboard only when mView is an EditText and the touch's raw coordinates fall
        // outside the rectangle built from getLocationInWindow plus the view's size. Points on an
        // edge count as inside. A touch inside, a non-EditText view or a null view leaves the
        // keyboard as it is, and any exception is printed and swallowed.
        try {
            if (mView != null) {
                if (mView instanceof EditText) {
                    int[] location = {0, 0};
                    mView.getLocationInWindow(location);
                    int left = location[0], top = location[1], right = left
                            + mView.getWidth(), bottom = top
                            + mView.getHeight();
                    if (ev.getRawX() < left || ev.getRawX() > right
                            || ev.getRawY() < top || ev.getRawY() > bottom) {
                        // 隐藏输入法并且不显示
                        IBinder token = mView.getWindowToken();
                        InputMethodManager imm = (InputMethodManager) dogsActivity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(token,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the first task from getRunningTasks(1) has className as its base
     * activity. className must be fully qualified, because it is compared with getClassName(). A
     * null context, an empty name or no task gives false.
     */
    public static boolean isBottomTask(Context mContext, String className) {
        if (mContext == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        // 当前任务栈的底部activity是否为指定的类
        if (list != null && list.size() > 0) {
            if (className.equals(list.get(0).baseActivity.getClassName())) {
                //底部activity
                return true;
            }
        }
        return false;
    }

    /**
     * Builds {"phone": userName, "uid": uid} from the stored UserBean. If no bean is stored or
     * reading fails, it returns an empty object rather than null.
     */
    public static JSONObject getUserInfoObject(Context mContext) {
        JSONObject jsonObject = new JSONObject();
        try {
            UserBean ub = SharePrenceUtil.getUserBean(mContext);
            if (ub != null && ub != null) {
                jsonObject.put("phone", ub.getUserName());
                jsonObject.put("uid", ub.getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
