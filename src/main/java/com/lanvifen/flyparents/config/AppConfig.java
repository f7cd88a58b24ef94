/*
 * Central static configuration for the parent app: server endpoints, local storage directories and
 * process-wide state flags. Every endpoint URL is built when the class first loads by prefixing
 * apiBaseUrl, which itself comes from serverUrl, so setting the flyparents.server property
 * redirects them all at once. Static fields initialise in textual order, so server must stay above
 * the base URLs, and apiBaseUrl must stay above every field that uses it. Loading the class also
 * reads the application's external directories, so it must not be touched before the application
 * instance exists.
 */
package com.lanvifen.flyparents.config;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.Utils;

/**
 * APP的配置
 */

public class AppConfig {
    /**
     * The server setting: JVM system property "flyparents.server", e.g. http://127.0.0.1:8642 (no
     * trailing "/"). Read once when the class loads; when set, the base URLs below and every other
     * host the app names (through serverUrl) point at it, else the values written here stay.
     */
    public static final String server = System.getProperty("flyparents.server");

    /**
     * A fixed address of the code, with its scheme and host taken from the server setting when
     * that is set: https://mapi.example/parent/x becomes server + "/parent/x".
     */
    public static String serverUrl(String url) {
        // With no server setting, or for a null url, the input comes back unchanged.
        if (server == null || url == null) return url;
        return url.replaceFirst("^https?://[^/?#]*", java.util.regex.Matcher.quoteReplacement(server));
    }

    /**
     * A fixed host or IP address of the code, replaced by the server setting's host when that is set.
     */
    public static String serverHost(String host) {
        return server == null ? host : java.net.URI.create(server).getHost();
    }

    /**
     * Keep the trailing slash: every endpoint below is this value plus a path with no leading
     * slash, so apiBaseUrl plus user/login gives .../parent/user/login.
     */
    public static String apiBaseUrl = serverUrl("https://mapi.schoolhub.example/parent/");
    public static String apiVersion = "2.2";

    public static String webBaseUrl = serverUrl("https://www.schoolhub.example");
    public static boolean firstRun;
    public static boolean hasUpdate;
    public static String deviceId = "";

    /**
     * Resolved once at class load. Changing it afterwards does not move storageSoundDir,
     * webViewCacheDir or storagePackageDir, which already hold their own concatenated strings.
     */
    public static String externalFilesDir = LanvifenParentApplication.getInstance().getExternalFilesDir(null).toString();

    public static void initLogLevel(Context context) {
        // Must run with a Context before anything relies on the log level. It copies the meta-data
        // value read under the key LogLevel into Logger's static level.
        Logger.LOG_LEVEL = Utils.getMetaDataValue(context, "LogLevel");
    }

    public static boolean inBackground = false;

    /**
     * Unlike the other directories, this one sits under the shared external storage root, not
     * under the app's own external files directory.
     */
    public static final String storageImageDir = Environment.getExternalStorageDirectory() + "/lanvifen/parents/images/";
    public static final String storageSoundDir = externalFilesDir + "/sound/";
    public static final String webViewCacheDir = externalFilesDir + "/files" +
            "webView_cache";
    public static final String externalWebViewCacheDir = LanvifenParentApplication.getInstance().getExternalCacheDir().toString() + "/webviewCache";
    public static final String storagePackageDir = externalFilesDir + "/package/";
    public static boolean networkReady = false;

    /**
     * Endpoint fields that are not final can be reassigned at run time. Reassigning apiBaseUrl
     * later updates none of them, since each concatenation ran when the class loaded.
     */
    public static String privacyUrl = apiBaseUrl + "user/privacy";
    public static String checkPrivacyUrl = apiBaseUrl + "user/checkprivacy";

    public static String addChildUrl = apiBaseUrl + "parent/addparentchild";
    public static final String searchUserUrl = apiBaseUrl + "user/searchuser";
    public static final String updateLogoUrl = apiBaseUrl + "user/updatelogo";
    public static final String stuStatusUrl = apiBaseUrl + "Save/getStuStatus";
    public static final String lockUrl = apiBaseUrl + "Save/Lock";
    public static final String unlockUrl = apiBaseUrl + "Save/UnLock";

    public static boolean loggedIn;
    public static String cachedUserName = "";
    public static String cachedText = "";

