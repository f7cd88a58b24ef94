/*
 * Hosts an H5 page in a web view and lets that page open further screens, talk to a native title
 * bar and use a local cache through a JS bridge. onCreate reads the intent extras (often built by
 * the static openView), then runs setContentXML, initViews, initEvents, setupData and loadContent
 * in that order. The web view listener drives a loading overlay, a retry view and a timeout timer,
 * which share mLoadingHandler, mLoadingTimerStart and mPageStatus. Bridge events arrive in
 * customizedLocalEvent. mHasOpenNewActivity makes onStart refresh or notify the page after a
 * screen opened from it closes.
 */
package com.lanvifen.ekwplugins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.ekwplugins.data.EkwColorData;
import com.lanvifen.ekwplugins.data.EkwH5CacheReqData;
import com.lanvifen.ekwplugins.data.EkwH5OpenViewData;
import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge;
import com.lanvifen.ekwplugins.jsbridge.EkwJsBridgeListener;
import com.lanvifen.ekwplugins.jsbridge.EkwSimpleWebViewListener;
import com.lanvifen.ekwplugins.jsbridge.EkwWebViewBase;
import com.lanvifen.ekwplugins.utils.EkCacheManager;
import com.lanvifen.ekwplugins.utils.LogUtils;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.ekwplugins.utils.StatusBarUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * <p>
 * Description: web容器宿主页面基础
 */

public class EkwWebBaseAct extends AppCompatActivity implements EkwJsBridgeListener {

