/*
 * Static helpers shared across the app, mostly independent of one another. Child data lives in the
 * student table of AppDatabase: saveChildrenData replaces that table from a server reply,
 * getAllChildren reads it, and getCurrentChildNew matches it against the uid SharePrenceUtil
 * holds, falling back to the first child and announcing the switch by broadcast and EventBus.
 * getCurrentChild and getChildren convert those rows to the Student type through JSON. The rest
 * check strings with regular expressions, read package and manifest data, open dialer or settings
 * screens, and register the user with MobPush.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.NotificationManagerCompat;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.config.RuntimeFlags;
import com.lanvifen.flyparents.activity.usercenter.mychildren.BindSearch;
import com.lanvifen.flyparents.dao.AppDatabase;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.push.MobPushMessageReceiver;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法库
 **/
public class Utils {


	private static String TAG = "LanvifenParentsUtils";
	public static boolean isObtain;

	/**
	 * 初始化文件目录
	 **/
	public static void dirInit() {
		// Runs on a new thread so directory creation does not block the caller; mkdirs also
		// creates missing parent folders, and a failure is only printed.
		new Thread() {
			public void run() {
				try {
					File sound = new File(AppConfig.storageSoundDir);
					File image = new File(AppConfig.storageImageDir);
					if (!sound.exists()) {
						sound.mkdirs();
					}
					if (!image.exists()) {
						image.mkdirs();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	private static final float CHILD_SIZE = 30.f;
	
	/**
	 * Resolves a content Uri to a file path through MediaStore's DATA column, falling back to
	 * uri.getPath().
	 */
	public static String getAbsolutePath(Context context, Uri uri) {
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			// try-with-resources closes the cursor on every exit, including when reading it
			// throws.
			try (Cursor cursor = context.getContentResolver().query(uri, proj, null,
					null, null)) {
				// With no row, getString throws and the catch below returns uri.getPath(); a null
				// cursor from query ends the same way.
				cursor.moveToNext();
				String path = cursor.getString(0);
				return path;
			}
		} catch (Exception e) {
			return uri.getPath();
		}
	}

	/**
	 * 获取当前选中的孩子
	 *
	 * @param context
	 * @return
	 */
	public static StudentNew getCurrentChildNew(Context context) {
		// Returned as is, an empty StudentNew rather than null, when no child is stored.
		StudentNew currentStudent = new StudentNew();
		String uid = SharePrenceUtil.getCurrentChildren(context);
		ArrayList<StudentNew> students = getAllChildren(context);
		List<String> uids = new ArrayList<>();
		if (students != null && !students.isEmpty()) {
			for (StudentNew bean : students) {
				uids.add(bean.getUid());
			}
		}
		// A stored uid that still matches a child is read again from the DAO by that uid.
		if (uids.contains(uid)) {
			currentStudent = AppDatabase.Companion.getInstance(context.getApplicationContext()).getStudentDao().getStudentByUid(uid);
		} else {
			// Otherwise the first child becomes current, e.g. stored uid A with children [B, C]
			// selects B, saves B's uid, raises the two AppConfig flags and sends the broadcast and
			// a SwitchChildRefreshEvent; the next call then finds B stored and takes the branch
			// above.
			if (students != null && !students.isEmpty()) {
				SharePrenceUtil.setCurrentChildren(context, students.get(0).getUid());
				currentStudent = students.get(0);
				AppConfig.pushEnabled = true;
				AppConfig.hasUpdate = true;
				context.sendBroadcast(new Intent("com.lanvifen.parents.user.switch.child.message"));
				EventBus.getDefault().post(new SwitchChildRefreshEvent(true, true));
			}
		}

		return currentStudent;
	}


    /**
     * 获取所有的孩子
     *
     * @param context
     * @return
     */
    public static ArrayList<StudentNew> getAllChildren(Context context) {
        // The cast needs getAllStudents to hand back an ArrayList; a null result becomes an empty
        // list so callers never get null.
        ArrayList<StudentNew> students = (ArrayList<StudentNew>) AppDatabase.Companion.getInstance(context.getApplicationContext()).
                getStudentDao().getAllStudents();
        if (students == null) {
            students = new ArrayList<>();
        }

        return students;

    }

    /**
     * 当前孩子 in the older Student form (the fields both forms share), for the older screens.
     */
    public static Student getCurrentChild(Context context) {
        // Goes through getCurrentChildNew, so it can switch the current child and send its notices
        // just as that method does, and each call writes and parses JSON once.
        return JsonBuilder.toObject(JsonBuilder.toJsonString(getCurrentChildNew(context)), Student.class);
    }

    /**
     * 所有孩子 in the older Student form.
     */
    public static ArrayList<Student> getChildren(Context context) {
        // JsonBuilder gives a List, copied into a new ArrayList to match the return type.
        return new ArrayList<>(JsonBuilder.toObjectArray(JsonBuilder.toJsonString(getAllChildren(context)), Student.class));
    }

    /**
     * true when the status bar cannot take dark icons, so the screens keep it black.
     */
    public static boolean getForceBlack(Context context) {
        return !ImmersionBar.isSupportStatusBarDarkFont();
    }

    /**
     * Round image options of the universal image loader, showing resId while loading, for an empty
     * address and on failure.
     */
    public static DisplayImageOptions getImageLoadCircleOption(int resId) {
        // Images are also cached in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * 正则表达式判断是否为有效手机号码
     *
     * @param mobileNo
     * @return
     */
    public static boolean isMobileNO(String mobileNo) {

        // Accepts exactly 11 digits starting with 1, e.g. 12345678901 matches while a 10-digit
        // string or one with a leading plus sign does not; mobileNo must be non-null.
        Pattern p = Pattern.compile("^1\\d{10}$");

        Matcher m = p.matcher(mobileNo);

        return m.matches();

    }

    /**
     * 以拨打电话的形式打开
     *
     * @param context
     * @param number
     */
    public static void IntentToCallPhone(Context context, String number) {
        if (context == null) {
            return;
        }
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + number));
            // NEW_TASK lets a non-Activity context start the dialer; a missing dialer app is
            // caught and printed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Stays empty when the package lookup fails.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo appinfo;
        try {
            appinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = appinfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 读取AndroidManifest.xml里面的meta-data代码段中添加的信息
     *
     * @param context
     * @param key
     */
    public static int getMetaDataValue(Context context, String key) {
        int value = 0;
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt yields 0 when the key is absent or not an int, the same as the
            // lookup-failure default.
            value = appInfo.metaData.getInt(key);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取service版本号
     *
     * @param context
     * @return
     */
    public static String getServiceV(Context context) {
        // 1.0 is kept only when the package lookup fails; a missing version key gives null.
        String value = "1.0";
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString("version");
            if (value != null) {
                // Removes every occurrence of parent, e.g. parent2.3 becomes 2.3.
                value = value.replace("parent", "");
            }

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 判断字符串是否为null或者空或者"null"或“NULL”
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Case-insensitive on the word null, so NULL or Null count as empty; a string of spaces
        // does not.
        return str == null || "".equals(str) || "null".equals(str.toLowerCase());
    }

    /**
     * 判断字符串是否含有字母和数字
     *
     * @param string
     * @return 含有true
     */
    public static boolean isWordsAndNumbers(String string) {
        // Needs at least one ASCII letter and one digit anywhere, e.g. abc1 is true, abc or 123
        // false; matches tests the whole string, hence the leading and trailing .*.
        boolean isWords = string.matches(".*[a-zA-Z]+.*");
        boolean isNumbers = string.matches(".*\\d+.*");
        return isWords && isNumbers;
    }

    /**
     * 判断字符串是否不支持的符号或空格
     *
     * @param string
     * @return 含有true
     */
    public static boolean hasNoAllowedStr(String string) {
        // True when the string holds any straight or curly quote mark or any whitespace, e.g. my
        // pass or it's.
        return string.matches(".*['\"“”‘’\\s]+.*");
    }

    /**
     * 校验密码（大小写字母和数字）6到20之间
     */
    public static boolean checkPswStr(String string) {
        // The first character must be a letter or digit, followed by 5 to 19 non-whitespace
        // characters, so 6 to 20 in all; the lookaheads start after that first character, so a
        // digit is needed among the rest. E.g. a!!!!1 and 123456 match, 1abcde fails because no
        // digit follows its first character, and abc12 is too short.
        String regEx1 = "^[a-zA-Z0-9](?=.*[a-zA-Z0-9])(?=.*\\d)[\\S]{5,19}$";
        Pattern p = Pattern.compile(regEx1);
        Matcher m = p.matcher(string);
        return m.matches();
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            // Reads the status_bar_height resource id by reflection on the platform's internal
            // dimension class, then converts it to pixels; any failure leaves 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusHeight;
    }

    /**
     * 返回分数类型
     */
    public static String getScoreState(Context context, String score) {
        // score must parse as a float, or NumberFormatException reaches the caller.
        float scoreF = Float.parseFloat(score);
        // Bands are exactly 100, above 80 below 100, exactly 80, above 60 below 80, exactly 60,
        // and below 60. E.g. 85.5 gives score_report_excellent and 60 gives score_report_good; a
        // value above 100 such as 105, or NaN, fits no band and the input string comes back
        // unchanged.
        if (scoreF == 100.0)
            return context.getResources().getString(R.string.score_report_best);
        if (scoreF < 100.0 && scoreF > 80.0)
            return context.getResources().getString(R.string.score_report_excellent);
        if (scoreF == 80.0)
            return context.getResources().getString(R.string.score_report_nice);
        if (scoreF < 80.0 && scoreF > 60.0)
            return context.getResources().getString(R.string.score_report_progress);
        if (scoreF == 60.0)
            return context.getResources().getString(R.string.score_report_good);
        if (scoreF < 60.0)
            return context.getResources().getString(R.string.score_report_need_help);

        return score;
    }


    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * 判断应用是否安装
     *
     * @param context
     * @param packageName
     */

    public static boolean isInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // The package counts as installed exactly when getPackageInfo succeeds; an absent
            // package throws, is printed and leaves pi null.
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi != null;
    }


    public static void identifyBind(Context context, String stid) {
        // Offline, a toast is shown and BindSearch is not opened.
        if (NetUtil.checkNetWork(context.getApplicationContext())) {
            // Puts a fixed label into the shared RuntimeFlags.cachedKey before the screen starts.
            RuntimeFlags.cachedKey = "智能推荐绑定";
            Intent toScActivity = new Intent(context, BindSearch.class);
            toScActivity.putExtra("fromStudentApp", true);
            toScActivity.putExtra("student_stid", stid);
            // NEW_TASK lets a non-Activity context start the screen.
            toScActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(toScActivity);
        } else {
            ToastUtil.getInstance().show(context, "当前无网络，请稍后重试");
        }
    }

    public static void saveChildrenData(Context context, String json) {
        // Replaces the whole student table with the student array of the reply.
        try {
            JSONObject jsonObject = new JSONObject(json);
            List<StudentNew> beanList = JsonBuilder.toObjectArray(jsonObject.optString("student"), StudentNew.class);
            // Deleting only after parsing means a reply that is not JSON object text throws before
            // this line and leaves the stored children as they were.
            AppDatabase.Companion.getInstance(context.getApplicationContext()).getStudentDao().deleteAll();
            // An empty or null list leaves the table empty, so getCurrentChildNew then returns an
            // empty StudentNew.
            if (beanList != null && !beanList.isEmpty()) {
                for (int i = 0; i < beanList.size(); i++) {
                    AppDatabase.Companion.getInstance(context.getApplicationContext()).getStudentDao().insert(beanList.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(TAG, "更新学生数据库失败");
        }
    }

    /**
     * 判断是否有通知权限
     */
    public static boolean areNotificationEnable(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    /**
     * 跳转开启通知页面
     */
    public static void startNotificationSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Android 8.0 and later open the app-notification settings screen, keyed by package
            // name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {        // 5.0
                // 这种方案适用于 API 21——25，即 5.0——7.1 之间的版本可以使用
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                // Older systems open the app's details page instead.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "跳转到开启通知界面失败，因此默认跳转到设置的界面");
            // The same intent, with any extras already put on it, is reused to open the app's
            // details page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * mob-push 注册
     *
     * @param uid 用户 uid
     */
    public static void registerPush(final String uid) {
        // A null or empty uid registers nothing.
        if (uid != null && !"".equals(uid)) {
            try {
                Logger.e("MobPush", "MobPush注册=====================>" + "开始" + uid);
                MobPush.addPushReceiver(new MobPushMessageReceiver()); //添加 push 监听
                MobPush.getRegistrationId(new MobPushCallback<String>() {//获取 regId
                    @Override
                    public void onCallback(final String registrationId) {
                        // The alias is set only once a registration id is delivered, as
                        // AppConfig.filePrefix followed by the uid.
                        MobPush.setAlias(AppConfig.filePrefix + uid);//设置别名
                        Logger.e("MobPush", "MobPushRegistrationId: " + "=========>" + registrationId);
                    }
                });
                Logger.e("MobPush", "addMobPush=====================>" + "结束");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
