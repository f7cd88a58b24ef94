/*
 * Chooses the page in initViews, then handles the page's "pay" event in customizedLocalEvent and
 * hands every other event type to the base class. For a pay event the order id and pay way go into
 * static fields, the whole json is turned into a VipPayEntity for VipIapDataManager, and the raw
 * json is passed to PayManager.
 */
package com.lanvifen.flyparents.activity.usercenter;

import android.text.TextUtils;

import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.VipIapDataManager;
import com.lanvifen.flyparents.entity.VipPayEntity;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.pay.PayManager;
import com.lanvifen.flyparents.utils.Logger;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心及支付网页：不带 isNotneedReq 时打开会员中心，否则加载传入的地址（订单、支付结果页）。
 * 页面以 pay 事件给出订单，交给 PayManager 支付
 */
public class PayH5Act extends BaseLanvifenWebViewAct {

    /**
     * 正在支付的订单号
     */
    public static String mOrderId;
    /**
     * 正在支付的方式（订单的 pay_way）
     */
    public static String mPayWay;
    /**
     * 再次支付已有订单，结果页据此取订单信息
     */
    public static boolean isPayAgain;

    @Override
    protected void initViews() {
        super.initViews();
        // With the flag set, mMainUrl is not touched here and keeps whatever the caller or base
        // class gave it.
        if (!getIntent().getBooleanExtra("isNotneedReq", false)) {
            String from = getIntent().getStringExtra("from");
            // "from" is passed only when non-empty; otherwise the map argument is null.
            mMainUrl = generateUrlWithLocalData(AppConfig.apiBaseUrl + "menu/viewcomm/vip",
                    TextUtils.isEmpty(from) ? null : Collections.singletonMap("from", from));
        }
    }

    @Override
    public boolean customizedLocalEvent(String type, String json) {
        switch (type) {
            case "pay":
                try {
                    JSONObject order = new JSONObject(json);
                    // optString gives an empty string, not null, when the key is missing.
                    mOrderId = order.optString("order_id");
                    mPayWay = order.optString("pay_way");
                    // Cleared because this event starts a new order rather than paying an existing
                    // one.
                    isPayAgain = false;
                    // 结果页从中取 type、month
                    VipIapDataManager.getInstance().setEntity(JsonBuilder.toObject(json, VipPayEntity.class));
                    PayManager.getInstance().pay(this, json);
                } catch (JSONException e) {
                    // On malformed json nothing is stored and no payment starts.
                    Logger.e(TAG, "pay: illegal json " + json);
                }
                // Returned even after a json error, so the base class never sees a pay event.
                return true;
            default:
                return super.customizedLocalEvent(type, json);
        }
    }
}
