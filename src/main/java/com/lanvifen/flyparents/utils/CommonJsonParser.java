/*
 * Unwraps a JSON response envelope. When the top-level "status" is 1, parse signals failure by
 * throwing StatusOneException with the code and message read from "data". For any other status,
 * including a missing one, it returns "data" re-serialized as a string. Callers treat a returned
 * string as success and catch the exception to read intent, reason and the extra message fields.
 */
package com.lanvifen.flyparents.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * common 的json处理类
 */
public class CommonJsonParser {

    public static String parse(String originalJson) throws JSONException, StatusOneException {
        JSONObject jsonObject = new JSONObject(originalJson);
        JSONObject data = jsonObject.optJSONObject("data");
        if (1 == jsonObject.optInt("status")) {
            int intent = 0;
            String msg = "";
            if (data != null) {
                intent = data.optInt("intent");
                // take the larger of "intent" and "intend"
                int intend = data.optInt("intend");
                // Missing keys read as 0, so intent 0 with intend 10036 yields 10036, and two
                // missing keys give 0.
                if (intent <= intend) {
                    intent = intend;
                }
                msg = data.optString("error_msg");
                // "errlog" is used only when "error_msg" is absent or empty.
                if (TextUtils.isEmpty(msg)) {
                    msg = data.optString("errlog");
                }
            }
            StatusOneException e = new StatusOneException(intent, msg);
            if (data != null) {
                // The two texts of the deleted-account dialog (intent 10036).
                e.error_msg_zero = data.optString("error_msg_zero");
                e.error_msg_more = data.optString("error_msg_more");
            }
            throw e;
        } else {
            // optJSONObject gives null both when "data" is absent and when it is an array, so the
            // array is tried here; absent or scalar "data" yields "".
            if (null == data) {
                JSONArray dataArr = jsonObject.optJSONArray("data");
                if (null != dataArr) {
                    return dataArr.toString();
                } else {
                    return "";
                }
            } else {
                return data.toString();
            }
        }
    }

    public static class StatusOneException extends Exception {

        public int intent;
        public String reason;
        public String error_msg_zero = "";
        public String error_msg_more = "";

        public StatusOneException(int intent, String reason) {
            super();
            this.intent = intent;
            this.reason = reason;
        }
    }

}
