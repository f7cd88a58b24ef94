/*
 * Wraps the Zhuge analytics SDK behind one lazily created instance. Events are sent with
 * properties built from paired arrays, a map, or a JSON envelope string carrying eventName and an
 * optional json object; for the envelope forms, malformed input is printed and nothing is sent.
 * Timed events are opened with startTrack and closed with endTrack under the same event name.
 * setIsTrack sets the shared RuntimeFlags.enabled from whether any child row is stored.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;

import com.lanvifen.flyparents.config.RuntimeFlags;
import com.lanvifen.flyparents.entity.StudentNew;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuGeUtil {
    private static final String TAG = "ZhuGeUtil";

    private ZhuGeUtil() {
    }

    /**
     * Holder class: the JVM creates the instance on the first getInstance call, once and without
     * explicit locking.
     */
    private static class ZhuGeSingle {
        private final static ZhuGeUtil util = new ZhuGeUtil();
    }

    public static ZhuGeUtil getInstance() {
        return ZhuGeSingle.util;
    }

    /**
     * 是否执行数据统计
     */
    public void setIsTrack(Context mContext) {
        List<StudentNew> list = Utils.getAllChildren(mContext.getApplicationContext());
        // true when at least one child is stored, false when there are none.
        RuntimeFlags.enabled = !(list == null || list.isEmpty());
    }

    /**
     * 标识用户（不传入用户属性）
     */
    public void identify(Context context, String userID) {
        // Null or empty ids are skipped; others are sent with an empty property object.
        if (userID == null || userID.equals(""))
            return;
        ZhugeSDK.getInstance().identify(context, userID, new JSONObject());
    }


    /**
     * 统计事件接口
     */
    public void trackEvent(Context context, String eventName) {
        ZhugeSDK.getInstance().track(context, eventName);
    }

    /**
     * 统计事件接口
     */
    public void trackEventWithJson(Context context, String eventName, String[] keys, String[] values) {
        JSONObject properties = new JSONObject();
        // Keys and values pair by index, so values needs at least as many entries as keys, e.g.
        // {a, b} with {1, 2} gives {a:1, b:2}; a null or empty keys array sends the event with no
        // properties.
        if (keys != null && keys.length > 0) {
            try {
                for (int i = 0; i < keys.length; i++) {
                    properties.put(keys[i], values[i]);
                }
            } catch (JSONException e) {
                // A JSONException stops the loop, but the pairs already added are still sent
                // below.
                Logger.e(TAG, "json 写入参数失败");
                e.printStackTrace();
            }
        }
        ZhugeSDK.getInstance().track(context, eventName, properties);
    }

    /**
     * map must be non-null; as above, a failed put still tracks the event with the entries written
     * so far.
     */
    public void trackEventWithJson(Context context, String eventName, Map<String, String> map) {
        JSONObject properties = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                properties.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "json 写入参数失败");
            e.printStackTrace();
        }
        ZhugeSDK.getInstance().track(context, eventName, properties);
    }

    /**
     * 统计事件接口
     */
    public void trackEventWithJson(Context context, String jsonString) {
        JSONObject jsonObject;
        try {
            // Expects e.g. {eventName: x, json: {k: v}} and tracks x with {k: v}; without
            // eventName nothing is sent.
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("eventName")) {
                String eventName = jsonObject.getString("eventName");
                JSONObject properties = new JSONObject();
                if (jsonObject.has("json")) {
                    // getString takes json as a nested object or as a string of JSON; an empty
                    // string throws JSONException at the parse, so that event is dropped.
                    String json = jsonObject.getString("json");
                    properties = new JSONObject(json);
                }
                ZhugeSDK.getInstance().track(context, eventName, properties);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Start a routine record event time # 开始记录一个事件时间
     */
    public void startTrackEventTime(String eventName) {
        ZhugeSDK.getInstance().startTrack(eventName);

    }

    /**
     * Start a routine record event time # 开始记录一个事件时间
     */
    public void startTrackEventTimeFromWeb(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("eventName")) {
                String eventName = jsonObject.getString("eventName");
                ZhugeSDK.getInstance().startTrack(eventName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 结束记录一个事件时间
     */
    public void stopTrackEventTime(String eventName) {
        // Ends the timed event with an empty property object.
        JSONObject properties = new JSONObject();
        ZhugeSDK.getInstance().endTrack(eventName, properties);

    }

    /**
     * 结束记录一个事件时间
     */
    public void stopTrackEventTimeFromWeb(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("eventName")) {
                String eventName = jsonObject.getString("eventName");
                JSONObject properties = new JSONObject();
                // Here an empty json value is skipped when StringUtil.isEmpty reports it, so the
                // event still ends, with no properties.
                if (jsonObject.has("json") && !StringUtil.isEmpty(jsonObject.getString("json"))) {
                    String json = jsonObject.getString("json");
                    properties = new JSONObject(json);
                }
                ZhugeSDK.getInstance().endTrack(eventName, properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
