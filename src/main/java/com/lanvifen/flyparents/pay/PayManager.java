/*
 * Starts a WeChat or Alipay payment from an order's JSON and opens WXPayEntryActivity to show the
 * outcome. pay parses the order, refuses to start while another payment is pending, and sends it
 * by pay_way. The WeChat branch sends a PayReq whose answer arrives outside this class. The Alipay
 * branch runs the blocking pay call on a new thread, then shows the result on the UI thread.
 * mPaying is shared state: pay sets it, and reset or handleOrder clears it, so one of them must
 * run before the next payment can start.
 */
package com.lanvifen.flyparents.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.VipIapDataManager;
import com.lanvifen.flyparents.entity.WXPayOrderInfo;
import com.lanvifen.flyparents.entity.WXPrepayData;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起微信、支付宝支付，结果由 WXPayEntryActivity 展示
 */
public class PayManager {
    private static final String TAG = "EKWIAP";
    /**
     * Created on the first getInstance call; the synchronized method makes every caller share this
     * one instance.
     */
    private static PayManager mInstance;
    // 支付进行中，结果页打开前不再发起
    private boolean mPaying;

    public static synchronized PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
        }
        return mInstance;
    }

    /**
     * @param orderJson 订单：order_id、pay_way（301 微信，其他支付宝）、prepay_data（支付参数）
     */
    public void pay(Activity activity, String orderJson) {
        // A second call while a payment is pending returns silently and starts nothing.
        if (mPaying) {
            return;
        }
        WXPayOrderInfo order = JsonBuilder.toObject(orderJson, WXPayOrderInfo.class);
        // The order is null when orderJson is empty. Returning here leaves mPaying unset, so a
        // later call can try again.
        if (order == null || order.getPrepay_data() == null) {
            Logger.e(TAG, "pay: no prepay_data");
            return;
        }
        mPaying = true;
        // PAY_WECHAT is compared with pay_way as text. With 301 from the parameter note, pay_way
        // "301" goes to WeChat; any other value, null included, goes to Alipay.
        if (String.valueOf(VipIapDataManager.PAY_WECHAT).equals(order.getPay_way())) {
            payByWechat(activity, order.getPrepay_data());
        } else {
            // The JSON is read again because Alipay needs every key of prepay_data by name, while
            // the parsed order holds it only as the fixed WeChat fields.
            try {
                // 支付宝的 prepay_data 各参数原样拼入订单串
                payByAli(activity, order.getOrder_id(), new JSONObject(orderJson).getJSONObject("prepay_data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结果页打开时调用，允许再次支付
     */
    public void reset() {
        mPaying = false;
    }

    /**
     * 支付完成后处理订单：成功时标记所选订单，并让会员数据刷新
     */
    public void handleOrder(Context context, String orderId, boolean paid) {
        Logger.i(TAG, "handleOrder: " + orderId + " paid=" + paid);
        mPaying = false;
        // The order is marked paid only when a selected order exists and its number equals
        // orderId; a null orderId skips the mark.
        VipIapDataManager.OrderData order = VipIapDataManager.getInstance().getSelectedOrder();
        if (order != null && orderId != null && orderId.equals(order.mOrderNum)) {
            VipIapDataManager.getInstance().handlePaySuccess();
        }
        // Set on every call, whether the payment succeeded or not.
        AppConfig.hasUpdate = true;
    }

    private void payByWechat(Activity activity, WXPrepayData prepay) {
        String appId = prepay.getAppid();
        // The API object is built with the app id from this order's prepay data.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // Checked before registerApp, so nothing is registered when WeChat is missing; the result
        // page still opens, without an order id.
        if (!api.isWXAppInstalled()) {
            // 结果页按 -2 提示未安装微信
            showResult(activity, -2, VipIapDataManager.PAY_WECHAT, null, null);
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        // Every value is copied from the prepay data unchanged; the sign sent with them was made
        // over those values.
        req.appId = appId;
        req.partnerId = prepay.getPartnerid();
        req.prepayId = prepay.getPrepayid();
        req.packageValue = prepay.getPackage();
        req.nonceStr = prepay.getNoncestr();
        req.timeStamp = prepay.getTimestamp();
        req.sign = prepay.getSign();
        // 结果由微信回到 WXPayEntryActivity.onResp
        api.sendReq(req);
    }

    private void payByAli(final Activity activity, final String orderId, JSONObject prepay) {
        // The order string is built on the calling thread, before the worker thread starts.
        final String orderInfo = buildAliOrderInfo(prepay);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // true asks Alipay to show its loading view. The result map is checked for null
                // before it is read.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String status = result == null ? null : result.get("resultStatus");
                Logger.i(TAG, "alipay resultStatus=" + status);
                // showResult starts an activity, so the outcome is posted back to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "9000" maps to code 0 and "6001" to 3. Any other status is passed as its
                        // number with the raw text as err_code: "4000" gives 4000 and "4000". A
                        // null status gives -1 and no err_code.
                        if ("9000".equals(status)) {
                            showResult(activity, 0, VipIapDataManager.PAY_ALIPAY, orderId, null);
                        } else if ("6001".equals(status)) {
                            // 用户取消，同微信取消
                            showResult(activity, 3, VipIapDataManager.PAY_ALIPAY, orderId, null);
                        } else {
                            showResult(activity, toInt(status), VipIapDataManager.PAY_ALIPAY, orderId, status);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 支付宝订单串：prepay_data 各参数 key=value（value 经 URL 编码）以 & 连接
     */
    private static String buildAliOrderInfo(JSONObject prepay) {
        // The keys are collected and sorted so the string comes out in a fixed order, whatever
        // order JSONObject returns them in.
        List<String> keys = new ArrayList<>();
        Iterator<String> it = prepay.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // An ampersand goes only between pairs, so there is none at the start or end.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only the value is encoded, and URLEncoder turns a space into a plus: {"sign":"a
                // b","app_id":"1"} gives "app_id=1&sign=a+b". A missing value becomes an empty
                // string.
                sb.append(key).append('=').append(URLEncoder.encode(prepay.optString(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Text that is not a number, null included, gives -1.
     */
    private static int toInt(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The order id may be null. A RET_DATA bundle is added only when errCode is present, so the
     * result page must allow for it missing.
     */
    private static void showResult(Activity activity, int retCode, int payType, String orderId, String errCode) {
        Intent intent = new Intent(activity, WXPayEntryActivity.class);
        intent.putExtra(WXPayEntryActivity.RET_CODE, retCode);
        intent.putExtra(WXPayEntryActivity.PAY_TYPE, payType);
        intent.putExtra(WXPayEntryActivity.RET_ORDERID, orderId);
        if (errCode != null) {
            Bundle data = new Bundle();
            data.putString("err_code", errCode);
            intent.putExtra(WXPayEntryActivity.RET_DATA, data);
        }
        activity.startActivity(intent);
    }
}
