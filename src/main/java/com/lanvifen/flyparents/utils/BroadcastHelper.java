package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 描述：发广播
 */

public class BroadcastHelper {

    /**
     * Receivers must filter on this exact action and read the result from the extra with the same
     * key.
     */
    public static void sendVoiceBroadCast(Context context, String result) {
        Intent i = new Intent();
        i.setAction("com.lanvifen.flyparents.voice.recognition.result.action");
        // Every intent category must appear in a receiver's filter, so receivers that omit the
        // default category will not match.
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra("com.lanvifen.flyparents.voice.recognition.result", result);
        context.sendBroadcast(i);
    }

    /**
     * 发送广播 String类型
     *
     * @param context
     * @param action  广播的action
     * @param key     广播内容的key
     * @param value   广播内容的value
     */
    public static void sendBroadCast(Context context, String action, String key, String value) {
        Intent i = new Intent();
        i.setAction(action);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra(key, value);
        context.sendBroadcast(i);
    }

    /**
     * 发送广播 Int类型
     *
     * @param context
     * @param action  广播的action
     * @param key     广播内容的key
     * @param value   广播内容的value
     */
    public static void sendBroadCast(Context context, String action, String key, int value) {
        Intent i = new Intent();
        i.setAction(action);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra(key, value);
        context.sendBroadcast(i);
    }

}
