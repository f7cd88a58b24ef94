/*
 * Helpers for Android runtime permissions: constant permission groups and request codes, a builder
 * that turns permission names into a localized rationale message, a check that every listed
 * permission is granted, and a launcher for this app's system settings page. The methods keep no
 * state and read only their arguments, the constants and string resources.
 */
package com.lanvifen.flyparents.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanvifen.flyparents.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {
    //权限列表
    public static final String[] PERMISSION_INIT = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Single-element array, so it can be passed straight to the varargs methods below as a group.
     */
    public static final String[] PERMISSION_CAMERA = {
            Manifest.permission.CAMERA
    };
    /**
     * Read-only storage group, a subset of PERMISSION_INIT.
     */
    public static final String[] PERMISSION_SDCard = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    //设置权限
    public static final int PERMISSION_REQUEST = 18001;
    //设置读写权限
    public static final int PERMISSION_REQUEST_SDCard = 18002;

    /**
     * 获取权限详细信息
     *
     * @param activity
     */
    public static String getPermissionText(Context activity, String... permissions) {
        // An empty varargs call gives an empty list, so the rationale is formatted with an empty
        // caption block.
        List<String> mPermissionText = Arrays.asList(permissions);
        // Holds one caption per permission group, in the order each group is first seen.
        List<String> permissionCaptionLines = new ArrayList<>();
        for (String permission : mPermissionText) {
            // Names matching no case add nothing to the message, and a null entry makes the string
            // switch throw NullPointerException.
            switch (permission) {
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    String perms = activity.getString(R.string.permission_name_calendar);
                    // The contains check keeps one line per group, e.g. READ_EXTERNAL_STORAGE and
                    // WRITE_EXTERNAL_STORAGE both map to the storage caption, so PERMISSION_INIT
                    // yields just two lines: phone and storage.
                    if (!permissionCaptionLines.contains(perms))
                        permissionCaptionLines.add(perms);
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.READ_PHONE_NUMBERS:
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.ADD_VOICEMAIL:
                case Manifest.permission.ANSWER_PHONE_CALLS:
                    // Every call and voicemail related permission shares the phone caption.
                    perms = activity.getString(R.string.permission_name_phone);
                    if (!permissionCaptionLines.contains(perms))
                        permissionCaptionLines.add(perms);
                    break;
                case Manifest.permission.CAMERA:
                    perms = activity.getString(R.string.permission_name_camera);
                    if (!permissionCaptionLines.contains(perms))
                        permissionCaptionLines.add(perms);
                    break;
                case Manifest.permission.GET_ACCOUNTS:
                    perms = activity.getString(R.string.permission_name_accounts);
                    if (!permissionCaptionLines.contains(perms))
                        permissionCaptionLines.add(perms);
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    perms = activity.getString(R.string.permission_name_location);
                    if (!permissionCaptionLines.contains(perms))
                        permissionCaptionLines.add(perms);
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    perms = activity.getString(R.string.permission_name_storage);
                    if (!permissionCaptionLines.contains(perms))
                        permissionCaptionLines.add(perms);
                    break;
                case Manifest.permission.READ_SMS:
                case Manifest.permission.SEND_SMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.RECEIVE_MMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                    perms = activity.getString(R.string.permission_name_sms);
                    if (!permissionCaptionLines.contains(perms)) {
                        permissionCaptionLines.add(perms);
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    perms = activity.getString(R.string.permission_name_microphone);
                    if (!permissionCaptionLines.contains(perms))
                        permissionCaptionLines.add(perms);
                    break;
                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                    perms = activity.getString(R.string.permission_name_contacts);
                    if (!permissionCaptionLines.contains(perms))
                        permissionCaptionLines.add(perms);
                    break;
                case Manifest.permission.BODY_SENSORS:
                    perms = activity.getString(R.string.permission_name_sensors);
                    if (!permissionCaptionLines.contains(perms))
                        permissionCaptionLines.add(perms);
                    break;
            }
        }
        // Captions are joined with newlines and inserted into the rationale format string, e.g.
        // PERMISSION_INIT gives the phone caption, a newline, then the storage caption.
        return activity.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionCaptionLines));

    }

    /**
     * 检查权限
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, so this returns true without
        // checking, even when context is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The null check comes after the version check, so it only throws on API 23 and above.
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        // Stops at the first permission not granted; an empty permissions list passes the loop and
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void startPermissionSetting(Activity activity) {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name points the settings screen at this
        // app's details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The result comes back to the activity's onActivityResult under PERMISSION_REQUEST, not
        // one of the RC_ codes.
        activity.startActivityForResult(intent, PERMISSION_REQUEST);
    }

    //授权结果
    public static final int RC_PERMISSION_INIT = 10000;
    /**
     * Request codes for permission results; callers must keep them distinct from one another to
     * tell results apart.
     */
    public static final int RC_PERMISSION_CAMERA = 125;


    /**
     * 电话 权限
     */
    public static final int RC_PERMISSION_CALL = 10002;
    /**
     * A single String rather than an array; it can still be passed to the varargs methods as one
     * element.
     */
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;

}
