package com.lanvifen.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * An id made from the device's build fields, the same on every call and every start.
     */
    public static String getDeviceId() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