    /**
     * Read in loadContent only when no openView JSON was parsed into mInputData.
     */
    public static final String KEY_URL = "url";
    /**
     * Holds the raw openView JSON; openView puts it only when the target url contains "http", and
     * onCreate parses it into mInputData.
     */
    public static final String KEY_OPENVIEW_DATA = "openViewJson";
    /**
     * Read in onStart together with KEY_REFRESH_CALLBACK, and acted on only after this page has
     * opened another activity.
     */
    public static final String KEY_JS_NEED_REFRESH = "needRefresh";
    public static final String KEY_REFRESH_CALLBACK = "refreshCallback";
    /**
     * Becomes mAllH5Layout, which defaults to true when absent; openView writes it as the inverse
     * of localTitleBar.
     */
    public static final String KEY_JS_TYPE = "newJsType";
    /**
     * openView stores the inverse of the JSON retain flag here, so a page opened with retain=false
     * finishes in afterOpenView.
     */
    public static final String KEY_FINISH_SELF = "openViewFinish";
    public static final String KEY_OUTSIDE_URL = "outsideUrl";
    /**
     * Becomes mIsAppDo: when true the back key finishes the activity, otherwise onKeyDown sends
     * "goback" to the page.
     */
    public static final String KEY_JS_GOBACK = "newJsGobackKey";
    private static final String TAG = "EkwWebBaseAct";
    /**
     * Delay in milliseconds (30 s) before mLoadingTimer fires; it is a mutable static, so a change
     * applies to every instance from its next startLoadTimer call.
     */
    public static int LOADING_TIME_OUT = 30 * 1000;
    protected EkwWebViewBase mWebView;
    protected View mLoadingView;
    protected ImageView mLoadIv;
    protected TextView mAgainLoadTv;
    protected View mAgainLoadingView;
    protected TextView mTitleTv;
    protected ImageView mBackIv;
    protected TextView mRightTv;
    protected View mTitleBarView;
    // 传入参数集合
    protected EkwH5OpenViewData mInputData;
    // 系统渲染所有 h5页面
    protected boolean mAllH5Layout;
    // 打开新页面后是否finish自己
    protected boolean mFinishSelf;
    // 该页面是否已打开过新页面
    protected boolean mHasOpenNewActivity;
    // js桥
    protected EkwJsBridge mBridge;
    // js公共数据
    protected EkwJsBridge.CommonData mJsCommonData;
    // 是否是后台切换回前台
    protected boolean mIsHomeBack = false;
    // 返回键是否由端处理，默认端处理
    protected boolean mIsAppDo = true;
    // 标记外链
    protected boolean isOutsideUrl;
    // 主页面url
    protected String mMainUrl;
    // 加载超时计时
    protected boolean mLoadingTimerStart = false;
    // 页面是否加载正常
    protected boolean mPageStatus = true;
    // 主线程
    protected Handler mLoadingHandler = new Handler();
    // 默认web页面类名
    protected static String mBaseClassName;
    /**
     * Posted by startLoadTimer and run on mLoadingHandler if a load neither finishes nor errors in
     * time; it stops the load, blanks the page, clears the timer flag and shows the retry view.
     */
    protected Runnable mLoadingTimer = new Runnable() {
        @Override
        public void run() {
            mWebView.stopLoad();
            mWebView.loadURL("");
            mLoadingTimerStart = false;
            Toast.makeText(getApplicationContext(), "网络信号不好",
                    Toast.LENGTH_SHORT).show();
            if (mAgainLoadingView != null)
                mAgainLoadingView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Passed to every EkCacheManager call in customizedLocalEvent; it sends the result JSON to the
     * page's named callback and drops it when there is no web view or no callback name.
     */
    protected EkCacheManager.CacheCallback cacheCallback = new EkCacheManager.CacheCallback() {
        @Override
        public void handleCallback(String cb, String jsonData) {
            LogUtils.i(TAG, "sendCacheCallback: --->> jsCallback=" + cb + " resultJson=" + jsonData);
            if (mWebView != null && cb != null) {
                mWebView.send(cb, jsonData);
            }
        }
    };

    /**
     * The fullscreen flag is set before setContentXML so it applies to the window before content
     * is attached; a localTitleBar request forces mAllH5Layout to false even if the extra said
     * true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String openViewJson = bundle.getString(KEY_OPENVIEW_DATA);
            mAllH5Layout = bundle.getBoolean(KEY_JS_TYPE, true);
            mFinishSelf = bundle.getBoolean(KEY_FINISH_SELF, false);
            mIsAppDo = bundle.getBoolean(KEY_JS_GOBACK, true);
            // If mInputData stays null, loadContent falls back to the plain KEY_URL extra.
            mInputData = JsonBuilder.toObject(openViewJson, EkwH5OpenViewData.class);
            isOutsideUrl = bundle.getBoolean(KEY_OUTSIDE_URL, false);
        }
        mHasOpenNewActivity = false;
        if (mInputData != null && mInputData.fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mInputData != null && mInputData.localTitleBar) {
            mAllH5Layout = false;
        }
        // Order matters: initViews fills the fields that initEvents and setupData use, and
        // loadContent runs last so the listener is already installed when the first load starts.
        setContentXML();
        initViews();
        initEvents();
        setupData();
        loadContent();
    }

    /**
     * <p>
     * <b>内容区布局xml
     * <p>
     * 子类实现时如果继承本类mWebView 则必须命名id为 R.id.common_wv
     */
    protected void setContentXML() {
        // An override must still supply the view ids looked up in initViews, or those fields stay
        // null and most callers skip their work.
        setContentView(R.layout.act_base_webview);
    }


    /**
     * <p>
     * <b>初始化view
     */
    protected void initViews() {
        // mMainUrl is cleared here so that only loadContent decides it.
        mWebView = (EkwWebViewBase) findViewById(R.id.common_wv);
        mLoadingView = findViewById(R.id.loading_view);
        mAgainLoadingView = findViewById(R.id.again_loading_view);
        mLoadIv = (ImageView) findViewById(R.id.loading_iv);
        mAgainLoadTv = (TextView) findViewById(R.id.again_loading_tv);
        mTitleBarView = findViewById(R.id.title_bg);
        mTitleTv = (TextView) findViewById(R.id.title_tv_title);
        mBackIv = (ImageView) findViewById(R.id.title_iv_left);
        mRightTv = (TextView) findViewById(R.id.title_tv_rigth);
        mMainUrl = null;
    }


    /**
     * <p>
     * <b>初始化事件
     */
    protected void initEvents() {
        // The back icon finishes directly, without the mIsAppDo check that the hardware back key
        // makes.
        if (mBackIv != null)
            mBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        if (mWebView !=null) {
            mWebView.setWebViewListener(new EkwSimpleWebViewListener() {
                @Override
                public void onProgressChanged(ViewGroup v, int progress) {
                    LogUtils.d(TAG, "onProgressChanged--->>" + progress);
                    EkwWebBaseAct.this.onProgressBar(progress);
                }

                @Override
                public void onPageFinished(ViewGroup v, String url) {
                    LogUtils.d(TAG, "onPageFinished--->> mMainUrl=" + mMainUrl + " url=" + url);
                    // The loading overlay is hidden on every finish, but the retry view is hidden
                    // only when no error was reported since onPageStarted; without network the
                    // retry view is shown whatever mPageStatus says.
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    if (mPageStatus) {
                        if (mAgainLoadingView != null)
                            mAgainLoadingView.setVisibility(View.GONE);
                        if (mAllH5Layout && mTitleBarView != null)
                            mTitleBarView.setVisibility(View.GONE);
                    }
                    if (!NetUtil.checkNetWork(EkwWebBaseAct.this) &&
                            mAgainLoadingView != null)
                        mAgainLoadingView.setVisibility(View.VISIBLE);
                    // Cancelling here pairs with startLoadTimer in onLoadStart, so a finished page
                    // never hits the timeout.
                    EkwWebBaseAct.this.cancelLoadTimer();
                    EkwWebBaseAct.this.onPageLoadStopped(url);
                }

                @Override
                public void onReceivedError(ViewGroup v, int errorCode, String error, String url) {
                    LogUtils.w(TAG, "onReceivedError--->> errorCode=" + errorCode + " description=" + error);
                    if (mAgainLoadingView != null)
                        mAgainLoadingView.setVisibility(View.VISIBLE);
                    // Marking the page as failed keeps the retry view up in onPageFinished and
                    // makes the back key finish instead of sending "goback" to a broken page.
                    mPageStatus = false;
                    EkwWebBaseAct.this.cancelLoadTimer();
                    EkwWebBaseAct.this.onReceivedError(errorCode, error, url);
                }

                @Override
                public void onReceiveTitle(ViewGroup v, String title) {
                    LogUtils.d(TAG, "onReceiveTitle--->>" + title);
                    EkwWebBaseAct.this.onReceiveTitle(title);
                }

                @Override
                public void onPageStarted(ViewGroup v, String url) {
                    LogUtils.d(TAG, "onPageStarted--->> url=" + url);
                    // Each new page start clears an earlier error so that its own finish can hide
                    // the retry view.
                    mPageStatus = true;
                    EkwWebBaseAct.this.onPageLoadStarted(url);
                }

                @Override
                public void onLoadStart(ViewGroup v, String url) {
                    LogUtils.d(TAG, "onLoadStart--->> url=" + url);
                    // In full-H5 mode the native title bar shows only while the main url loads
                    // (case-insensitive match) and is hidden again in onPageFinished.
                    if (url != null && url.equalsIgnoreCase(mMainUrl) && mAllH5Layout && mTitleBarView != null) {
                        mTitleBarView.setVisibility(View.VISIBLE);
                    }
                    if (mLoadingView != null)
                        mLoadingView.setVisibility(View.VISIBLE);
                    // Every load start restarts the timeout; startLoadTimer removes any timer
                    // still pending first.
                    EkwWebBaseAct.this.startLoadTimer();
                    EkwWebBaseAct.this.onLoadStart(url);
                }
            });
        }

        if (mAgainLoadingView != null)
            mAgainLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current load is stopped before againLoadView so a retry does not overlap
                    // a load still in progress.
                    mWebView.stopLoad();
                    mAgainLoadingView.setVisibility(View.GONE);
                    againLoadView();
                }
            });
    }



    /**
     * <p>
     * <b>数据初始化
     */
    protected void setupData() {
        // The title layout is set up before the loading animation starts; both run before
        // loadContent.
        initLocalTitleLayout();
        startLoadAnim();
    }

    protected void startLoadAnim() {
        if (mLoadIv != null) {
            mLoadIv.setImageResource(R.drawable.load_anim);
            // The cast expects load_anim to inflate to an AnimationDrawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) mLoadIv.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * <p>
     * <b>本地渲染或原生页面渲染布局控制
     */
    protected void initLocalTitleLayout() {
        // With a native title bar the web view gets a top margin equal to the measured bar height;
        // the web view's layout params must be FrameLayout params for the cast to hold.
        if (!mAllH5Layout) {
            View wv = findViewById(R.id.common_wv);
            if (wv != null) {
                FrameLayout.LayoutParams titleV_lp = (FrameLayout.LayoutParams) wv.getLayoutParams();
                titleV_lp.setMargins(0, getTitleBarHeight(mTitleBarView), 0, 0);
                wv.setLayoutParams(titleV_lp);
            }
            setLocalTitle();
        }
    }

    /**
     * Case-insensitive comparison that counts two nulls as equal and one null as unequal.
     */
    private static boolean isStringEqual(String oA, String oB) {
        if (null == oA && null == oB) {
            return true;
        }
        if (null == oA && null != oB || null == oB && null != oA) {
            return false;
        }
        return oA.equalsIgnoreCase(oB);
    }

    /**
     * Tries a plain case-insensitive match first, then compares UTF-8-decoded forms; for example
     * "a%2Fb" and "A/B" differ as written but both decode to the same text ignoring case, so the
     * result is true.
     */
    private static boolean isUrlsEqual(String urlA, String urlB) {
        // 先直接比较，不相等时再解码后比较
        if (null == urlA && null == urlB) {
            return true;
        }
        if (null == urlA && null != urlB || null == urlB && null != urlA) {
            return false;
        }
        if(urlA.equalsIgnoreCase(urlB)) {
            return true;
        } else {
            try {
                String newA = URLDecoder.decode(urlA, "UTF-8");
                String newB = URLDecoder.decode(urlB, "UTF-8");
                return isStringEqual(newA, newB);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measuring with UNSPECIFIED specs gives the bar's natural height before any layout pass; any
     * exception, including a null bar, yields 0.
     */
    protected int getTitleBarHeight(View bar) {
        int h = 0;
        try {
            bar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            h = bar.getMeasuredHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    /**
     * Runs after a screen opened from this page closes: with needRefresh the page gets its refresh
     * callback, or is reloaded if none was given, and then always gets "gobackCB". The flag is
     * reset so a later plain restart does neither.
     */
    @Override
    public void onStart() {
        super.onStart();
        Intent intent = getIntent();
        boolean isNeedRefresh = intent.getBooleanExtra(KEY_JS_NEED_REFRESH, false);
        if (mWebView != null && isNeedRefresh && mHasOpenNewActivity) {
            String jsCallback = intent.getStringExtra(KEY_REFRESH_CALLBACK);
            if (!TextUtils.isEmpty(jsCallback)) {
                mWebView.send(jsCallback, "");
            } else {
                mWebView.reload();
            }
        }
        if (mWebView != null && mHasOpenNewActivity) {
            mWebView.send("gobackCB");
        }
        mHasOpenNewActivity = false;
    }


    /**
     * <p>
     * <b>加载内容
     */
    protected void loadContent() {
        // The url is taken from mInputData when present, otherwise from the KEY_URL extra; urls of
        // four characters or fewer are ignored and nothing loads.
        if (mWebView == null) {
            return;
        }
        // Local domain and resource path are handed to the web view before any load.
        if (mJsCommonData != null) mWebView.setLocalData(mJsCommonData.localDomain, mJsCommonData.localResourcePath);
        if (mInputData == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String url = bundle.getString(KEY_URL);
                if (url != null && url.length() > 4) {
                    // Outside urls are used unchanged; other urls get local and common query
                    // parameters through generateUrlWithLocalData.
                    mMainUrl = isOutsideUrl ? url : generateUrlWithLocalData(url, null);
                }
            }
        } else {
            String url = mInputData.url;
            if (url != null && url.length() > 4) {
                mMainUrl = isOutsideUrl ? url : generateUrlWithLocalData(url, mInputData.data);
            }
        }
        if (mMainUrl != null) {
            // The bridge is created only when a url was found, so without one customizedLocalEvent
            // gets no events from the page.
            final String JS_NAMESPACE = "jscomm";
            setJsInterface(JS_NAMESPACE);
            if (mMainUrl.startsWith("http") || mMainUrl.endsWith(".html")) {
                mWebView.loadURL(mMainUrl);
            } else {
                mWebView.loadData(mMainUrl);
            }
        }
    }

    protected void setLocalTitle() {
        // Runs only when the JSON asked for a native title bar; the status bar takes the RGB
        // colour and switches to dark mode for dark colours, while the bar background also uses
        // the alpha.
        if (mInputData != null && mInputData.localTitleBar) {
            EkwColorData titleData = mInputData.naviBarColor;
            if (titleData != null) {
                // 这里传入的颜色值有效
                int[] rgbData = new int[]{titleData.getRed(), titleData.getGreen(), titleData.getBlue()};
                StatusBarUtil.setStatusBarColorLightMode(this, Color.rgb(titleData.getRed(), titleData.getGreen(), titleData.getBlue()));
                // 判断颜色是否为深色
                if (StatusBarUtil.isDarkColor(rgbData))
                    StatusBarUtil.StatusBarDarkMode(this, StatusBarUtil.StatusBarLightMode(this));
                setTitleBgColor(Color.argb(titleData.getAlpha(), titleData.getRed(), titleData.getGreen(), titleData.getBlue()));
            }
            setTitleText(mInputData.title);
            setLeftIC(R.drawable.back_selector);
        }
    }


    /**
     * <p>
     * <b>设置js命名空间
     *
     * @param nameSpace
     */
    protected void setJsInterface(String nameSpace) {
        // A new bridge replaces any earlier one; setCommData is static, so the common data is
        // shared by all bridges.
        mBridge = new EkwJsBridge(this, mLoadingHandler, mWebView, nameSpace);
        EkwJsBridge.setCommData(mJsCommonData);
        mBridge.setListener(this);
    }


    /**
     * <p>
     * <b>获取openView json中的目标类名
     *
     * @param str_json
     * @return
     */
    public static String getOpenViewClassName(String str_json) {
        // className_android wins over className, and the value is trimmed; the result is null when
        // neither key is present.
        EkwH5OpenViewData data = JsonBuilder.toObject(str_json, EkwH5OpenViewData.class);
        String className = null;
        if (data.intentData != null) {
            if (data.intentData.containsKey("className_android")) {
                className = data.intentData.get("className_android");
                className = className.trim();
            } else if (data.intentData.containsKey("className")) {
                className = data.intentData.get("className");
                className = className.trim();
            }
        }
        return className;
    }

    /**
     * Returns the trimmed "jump" value from intentData, or null when the key is absent.
     */
    public static String getOpenViewJumpName(String str_json) {
        EkwH5OpenViewData data = JsonBuilder.toObject(str_json, EkwH5OpenViewData.class);
        String className = null;
        if (data.intentData != null) {
            if (data.intentData.containsKey("jump")) {
                className = data.intentData.get("jump");
                className = className.trim();
            }
        }
        return className;
    }


    /**
     * <p>
     * <b>启动目标Activity
     *
     * @param jsonData       符合openView规则的json
     * @param context        上下文
     * @param goback_js_flag 返回是否交给js处理：传值优先
     */
    public static Intent openView(String jsonData, Context context, Boolean goback_js_flag) {
        // Returns null when the JSON does not parse. The intent always carries
        // FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start it.
        EkwH5OpenViewData data = JsonBuilder.toObject(jsonData, EkwH5OpenViewData.class);
        if (data == null) {
            Log.e(TAG, "openView: --->>json解析异常");
            return null;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class<?> cls = getDefaultWebActClass();
        if (data.intentData != null &&
                (data.intentData.containsKey("className_android") || data.intentData.containsKey("className"))) {
            // className_android is preferred over className; a name that does not resolve falls
            // back to getDefaultWebActClass.
            String className = "com.lanvifen.ekwplugins.EkwWebBaseAct";
            if (data.intentData.containsKey("className_android")) {
                className = data.intentData.get("className_android");
                className = className.trim();
            } else if (data.intentData.containsKey("className")) {
                className = data.intentData.get("className");
                className = className.trim();
            }
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                cls = getDefaultWebActClass();
            }
            intent.setClass(context, cls);
            // Every other intentData entry becomes an extra: class-name keys and "jump" are
            // skipped, null values dropped, keys and values trimmed, and "true"/"false" turned
            // into booleans; for example {"className":"a.B","id":" 7 ","top":"true"} gives id="7"
            // and top=true.
            if (data.intentData.size() > 1) {
                String key, value;
                for (Map.Entry<String, String> e : data.intentData.entrySet()) {
                    key = e.getKey();
                    key = key.trim();
                    value = e.getValue();
                    if (value == null) continue;
                    value = value.trim();
                    if (key.contains("className") || key.equals("jump")) continue;
                    if (value.equals("false") || value.equals("true")) {
                        intent.putExtra(key, Boolean.parseBoolean(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
            // The web-page extras are added only for urls containing "http"; a native target with
            // a non-web url gets just the copied entries.
            if (data.url != null && data.url.contains("http")) {
                intent.putExtra(KEY_OPENVIEW_DATA, jsonData);
                intent.putExtra(KEY_JS_TYPE, !data.localTitleBar);
                // An explicit goback_js_flag wins; when null, localTitleBar decides whether the
                // back key is handled natively.
                intent.putExtra(KEY_JS_GOBACK, goback_js_flag == null ? data.localTitleBar : goback_js_flag);
                intent.putExtra(KEY_FINISH_SELF, !data.retain);
                intent.putExtra(KEY_JS_NEED_REFRESH, data.needRefresh);
                intent.putExtra(KEY_REFRESH_CALLBACK, data.refreshCallBack);
            }
        } else if (data.url != null) { // 无类名时使用默认页面
            if (data.url.contains("http")) {
                intent.setClass(context, cls);
                intent.putExtra(KEY_OPENVIEW_DATA, jsonData);
                intent.putExtra(KEY_JS_TYPE, !data.localTitleBar);
                intent.putExtra(KEY_JS_GOBACK, goback_js_flag == null ? data.localTitleBar : goback_js_flag);
                intent.putExtra(KEY_FINISH_SELF, !data.retain);
                intent.putExtra(KEY_JS_NEED_REFRESH, data.needRefresh);
                intent.putExtra(KEY_REFRESH_CALLBACK, data.refreshCallBack);
            }
        } else {
            // No class name and no url means there is nothing to open, so the method returns null.
            intent = null;
        }
        return intent;
    }


    /**
     * <p>
     * <b>实现js本地事件回调
     *
     * @param event js事件名
     * @param json  客户端与js约定的json数据，可以为null
     * @return true  表示已处理
     */
    @Override
    public boolean customizedLocalEvent(final String event, final String json) {
        // Returns true when the event was handled here and false for unknown events. openView and
        // setNaviBar touch views, so they are posted with runOnUiThread; cache events run on the
        // calling thread.
        switch (event) {
            case "openView":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jsOpenView(json);
                    }
                });
                return true;
            case "setNaviBar":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the status bar is recoloured here; the native title bar background
                        // is not changed.
                        EkwColorData colorData = JsonBuilder.toObject(json, EkwColorData.class);
                        if (colorData != null) {
                            int[] rgbData = new int[]{colorData.getRed(), colorData.getGreen(), colorData.getBlue()};
                            StatusBarUtil.setStatusBarColorLightMode(EkwWebBaseAct.this, Color.rgb(colorData.getRed(), colorData.getGreen(), colorData.getBlue()));
                            // 判断颜色是否为深色
                            if (StatusBarUtil.isDarkColor(rgbData))
                                StatusBarUtil.StatusBarDarkMode(EkwWebBaseAct.this, StatusBarUtil.StatusBarLightMode(EkwWebBaseAct.this));
                        }
                    }
                });
                return true;
            case "clearLocalCache":
                // Cache results come back asynchronously through cacheCallback; JSON that does not
                // parse is reported to the page with sendIllegalEvent.
                EkwH5CacheReqData data_r = JsonBuilder.toObject(json, EkwH5CacheReqData.class);
                if (data_r != null) {
                    EkCacheManager.getInstance(this)
                            .removeData(data_r.type, data_r.key, data_r.callBack, cacheCallback);
                } else {
                    if (mBridge != null)
                        mBridge.sendIllegalEvent(event, json, "illegal json");
                }
                return true;
            case "getLocalCache":
                EkwH5CacheReqData.GetDataReq data_req = JsonBuilder.toObject(json, EkwH5CacheReqData.GetDataReq.class);
                // A read needs a callback name to deliver its value, so a missing callBack is
                // reported as an illegal parameter rather than as bad JSON.
                if (data_req == null || data_req.callBack == null) {
                    if (mBridge != null) {
                        mBridge.sendIllegalEvent(event, json, data_req == null ? "illegal json" :
                                String.format("illegal parameter %s", "callBack"));
                    }
                    return true;
                }
                EkCacheManager.getInstance(this)
                        .getData(data_req.type, data_req.key, data_req.callBack, cacheCallback);
                return true;
            case "setLocalCache":
                EkwH5CacheReqData data = JsonBuilder.toObject(json, EkwH5CacheReqData.class);
                if (data != null) {
                    EkCacheManager.getInstance(this)
                            .setData(data.type, data.key, data.value, data.cover,
                                    data.persistent, data.callBack, cacheCallback);
                } else {
                    if (mBridge != null)
                        mBridge.sendIllegalEvent(event, json, "illegal json");
                }
                return true;
            case "html_failure":
                // The JSON string is shown as is, as the retry text.
                onLoadFailed(json);
                return true;
            case "goback":
                // Lets the page close this screen, for example after it receives "goback" from
                // onKeyDown.
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Posts to the UI thread because bridge events such as html_failure call it from
     * customizedLocalEvent.
     */
    public void onLoadFailed(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgainLoadTv != null)
                    mAgainLoadTv.setText(text);
                if (mAgainLoadingView != null)
                    mAgainLoadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called by the retry view after it stops the current load; subclasses may override it to load
     * something else.
     */
    protected void againLoadView() {
        mWebView.reload();
    }


    /**
     * <p>
     * <b>通知h5 app的网络请求结果
     *
     * @param url
     * @param method
     * @param response
     * @param connectUsedMilliSecond
     */
    @Override
    public void onNetProxySuccess(String url, String method, String response, long connectUsedMilliSecond) {

    }

    /**
     * <p>
     * <b>通知h5 app的网络请求结果
     *
     * @param url
     * @param method
     * @param errorCode
     * @param message
     * @param connectUsedMilliSecond
     */
    @Override
    public void onNetProxyFailed(String url, String method, int errorCode, String message, long connectUsedMilliSecond) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // mIsHomeBack is set in onPause and never cleared, so the first resume sends nothing and
        // every resume after a pause sends "jsPageShow".
        if (mWebView != null) {
            mWebView.onResume();
            if (mIsHomeBack) mWebView.send("jsPageShow", "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsHomeBack = true;
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.send("jsPageHide", "");
        }
        if (mBridge != null) mBridge.onBackground();
        // When finishing, pending timeouts and the delayed callbacks from afterOpenView are
        // dropped so they do not run against a closing activity.
        if (isFinishing() && mLoadingHandler != null) {
            mLoadingHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always cancels the timeout and is always consumed: it finishes when the app
        // handles back or the page failed, and otherwise leaves the decision to the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelLoadTimer();
            if (mIsAppDo || !mPageStatus) {
                finish();
            } else {
                mWebView.send("goback");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * <p>
     * <b>打开目标Activity
     *
     * @param json
     */
    protected void jsOpenView(String json) {
        jsOpenView(json, null);
    }

    protected void jsOpenView(String json, Boolean gobackKey) {
        // Bad JSON is reported to the page; openView parses the same JSON and then returns null,
        // so nothing else runs for it.
        EkwH5OpenViewData data = JsonBuilder.toObject(json, EkwH5OpenViewData.class);
        if (data == null) {
            if (mBridge != null)
                mBridge.sendIllegalEvent("openView", json, "illegal json");
        }
        Intent intent = openView(json, this, gobackKey);
        if (intent != null) {
            // The flag makes onStart refresh or notify this page when the user comes back.
            mHasOpenNewActivity = true;
            startActivity(intent);
            afterOpenView(data.callBack);
        }
    }

    protected void afterOpenView(final String callback) {
        cancelLoadTimer();
        // js回调函数名
        if (!TextUtils.isEmpty(callback) && callback.length() > 0) {
            mLoadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null)
                        mWebView.send(callback, "");
                }
            }, 500);
        }
        // When KEY_FINISH_SELF was true, this activity closes after starting the new one.
        if (mFinishSelf) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup errors are caught so that destruction always completes.
        try {
            if (mWebView != null) {
                mWebView.clearData();
                mWebView.onDestroy();
            }
            if (mBridge != null) {
                mBridge.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * <b>拼装url参数
     *
     * @param mainUrl    主url
     * @param localParam url参数map集合
     * @return
     */
    public String generateUrlWithLocalData(String mainUrl, Map<String, String> localParam) {
        if (mainUrl == null) return null;
        StringBuilder builder = new StringBuilder(mainUrl);
        // A url that already has a query gets "&" unless it ends with one; any other url gets "?".
        if (mainUrl.contains("?")) {
            if (mainUrl.charAt(mainUrl.length() - 1) != '&')
                builder.append('&');
        } else {
            builder.append('?');
        }
        // 传入参数
        if (localParam != null && localParam.size() > 0) {
            String key;
            String value;
            for (Map.Entry<String, String> item : localParam.entrySet()) {
                try {
                    // Only these local values are URL-encoded, with null becoming an empty value;
                    // the common parameters below are appended raw.
                    value = item.getValue() == null ? "" : URLEncoder.encode(item.getValue(), "UTF-8");
                    key = item.getKey();
                    // The duplicate check is a plain substring test, so a url containing "uid="
                    // also makes a local key "id" be skipped.
                    if (key != null && !mainUrl.contains(key + "=")) {
                        builder.append(String.format("%s=%s", item.getKey(), value));
                        builder.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // 公共参数
        if (mJsCommonData != null) {
            // A non-empty uid is added under two keys, uid and author_id, each only if the url
            // lacks it.
            if (mJsCommonData.uid != null && mJsCommonData.uid.length() > 0) {
                if (!mainUrl.contains("uid=")) {
                    builder.append("uid=");
                    builder.append(mJsCommonData.uid);
                    builder.append("&");
                }
                if (!mainUrl.contains("author_id=")) {
                    builder.append("author_id=");
                    builder.append(mJsCommonData.uid);
                    builder.append("&");
                }
            }
            if (!mainUrl.contains("token=")
                    && mJsCommonData.token != null && mJsCommonData.token.length() > 0) {
                builder.append("token=");
                builder.append(mJsCommonData.token);
                builder.append("&");
            }
            if (mJsCommonData.httpParams != null && mJsCommonData.httpParams != null) {
                String key;
                for (Map.Entry<String, String> item : mJsCommonData.httpParams.entrySet()) {
                    key = item.getKey();
                    // Extra common parameters are skipped when their value is null or empty or
                    // when the key already appears in the url.
                    if (!mainUrl.contains(key + "=") && item.getValue() != null && item.getValue().length() > 0) {
                        builder.append(key + "=");
                        builder.append(item.getValue());
                        builder.append("&");
                    }
                }
            }
        }
        String url = builder.toString();
        if (url.length() > 0) {
            char last = url.charAt(url.length() - 1);
            if (last == '?' || last == '&') {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    /**
     * Keeps at most one pending timeout: a running timer is removed before the new one is posted.
     */
    protected void startLoadTimer() {
        if (mLoadingTimerStart) {
            cancelLoadTimer();
        }
        mLoadingHandler.postDelayed(mLoadingTimer, LOADING_TIME_OUT);
        mLoadingTimerStart = true;
    }

    protected void cancelLoadTimer() {
        // The flag keeps this a no-op when no timer is pending; mLoadingTimer clears the flag
        // itself when it fires.
        if (mLoadingTimerStart) {
            mLoadingHandler.removeCallbacks(mLoadingTimer);
            mLoadingTimerStart = false;
        }
    }


    /**
     * <p>
     * <b>设置title背景色
     *
     * @param color
     */
    protected void setTitleBgColor(int color) {
        // The status bar is recoloured only on Android M and later; mTitleBarView must be present,
        // as it is used without a null check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) StatusBarUtil.setStatusBarColorLightMode(this, color);
        mTitleBarView.setBackgroundColor(color);
    }

    /**
     * <p>
     * <b>设置中间title 及颜色
     *
     * @param title
     * @param color
     */
    protected void setTitleTextAndColor(String title, int color) {
        if (mTitleTv != null) {
            mTitleTv.setTextColor(color);
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
    }

    /**
     * <p>
     * <b>设置左侧Icon
     *
     * @param sourceId
     */
    protected void setLeftIC(int sourceId) {
        if (mBackIv != null) {
            mBackIv.setVisibility(View.VISIBLE);
            mBackIv.setImageResource(sourceId);
        }
    }

    /**
     * <p>
     * <b>设置右侧Icon
     *
     * @param sourceId
     */
    protected void setRightIC(int sourceId) {
        // The right icon is looked up on each call instead of being cached in initViews.
        ImageView mRightIv = (ImageView) findViewById(R.id.title_iv_rigth);
        if (mRightIv != null) {
            mRightIv.setVisibility(View.VISIBLE);
            mRightIv.setImageResource(sourceId);
        }
    }

    /**
     * <p>
     * <b>设置右侧文本
     *
     * @param title
     */
    protected void setRightText(String title) {
        if (mRightTv != null) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(title);
        }
    }

    /**
     * <p>
     * <b>标题文本控件显示
     *
     * @param title
     */
    protected void setTitleText(String title) {
        if (mTitleTv != null) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
    }

    /**
     * <p>
     * <b>中间图标控件显示
     *
     * @param sourceId
     * @param animation
     */
    protected void setCenterIC(int sourceId, Animation animation) {
        ImageView mCenterIv = (ImageView) findViewById(R.id.title_iv_center);
        if (mCenterIv != null) {
            // The animation is attached before the view becomes visible; hideCenter clears it
            // again.
            mCenterIv.setAnimation(animation);
            mCenterIv.setVisibility(View.VISIBLE);
            mCenterIv.setImageResource(sourceId);
        }
    }

    /**
     * <p>
     * <b>隐藏中间图标
     */
    protected void hideCenter() {
        ImageView mCenterIv = (ImageView) findViewById(R.id.title_iv_center);
        if (mCenterIv != null) {
            mCenterIv.setAnimation(null);
            mCenterIv.setVisibility(View.GONE);
        }
    }


    /**
     * mBaseClassName lets the default web activity be swapped for a subclass; a name that does not
     * resolve silently falls back to this class.
     */
    private static Class<?> getDefaultWebActClass() {
        Class<?> cls = EkwWebBaseAct.class;
        if (mBaseClassName != null) {
            try {
                cls = Class.forName(mBaseClassName);
            } catch (ClassNotFoundException e) {
            }
        }
        return cls;
    }

    /**
     * Empty hooks, called from the web view listener in initEvents after the base handling;
     * subclasses override them to react to page events.
     */
    public void onReceiveTitle(String title) {
    }

    /**
     * Called from onPageStarted after mPageStatus is reset.
     */
    public void onPageLoadStarted(String url) {
    }

    /**
     * Called after the retry view is shown and the timeout is cancelled.
     */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    /**
     * Receives each progress value reported to onProgressChanged.
     */
    public void onProgressBar(int newProgress) {
    }

    /**
     * Called after the overlays are updated and the timeout is cancelled.
     */
    public void onPageLoadStopped(String url) {
    }

    /**
     * Called after the loading overlay is shown and the timeout is restarted.
     */
    public void onLoadStart(String url) {
    }

    /**
     * Each file is renamed with a millisecond suffix before being deleted; directories are emptied
     * depth-first and then removed. The results of rename and delete are not checked.
     */
    private static void deleteDirRecursion(File file) {
        if (file.isFile()) {
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(to);
            to.delete();
        } else if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles == null || subFiles.length == 0) {
                file.delete();
            } else {
                for (File subFile : subFiles) {
                    deleteDirRecursion(subFile);
                }
                file.delete();
            }
        }
    }
}
