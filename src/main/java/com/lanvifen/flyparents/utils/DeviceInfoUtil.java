/*
 * Static helpers for display, device and package facts plus a few small UI and dialler utilities.
 * Screen sizes are cached in four public static fields. setWindowWH fills the usable size and
 * skips later calls while both values are non-zero. setWindowActualWH fills the physical size
 * through a reflective call to Display.getRealMetrics, and getAccurateScreenDpi makes the same
 * call but returns the pair without caching it. Other methods read manifest metadata, the version
 * name, phone type, screen layout, a vendor system property and the status bar height, open the
 * dialler, check a mobile number and pick the nearest value from a list of sizes.
 */
package com.lanvifen.flyparents.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class DeviceInfoUtil {
    /**
     * Written only by setWindowWH and setWindowActualWH. They stay 0 until those calls succeed.
     */
    public static int ScreenW;            // 可用区域分辨率
    public static int ScreenH;            // 可用区域分辨率
    public static int ScreenActualW;      // 实际物理分辨率
    public static int ScreenActualH;      // 实际物理分辨率

    /**
     * The first successful call wins. Later calls, even from another activity or after a rotation,
     * keep the cached width and height.
     */
    public static void setWindowWH(Activity activity) {
        if (ScreenW == 0 || ScreenH == 0) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                ScreenW = width;
                ScreenH = height;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the values on every call. If the reflective call fails, the previous values stay.
     */
    public static void setWindowActualWH(Context context){
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            ScreenActualW = dm.widthPixels;
            ScreenActualH = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * * 取得精确度的物理屏幕宽高
     * * [0]:width
     * * [1]:height
     **/
    public static int[] getAccurateScreenDpi(Context context) {
        // Both entries stay 0 if the reflective call fails.
        int[] dpis = new int[2];
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpis[0] = dm.widthPixels;
            dpis[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpis;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getVersionName(Context mContext) {
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Returns 0 when the key is absent or not an int. Only NameNotFoundException is caught, so any
     * other failure reaches the caller.
     */
    public static int getMetaDataValue(Context mContext, String key) {
        int value = 0;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null when the key is absent or the package lookup fails. Only NameNotFoundException
     * is caught.
     */
    public static String getMetaDataValueString(Context mContext, String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Catches every exception and then returns "". A key that is simply absent still gives null
     * from getString.
     */
    public static String getChannelMetaDataValue(Context mContext, String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Reset at the start of searchNearlyScreen and incremented once per probe.
     */
    private static int count;// 记录二分查找的比较次数

    /**
     * Treats any device whose telephony reports no phone radio type as a tablet.
     */
    public static boolean isTabletDevice(Context con) {
        TelephonyManager telephony = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telephony.getPhoneType();
        boolean isPad = type == TelephonyManager.PHONE_TYPE_NONE ? true : false;
        return isPad;
    }


    /**
     * Resolves the string resource to the number and passes it to the String overload.
     */
    public static void IntentToCallPhone(Context mContext, int msgId) {
        if (mContext == null) {
            return;
        }
        IntentToCallPhone(mContext, mContext.getString(msgId));
    }

    /**
     * Accepts exactly 11 digits beginning with 1, with nothing before or after. Null input throws.
     */
    public static boolean isMobileNO(String phoneNo) {
        String mobileNo = "^1\\d{10}$";
        return Pattern.compile(mobileNo).matcher(phoneNo).matches();
    }

    /**
     * ACTION_DIAL only opens the dialler with the number filled in and places no call. Any failure
     * to start it shows a toast about the call permission.
     */
    public static void IntentToCallPhone(Context mContext, String phone) {
        if (mContext == null) {
            return;
        }
        try {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(phoneIntent);
        } catch (Exception e) {
            ToastUtil.getInstance().show(mContext, "检测到您未开启拨打电话的权限，请打开设置->应用管理->示例应用->权限管理，底部找到拨打电话的权限并开启。");
        }

    }

    /**
     * Sorts resArray in place, which changes the caller's array, then binary-searches for tempNums
     * while recording each probed value and its distance. An exact hit returns at once. Otherwise
     * the probe with the smallest distance wins, and the later probe wins a tie. For [720, 1080,
     * 1440] and 1000 the probes are 1080 (distance 80) and then 720 (distance 280), so 1080 is
     * returned. An empty array throws from Collections.min.
     */
    public static int searchNearlyScreen(int[] resArray, int tempNums) {
        if (resArray == null) {
            return -1;
        }
        count = 0;
        Arrays.sort(resArray);   //进行升序排序
        List<Integer> nums = new ArrayList<>();
        List<Integer> tiemp = new ArrayList<>();
        int left = 0; //数组的第一个元素下标
        int right = resArray.length - 1;
        while (left <= right) {
            count++;
            int middleIndex = (left + right) / 2;
            int middleNum = resArray[middleIndex]; //数组中间元素
            nums.add(middleNum);
            tiemp.add(Math.abs(tempNums - middleNum));
            if (tempNums == middleNum) {   //若果 查找的值和中间的元素相同，就不用查找了，直接返回
                return middleNum;
            } else if (tempNums < middleNum) {
                right = middleIndex - 1; //比较的值比中间值小，去左侧查找
            } else {
                left = middleIndex + 1;  //比较的值比中间值大，去右侧查找
            }
        }
        int minus = Collections.min(tiemp);
        int index = 0;
        for (int i = 0; i < tiemp.size(); i++) {
            if (tiemp.get(i) == minus) {
                index = i;
            }
        }
        return nums.get(index);
    }

    /**
     * 判断用户设备类型，是手机还是平板（pad）
     * true-是PAD,false-不是PAD
     */
    public static boolean isPad(Context context) {
        // Uses the screen size class alone, with no telephony check: a large or xlarge layout
        // counts as a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the status_bar_height dimension id from the internal resource class by reflection
        // and converts it to pixels. The result is 50 pixels when reflection fails or the size
        // comes back as 0.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 50;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            statusBarHeight = 50;
            e.printStackTrace();
        }
        if (statusBarHeight == 0) {
            statusBarHeight = 50;
        }
        return statusBarHeight;
    }

    /**
     * 触摸点不在任何给定的View之内时返回true
     */
    public static boolean isHideInputKeyBoard(MotionEvent ev, View... mViews) {
        // Each view's bounds come from getLocationInWindow and are compared with the event's getX
        // and getY. Points exactly on an edge count as outside. With no views given, it returns
        // true.
        if (mViews != null && mViews.length > 0) {
            for (View mView : mViews) {
                int[] location = {0, 0};
                mView.getLocationInWindow(location);
                int left = location[0], top = location[1], right = left
                        + mView.getWidth(), bottom = top
                        + mView.getHeight();
                if (ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads a vendor system property through the hidden SystemProperties class. A missing or
     * non-numeric value leaves -1, so only a parsed level of 1 or more gives true.
     */
    public static boolean isEMUI() {
        int apiLevel = -1;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            String version = (String) method.invoke(clz, "ro.build.hw_emui_api_level");
            apiLevel = Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiLevel >= 1;
    }

    /**
     * Reads the same property as isEMUI but requires level 9 or more. Any failure leaves 0 and so
     * gives false.
     */
    public static boolean isCanSupportPushHms() {
        int apiLevel = 0;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            String version = (String) method.invoke(clz, "ro.build.hw_emui_api_level");
            apiLevel = Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiLevel >= 9;
    }

    /**
     * Density factor from the default display's metrics, for example 2.0 for a 320 dpi screen.
     */
    public static float getDeviceDensity(Context context) {
        float density = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        return density;
    }

    /**
     * Removes all whitespace, inner spaces included, so "AB 12" becomes "AB12". A null model gives
     * "".
     */
    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }
}
