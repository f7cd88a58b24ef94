/*
 * Opens the in-app customer-service chat through KfStartHelper for the logged-in parent. startChat
 * reads the stored user and current child, builds a map of labelled profile fields, and stores it
 * as JSON in Constants.otherParams before initSdkChat starts the session. getEMUILevel and
 * getColorsLevel read ROM version properties for that map and return an empty string when they
 * cannot.
 */
package com.lanvifen.flyparents.utils;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.http.BaseUtils;
import com.google.gson.Gson;
import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.constant.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 七陌在线客服工具类
 */
public class OnlineServiceUtils {

    /**
     * 七陌在线客服自定义ID   测试环境
     */
    public static final String QIMO_CUSTOM_SERVICE_TEST = "YOUR_QIMO_TEST_ACCESS_ID";
    /**
     * 上线打包时使用
     */
    public static final String QIMO_CUSTOM_SERVICE_RELEASE = "YOUR_QIMO_RELEASE_ACCESS_ID";

    /**
     * Throwing here also stops instantiation through reflection.
     */
    private OnlineServiceUtils() {
        throw new UnsupportedOperationException("OnlineServiceUtils cannot be initialized");
    }

    /**
     * 启动七陌在线客服
     */
    public static void startChat(Activity mContext) {
        //获取用户头像、昵称、uid
        UserBean userBean = SharePrenceUtil.getUserBean(mContext.getApplicationContext());
        //当前选中的孩子
        StudentNew currentChild = Utils.getCurrentChildNew(mContext.getApplicationContext());
        KfStartHelper chat = new KfStartHelper(mContext);
        chat.initSdk();
        //设置C端用户头像
        chat.setUserIcon(userBean.getAvatar());
        chat.setShowEmoji(false);
        //自定义信息
        Map<String, String> map = new HashMap<>();
        // An empty nickname marks the parent as not bound to a child; otherwise ptype "1", "2" and
        // "3" map to father, mother and other parent, and any other ptype adds no identity entry.
        if (TextUtils.isEmpty(currentChild.getNicename())) {
            map.put("身份", "家长（未绑定）");
        } else if (currentChild.getPtype().equals("1")) {
            map.put("身份", currentChild.getNicename() + "的爸爸");
        } else if (currentChild.getPtype().equals("2")) {
            map.put("身份", currentChild.getNicename() + "的妈妈");
        } else if (currentChild.getPtype().equals("3")) {
            map.put("身份", currentChild.getNicename() + "的其他家长");
        }
        map.put("产品", "parent_app");
        map.put("产品版本", DeviceInfoUtil.getVersionName(mContext.getApplicationContext()));
        map.put("渠道", DeviceInfoUtil.getChannelMetaDataValue(mContext.getApplicationContext(), "ZHUGE_CHANNEL"));
        map.put("接口版本", AppConfig.apiVersion);
        map.put("操作系统", "Android");
        map.put("colorOS", getColorsLevel());
        map.put("EMUI", getEMUILevel());
        map.put("学校", TextUtils.isEmpty(currentChild.getSchoolName()) ? "无" : currentChild.getSchoolName());
        map.put("学段", TextUtils.isEmpty(currentChild.getSection()) ? "无" : currentChild.getSection());
        map.put("年级", TextUtils.isEmpty(currentChild.getGrade()) ? "无" : currentChild.getGrade());
        map.put("班级", TextUtils.isEmpty(currentChild.getClassName()) ? "无" : currentChild.getClassName());
        map.put("孩子姓名", TextUtils.isEmpty(currentChild.getNicename()) ? "无" : currentChild.getNicename());
        map.put("孩子翼课号", currentChild.getUsername());
        map.put("孩子UID", currentChild.getUid());
        // Any gender value other than "man" is labelled female.
        map.put("孩子性别", currentChild.getGender().equals("man") ? "男" : "女");
        map.put("家长姓名", userBean.getUserName());
        map.put("家长UID", userBean.getUid());
        // Known vip_type codes get a readable label; an unknown code is passed through unchanged.
        if (currentChild.getVip_status()) {
            if (currentChild.getVip_power().getVip_type().equals("is_vip")) {
                map.put("VIP类型", "vip");
            } else if (currentChild.getVip_power().getVip_type().equals("is_try")) {
                map.put("VIP类型", "体验vip");
            } else if (currentChild.getVip_power().getVip_type().equals("is_cloud")) {
                map.put("VIP类型", "云会员");
            } else {
                map.put("VIP类型", currentChild.getVip_power().getVip_type());
            }
        } else {
            map.put("VIP类型", "普通用户");
        }
        ArrayList<StudentNew> allChildren = Utils.getAllChildren(LanvifenParentApplication.getInstance().getApplicationContext());
        StringBuilder stringBuilder = new StringBuilder();
        // Joins every bound child's username with a trailing comma, e.g. "a1,b2,"; with no
        // children the value is an empty string.
        for (StudentNew child : allChildren) {
            stringBuilder.append(child.getUsername());
            stringBuilder.append(",");
        }
        map.put("已绑定全部孩子翼课号", stringBuilder.toString());
        Constants.otherParams = new Gson().toJson(map);

        //第一个参数是客服接入id，第三个参数是用户uid
        int flag = BaseUtils.getMetaDataValue(mContext.getApplicationContext(), "SENDBUG");
        String qimo = QIMO_CUSTOM_SERVICE_TEST;
        if (flag == 2) {
            qimo = QIMO_CUSTOM_SERVICE_RELEASE;
        }
        // This chained setShowEmoji(true) replaces the false set earlier, so the chat opens with
        // emoji shown and voice hidden.
        chat.setShowEmoji(true).setShowVoice(false).initSdkChat(qimo, userBean.getUserName(), userBean.getUid());
        ZhuGeUtil.getInstance().trackEvent(mContext.getApplicationContext(), "parent_personalCenter_customerService");
    }


    /**
     * 获取EMUI版本号
     */
    public static String getEMUILevel() {
        Properties prop = new Properties();
        StringBuilder version = new StringBuilder();
        // Reads build.prop from the system root directory; the result is the EMUI API level, or an
        // empty string when the key is absent or the file cannot be read.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            prop.load(in);
            if (prop.containsKey("ro.build.hw_emui_api_level")) {
                version.append(prop.getProperty("ro.build.hw_emui_api_level"));
            }
            return version.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 取得ColorsOS版本号
     */
    public static String getColorsLevel() {
        String COLOR_OS_VERSION = "";
        try {
            // android.os.SystemProperties is outside the public SDK, so its static get is reached
            // by reflection, where invoke ignores the receiver; any failure leaves the result
            // empty.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            COLOR_OS_VERSION = (String) method.invoke(clazz, "ro.build.version.opporom");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return COLOR_OS_VERSION;
    }

}
