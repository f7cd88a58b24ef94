/*
 * Parses page replies into entity objects with JsonBuilder. Most methods first call data(), which
 * unwraps a whole {"status","data"} reply and otherwise leaves the json as given. List methods
 * also go through list(), which accepts an array, an object holding a "list" array, or a single
 * object. getParentObject and getIntentBean skip data() and hand the json to JsonBuilder
 * unchanged. Bad or missing input gives empty lists from list() and "" from getNoticeNotReadNum
 * rather than exceptions.
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;

import com.lanvifen.flyparents.entity.CityListsBean;
import com.lanvifen.flyparents.entity.ClassNewsEntity;
import com.lanvifen.flyparents.entity.ClassPhoto;
import com.lanvifen.flyparents.entity.ColorFlagEntity;
import com.lanvifen.flyparents.entity.ConversitionBean;
import com.lanvifen.flyparents.entity.DynamicEntity;
import com.lanvifen.flyparents.entity.EveryDayCourse;
import com.lanvifen.flyparents.entity.FinishListMainBean;
import com.lanvifen.flyparents.entity.FoundListBean;
import com.lanvifen.flyparents.entity.IntentBean;
import com.lanvifen.flyparents.entity.LanvifenNotice;
import com.lanvifen.flyparents.entity.LockBean;
import com.lanvifen.flyparents.entity.NoticeInfoDataBean;
import com.lanvifen.flyparents.entity.ParentHelpBean;
import com.lanvifen.flyparents.entity.SchoolListBean;
import com.lanvifen.flyparents.entity.SchoolNoticeBean;
import com.lanvifen.flyparents.entity.SituationMainBean;
import com.lanvifen.flyparents.entity.SplashBannerDataBean;
import com.lanvifen.flyparents.entity.SystemMessageBean;
import com.lanvifen.flyparents.entity.UnFinishListMainBean;
import com.lanvifen.flyparents.http.JsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * 各页面的 json 解析. Each method takes either the "data" the request helpers hand over or a whole
 * {"status":0,"data":…} reply (the old HttpUtils path), and reads the data part.
 */
public class JsonUtil {

    /**
     * data() runs first, so both the bare payload and the whole reply parse the same way.
     */
    public static SplashBannerDataBean getBannerSplashData(String json) {
        return JsonBuilder.toObject(data(json), SplashBannerDataBean.class);
    }

    /**
     * The json is not unwrapped, so whatever is passed is mapped onto ConversitionBean as it is.
     */
    public static ConversitionBean getParentObject(String json) {
        return JsonBuilder.toObject(json, ConversitionBean.class);
    }

    public static ArrayList<ParentHelpBean> getParentHelper(String json) {
        return list(json, ParentHelpBean.class);
    }

    public static IntentBean getIntentBean(String json) {
        return JsonBuilder.toObject(json, IntentBean.class);
    }

    public static DynamicEntity getDynamicEntity(String json) {
        return JsonBuilder.toObject(data(json), DynamicEntity.class);
    }

    public static ArrayList<ClassPhoto> paserClassPhotoDate(Context context, String json) {
        return list(json, ClassPhoto.class);
    }

    public static ArrayList<EveryDayCourse> paserWeekTableDate(Context context, String json) {
        return list(json, EveryDayCourse.class);
    }

    public static ColorFlagEntity getColorFlagResult(Context context, String json) {
        return JsonBuilder.toObject(data(json), ColorFlagEntity.class);
    }

    public static ArrayList<ClassNewsEntity> getClassNewsResult(Context context, String json) {
        return list(json, ClassNewsEntity.class);
    }

    public static ArrayList<FoundListBean> getFoundList(String json) {
        return list(json, FoundListBean.class);
    }

    public static ArrayList<LockBean> getLocklist(String json) {
        return list(json, LockBean.class);
    }

    public static SituationMainBean getSituationMain(String json) {
        return JsonBuilder.toObject(data(json), SituationMainBean.class);
    }

