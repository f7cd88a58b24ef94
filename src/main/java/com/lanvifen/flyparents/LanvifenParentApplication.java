/*
 * Sets up app-wide state at start: the HTTP proxy, with a certificate only when the RELEASE
 * metadata is 1; the image loader; and an observer that initialises the third-party SDKs the first
 * time the privacy flag turns true. It caches the logged-in uid and token and reads them from
 * stored user data whenever they are empty. It keeps two lists of open screens, ordinary and web,
 * which finishAll and removeWebHistory close. add and addActivityWeb register screens, and del
 * removes one from both lists.
 */
package com.lanvifen.flyparents;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.lanvifen.ekwplugins.WebInitManager;
import com.lanvifen.flyparents.http.HttpProxyUtil;
import com.lanvifen.flyparents.manager.VipDataManager;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.mob.MobSDK;
import com.mob.moblink.MobLink;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存当前登录的 uid/token，管理打开的 Activity，并在用户同意隐私协议后初始化第三方 SDK
 */
public class LanvifenParentApplication extends Application {

    /**
     * 用户主动退出登录（或登录过期）后置为 true
     */
    public static boolean HAS_EXIT_LOGIN = false;

    /**
     * 用户同意隐私协议（或协议未更新）后由启动页 post(true)，此时才初始化第三方 SDK
     */
    public static MutableLiveData<Boolean> privacyStatusLiveData = new MutableLiveData<>();

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static LanvifenParentApplication instance;

    private final List<Activity> mActivities = new ArrayList<>();
    private final List<Activity> mWebActivities = new ArrayList<>();

    private String uid;
    private String token;
    private String version;
    private boolean isAlive;
    /**
     * Guards initSdk, so a second true from privacyStatusLiveData does not initialise the SDKs
     * again.
     */
    private boolean sdkInited;
    private VipDataManager mVipDataManager;

    static {
        // Every SmartRefreshLayout of the app pulls with these, and its footer shows the list's end.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static LanvifenParentApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        version = Utils.getVersionName(this);
        // 只有正式环境(RELEASE==1)才使用证书走 https
        if (Utils.getMetaDataValue(this, "RELEASE") == 1) {
            HttpProxyUtil.initHttpProxy(this, "server_wildcard_lanvifen_com_20160429.cer");
        } else {
            HttpProxyUtil.initHttpProxy(this);
        }
        // The image loader of the older screens and their adapters (ImageLoader.getInstance()).
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // observeForever needs no lifecycle owner, and this observer is never removed. If a value
        // is already set, LiveData delivers it as soon as the observer registers. A null or false
        // value does nothing.
        privacyStatusLiveData.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean agree) {
                if (agree != null && agree) {
                    initSdk();
                }
            }
        });
    }

    /**
     * 第三方 SDK 初始化，只执行一次
     */
    private void initSdk() {
        if (sdkInited) {
            return;
        }
        // The flag is set before the SDK calls, so if one of them throws, initSdk is not run
        // again.
        sdkInited = true;
        MobSDK.init(this);
        MobLink.setRestoreSceneListener(new SceneRestoreListener());
        ZhugeSDK.getInstance().init(this);
        WebInitManager.initX5Web(this, true);
    }

    /**
     * 设置诸葛统计的渠道来源
     */
    public static void setZhuGeUtm(String utmSource, String utmCampaign) {
        // Builds one string: source app and campaign spring give
        // utm_source=app&utm_campaign=spring. The values are inserted exactly as given.
        ZhugeSDK.getInstance().setUtm("utm_source=" + utmSource + "&utm_campaign=" + utmCampaign);
    }

    public String getUid() {
        // While the cached uid is empty, each call reads the stored user data again, so after
        // resetToken the next call reloads it.
        if (TextUtils.isEmpty(uid)) {
            uid = SharePrenceUtil.getUserBean(this).getUid();
        }
        return uid;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = SharePrenceUtil.getUserBean(this).getToken();
        }
        return token;
    }

    /**
     * 退出登录后清空，下次使用时重新从本地读取
     */
    public void resetToken() {
        // These are set to empty strings rather than null so that getUid and getToken read the
        // stored data again on their next call.
        uid = "";
        token = "";
    }

    public String getVersion() {
        return version;
    }

    /**
     * 只有 https 地址才走证书校验
     */
    public boolean getIsHttpsSSL(String url) {
        return url != null && url.startsWith("https");
    }

    public boolean isAlive() {
        return isAlive;
    }

    public void setAlive(boolean alive) {
        isAlive = alive;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public VipDataManager getVipDataManager() {
        if (mVipDataManager == null) {
            mVipDataManager = new VipDataManager(this);
        }
        return mVipDataManager;
    }

    public void add(Activity activity) {
        // The contains check keeps each activity in the list at most once.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void del(Activity activity) {
        // Removing from both lists means a web screen that calls only del still leaves
        // mWebActivities.
        mActivities.remove(activity);
        mWebActivities.remove(activity);
    }

    public void addActivityWeb(Activity activity) {
        if (!mWebActivities.contains(activity)) {
            mWebActivities.add(activity);
        }
    }

    public void removeWebAct(Activity activity) {
        mWebActivities.remove(activity);
    }

    /**
     * 关闭当前网页之前打开的 count 个网页
     */
    public void removeWebHistory(int count) {
        // last is the current web screen's index. With 5 entries (indices 0 to 4) and count 2, i
        // runs 3 then 2, which finishes those two screens and keeps 0, 1 and the current one.
        // Going from the higher index down means each removal never shifts the indices still to
        // come. A count of 0 or an empty list does nothing.
        int last = mWebActivities.size() - 1;
        for (int i = last - 1; i >= 0 && i >= last - count; i--) {
            mWebActivities.remove(i).finish();
        }
    }

    /**
     * 关闭所有打开的界面
     */
    public void finishAll() {
        // Both lists are copied and cleared before any screen finishes, so removals made during
        // the loop, such as through del, cannot disturb the iteration.
        List<Activity> all = new ArrayList<>(mActivities);
        all.addAll(mWebActivities);
        mActivities.clear();
        mWebActivities.clear();
        for (Activity activity : all) {
            // A screen held in both lists appears twice in all, but it is finished only once,
            // because isFinishing is true after its first finish().
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
