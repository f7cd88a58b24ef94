/*
 * Process-wide holder for child power data parsed from a JSON string and the VIP type read from
 * it. updateFromJson must run before the getters return parsed data.
 */
package com.lanvifen.flyparents.manager;

import android.text.TextUtils;

import com.lanvifen.flyparents.entity.ChildPowerEntity;
import com.lanvifen.flyparents.http.JsonBuilder;

/**
 * 会员权限管理器
 */
public class VipPowerManager {

    private String tag = "VipPowerManager";

    private ChildPowerEntity childPower;
    private String vipType;

    /**
     * The holder class is initialized only on first use, so the instance is created lazily without
     * locking.
     */
    public static VipPowerManager getInstance(){
        return VipPowerManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder{
        private static final VipPowerManager INSTANCE = new VipPowerManager();
    }

    private VipPowerManager(){
        super();
    }

    public ChildPowerEntity getChildPower() throws NullPointerException{
        return childPower;
    }

    public String getVipType() {
        return vipType == null ? "" : vipType;
    }

    public void updateFromJson(String jsonString){
        // childPower is replaced on every call, even when parsing yields null.
        childPower = JsonBuilder.toObject(jsonString, ChildPowerEntity.class);
        // vipType changes only for a non-empty type; otherwise the previous value stays, and the
        // getter returns "" before any is set.
        if (childPower != null && childPower.getVip_power() != null && !TextUtils.isEmpty(childPower.getVip_power().getVip_type())) {
            vipType = childPower.getVip_power().getVip_type();
        }
    }

}
