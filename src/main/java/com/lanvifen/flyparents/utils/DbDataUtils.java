/*
 * Reads a student profile from one of two external content providers and checks it against the
 * stored parent account. getContentProviderInfo queries the first provider and queries the second
 * only when the first result lacks a username, student id or school. getStuCursorInfo copies rows
 * into a UserInfoEntity, mapping columns by position for the first provider and by name for the
 * second. hasIndentifyInfo compares the profile's parent phone with the stored account name, and
 * getLoginData validates and saves a bind-info reply.
 */
package com.lanvifen.flyparents.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanvifen.flyparents.entity.UserInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class DbDataUtils {
    public static final String TAG = "DbDataUtils";

    /**
     * Selects how getStuCursorInfo maps columns: by fixed index for IS_STU and by column name for
     * any other value.
     */
    public static final int IS_STU = 0;   //学生端的用户信息
    public static final int IS_STU_HD = 1; //HD版学生端的用户信息


    /**
     * The second provider's result is returned as it is, even when it is null or also incomplete.
     */
    public static UserInfoEntity getContentProviderInfo(Context mContext) {
        UserInfoEntity stu;
        Uri markUrl = Uri.parse("content://com.lanvifen.students.db.UserInfoContentProvider/user_info");
        stu = getStuCursorInfo(mContext, markUrl, IS_STU);
        if (stu == null || stu.getUsername() == null || "".equals(stu.getUsername())
                || stu.getStu_id() == null || "".equals(stu.getStu_id())||stu.getSchool()==null|| "".equals(stu.getSchool())) {
            markUrl = Uri.parse("content://com.lanvifen.studentshd.global.provider.EkwContentProvider/userprovider");
            stu = getStuCursorInfo(mContext, markUrl, IS_STU_HD);
        }
        return stu;
    }

    /**
     * Returns null only when the query throws or yields no cursor. An empty cursor yields an
     * entity with no fields set. With several rows each one overwrites the previous, so the last
     * row's values remain. The index mapping skips column 0 and reads columns 1 to 7 as username,
     * student id, school, nickname, class, avatar and parent phone.
     */
    private static UserInfoEntity getStuCursorInfo(Context mContext, Uri markUrl, int i) {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(markUrl, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            return null;
        }
        UserInfoEntity stu = new UserInfoEntity();
        UserInfoEntity user;
        if (i == IS_STU) {
            while (cursor.moveToNext()) {

                // Logs the names of columns 1 to 7 at error level for every row read.
                Log.e(TAG, "1==" + cursor.getColumnName(1) + "   2==" + cursor.getColumnName(2) + "   3==" + cursor.getColumnName(3) + "   4==" + cursor.getColumnName(4) + "   5==" + cursor.getColumnName(5) + "   6==" + cursor.getColumnName(6) + "   7==" + cursor.getColumnName(7));

                stu.setUsername(cursor.getString(1));
                stu.setStu_id(cursor.getString(2));
                stu.setSchool(cursor.getString(3));
                stu.setNicename(cursor.getString(4));
                stu.setClasses(cursor.getString(5));
                stu.setAvatar(cursor.getString(6));
                stu.setParentPhone(cursor.getString(7));
            }
            user = stu;
        } else {
            while (cursor.moveToNext()) {
                stu.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                stu.setStu_id(cursor.getString(cursor.getColumnIndex("stu_id")));
                stu.setSchool(cursor.getString(cursor.getColumnIndex("school")));
                stu.setNicename(cursor.getString(cursor.getColumnIndex("nicename")));
                stu.setClasses(cursor.getString(cursor.getColumnIndex("classes")));
                stu.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                stu.setParentPhone(cursor.getString(cursor.getColumnIndex("parentphone")));
            }
            user = stu;
        }
        cursor.close();
        return user;
    }

    /**
     * True when info has a non-empty username and its parent phone differs from the stored
     * account's user name. Null info or an empty username gives false.
     */
    public static Boolean hasIndentifyInfo(UserInfoEntity info, Context context) {

        String phone = SharePrenceUtil.getUserBean(context).getUserName();
        if (info != null && !TextUtils.isEmpty(info.getUsername()) && !phone.equals(info.getParentPhone())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the children of a bind-info reply ({"student":[…]}), replacing those stored before.
     * Throws, storing nothing, when the reply is not a json object.
     */
    public static void getLoginData(String json, Context context) throws JSONException {
        // The parsed object is built only as a check. The raw json string, not this object, is
        // what gets saved.
        new JSONObject(json);
        Utils.saveChildrenData(context, json);
    }
}
