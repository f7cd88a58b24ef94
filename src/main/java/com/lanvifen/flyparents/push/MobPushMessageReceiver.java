/*
 * Receives MobPush callbacks and turns them into stored counters plus a broadcast. Custom and
 * notification messages both send AppConfig.pushMessageIntent so open pages can refresh.
 * Notification messages first go through countBadge, which keeps one counter per message type in
 * SharePrenceUtil and, for the two conversation types, rewrites the stored conversation JSON. The
 * opened, tag and alias callbacks only log.
 */
package com.lanvifen.flyparents.push;

import android.content.Context;
import android.text.TextUtils;

import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.ConversitionBean;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.viewmodel.parenthelp.ParentHelpRepository;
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
        // Custom messages are only broadcast and never counted, so they change no stored number.
        context.sendBroadcast(AppConfig.pushMessageIntent);
    }

    @Override
    public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
        Logger.e(TAG, "onNotifyMessageReceive");
        // Counting runs before the broadcast, so the stored numbers are already updated when pages
        // handle the intent.
        countBadge(context, message);
        context.sendBroadcast(AppConfig.pushMessageIntent);
    }

    /**
     * 消息的 type（extras）为角标计数的名字：moyi_study 为学情，其余（jzxzs、lanvifen_notice、study_record、
     * term_report、class_zone、findList）为推送数；家长小助手和通知的会话同时记下消息内容和未读数
     */
    private static void countBadge(Context context, MobPushNotifyMessage message) {
        // A null extras map, or a missing or empty "type", returns without counting anything.
        String type = message.getExtrasMap() == null ? null : message.getExtrasMap().get("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if ("moyi_study".equals(type)) {
            // The study counter is separate and the method returns here, so this type never
            // reaches the push counter or the conversations.
            SharePrenceUtil.setStudyPushNumber(context, type, SharePrenceUtil.getStudyPushNumber(context, type) + 1);
            return;
        }
        // Every other non-empty type, listed above or not, gets its own counter keyed by the type
        // string, e.g. a stored 2 becomes 3.
        SharePrenceUtil.setPushNumber(context, type, SharePrenceUtil.getPushNumber(context, type) + 1);
        boolean helper = "jzxzs".equals(type);
        if (helper || "lanvifen_notice".equals(type)) {
            // The conversation object is read, given this message's text, the current time and one
            // more unread, then written back as JSON under the key for its type.
            ParentHelpRepository repository = new ParentHelpRepository();
            ConversitionBean bean = helper ? repository.getParentHelpConversation() : repository.getYikeNoticeConversation();
            bean.setContent(message.getContent());
            bean.setReceivedTime(System.currentTimeMillis());
            bean.setUnreadMessageCount(bean.getUnreadMessageCount() + 1);
            if (helper) {
                SharePrenceUtil.setParentHelpStr(context, JsonBuilder.toJsonString(bean));
            } else {
                SharePrenceUtil.setYikeNoticeStr(context, JsonBuilder.toJsonString(bean));
            }
        }
    }

    @Override
    public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
        // Nothing is done here beyond logging.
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