    public static String sendCodeUrl = apiBaseUrl + "user/sendcode";
    public static String checkCodeUrl = apiBaseUrl + "user/checkcode";
    public static String setPasswordUrl = apiBaseUrl + "user/setpwd";
    public static String registerParentUrl = apiBaseUrl + "user/registerparent";
    public static final String deleteChildUrl = apiBaseUrl + "parent/delparentchild";
    public static final String searchChildUrl = apiBaseUrl + "Parent/searchchild";
    public static final String searchUserSecondUrl = apiBaseUrl + "user/searchuser";
    public static final String changePasswordUrl = apiBaseUrl + "User/changepwd";
    public static final String msgListUrl = apiBaseUrl + "msg/getmsglist";
    public static final String topFlagUrl = apiBaseUrl + "flag/top";
    public static final String addFlagUrl = apiBaseUrl + "flag/add";
    public static final String classTimelineUrl = apiBaseUrl + "msg/classTimeLine";
    public static final String changeChildPasswordUrl = apiBaseUrl + "user/changechildpwd";
    public static final String urlLookupUrl = apiBaseUrl + "url/get";
    public static final String childDynamicUrl = apiBaseUrl + "msg/childdynamic";
    public static final String classDynamicUrl = apiBaseUrl + "msg/classdynamic";
    public static final String msgNumUrl = apiBaseUrl + "msg/getmsgnum";
    public static final String userPowerUrl = apiBaseUrl + "user/getuserpower";
    public static final String stuExamDetailUrl = apiBaseUrl + "url/getstuexamdetailurl";
    public static final String allParentsUrl = apiBaseUrl + "parent/getallparent";
    public static final String logoutUrl = apiBaseUrl + "user/logout";
    public static final String popupWindowUrl = apiBaseUrl + "index/getpopupwindow";
    public static final String trialReportUrl = apiBaseUrl + "report/viewcomm/trial";
    public static final String schoolListUrl = apiBaseUrl + "index/getschoollist";
    public static final String areaListUrl = apiBaseUrl + "index/getarealist";
    public static final String searchSchoolUrl = apiBaseUrl + "index/searchschool";

    public static final String menuListUrl = apiBaseUrl + "Menu/getMenuList";

    public static final String hwAudioHtmlUrl = apiBaseUrl + "Hw/GetHwAudioHtml";
    public static final String hwListUrl = apiBaseUrl + "Hw/getlist";
    public static final String hwItemsUrl = apiBaseUrl + "Hw/gethwitems";
    public static final String stuScoreDetailUrl = apiBaseUrl + "Hw/stuscoredetail";

    public static final String examListUrl = apiBaseUrl + "exam/GetStudentExamList";
    public static final String examDetailUrl = apiBaseUrl + "exam/getStudentExamDetail";
    public static final String trainListUrl = apiBaseUrl + "Train/GetStudentTrainList";
    public static final String acceptNoticeListUrl = apiBaseUrl + "Im/getaccpetnoticelist";
    public static final String noticeInfoUrl = apiBaseUrl + "Im/GetNoticeInfoForView";
    public static final String unreadCountUrl = apiBaseUrl + "im/getcountnotreadbyuid";
    public static final String userTokenUrl = apiBaseUrl + "Im/getusertokenbyid";
    public static final String parentClassUrl = apiBaseUrl + "Im/GetParentClass";
    public static final String partListUrl = apiBaseUrl + "learn/partList";
    public static final String finishListUrl = apiBaseUrl + "learn/finishList";
    public static final String unfinishListUrl = apiBaseUrl + "learn/unfinishList";
    public static final String loginUrl = apiBaseUrl + "user/login";
    public static final String bindInfoUrl = apiBaseUrl + "parent/getbindinfo";
    public static final String shareUrl = apiBaseUrl + "msg/share";

    public static final String otherNewUrl = AppConfig.apiBaseUrl + "msg/getothernew";
    public static final String recordUrl = apiBaseUrl + "msg/record";

    public static boolean uploading;

    public static int startupCount = 0;
    public static int sessionCount = 0;
    public static boolean pushEnabled;
    public static boolean autoLogin;
    public static boolean networkSource = false;

    public static boolean syncing = false;
    public static boolean debugMode;
    public static boolean isSwitchChild;
    public static boolean isSwitchChildRefresh;

    public static String filePrefix = "lanvifen_";
    /**
     * One shared Intent for the push-message action; its two literals join into a single action
     * string. Intent is mutable, so extras put on this instance stay there for the next caller
     * that uses it.
     */
    public static final Intent pushMessageIntent = new Intent("com.lanvifen.parents.activity" +
            ".push.message");
}