    public static ArrayList<LanvifenNotice> getLanvifenNotice(String json) {
        return list(json, LanvifenNotice.class);
    }

    public static ArrayList<SchoolListBean> getSchoolListsResult(String json) {
        return list(json, SchoolListBean.class);
    }

    /**
     * The value under key in the data object, or "" when there is none.
     */
    public static String getNodeJson(String json, String key) throws JSONException {
        // Throws JSONException when the data part is not an object. For
        // {"status":0,"data":{"url":"x"}} and key "url" it returns "x"; a missing key gives "".
        return new JSONObject(data(json)).optString(key);
    }

    public static ArrayList<CityListsBean> getCityLists(String json) {
        return list(json, CityListsBean.class);
    }

    public static ArrayList<SchoolNoticeBean> getNoticeList(String json) {
        return list(json, SchoolNoticeBean.class);
    }

    public static ArrayList<NoticeInfoDataBean> getNoticeInfo(String json) {
        return list(json, NoticeInfoDataBean.class);
    }

    /**
     * The unread count: the data itself, or its "count" member.
     */
    public static String getNoticeNotReadNum(String json) {
        // {"status":0,"data":5} gives "5", and {"status":0,"data":{"count":3}} gives "3".
        // Unparseable text reaches value() as-is and comes back null, giving "".
        Object value = value(data(json));
        if (value instanceof JSONObject) return ((JSONObject) value).optString("count");
        return value == null ? "" : value.toString();
    }

    public static ArrayList<SystemMessageBean> getSystemMessage(Context context, String json) {
        return list(json, SystemMessageBean.class);
    }

    public static UnFinishListMainBean getUnFinishListMain(String json) {
        return JsonBuilder.toObject(data(json), UnFinishListMainBean.class);
    }

    public static FinishListMainBean getFinishListMain(String json) {
        return JsonBuilder.toObject(data(json), FinishListMainBean.class);
    }

    /**
     * The "data" part of a whole reply; any other json is returned as it is.
     */
    private static String data(String json) {
        Object value = value(json);
        // Both keys are required, so {"data":[]} with no "status" is not unwrapped and goes on as
        // the whole object.
        if (value instanceof JSONObject && ((JSONObject) value).has("status") && ((JSONObject) value).has("data")) {
            // A JSON null under "data" becomes the text "null". Later, value() reads that as
            // JSONObject.NULL, so list() returns an empty list.
            return ((JSONObject) value).opt("data").toString();
        }
        // Everything else, including unparseable text and null, is returned unchanged.
        return json;
    }

    /**
     * The data as a list: a json array, the array under "list" of an object, or else the one
     * object. Empty when there is nothing to read.
     */
    private static <T> ArrayList<T> list(String json, Class<T> clazz) {
        // {"status":0,"data":{"list":[a,b],"total":2}} gives two items.
        // {"status":0,"data":{"id":1}} has no "list", so it is wrapped into a one-element array
        // and gives one item.
        Object value = value(data(json));
        String array;
        if (value instanceof JSONArray) {
            array = value.toString();
        } else if (value instanceof JSONObject) {
            // optJSONArray returns null when "list" is missing or is not an array, so {"list":"x"}
            // is treated as a single object.
            JSONArray inner = ((JSONObject) value).optJSONArray("list");
            array = inner != null ? inner.toString() : new JSONArray().put(value).toString();
        } else {
            return new ArrayList<>();
        }
        // Copying into a new ArrayList gives callers the declared ArrayList type whatever
        // collection JsonBuilder returns.
        return new ArrayList<>(JsonBuilder.toObjectArray(array, clazz));
    }

    private static Object value(String json) {
        // A null json yields null here, so list(null) is empty and data(null) passes null on.
        if (json == null) return null;
        try {
            // nextValue reads only the first value, so trailing text after it is not checked.
            return new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }
}
