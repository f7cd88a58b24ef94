/*
 * Holds the app's endpoint addresses, broadcast intent, local directory, screen width and
 * cross-screen flags as static fields, so any class can read them without an instance. Every
 * address is copied from AppConfig or StoragePaths once, when this class is first initialised.
 * Many names hold the same value, so changing one endpoint means changing its AppConfig field, not
 * each alias here. The mutable fields at the end are plain statics that screens set and read in
 * turn; they start at false or the startup width and are lost when the process ends.
 */
package com.lanvifen.flyparents.config;

import android.content.Intent;
import android.content.res.Resources;

/**
 * 接口地址、广播和页面间共享的状态
 * Paths are built from AppConfig when this class loads, so they follow the server setting read
 * there. Names that mean the same endpoint point at the same AppConfig field.
 */
public class ApiUrls {
    /**
     * These are static final but not compile-time constants, so they are read from AppConfig at
     * class initialisation; a later change to an AppConfig field is not picked up here.
     */
    public static final String BASE_URL = AppConfig.apiBaseUrl;
    public static final String WEB_BASE = AppConfig.apiBaseUrl;
    public static final String baseUrl = AppConfig.webBaseUrl;
    public static final String API_VERSION = AppConfig.apiVersion;

    // 登录、注册、验证码、密码
    public static final String URL_LOGIN = AppConfig.loginUrl;
    public static final String NEW_LOGIN = AppConfig.loginUrl;
    public static final String SEND_CODE = AppConfig.sendCodeUrl;
    public static final String URL_SEND_CODE = AppConfig.sendCodeUrl;
    public static final String SEND_VALIDATION_CODE = AppConfig.sendCodeUrl;
    public static final String REGISTER_SEND = AppConfig.sendCodeUrl;
    public static final String REGISTER_RESEND = AppConfig.sendCodeUrl;
    public static final String FIND_PSW_PHONE = AppConfig.sendCodeUrl;
    public static final String FIND_PSW_RESEND_CODE = AppConfig.sendCodeUrl;
    public static final String CHECK_CODE = AppConfig.checkCodeUrl;
    public static final String URL_CHECK_CODE = AppConfig.checkCodeUrl;
    public static final String CHECK_VALIDATION_CODE = AppConfig.checkCodeUrl;
    public static final String REGISTER_VERIFY = AppConfig.checkCodeUrl;
    public static final String FIND_PSW_CHECK_CODE = AppConfig.checkCodeUrl;
    public static final String REGISTER = AppConfig.registerParentUrl;
    public static final String URL_REGISTER = AppConfig.registerParentUrl;
    public static final String REGISTER_ACCOUNT = AppConfig.registerParentUrl;
    public static final String RESET_PASSWORD = AppConfig.setPasswordUrl;
    public static final String URL_RESET_PASSWORD = AppConfig.setPasswordUrl;
    public static final String FIND_PSW_RESET_PASSWORD = AppConfig.setPasswordUrl;
    /**
     * Joined straight onto apiBaseUrl with no slash, so apiBaseUrl must end in one: a base of B/
     * gives B/user/saveuserinfo, while B would give Buser/saveuserinfo. The same holds for the
     * other apiBaseUrl + "..." paths below.
     */
    public static final String SAVE_USER_INFO = AppConfig.apiBaseUrl + "user/saveuserinfo";
    public static final String CITY_LIST = AppConfig.areaListUrl;

    // 孩子的绑定与查询
    public static final String bindInfoUrl = AppConfig.bindInfoUrl;
    public static final String BIND_INFO = AppConfig.bindInfoUrl;
    public static final String getchildren = AppConfig.bindInfoUrl;
    public static final String NEW_STUDENT_INFO = AppConfig.bindInfoUrl;
    public static final String SEARCH_STUDENT_NEW = AppConfig.searchUserUrl;
    public static final String BIND_BASE_URL = AppConfig.searchUserUrl;
    public static final String BIND_CHILD_URL = AppConfig.searchUserUrl;
    public static final String SCHOOL_LIST = AppConfig.schoolListUrl;
    public static final String ADD_CHILD_GET_SCHOOL = AppConfig.schoolListUrl;
    public static final String ADD_CHILD_GET_ALL_CITY = AppConfig.areaListUrl;
    public static final String REQ_SEARCHSCHOOL = AppConfig.searchSchoolUrl;

