/*
 * Holds a VIP power entity for the app, creating a default one built with false on first request
 * and returning that same instance afterwards.
 */
package com.lanvifen.flyparents.manager;

import android.content.Context;

import com.lanvifen.flyparents.entity.CommonVIPPowerEntity;
import com.lanvifen.flyparents.utils.Logger;

public class VipDataManager {
    private Context context;

    public VipDataManager(Context context) {
        this.context = context;
    }



    private CommonVIPPowerEntity vipPower;

    public CommonVIPPowerEntity getVipPower() {
        Logger.e("vippower","expire===============9==>");
        // Later calls return the same object, so changes made to it are seen by every caller.
        if (vipPower == null) {
            Logger.e("vippower","expire===============10==>");
            vipPower = new CommonVIPPowerEntity(false);
        }
        Logger.e("vippower","expire===============11==>");
        return vipPower;
    }

    public class PowerHolder {}

    public enum VIPType {
        mNommal,mExperienceVIP,mTeamBuyVIP,mCloudVip,mCommonVIP,mSVIP
    }
}
