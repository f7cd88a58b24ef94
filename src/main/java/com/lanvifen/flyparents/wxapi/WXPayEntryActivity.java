/*
 * Shows the outcome of a payment and routes it to the web result page in PayH5Act. A result
 * arrives either from the WeChat SDK through onResp, or as intent extras from another pay channel
 * read in onCreate. Success goes through handleSuccess and failure through setFailedUI. Both pick
 * the order data from shared static state (PayH5Act.mOrderId, PayH5Act.isPayAgain,
 * VipIapDataManager) to build a result URL, start PayH5Act and finish this activity. For a
 * non-WeChat success, an order check is also posted, and its reply comes back in onReqSuccess.
 */
package com.lanvifen.flyparents.wxapi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.usercenter.PayH5Act;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.config.RuntimeFlags;
import com.lanvifen.flyparents.entity.VipIapDataManager;
import com.lanvifen.flyparents.entity.VipPayAgainEntity;
import com.lanvifen.flyparents.entity.VipPayEntity;
import com.lanvifen.flyparents.pay.PayManager;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.ZhuGeUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayEntryActivity extends NetWorkAct implements NetWorkAct.RequestCallback, IWXAPIEventHandler {
    private static final String TAG = "EKWIAP";

    /**
     * 返回码
     */
    public static final String RET_CODE = "return_code";
    /**
     * 支付方式
     */
    public static final String PAY_TYPE = "pay_type";
    /**
     * 请求返回的数据
     */
    public static final String RET_DATA = "return_data";
    /**
     * 订单号
     */
    public static final String RET_ORDERID = "ret_orderid";

    private IWXAPI mApi;
    private ImageView mIconView;
    private TextView mResultView;
    private TextView mProductView;
    private TextView mDetailsView;
    /**
     * Set by handleSuccess and cleared by setFailedUI; handleBack reads it to decide whether to
     * close.
     */
    private boolean mSuccess;
    /**
     * Read from the PAY_TYPE extra; a missing extra or missing extras bundle leaves it 0, which
     * isWeChatPay treats as WeChat.
     */
    private int payType;
    /**
     * Launch extras kept for WeChat failures, so that setFailedUI takes its non-null-bundle branch
     * when the intent carried extras.
     */
    private Bundle mBld;
    private TextView mTitle;
    /**
     * Memo value passed to the result page; setFailedUI sets it from the failure code.
     */
    private String payResult;

    @Override
    protected int setLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIconView = (ImageView) findViewById(R.id.pay_result_icon);
        mResultView = (TextView) findViewById(R.id.pay_result_text);
        mProductView = (TextView) findViewById(R.id.pay_result_product);
        mDetailsView = (TextView) findViewById(R.id.pay_result_detail);
        mTitle = (TextView) findViewById(R.id.tv_publish_title);
        findViewById(R.id.pay_banner).setBackgroundColor(Color.rgb(245, 245, 245));
        ImageView back = (ImageView) findViewById(R.id.iv_common_back);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.back_selector);
        back = (ImageView) findViewById(R.id.iv_common_back);
        back.setClickable(true);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        };
        back.setOnClickListener(onClick);
        findViewById(R.id.pay_result_back).setOnClickListener(onClick);
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        Bundle bundle = getIntent().getExtras();
        Logger.e("订单号", "支付订单号-微信：" + PayH5Act.mOrderId);
        mBld = getIntent().getExtras();
        // If the intent carries a WeChat response, the SDK dispatches it to onResp with this
        // activity as handler.
        mApi.handleIntent(getIntent(), this);
        PayManager.getInstance().reset();
        if (bundle != null) {
            int ret = bundle.getInt(RET_CODE);
            payType = bundle.getInt(PAY_TYPE);
            // A non-WeChat success is handled at once; a WeChat success waits for onResp, which
            // supplies the order id from PayH5Act.
            if (ret == 0) {
                if (!isWeChatPay(payType)) {
                    handleSuccess(201, bundle.getString(RET_ORDERID));
                }
            } else {
                Bundle bld = bundle.getBundle(RET_DATA);
                // Any non-zero code from the extras, for any pay type, goes to the failure path
                // with the nested RET_DATA bundle.
                setFailedUI(ret, bld);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After a success, or when not opened from the user center, the screen closes, broadcasting
     * the close action only in the second case. After a failure from the user center, it stays
     * open while inside the VIP center and closes otherwise.
     */
    private void handleBack() {
        boolean isUserCenterIn = VipIapDataManager.getInstance().isFromUserCenter();
        if ((mSuccess || !isUserCenterIn)) {
            if (!isUserCenterIn)//不从个人中心进入的界面
                sendBroadcast(new Intent("com.lanvifen.payResultClose"));
            finish();
        } else {
            if (VipIapDataManager.getInstance().isInVipCenter()) {
                return;
            }
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only a WeChat payment hands a new intent to the SDK, which may deliver a later pay
        // response to onResp.
        if (isWeChatPay(payType)) {
            mApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Non-pay responses are ignored. WeChat codes map as follows: 0 succeeds with type 301,
        // and -1 fails with -1. -2 (user cancel) becomes 3 when the network is up and 5 when it is
        // not. Any other code is passed through with no bundle.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (isWeChatPay(payType)) {
                int ret = resp.errCode;
                if (ret == 0) {//成功
                    handleSuccess(301, PayH5Act.mOrderId);
                } else if (ret == -1) {//错误
                    setFailedUI(-1, mBld);
                } else if (ret == -2) {//用户取消
                    if (NetUtil.checkNetWork(this))
                        setFailedUI(3, mBld);
                    else
                        setFailedUI(5, mBld);
                } else {
                    setFailedUI(ret, null);
                }
            }
        }
    }

    /**
     * The payType parameter here hides the field of the same name. Only 201 posts the order check,
     * whose reply arrives in onReqSuccess under request code 300128.
     */
    private void handleSuccess(int payType, String orderId) {
        //查询订单状态
        if (payType == 201) {
            reqPostParams(AppConfig.serverUrl("https://pay.example/api/checkorder"),
                    new String[]{"type", "order_id"}, new String[]{String.valueOf(201), orderId}, 300128, this, true, true);
        }
        // Marked before the result page opens, so a back press now simply closes the screen.
        mSuccess = true;
        payResult = "pay_success";
        SharePrenceUtil.setIsGetBindInfo(mContext, "bind_info_change", true);
        String memo = "pay_success";
        // A first payment with a stored entity branches on its type, and an unlisted type opens no
        // page. Without an entity, the order-id page is opened and the order is handled directly.
        // A repeat payment uses the again-entity instead.
        if (!PayH5Act.isPayAgain) {
            VipPayEntity entity = VipIapDataManager.getInstance().getEntity();
            if (entity != null) {
                switch (entity.getType()) {
                    case "invoice":
                        // An invoice passes a null month, so payResultPage adds no month
                        // parameter.
                        payResultPage(memo, "https://mapi.example/parent/menu/viewcomm/vip/pay/result", null, entity.getType(), true);
                        Logger.i(TAG, "类型为发票");
                        break;
                    case "lanvifen"://购买会员
                        ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_VIP_subscription", new String[]{"isOnTrial", "modeOfPayment", "successNumber"},
                                new String[]{RuntimeFlags.flagged ? "是" : "否", "微信", "1"});
                        String month = entity.getMonth();
                        payResultPage(memo, "https://mapi.example/parent/menu/viewcomm/vip/pay/result", month, entity.getType(), true);
                        Logger.i(TAG, "类型为购买会员");
                        break;
                    case "pcexam"://购买机房会员
                        payResultPage(memo, "https://mapi.example/parent/menu/viewcomm/vip/pay/result", entity.getMonth(), entity.getType(), true);
                        Logger.i(TAG, "类型为购买机房会员");
                        break;
                    default:
                        break;
                }

            } else {
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_VIP_subscription", new String[]{"isOnTrial", "modeOfPayment", "successNumber"},
                        new String[]{RuntimeFlags.flagged ? "是" : "否", "微信", "1"});
                payResultPageNew(memo, "https://mapi.example/parent/menu/viewcomm/vip/pay/result", orderId);
                PayManager.getInstance().handleOrder(this, orderId, true);
            }
        } else {
            VipPayAgainEntity againEntity = VipIapDataManager.getInstance().getAgainEntity();
            if (againEntity != null) {
                payResultPage(memo, "https://mapi.example/parent/menu/viewcomm/vip/pay/result", againEntity.getMonth(), againEntity.getType(), true);
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_VIP_subscription", new String[]{"isOnTrial", "modeOfPayment", "successNumber"},
                        new String[]{RuntimeFlags.flagged ? "是" : "否", "微信", "1"});
            }
        }
        // Runs after every branch above, even though the result page has already been started.
        if (VipIapDataManager.getInstance().getSelectedOrder() != null) {
            PayManager.getInstance().handleOrder(this, VipIapDataManager.getInstance().getSelectedOrder().mOrderNum, true);
        }
    }

    /**
     * Maps a failure code to the payResult memo. Code 3 gives "pay_fail_cancel". With a bundle,
     * every other code gives "pay_network_error", except -2, which shows the no-WeChat-client
     * toast and finishes without opening a result page. Without a bundle, -2 does the same, -1
     * gives an empty memo, and other codes leave payResult as it was. For example, a WeChat cancel
     * while offline arrives as 5 with mBld, giving "pay_network_error".
     */
    private void setFailedUI(int ret, Bundle bld) {
        mTitle.setVisibility(View.INVISIBLE);
        mDetailsView.setVisibility(View.INVISIBLE);
        mSuccess = false;
        if (ret == 3) {
            payResult = "pay_fail_cancel";
        } else if (bld != null) {
            payResult = "pay_network_error";
            if (ret == -1 || ret == 5
                    || ret == -4 || ret == -3
                    || ret == -5) {
            } else if (ret == -2) {
                payResult = "";
                ToastUtil.getInstance().show(mContext, R.string.no_wechat_client);
                finish();
                return;
            }
        } else {
            if (ret == -2) {
                payResult = "";
                ToastUtil.getInstance().show(mContext, R.string.no_wechat_client);
                finish();
                return;
            } else if (ret == -1) {
                payResult = "";
            } else {
                String code = Integer.toString(ret);
                if (bld != null) {
                    code = bld.getString("err_code", code);
                }
                // 6002：网络连接出错
                if ("6002".equals(code) || "4000".equals(code)) {//表示请求失败异常
                } else if ("6001".equals(code)) {//表示取消哟
                } else if ("6004".equals(code)) {//结果未知
                } else if ("8000".equals(code)) {//等待支付
                } else {//其他支付错误

                }
            }
        }
        // Opens the failure result page with the same entity choice as handleSuccess. The fail
        // event is tracked only for the "lanvifen" type, or for any repeat payment that has an
        // again-entity.
        if (!PayH5Act.isPayAgain) {
            VipPayEntity entity = VipIapDataManager.getInstance().getEntity();
            if (entity != null) {
                String month = entity.getMonth();
                payResultPage(payResult, "https://mapi.example/parent/menu/viewcomm/vip/pay/result", month, entity.getType(), false);
                if (entity.getType() != null && entity.getType().equals("lanvifen"))
                    ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_VIP_subscriptionFail", new String[]{"isOnTrial", "modeOfPayment", "failNumber"},
                            new String[]{RuntimeFlags.flagged ? "是" : "否", "微信", "1"});
            } else {
                payResultPageNew(payResult, "https://mapi.example/parent/menu/viewcomm/vip/pay/result", PayH5Act.mOrderId);
            }
        } else {
            VipPayAgainEntity againEntity = VipIapDataManager.getInstance().getAgainEntity();
            if (againEntity != null) {
                String month = againEntity.getMonth();
                payResultPage(payResult, "https://mapi.example/parent/menu/viewcomm/vip/pay/result", month, againEntity.getType(), false);
                ZhuGeUtil.getInstance().trackEventWithJson(getApplicationContext(), "parent_VIP_subscriptionFail", new String[]{"isOnTrial", "modeOfPayment", "failNumber"},
                        new String[]{RuntimeFlags.flagged ? "是" : "否", "微信", "1"});
            }
        }

    }

    /**
     * Builds the server URL with the common parameters, then appends memo, order_id and pay_way.
     * For example, memo "pay_success" with order "A1" adds
     * "&memo=pay_success&order_id=A1&pay_way=" followed by PayH5Act.mPayWay.
     */
    private void payResultPageNew(String memo, String baseUrl, String orderID) {
        String url = HttpUtils.addParams(AppConfig.serverUrl(baseUrl), getApplicationContext(), "0");
        String payWay = PayH5Act.mPayWay;
        Intent intent = new Intent(this, PayH5Act.class);
        // CLEAR_TOP brings an existing PayH5Act to the front, removing any activities above it,
        // and then this activity finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isNotneedReq", true);
        intent.putExtra("url", url + "&memo=" + memo + "&order_id=" + orderID + "&pay_way=" + payWay);
        startActivity(intent);
        finish();
    }

    /**
     * Appends memo and type, and month only when it is non-null, to the server URL before opening
     * PayH5Act.
     */
    private void payResultPage(String memo, String baseUrl, String month, String type, boolean paySuccess) {
        String url = HttpUtils.addParams(AppConfig.serverUrl(baseUrl), getApplicationContext(), "0");
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append("&memo=" + memo)
                .append("&type=" + type);
        if (month != null) {
            builder.append("&month=" + month);
        }
        Intent intent = new Intent(this, PayH5Act.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isNotneedReq", true);
        intent.putExtra("url", builder.toString());
        startActivity(intent);
        finish();
    }

    @Override
    public void onReqSuccess(String strResult, int requestCode) {
        // A reply whose status is "0" confirms the order. A missing or different status, or JSON
        // that cannot be parsed, is reported to onReqFailure with error number 10.
        if (requestCode == 300128) {
            try {
                JSONObject obj = new JSONObject(strResult);
                if (obj.has("status") && "0".equals(obj.getString("status"))) {
                    return;
                } else {
                    //确认单据有效失败
                    onReqFailure(10, "查询失败", requestCode);
                }


            } catch (Exception e) {
                e.printStackTrace();
                //确认单据有效失败
                onReqFailure(10, "查询失败", requestCode);
            }
        }
    }

    @Override
    public void onReqFailure(int errorNo, String strMsg, int code) {

    }

    /**
     * 0 is also the value payType holds when no PAY_TYPE extra was given; 301 is the type
     * handleSuccess receives from onResp.
     */
    private boolean isWeChatPay(int payType) {
        if (payType == 0) {
            return true;
        }
        return payType == 301;
    }
}
