/*
 * Turns a push message or banner into a started activity. handleMessage parses the string as JSON:
 * with a "data" field it decodes an IntentBean and passes its intentData, serialised again, to
 * openView. Otherwise it passes the message itself. openView asks EkwWebBaseAct for the Intent and
 * the jump name, then starts the page. Failures inside handleMessage are printed and dropped.
 */
package com.lanvifen.flyparents.push;

import android.content.Context;
import android.content.Intent;

import com.lanvifen.ekwplugins.EkwWebBaseAct;
import com.lanvifen.flyparents.entity.IntentBean;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.utils.Logger;

import org.json.JSONObject;

/**
 * 推送消息、banner 的跳转：数据为 openView 格式，className 打开原生页面（intentData 中的 jump
 * 作为 "jump" extra 选择首页的 Tab），否则用网页容器打开 url
 */
public class PushJumpHelper {
    private static final String TAG = "PushJumpHelper";

    /**
     * @param bean           intentData 为 openView 数据
     * @param gobackByJs     返回键交给 js 处理
     */
    public static void handleIntentBean(Context context, IntentBean bean, boolean gobackByJs) {
        if (bean == null) {
            return;
        }
        // A bean without intentData does nothing.
        if (bean.getIntentData() != null) {
            openView(context, JsonBuilder.toJsonString(bean.getIntentData()), gobackByJs);
        }
    }

    /**
     * 推送消息：带 data 时 data 为 IntentBean，否则消息本身为 openView 数据
     */
    public static void handleMessage(Context context, String message) {
        Logger.e(TAG, "handleMessage: " + message);
        try {
            // A message that is not a JSON object throws here and ends in the catch below, with no
            // jump.
            JSONObject object = new JSONObject(message);
            if (object.has("data")) {
                handleIntentBean(context, JsonBuilder.toObject(object.getString("data"), IntentBean.class), false);
            } else {
                openView(context, message, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openView(Context context, String json, boolean gobackByJs) {
        Intent intent = EkwWebBaseAct.openView(json, context, gobackByJs);
        // 既无类名也无网址时不跳转
        if (intent == null || intent.getComponent() == null) {
            return;
        }
        String jump = EkwWebBaseAct.getOpenViewJumpName(json);
        if (jump != null) {
            // The extra is only added when a jump name is present.
            intent.putExtra("jump", jump);
        }
        context.startActivity(intent);
    }
}
