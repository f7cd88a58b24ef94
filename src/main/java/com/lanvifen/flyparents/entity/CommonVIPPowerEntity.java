/*
 * Holds a user's VIP type and feature switches, plus static helpers that store one boolean per
 * user in SharedPreferences. payVIP switches type to common VIP. nonVip, experienceVip and
 * memberVip leave type as it is. Like payVIP, they only set userCenter and race to true, which
 * those fields already are by default.
 */
package com.lanvifen.flyparents.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.manager.VipDataManager;

/**
 * 用户VIP权限
 *
 */
public class CommonVIPPowerEntity {
    private boolean defaultVip = true;

    /** VIP类型 */
    public VipDataManager.VIPType type = VipDataManager.VIPType.mNommal;
    /** 是否针对该用户显示到期提醒信息 */
    public boolean isVipExpireHint = false;

    /** VIP到期 */
    public VipDataManager.PowerHolder expire;
    public String vipData = "";

    /**
     * 剩余天数
     */
    public int vipDay;

    /** 是否支持个人中心 */
    public boolean userCenter = true;
    /** 是否支持宾果赛 */
    public boolean race = true;

    public CommonVIPPowerEntity(){
    }
    public CommonVIPPowerEntity(boolean isMine) {
        defaultVip = isMine;
    }

    public void payVIP() {
        type = VipDataManager.VIPType.mCommonVIP;
        commonVIP();
    }

    /** VIP权限 */
    private void commonVIP() {
        userCenter = true;
        race = true;
    }

    /** 非VIP */
    public void nonVip() {
        commonVIP();
    }

    /** 体验VIP */
    public void experienceVip() {
        commonVIP();
    }

    /** 会员VIP */
    public void memberVip() {
        commonVIP();
    }

    /**
     * The preferences file name is pre followed by the current application uid, so each user has a
     * separate file. A key that was never saved reads as false.
     */
    public static boolean expireByFile(Context context, String pre, String key) {
        SharedPreferences preferences = context.getSharedPreferences(pre + LanvifenParentApplication.getInstance().getUid(), Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static void saveExpire2File(Context context, String pre, String key, boolean isExpire) {
        SharedPreferences preferences = context.getSharedPreferences(pre + LanvifenParentApplication.getInstance().getUid(), Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flag is already stored when this method returns.
        preferences.edit().putBoolean(key, isExpire).commit();
    }
}
