package com.lanvifen.flyparents.push;

import android.content.Context;

import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.utils.Logger;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;

/**
 * MobPush 消息监听：收到消息时通知页面刷新角标。点击通知由 MobPush 打开启动页，
 * 消息经 Welcome 交给 PushHandlerActivity
 */
public class MobPushMessageReceiver implements MobPushReceiver {
    private static final String TAG = "MobPush";

    @Override
    public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
        Logger.e(TAG, "onCustomMessageReceive");
        context.sendBroadcast(AppConfig.pushMessageIntent);
    }

    @Override
    public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
        Logger.e(TAG, "onNotifyMessageReceive");
        context.sendBroadcast(AppConfig.pushMessageIntent);
    }

    @Override
    public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
        Logger.e(TAG, "onNotifyMessageOpenedReceive");
    }

    @Override
    public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
        Logger.e(TAG, "onTagsCallback: operation=" + operation + " errorCode=" + errorCode);
    }

    @Override
    public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
        Logger.e(TAG, "onAliasCallback: " + alias + " operation=" + operation + " errorCode=" + errorCode);
    }
}
