/*
 * Logs one analytics event for a listening evaluation id through MobclickAgent.onEvent, choosing
 * the event by exact string comparison against fixed ids. An id that matches no branch, including
 * null or empty, sends nothing.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;

import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.umeng.analytics.MobclickAgent;

public class UmengStatisticsUtils {
    //听力统计
    public static void hwListonAudioStatistics(Context context, String evaluationId) {
        // Calling equals on the literal means a null evaluationId simply fails every comparison
        // instead of throwing. This group of four ids all report HW_AUDIO_20006.
        if ("2020100020006".equals(evaluationId)
                || "2020100120006".equals(evaluationId)
                || "2020100220006".equals(evaluationId)
                || "2020100320006".equals(evaluationId)) {
            // The branches form one else-if chain, so each call sends at most one event, and no id
            // appears in more than one branch.
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_20006);
        } else if ("2020100010008".equals(evaluationId)) {
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_10008);
        } else if ("2020100020005".equals(evaluationId)
                || "2020100120005".equals(evaluationId)
                || "2020100220005".equals(evaluationId)
                || "2020100320005".equals(evaluationId)
                || "2020100420005".equals(evaluationId)
                || "2020100520005".equals(evaluationId)) {
            // Six ids report HW_AUDIO_20005, so this event's count combines all of them.
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_20005);
        } else if ("2020100020008".equals(evaluationId)) {
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_20008);
        } else if ("2020100020004".equals(evaluationId)) {
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_20004);
        } else if ("2020100020009".equals(evaluationId)) {
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_20009);
        } else if ("2020100021001".equals(evaluationId)) {
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_21001);
        } else if ("2020101020006".equals(evaluationId)
                || "2020101120006".equals(evaluationId)
                || "2020101220006".equals(evaluationId)
                || "2020101320006".equals(evaluationId)) {
            // These four ids report HW_AUDIO_101_20006 rather than HW_AUDIO_20006, even though
            // their last digits match the first group's ids.
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_101_20006);
        } else if ("2020100024002".equals(evaluationId)) {
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_24002);
        } else if ("2020100024007".equals(evaluationId)) {
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_24007);
        } else if ("2020100024003".equals(evaluationId)) {
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_24003);
        } else if ("2020100024008".equals(evaluationId)) {
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_24008);
        } else if ("2020100024004".equals(evaluationId)) {
            // This is the last branch; any id not listed above falls out of the chain without
            // logging.
            MobclickAgent.onEvent(context, AnalyticsEvents.HW_AUDIO_24004);
        }
    }
}