    // 网页地址查询(url/get, 参数 type)
    public static final String GET_H5_URL = AppConfig.urlLookupUrl;
    public static final String GET_H5URL = AppConfig.urlLookupUrl;
    public static final String GET_WEB_URL = AppConfig.urlLookupUrl;
    public static final String H5_HELP = AppConfig.urlLookupUrl;
    public static final String ACCOUNT_HELP_URL = AppConfig.urlLookupUrl;
    public static final String URL_CUSTOMER_SERVICE = AppConfig.urlLookupUrl;
    /**
     * Unlike the apiBaseUrl paths, this one adds its own leading slash, so webBaseUrl is expected
     * without a trailing one.
     */
    public static final String PRODUCT_SERVICES_URL = AppConfig.webBaseUrl + "/product/services";

    // 通知、消息
    public static final String URL_NOTICE_UNREAD_NUM = AppConfig.unreadCountUrl;
    public static final String NOTICE_NOT_READ_NUM = AppConfig.unreadCountUrl;
    public static final String PARENT_HELP_URL = AppConfig.msgListUrl;
    public static final String SYSTEM_NOTICE = AppConfig.apiBaseUrl + "msg/systemnotice";
    public static final String SYSTEM_NOTICE_MORE = AppConfig.apiBaseUrl + "msg/systemnoticemore";

    // 学情
    public static final String LEARN_SITUATION_URL = AppConfig.partListUrl;
    public static final String LANVIFEN_SITUATUON_FIRST_URL = AppConfig.partListUrl;
    public static final String EKING_SITUATION_ALL_UNFINISH = AppConfig.unfinishListUrl;
    public static final String LANVIFEN_SITUATION_ALL_FINISH = AppConfig.finishListUrl;

    // 动态、班级、发现、会员
    public static final String getperdynamic = AppConfig.childDynamicUrl;
    public static final String getclassdynamic = AppConfig.classDynamicUrl;
    public static final String CLASS_PHOTO_URL = AppConfig.apiBaseUrl + "msg/classphoto";
    public static final String WEEK_TIMETABLE_URL = AppConfig.apiBaseUrl + "msg/weektimetable";
    public static final String COLOR_FLAG_LIST = AppConfig.apiBaseUrl + "flag/list";
    public static final String COLOR_FLAG_REWARD = AppConfig.apiBaseUrl + "flag/reward";
    public static final String CLASS_NEWS = AppConfig.apiBaseUrl + "flag/classnews";
    public static final String FOUND_LIST = AppConfig.menuListUrl;
    public static final String GET_VipPowerManager = AppConfig.userPowerUrl;
    public static final String URL_VIP_INFO = AppConfig.userPowerUrl;
    public static final String GET_CHILD_POWER = AppConfig.userPowerUrl;

    // 本地目录
    public static final String FILE_SDCARD = StoragePaths.imageDir;
    /**
     * Both directory names hold the same StoragePaths value, so files saved under either land in
     * one folder.
     */
    public static final String AVATAR_DIR = StoragePaths.imageDir;

    /**
     * Every screen that changes a count shown in a bubble sends the push-message action, which the
     * main screens answer by recounting their bubbles.
     */
    public static final Intent NOTICE_ACTION = AppConfig.pushMessageIntent;
    /**
     * These three names refer to the one Intent object held by AppConfig, not copies, so extras or
     * flags put on it through any name are seen by every sender.
     */
    public static final Intent pushUpdateAction = AppConfig.pushMessageIntent;
    public static final Intent INTENT_SETTING_CLICKED = AppConfig.pushMessageIntent;

    /**
     * Read in pixels from the system display metrics once at class initialisation; it is not
     * updated on rotation or resize unless some code assigns it again.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    // 页面之间的状态
    public static boolean isRegister;
    /**
     * Like isRegister, these flags are unsynchronised statics that start false; nothing in this
     * class resets them, so a flag stays set until some code clears it.
     */
    public static boolean mainVisible;
    public static boolean tabSelectPending;
    public static boolean jumpToStudy;
    public static boolean openCenterTab;
    public static boolean openFindTab;
    public static boolean openDynamicTab;
    public static boolean openStudyTab;
    public static boolean openParentsHelper;
    public static boolean openLanvifenNotice;
    public static boolean dynamicLoaded;
    public static boolean situationLoaded;
}
