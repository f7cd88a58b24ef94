/*
 * Stores and reads app state in Android SharedPreferences through static setter and getter pairs,
 * each pair naming one preferences file and one key. Many methods add the saved account uid to the
 * file name or key, so their values are kept apart per account. That uid comes from getUserBean,
 * so saveUserBean must have run first; until then the uid part is the empty string. Most writes
 * use commit, which writes on the calling thread, while setStartViewState,
 * setWithoutNoticeFrequency and setLastLoginTime use apply. Getters return a default when a key is
 * absent, mostly false, 0, the empty string, or true for show-once flags.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvifen.flyparents.entity.AreaBean;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.entity.UserInfoEntity;
import com.m7.imkfsdk.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 保存用户信息、是否启动过、是否点赞过、是否获取过绑定一课的信息
 */
public class SharePrenceUtil {
    private static String TAG = SharePrenceUtil.class.getSimpleName();

    /**
     * Reads "isLogin" from the "loginInfo" file, so the result is false until setLogin has stored
     * true.
     */
    public static boolean isLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        return sp.getBoolean("isLogin", false);
    }


    /**
     * A null context makes this a no-op; otherwise the flag is committed at once, so a following
     * isLogin sees the new value.
     */
    public static void setLogin(Context context, boolean isLogin) {
        if (null == context) return;
        SharedPreferences sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isLogin", isLogin).commit();
    }

    /**
     * 设置机会信息 true 第一次打开   false不是第一次打开
     *
     * @param context
     * @param flag
     */
    public static void setChance(Context context, Boolean flag) {
        // Stores FLAG_CHANCE in its own file; only getChance reads it.
        SharedPreferences sp = context.getSharedPreferences("SP_FLAG_CHANCE", Context.MODE_PRIVATE);
        sp.edit().putBoolean("FLAG_CHANCE", flag).commit();
    }

    /**
     * Defaults to true when nothing is stored, so the first-open state holds until setChance
     * stores false.
     */
    public static boolean getChance(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SP_FLAG_CHANCE", Context.MODE_PRIVATE);
        return sp.getBoolean("FLAG_CHANCE", true);
    }

    /**
     * Copies the user's fields into the "usermessage" file that getUserBean reads back, and
     * records a non-empty user name as the login account. The uid saved here is the prefix or
     * suffix that every per-account method in this class adds to its file names and keys, so those
     * methods switch to another account's data once a new uid is saved.
     */
    public static void saveUserBean(Context context, UserBean userBean) {
        if (null != userBean && null != userBean.getUserName() && !"".equals(userBean.getUserName())) {
            setLoginAccount(context, userBean.getUserName());
        }
        // Each line opens the same file and commits one key, so each value is written before the
        // next line runs; a failure part way leaves the earlier keys saved.
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("usermessageuid", userBean.getUid()).commit();
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("usermessagetoken", userBean.getToken()).commit();
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("SP_USERBEAN_VERSION", userBean.getLastestversion()).commit();
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("userbeanname", userBean.getUserName()).commit();
        // The password is not kept in plain text; one saved before is cleared.
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().remove("userbeanpsw").commit();
        //时间
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("usertime", userBean.getNow()).commit();
        //报告数量
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("spreport", userBean.getCount()).commit();
        //是否生成报告
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putBoolean("report", userBean.isHasReport()).commit();
        //中文名
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("CN_NAME", userBean.getName()).commit();
        //城市
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("uSER_CITY", userBean.getCity()).commit();
        //头像
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("USER_AVATAR", userBean.getAvatar()).commit();
        //关系
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("USER_RELATION", userBean.getRelationship()).commit();
        //性别
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putString("USER_SEX", userBean.getSex()).commit();
        //是否是VIP
        context.getSharedPreferences("usermessage", Context.MODE_PRIVATE).edit().putBoolean("IS_VIP", userBean.isIs_vip()).commit();
    }

    /**
     * Rebuilds a UserBean from the "usermessage" keys written by saveUserBean. A null context
     * returns a new, unfilled bean instead. Every per-account method in this class calls this to
     * get the uid, so each such call reads these preferences again.
     */
    public static UserBean getUserBean(Context context) {
        UserBean userBean = new UserBean();
        if (context == null) {
            return userBean;
        }
        SharedPreferences sp = context.getSharedPreferences("usermessage", Context.MODE_PRIVATE);
        // Absent keys read as the empty string, so with no saved user the uid is "" and
        // per-account names reduce to their fixed part, such as "SP_PUSH".
        userBean.setUid(sp.getString("usermessageuid", ""));
        userBean.setToken(sp.getString("usermessagetoken", ""));
        userBean.setLastestversion(sp.getString("SP_USERBEAN_VERSION", ""));
        userBean.setUserName(sp.getString("userbeanname", ""));
        // saveUserBean removes this key, so after it has run the password reads back as "".
        userBean.setPassWord(sp.getString("userbeanpsw", ""));
        //返回时间
        userBean.setNow(sp.getString("usertime", ""));
        //返回报告数量
        userBean.setCount(sp.getString("spreport", "1845"));
        //是否生成报告
        userBean.setHasReport(sp.getBoolean("report", false));
        //返回名字
        userBean.setName(sp.getString("CN_NAME", ""));
        //返回关系
        userBean.setRelationship(sp.getString("USER_RELATION", ""));
        //返回性别
        userBean.setSex(sp.getString("USER_SEX", ""));
        //返回城市
        userBean.setCity(sp.getString("uSER_CITY", ""));
        //返回头像
        userBean.setAvatar(sp.getString("USER_AVATAR", ""));
        //是否是VIP
        userBean.setIs_vip(sp.getBoolean("IS_VIP", false));

        return userBean;
    }


    /**
     * 设置是否需要启动视频或显示广告
     *
     * @param context
     * @param isStartVitro 需要启动启动页 传入true  不需要传入 false
     */
    public static void setStartViewState(Context context, boolean isStartVitro) {
        // The app version name is appended to the key, so each version keeps its own flag; for
        // version "2.1" the key is "start_view_state2.1", and a new version reads the default
        // again.
        String versionName = Utils.getVersionName(context);
        SharedPreferences sp = context.getSharedPreferences("start_state", Context.MODE_PRIVATE);
        // apply writes in the background, so the call returns before the value reaches disk,
        // though later reads in the same process already see it.
        sp.edit().putBoolean("start_view_state" + versionName, isStartVitro).apply();
    }

    /**
     * 获得是否需要启动视频或显示广告
     *
     * @param context
     * @return
     */
    public static boolean getStartViewState(Context context) {
        // Defaults to true, so a version with no stored flag is treated as needing the start view.
        String versionName = Utils.getVersionName(context);
        SharedPreferences sp = context.getSharedPreferences("start_state", Context.MODE_PRIVATE);
        return sp.getBoolean("start_view_state" + versionName, true);
    }

    //存储额外信息
    public static void savaJsonInfo(Context context, String json, String userId) {
        // Uses the json argument as the file name and stores userId under "spfirst" plus the
        // account uid plus the current child's uid; with uids "u1" and "c1" the key is
        // "spfirstu1c1". A value saved here is therefore seen only while the same account and
        // child are selected.
        SharedPreferences sp = context.getSharedPreferences(json, Context.MODE_PRIVATE);
        sp.edit().putString("spfirst" + SharePrenceUtil.getUserBean(context).getUid() + Utils.getCurrentChildNew(context).getUid(), userId).commit();
    }

    public static String getJsonInfo(Context context, String json) {
        SharedPreferences sp = context.getSharedPreferences(json, Context.MODE_PRIVATE);
        // Builds the same composed key as savaJsonInfo, so changing the current child changes
        // which value is read; "" when none is stored.
        return sp.getString("spfirst" + SharePrenceUtil.getUserBean(context).getUid() + Utils.getCurrentChildNew(context).getUid(), "");
    }

    //存储是否点赞
    public static boolean hasClicked(Context context, String id) {
        // Each id gets its own preferences file, and the flag lives under "spfirst" in it; false
        // until setHasClicked stores true.
        SharedPreferences sp = context.getSharedPreferences(id, Context.MODE_PRIVATE);
        return sp.getBoolean("spfirst", false);
    }

    public static void setHasClicked(Context context, String id, boolean hasClicked) {
        SharedPreferences sp = context.getSharedPreferences(id, Context.MODE_PRIVATE);
        sp.edit().putBoolean("spfirst", hasClicked).commit();
    }

    /**
     * Shares the per-id file with the clicked flag but uses its own key, so the two flags never
     * overwrite each other.
     */
    public static void setIsGetBindInfo(Context context, String id, boolean isGetBind) {
        SharedPreferences sp = context.getSharedPreferences(id, Context.MODE_PRIVATE);
        sp.edit().putBoolean("spget_bind_info", isGetBind).commit();
    }

    /**
     * False until setIsGetBindInfo stores true for that id.
     */
    public static boolean isGetBindInfo(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences(id, Context.MODE_PRIVATE);
        return sp.getBoolean("spget_bind_info", false);
    }

    /**
     * Called from saveUserBean; empty or null numbers and a null context are ignored, so an
     * earlier account stays stored rather than being blanked.
     */
    private static void setLoginAccount(Context context, String number) {
        if (number == null || "".equals(number)) {
            return;
        }
        if (context == null) {
            return;
        }
        String name = "SP_ACCOUNT";
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        sp.edit().putString("ACCOUNT", number).commit();
    }

    /**
     * Reads the account from its own "SP_ACCOUNT" file, not scoped by uid; "" when none was saved.
     */
    public static String getLoginAccount(Context context) {
        String name = "SP_ACCOUNT";
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getString("ACCOUNT", "");
    }

    //存储孩子选择好的信息
    public static void setCurrentChildren(Context context, String json) {
        // The key carries the account uid, so each account keeps its own selected-child JSON in
        // the shared "SP_CHILDREN" file.
        SharedPreferences sp = context.getSharedPreferences("SP_CHILDREN", Context.MODE_PRIVATE);
        sp.edit().putString("CURRENT_CHILDREN" + SharePrenceUtil.getUserBean(context).getUid(), json).commit();
    }

    /**
     * Reads the same per-account key; "" when nothing was stored for the current account.
     */
    public static String getCurrentChildren(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SP_CHILDREN", Context.MODE_PRIVATE);
        return sp.getString("CURRENT_CHILDREN" + SharePrenceUtil.getUserBean(context).getUid(), "");
    }


    /**
     * 存储数据
     *
     * @param context
     * @param id
     * @param push
     */
    public static void setPushNumber(Context context, String id, int push) {
        // A null context makes this a no-op, since the uid lookup needs it.
        if (context == null) return;

        // The file name carries the account uid and the key is id plus "push"; for uid "u1" and id
        // "42" the count goes to key "42push" in file "SP_PUSHu1".
        SharedPreferences sp = context.getSharedPreferences("SP_PUSH" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        sp.edit().putInt(id + "push", push).commit();
    }

    /**
     * 获取当前透传信息
     *
     * @param context
     * @param id
     * @return
     */
    public static int getPushNumber(Context context, String id) {
        // Returns 0 for a null context or a count never stored.
        if (context == null) return 0;

        SharedPreferences sp = context.getSharedPreferences("SP_PUSH" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        return sp.getInt(id + "push", 0);
    }

    /**
     * 存储数据AAA预览
     *
     * @param context
     * @param id
     * @param push
     */
    public static void setStudyPushNumber(Context context, String id, int push) {
        // Writes the same file and key as setPushNumber, so for a given id the two setters and
        // their getters read and write one shared value.
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences("SP_PUSH" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        sp.edit().putInt(id + "push", push).commit();
    }

    /**
     * 获取当前透传信息AAA预览
     *
     * @param context
     * @param id
     * @return
     */
    public static int getStudyPushNumber(Context context, String id) {
        // Reads the same "SP_PUSH" file and id plus "push" key as getPushNumber, with 0 as the
        // default.
        if (context == null) return 0;

        SharedPreferences sp = context.getSharedPreferences("SP_PUSH" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        return sp.getInt(id + "push", 0);
    }

    /**
     * 获取家长助手数据
     *
     * @param context
     * @return
     */
    public static String getParentHelpStr(Context context) {
        // The helper string sits in a per-account file under a fixed key; "" for a null context or
        // when none was saved.
        if (context == null) return "";

        SharedPreferences sp = context.getSharedPreferences("SP_HELPER" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        return sp.getString("SP_HELPER", "");
    }

    /**
     * Reads the per-account notice string written by setYikeNoticeStr; "" when absent.
     */
    public static String getYikeNoticeStr(Context context) {
        if (context == null) return "";

        SharedPreferences sp = context.getSharedPreferences("SP_YIKE_NOTICE" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        return sp.getString("SP_YIKE_NOTICE", "");
    }

    /**
     * Null context is ignored; otherwise the string replaces any earlier one for this account.
     */
    public static void setYikeNoticeStr(Context context, String str) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("SP_YIKE_NOTICE" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        sp.edit().putString("SP_YIKE_NOTICE", str).commit();
    }

    /**
     * 修改家长助手数据
     *
     * @param context
     * @param jpushStr
     */
    public static void setParentHelpStr(Context context, String jpushStr) {
        // Replaces the helper string read by getParentHelpStr for the current account only.
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences("SP_HELPER" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        sp.edit().putString("SP_HELPER", jpushStr).commit();
    }

    /**
     * 获取是否为翼课学生
     *
     * @param context
     * @return true 是 false 非
     */
    public static boolean getIsLanvifenStu(Context context) {
        // Reads from the per-account "sp_is_add" file, which setIsAddChildren also writes under a
        // different key; false by default.
        if (context == null) return false;

        SharedPreferences sp = context.getSharedPreferences("sp_is_add" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        return sp.getBoolean("LANVIFEN_STUDENT", false);
    }


    /**
     * Stored per account, so switching uid returns the default until set again.
     */
    public static void setIsLanvifenStu(Context context, boolean isLanvifenStudent) {
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences("sp_is_add" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        sp.edit().putBoolean("LANVIFEN_STUDENT", isLanvifenStudent).commit();
    }


    /**
     * Rebuilds the student record from the "identifystu" file; a null context returns an unfilled
     * entity, and absent keys read as "".
     */
    public static UserInfoEntity getIndentifyStu(Context context) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        if (context == null) return userInfoEntity;

        SharedPreferences sp = context.getSharedPreferences("identifystu", Context.MODE_PRIVATE);
        // The username is kept under the "student_uid" key, and setIndentifyStu writes it there.
        userInfoEntity.setUsername(sp.getString("student_uid", ""));
        userInfoEntity.setStu_id(sp.getString("student_stid", ""));
        userInfoEntity.setSchool(sp.getString("student_school", ""));
        userInfoEntity.setNicename(sp.getString("student_name", ""));
        userInfoEntity.setClasses(sp.getString("student_class", ""));
        userInfoEntity.setAvatar(sp.getString("student_avatar", ""));
        userInfoEntity.setParentPhone(sp.getString("parent_phone", ""));
        return userInfoEntity;
    }


    /**
     * Writes all seven fields with separate commits to a file that is not scoped by account uid,
     * so the last student stored is shared by every account on the device.
     */
    public static void setIndentifyStu(Context context, UserInfoEntity userInfoEntity) {
        if (context == null) return;

        context.getSharedPreferences("identifystu", Context.MODE_PRIVATE).edit().putString("student_uid", userInfoEntity.getUsername()).commit();
        context.getSharedPreferences("identifystu", Context.MODE_PRIVATE).edit().putString("student_school", userInfoEntity.getSchool()).commit();
        context.getSharedPreferences("identifystu", Context.MODE_PRIVATE).edit().putString("student_stid", userInfoEntity.getStu_id()).commit();
        context.getSharedPreferences("identifystu", Context.MODE_PRIVATE).edit().putString("student_name", userInfoEntity.getNicename()).commit();
        context.getSharedPreferences("identifystu", Context.MODE_PRIVATE).edit().putString("student_class", userInfoEntity.getClasses()).commit();
        context.getSharedPreferences("identifystu", Context.MODE_PRIVATE).edit().putString("student_avatar", userInfoEntity.getAvatar()).commit();
        context.getSharedPreferences("identifystu", Context.MODE_PRIVATE).edit().putString("parent_phone", userInfoEntity.getParentPhone()).commit();
    }


    /**
     * 设置添加子女情况日志
     * @param context
     * @param hasChild
     */
    public static void setIsAddChildren(Context context, boolean hasChild) {
        // Shares the per-account "sp_is_add" file with the student flag, under the "add_children"
        // key.
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences("sp_is_add" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        sp.edit().putBoolean("add_children", hasChild).commit();
    }

    /**
     * Stores any string under the caller's token in a per-account file; getColorFlag, getClassNews
     * and getNoticeMess read from this same file.
     */
    public static void setCustomStr(Context context, String token, String value) {
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences("SP_CUSTOM_FILE" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        sp.edit().putString(token, value).commit();
    }

    /**
     * Returns "" for a null context or an unknown token.
     */
    public static String getCustomStr(Context context, String token) {
        if (context == null) return "";

        SharedPreferences sp = context.getSharedPreferences("SP_CUSTOM_FILE" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        return sp.getString(token, "");
    }

    /**
     * 缓存的彩旗榜数据, kept like the other custom strings; "" when none.
     */
    public static String getColorFlag(Context context, String token) {
        // The token is passed through unchanged, so the caller's token must match the one used
        // with setCustomStr.
        return getCustomStr(context, token);
    }

    /**
     * 缓存的班级动态, kept like the other custom strings; "" when none.
     */
    public static String getClassNews(Context context, String token) {
        // Same store and token rule as getColorFlag.
        return getCustomStr(context, token);
    }

    /**
     * 缓存的系统消息; "" when none.
     */
    public static String getNoticeMess(Context context) {
        // Uses the fixed token "SP_NOTICE_MESS", so the message is written by calling setCustomStr
        // with that token.
        return getCustomStr(context, "SP_NOTICE_MESS");
    }

    /**
     * False unless "new_database" has been stored as true in its own file.
     */
    public static boolean getNewDataBase(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SP_NEW_DATABASE", Context.MODE_PRIVATE);
        return sp.getBoolean("new_database", false);
    }

    /**
     * 气泡数, per account like the push counters.
     */
    public static void setBubbles(Context context, String id, int count) {
        // Per-account file whose key is the id as given, without the "push" suffix the push
        // counters add.
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences("SP_BUBBLES" + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        sp.edit().putInt(id, count).commit();
    }

    /**
     * 最后选中的首页 tab
     */
    public static void setTab(Context context, String tab) {
        // Stored in one file for all accounts, so the last tab chosen by any account is kept.
        SharedPreferences sp = context.getSharedPreferences("SP_TAB", Context.MODE_PRIVATE);
        sp.edit().putString("tab", tab).commit();
    }

    /**
     * The file name is fileToken plus the account uid, so one fileToken gives a separate file per
     * account; null context is ignored.
     */
    public static void setJson(Context context, String fileToken, String dataToken, String value) {
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences(fileToken + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        sp.edit().putString(dataToken, value).commit();
    }


    /**
     * Returns null, not "", when the key is absent, so callers must check for null before using
     * the result.
     */
    public static String getJson(Context context, String fileToken, String dataToken) {
        SharedPreferences sp = context.getSharedPreferences(fileToken + SharePrenceUtil.getUserBean(context).getUid(), Context.MODE_PRIVATE);
        return sp.getString(dataToken, null);
    }


    /**
     * 获取推送开关状态
     *
     * @param context
     * @return
     */
    public static boolean getPushBoolean(Context context, String token, boolean def) {
        // The push switches live in one file shared by all accounts; the caller chooses the
        // default for a missing token.
        SharedPreferences sp = context.getSharedPreferences("sp_push_file", Context.MODE_PRIVATE);
        return sp.getBoolean(token, def);
    }

    /**
     * Commits the switch at once under the caller's token.
     */
    public static void setPushBoolean(Context context, String token, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("sp_push_file", Context.MODE_PRIVATE);
        sp.edit().putBoolean(token, value).commit();
    }

    /**
     * Same shared push file as the boolean switches; the caller's default is returned when the
     * token is absent.
     */
    public static String getPushString(Context context, String token, String def) {
        SharedPreferences sp = context.getSharedPreferences("sp_push_file", Context.MODE_PRIVATE);
        return sp.getString(token, def);
    }

    public static void setPushString(Context context, String token, String value) {
        SharedPreferences sp = context.getSharedPreferences("sp_push_file", Context.MODE_PRIVATE);
        sp.edit().putString(token, value).commit();
    }


    /**
     * True until setSituationOtherGuide stores false; the file and the key share one name.
     */
    public static boolean isSituationOtherGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("situationOtherGuide", Context.MODE_PRIVATE);
        return sp.getBoolean("situationOtherGuide", true);
    }


    public static void setSituationOtherGuide(Context context, Boolean isFlag) {
        SharedPreferences sp = context.getSharedPreferences("situationOtherGuide", Context.MODE_PRIVATE);
        sp.edit().putBoolean("situationOtherGuide", isFlag).commit();
    }


    /**
     * Stores the list-guide flag that isSituationListGuide reads.
     */
    public static void setSituationListGuide(Context context, Boolean isFlag) {
        SharedPreferences sp = context.getSharedPreferences("situationListGuide", Context.MODE_PRIVATE);
        sp.edit().putBoolean("situationListGuide", isFlag).commit();
    }


    /**
     * Defaults to true, so the list guide counts as unseen until false is stored.
     */
    public static boolean isSituationListGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("situationListGuide", Context.MODE_PRIVATE);
        return sp.getBoolean("situationListGuide", true);
    }

    /**
     * true until setSituationFinishGuide stores 1 under "isFinishGuide", so the guide shows once.
     */
    public static boolean isSituationFinishGuide(Context context) {
        // Any stored value other than 1 keeps this true; storing 0 or 2 still shows the guide.
        SharedPreferences sp = context.getSharedPreferences("situationFinishGuide", Context.MODE_PRIVATE);
        return sp.getInt("isFinishGuide", 0) != 1;
    }

    /**
     * Writes whichever key the caller passes, and only the "isFinishGuide" key affects
     * isSituationFinishGuide.
     */
    public static void setSituationFinishGuide(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("situationFinishGuide", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * true until setSituationUnFinishGuide stores 1 under "isUnFinishGuide".
     */
    public static boolean isSituationUnFinishGuide(Context context) {
        // Same rule as the finish guide: only a stored 1 turns it false.
        SharedPreferences sp = context.getSharedPreferences("situationUnFinishGuide", Context.MODE_PRIVATE);
        return sp.getInt("isUnFinishGuide", 0) != 1;
    }

    /**
     * Only a call with key "isUnFinishGuide" and value 1 hides that guide.
     */
    public static void setSituationUnFinishGuide(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("situationUnFinishGuide", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 是否显示bugTags按钮
     *
     * @param context
     */

    public static boolean getBugtagsBoolean(Context context) {
        // False until setBugtagsBoolean stores true.
        SharedPreferences sp = context.getSharedPreferences("sp_bugtags_file", Context.MODE_PRIVATE);
        return sp.getBoolean("bugtags_show", false);
    }

    public static void setBugtagsBoolean(Context context, boolean isShow) {
        SharedPreferences sp = context.getSharedPreferences("sp_bugtags_file", Context.MODE_PRIVATE);
        sp.edit().putBoolean("bugtags_show", isShow).commit();
    }


    /**
     * Stores the first-visit flag that isFirstInDynamic reads.
     */
    public static void setFirstInDynamic(Context context, boolean first) {
        SharedPreferences sp = context.getSharedPreferences("intoDynamic", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isFirstInDynamic", first).commit();
    }

    /**
     * Defaults to true, so the first visit is assumed until false is stored.
     */
    public static boolean isFirstInDynamic(Context context) {
        SharedPreferences sp = context.getSharedPreferences("intoDynamic", Context.MODE_PRIVATE);
        return sp.getBoolean("isFirstInDynamic", true);
    }


    /**
     * Reads the stored counter; 0 when never set.
     */
    public static int getWithoutNotificationInt(Context context) {
        SharedPreferences sp = context.getSharedPreferences("hasNoNotification", Context.MODE_PRIVATE);
        return sp.getInt("notificationFrequency", 0);
    }


    /**
     * Saved with apply, so the write finishes in the background after this returns.
     */
    public static void setWithoutNoticeFrequency(Context context, int times) {
        SharedPreferences sp = context.getSharedPreferences("hasNoNotification", Context.MODE_PRIVATE);
        sp.edit().putInt("notificationFrequency", times).apply();
    }

    /**
     * 获取是否接受4G环境下下载音频缓存
     */

    public static boolean getNotice4G(Context context) {
        // Defaults to true when the user has never chosen.
        SharedPreferences sp = context.getSharedPreferences("notice4G", Context.MODE_PRIVATE);
        return sp.getBoolean("isNotice4G", true);
    }

    /**
     * 存储是否接受4G环境下下载音频缓存
     */
    public static void setNotice4G(Context context, boolean notice4G) {
        SharedPreferences sp = context.getSharedPreferences("notice4G", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isNotice4G", notice4G).commit();
    }

    /**
     * 是否显示发现引导页
     *
     * @param context
     * @return
     */
    public static boolean getFoundGuideShow(Context context) {
        // True until setFoundGuideShow stores false.
        SharedPreferences sp = context.getSharedPreferences("foundGuide", Context.MODE_PRIVATE);
        return sp.getBoolean("foundGuide", true);
    }

    /**
     * 恢复是否显示发现引导页状态
     *
     * @param context
     * @param isGuideShow
     */
    public static void setFoundGuideShow(Context context, boolean isGuideShow) {
        SharedPreferences sp = context.getSharedPreferences("foundGuide", Context.MODE_PRIVATE);
        sp.edit().putBoolean("foundGuide", isGuideShow).commit();
    }


    /**
     * 查询是否显示发现引导页时间引导
     *
     * @param context
     * @return
     */
    public static boolean getStudentUsageTimeGuideShow(Context context) {
        // Shares the "foundGuide" file with the found-guide flag but reads the separate
        // "usageGuide" key, defaulting to true.
        SharedPreferences sp = context.getSharedPreferences("foundGuide", Context.MODE_PRIVATE);
        return sp.getBoolean("usageGuide", true);
    }


    /**
     * 恢复是否显示发现引导页时间引导
     *
     * @param context
     * @param isGuideShow
     */
    public static void setStudentUsageTimeGuideShow(Context context, boolean isGuideShow) {
        // Writes only the "usageGuide" key, leaving the found-guide flag in the same file
        // unchanged.
        SharedPreferences sp = context.getSharedPreferences("foundGuide", Context.MODE_PRIVATE);
        sp.edit().putBoolean("usageGuide", isGuideShow).commit();
    }

    /**
     * 获取是否显示个人中心新用户引导
     *
     * @param context
     * @return
     */
    public static boolean getUserCenterNewUserGuideShow(Context context) {
        // Defaults to true, so the user-centre guide shows until it is turned off.
        SharedPreferences sp = context.getSharedPreferences("userCenterGuide", Context.MODE_PRIVATE);
        return sp.getBoolean("newUserGuide", true);
    }


    /**
     * 恢复是否显示个人中心新用户引导
     *
     * @param context
     * @param isGuideShow
     */
    public static void setUserCenterNewUserGuideShow(Context context, boolean isGuideShow) {
        SharedPreferences sp = context.getSharedPreferences("userCenterGuide", Context.MODE_PRIVATE);
        sp.edit().putBoolean("newUserGuide", isGuideShow).commit();
    }


    /**
     * 设置同意隐私政策
     *
     * @param context
     */
    public static void setAgreePrivacy(Context context, boolean agree) {
        // Stored in one file for all accounts, not per uid.
        SharedPreferences sp = context.getSharedPreferences("agree_privacy", Context.MODE_PRIVATE);
        sp.edit().putBoolean("agree_privacy", agree).commit();
    }


    /**
     * 获取是否同意隐私政策
     *
     * @param context
     * @return
     */
    public static boolean getAgreePrivacy(Context context) {
        // False until setAgreePrivacy stores true, so no agreement is assumed on a fresh install.
        SharedPreferences sp = context.getSharedPreferences("agree_privacy", Context.MODE_PRIVATE);
        return sp.getBoolean("agree_privacy", false);
    }

    /**
     * 设置隐私政策版本
     *
     * @param context
     */
    public static void setPrivacyVersion(Context context,int versionCode) {
        // Holds the version number the caller passes, in its own file.
        SharedPreferences sp = context.getSharedPreferences("localversion", Context.MODE_PRIVATE);
        sp.edit().putInt("localversion", versionCode).commit();
    }


    /**
     * 获取隐私政策版本
     *
     * @param context
     * @return
     */
    public static int getPrivacyVersion(Context context) {
        // Returns 0 when no version was ever stored.
        SharedPreferences sp = context.getSharedPreferences("localversion", Context.MODE_PRIVATE);
        return sp.getInt("localversion", 0);
    }
    /**
     * 获取apk是否已从服务器获取并下载
     *
     * @param context
     * @return  true 已下载   false  未下载
     */

    public static boolean getIsDownloadPackage(Context context) {
        // False until setIsDownloadPackage stores true.
        SharedPreferences sp = context.getSharedPreferences("isDownloadPac", Context.MODE_PRIVATE);
        return sp.getBoolean("isDownloadPac",false);
    }

    /**
     * 设置apk是否已从服务器获取并下载
     *
     * @param context
     * @param isDownloadPackage  true 已下载   false  未下载
     */

    public static void setIsDownloadPackage(Context context,boolean isDownloadPackage) {
        SharedPreferences sp = context.getSharedPreferences("isDownloadPac", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isDownloadPac",isDownloadPackage).commit();
    }


    /**
     * Dialog states are strings keyed by the caller's token in one shared file; defStr is returned
     * for an unknown token.
     */
    public static String getDialogStatus(Context context, String token, String defStr) {
        SharedPreferences sp = context.getSharedPreferences("DialogStatus", Context.MODE_PRIVATE);
        return sp.getString(token, defStr);
    }

    public static void setDialogStatus(Context context, String token, String value) {
        SharedPreferences sp = context.getSharedPreferences("DialogStatus", Context.MODE_PRIVATE);
        sp.edit().putString(token, value).commit();
    }

    /**
     * Dialog JSON uses its own "DialogJson" file, so its tokens cannot collide with those in
     * "DialogStatus".
     */
    public static void setDialogJson(Context context, String token, String value) {
        SharedPreferences sp = context.getSharedPreferences("DialogJson", Context.MODE_PRIVATE);
        sp.edit().putString(token, value).commit();
    }


    /**
     * Returns defStr when nothing is stored under the token.
     */
    public static String getDialogJson(Context context, String token, String defStr) {
        SharedPreferences sp = context.getSharedPreferences("DialogJson", Context.MODE_PRIVATE);
        return sp.getString(token, defStr);
    }

    /**
     * 标记搜索历史
     * */
    public static void setSearchHistoryData(Context context, String token,boolean deleted) {
        // The history for each account is one string under the account uid in which every entry is
        // followed by ";", the newest first, for example "b;a;". A present token with deleted
        // false returns without writing, so it keeps its place rather than moving to the front.
        SharedPreferences sp = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        String uid = SharePrenceUtil.getUserBean(context).getUid();
        String old = sp.getString(uid, "");
        String tar = token + ";";
        // The presence test matches "token;" only at the start of an entry, and an absent token
        // is prepended whatever deleted is.
        String padded = ";" + old;
        // Padding old with a leading ";" lets the first entry match too: for old "a;b;" and token
        // "a", padded ";a;b;" contains ";a;".
        if (old.equals("") || !padded.contains(";" + tar)) {
            old = tar + old;
        } else if(deleted){
            StringBuilder build = new StringBuilder(old);
            // The index of ";token;" in padded equals the index of "token;" in old, because padded
            // is shifted right by one. For old "a;b;" and token "b", i is 2, and replacing 2 to 4
            // leaves "a;".
            int i = padded.indexOf(";" + tar);
            build.replace(i, i + tar.length(), "");
            old = build.toString();
        }else return;
        // The uid is read again here, so the history is stored under the same account key it was
        // read from, as long as the account did not change meanwhile.
        context.getSharedPreferences("history", Context.MODE_PRIVATE).edit()
                .putString(SharePrenceUtil.getUserBean(context).getUid(), old)
                .commit();
    }

    /**
     * Splits the stored string on ";"; String.split drops the trailing empty piece, so "b;a;"
     * gives ["b", "a"] and an empty store gives an empty list.
     */
    public static List<String> getSearchHistoryData(Context context) {
        String res = context.getSharedPreferences("history", Context.MODE_PRIVATE).getString(SharePrenceUtil.getUserBean(context).getUid(), "");
        List<String> ls = new ArrayList<>();
        if (res != null && !res.equals(""))
            Collections.addAll(ls, res.split(";"));
        return ls;
    }

    /**
     * Each field is stored in the shared "pickCity" file under a key that starts with the account
     * uid, one commit per field.
     */
    public static void setPickArea(Context context, AreaBean bean) {
        context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).edit().putString(SharePrenceUtil.getUserBean(context).getUid() + "province_name", bean.getProvince_name()).commit();
        context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).edit().putString(SharePrenceUtil.getUserBean(context).getUid() + "id", bean.getId()).commit();
        context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).edit().putString(SharePrenceUtil.getUserBean(context).getUid() + "city_name", bean.getCity_name()).commit();
        context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).edit().putString(SharePrenceUtil.getUserBean(context).getUid() + "name", bean.getName()).commit();
        context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).edit().putString(SharePrenceUtil.getUserBean(context).getUid() + "city_id", bean.getCity_id()).commit();
        context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).edit().putString(SharePrenceUtil.getUserBean(context).getUid() + "province_id", bean.getProvince_id()).commit();

    }

    public static AreaBean getPickArea(Context context) {

        // Each field is read back under the same uid-prefixed key used by setPickArea, defaulting
        // to "".
        String province_name = context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).getString(SharePrenceUtil.getUserBean(context).getUid() + "province_name", "");
        String id = context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).getString(SharePrenceUtil.getUserBean(context).getUid() + "id", "");
        String city_name = context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).getString(SharePrenceUtil.getUserBean(context).getUid() + "city_name", "");
        String name = context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).getString(SharePrenceUtil.getUserBean(context).getUid() + "name", "");
        String city_id = context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).getString(SharePrenceUtil.getUserBean(context).getUid() + "city_id", "");
        String province_id = context.getSharedPreferences("pickCity", Context.MODE_PRIVATE).getString(SharePrenceUtil.getUserBean(context).getUid() + "province_id", "");

        // An empty id means no area was saved for this account, so null is returned rather than a
        // bean of empty strings.
        if (id.equals("")) return null;

        // The fields are passed in the order id, name, city id, province id, province name, city
        // name.
        return new AreaBean(id, name, city_id, province_id, province_name, city_name);
    }

    /**
     * The school name and id sit in two different files, each under a uid-prefixed key; "" when
     * not picked.
     */
    public static String getPickSchoolName(Context mContext) {
        return mContext.getSharedPreferences("pickSchoolName", Context.MODE_PRIVATE).getString(SharePrenceUtil.getUserBean(mContext).getUid() + "pickSchoolName", "");
    }

    public static String getPickSchoolId(Context mContext) {
        return mContext.getSharedPreferences("pickSchoolId", Context.MODE_PRIVATE).getString(SharePrenceUtil.getUserBean(mContext).getUid() + "pickSchoolId", "");
    }

    /**
     * Writes both files in two commits, so the name is saved before the id.
     */
    public static void setPickSchool(Context mContext, String pickSchool, String pickSchoolId) {
        mContext.getSharedPreferences("pickSchoolName", Context.MODE_PRIVATE).edit().putString(SharePrenceUtil.getUserBean(mContext).getUid() + "pickSchoolName", pickSchool).commit();
        mContext.getSharedPreferences("pickSchoolId", Context.MODE_PRIVATE).edit().putString(SharePrenceUtil.getUserBean(mContext).getUid() + "pickSchoolId", pickSchoolId).commit();
    }

    /**
     * Stores the value from DateUtil.getCurrentTime as a long, saved with apply.
     */
    public static void setLastLoginTime(Context context){
        SharedPreferences sp = context.getSharedPreferences("lastLoginTime", Context.MODE_PRIVATE);
        sp.edit().putLong("loginTime", DateUtil.getCurrentTime()).apply();
    }

    /**
     * Returns 0 when no login time was ever stored.
     */
    public static long getLastLoginTime(Context context){
        SharedPreferences sp = context.getSharedPreferences("lastLoginTime", Context.MODE_PRIVATE);
        return sp.getLong("loginTime",0);
    }
}
