/*
 * Static helpers that gather device, app, traffic and system facts: Build fields, this app's
 * package data from PackageManager, TrafficStats counters, figures parsed from /proc files, the
 * active network type, the first non-loopback IPv4 address and a hashed device identifier. The
 * methods keep no shared state and can be called in any order. Several of them catch their own
 * exceptions and return a fallback such as null, an empty string, 0 or a negative code rather than
 * throw. getUniqueString feeds getIMEI, the Android ID setting and getSerialNumber into getMD5Str,
 * and the two meminfo readers share string2Float to parse kB figures.
 */
package com.lanvifen.flyparents.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

public class BaseUtils {
    public static String getDeviceType() {
        return Build.DEVICE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceOS() {
        return "Android";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取当前时间String
     *
     * @return 当前时间字符串
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat is built on each call, so no formatter state is shared between
        // threads; the pattern gives 24-hour time and the default locale decides the digits.
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdFormatter.format(nowTime);
    }

    public static String getAppName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            // Looks up this app's own package; a NameNotFoundException is logged and becomes null,
            // so callers must handle a null name.
            pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("tags", "Error while collect package info", ex);
            ex.printStackTrace();
            return null;
        }
        if (pi == null) {
            return null;
        }
        // loadLabel resolves the manifest label through PackageManager, so the text follows the
        // current locale's resources.
        return pi.applicationInfo.loadLabel(pm).toString();
    }

    public static String getAppVersion(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("tags", "Error while collect package info", ex);
            ex.printStackTrace();
            // Each failure returns its own marker string ("error exception", "error not found",
            // "not set"), of the same String type as a real version name, so callers can only tell
            // them apart by value.
            return "error exception";
        }
        if (pi == null) {
            return "error not found";
        }
        String versionName = pi.versionName;
        return versionName == null ? "not set" : versionName;
    }

    public static int getVerCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("tags", "Error while collect package info", ex);
            ex.printStackTrace();
            // -2 marks a lookup exception and -1 a null PackageInfo, letting callers tell the two
            // failures apart.
            return -2;
        }
        if (pi == null) {
            return -1;
        }
        return pi.versionCode;
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a SecurityException without the phone-state permission or a
            // null service, is printed and turned into an empty string.
            return tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @brief 获取从开机到现在接收的字节数
     */
    public static long getTotalRxBytes() {
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        // TrafficStats.UNSUPPORTED (-1) is mapped to 0 so callers never see a negative count; the
        // three counters below apply the same mapping.
        return totalRxBytes == TrafficStats.UNSUPPORTED ? 0 : totalRxBytes;
    }

    /**
     * @brief 获取从开机到现在发送的字节数
     */
    public static long getTotalTxBytes() {
        long totalTxBytes = TrafficStats.getTotalTxBytes();
        return totalTxBytes == TrafficStats.UNSUPPORTED ? 0 : totalTxBytes;
    }

    /**
     * @brief 获取应用从开机到现在接收的字节数
     */
    public static long getAppRxBytes(int uid) {
        // Counters are kept per Linux uid, such as ApplicationInfo.uid, so apps sharing one uid
        // report a combined figure.
        long uidRxBytes = TrafficStats.getUidRxBytes(uid);
        return uidRxBytes == TrafficStats.UNSUPPORTED ? 0 : uidRxBytes;
    }

    /**
     * @brief 获取应用从开机到现在发送的字节数
     */
    public static long getAppTxBytes(int uid) {
        long uidTxBytes = TrafficStats.getUidTxBytes(uid);
        return uidTxBytes == TrafficStats.UNSUPPORTED ? 0 : uidTxBytes;
    }

    /**
     * @brief 获取CPU类型
     */
    public static String getCpuType() {
        String cpuInfo = "";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            // Only the first line of /proc/cpuinfo is used and its first two whitespace tokens are
            // dropped: "Processor : ARMv7 Processor rev 0 (v7l)" yields "ARMv7 Processor rev 0
            // (v7l) " with a trailing space. On IOException, whatever has been appended so far is
            // returned.
            String firstLine = localBufferedReader.readLine();
            String[] as = firstLine.split("\\s+");
            int length = as.length;
            for (int i = 2; i < length; i++) {
                cpuInfo = cpuInfo + as[i] + " ";
            }
            localBufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuInfo;
    }

    /**
     * @brief 获取RAM大小(即System的运行内存)
     */
    public static long getMemSize() {
        String dir = "/proc/meminfo";
        String mem = "";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 8192);
            // The first /proc/meminfo line is MemTotal; the text after the colon, e.g. "3809116
            // kB", goes to string2Float, which returns 3809116. If reading fails mem stays empty
            // and the result is 0.
            mem = br.readLine().split(":")[1].trim();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return string2Float(mem);
    }

    /**
     * @brief 获取运存使用情况
     */
    public static float getMemUsagePercent() {
        // total starts at 1 so the division below stays finite when reading fails; with free still
        // 0 that case returns 1.0.
        float total = 1.0f, free = 0f;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // The first two meminfo lines are MemTotal and MemFree, read in that order.
            total = string2Float(br.readLine().split(":")[1].trim());
            free = string2Float(br.readLine().split(":")[1].trim());
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Math.round gives a whole percent and the division by 100 turns it into a two-decimal
        // fraction: total 4000000 and free 1000000 give 75, then 0.75.
        double ret = Math.round((total - free) / total * 100);
        return (float)(ret / 100);
    }

    /**
     * @brief 获取CPU使用情况
     */
    public static float getCpuUsage() {
        String dir = "/proc/loadavg";
        String cpuStr = "";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 8192);
            cpuStr = br.readLine();
            br.close();
            // The first space-separated field of /proc/loadavg is the one-minute load average:
            // "0.52 0.58 0.59 1/123 4567" gives 0.52. An IOException returns 0.
            cpuStr = cpuStr.split(" ")[0];
        } catch (IOException e) {
            e.printStackTrace();
            return 0f;
        }
        return Float.parseFloat(cpuStr);
    }

    /**
     * @brief 获取网络类型
     */
    public static String getNetworkString(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cManager.getActiveNetworkInfo();
        // All three checks must pass; with no active network, or one not connected or not
        // available, the method returns the string "0".
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int sub = activeNetworkInfo.getSubtype();
                // Listed mobile subtypes map to a carrier and generation label followed by the
                // subtype number, e.g. LTE (13) gives the 4G label then " 13".
                switch (sub) {
                    case TelephonyManager.NETWORK_TYPE_GPRS://= 1;
                    case TelephonyManager.NETWORK_TYPE_EDGE://= 2;
                        return "联通/移动2G " + sub;
                    case TelephonyManager.NETWORK_TYPE_UMTS://= 3;
                    case TelephonyManager.NETWORK_TYPE_HSDPA://= 8;
                    case TelephonyManager.NETWORK_TYPE_HSUPA://= 9;
                    case TelephonyManager.NETWORK_TYPE_HSPA://= 10;
                    case TelephonyManager.NETWORK_TYPE_HSPAP://= 15;
                        return "联通3G " + sub;
                    case TelephonyManager.NETWORK_TYPE_CDMA://= 4;
                        return "电信2G " + sub;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0://= 5;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A://= 6;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B://= 12;
                        return "电信3G " + sub;
                    case TelephonyManager.NETWORK_TYPE_LTE://= 13;
                        return "联通/移动4G " + sub;
                }
                // Unlisted mobile subtypes, and non-Wi-Fi, non-mobile types below, fall back to a
                // prefix plus the raw number, e.g. "Mobile Network: 20".
                return "Mobile Network: " + sub;
            } else {
                return "network " + activeNetworkInfo.getType();
            }
        } else {
            return "0";
        }
    }

    /**
     * @brief 获取IP地址
     */
    public static String getIpAddr() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                         .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Addresses are checked in enumeration order; the first IPv4 one that is not
                    // loopback wins, and IPv6 addresses are never returned.
                    if (!inetAddress.isLoopbackAddress()
                        && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no address matches or enumeration throws, so callers get the loopback
        // string rather than null.
        return "127.0.0.1";
    }

    /**
     * 获取唯一标识
     */
    public static String getUniqueString(Context context) {
        // Settings.System.getString returns null for a missing setting, which concatenates as
        // "null"; an IMEI or serial lookup that throws adds an empty string instead.
        final String mm_id = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The joined text is hashed, so the result is 32 hex characters whatever the input length,
        // unless getMD5Str fails and returns "".
        return getMD5Str(getIMEI(context) + mm_id + getSerialNumber());
    }

    public static String getMD5Str(String key) {
        MessageDigest mMessageDigest;
        try {
            mMessageDigest = MessageDigest.getInstance("MD5");
            mMessageDigest.reset();
            // The digest runs over the UTF-8 bytes, so the same key gives the same hash on every
            // device.
            mMessageDigest.update(key.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        //完成的16位byte数字
        byte[] bytes = mMessageDigest.digest();
        //转换成32位16进制数字
        StringBuffer sBuffer = new StringBuffer();
        // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters.
        for (int i = 0; i < bytes.length; i++) {
            // 0xFF & widens the signed byte to 0-255, so -1 becomes "ff" instead of "ffffffff"; a
            // one-digit result such as "a" for 0x0a gets a leading zero, giving "0a".
            if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                sBuffer.append("0").append(Integer.toHexString(0xFF & bytes[i]));
            } else {
                sBuffer.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        return sBuffer.toString();
    }

    /**
     * 获取存储卡路径
     *
     * @param dirName 子目录
     */
    public static File getExternalDir(Context context, String dirName) {
        // Only builds the File for a subfolder of the app-specific external files directory;
        // nothing is created on disk here.
        return new File(context.getExternalFilesDir(null).toString() + "/" + dirName + "/");
    }

    /**
     * sd卡是否存在
     */
    public static boolean isSDcardExsit() {
        // True only for MEDIA_MOUNTED; a read-only mount (MEDIA_MOUNTED_READ_ONLY) counts as
        // absent.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    private static long string2Float(String mem) {
        int index;
        // The first unit spelling found among "kB", "kb" and "KB" sets index; text with none of
        // them returns 0, which also covers the empty string left by a failed read.
        if ((index = mem.indexOf("kB")) < 0 && (index = mem.indexOf("kb")) < 0 && (index = mem.indexOf("KB")) < 0) {
            return 0;
        }
        // index - 1 cuts the single character before the unit, normally the separating space, and
        // trim removes any other padding before Long.parseLong.
        return Long.parseLong(mem.substring(0, index - 1).trim());
    }

    /**
     * 获取手机主板系统序列号
     */
    private static String getSerialNumber() {
        String serial = "";
        try {
            // android.os.SystemProperties is reached by reflection; any failure to find or call it
            // leaves the empty string, and the Class passed to invoke is ignored because get is
            // static.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c,"ro.serialno");
        } catch (Exception ignored) {
        }
        return serial;
    }

    /**
     * 转换文件大小
     */
    private static String formatSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString = "";
        float showSize = fileS;
        String unit = null;
        // Divides by 1024 once per step up to GB and formats to two decimals; the first step is
        // long division: 5000000 gives 4882, then 4882 / 1024 gives about 4.77, so "4.77MB".
        // Values below 1024 keep no unit, e.g. 512 gives "512.00".
        if (fileS >= 1024) {//>1KB
            showSize = fileS / 1024;
            unit = "KB";
            if (showSize >= 1024) {//>1MB
                showSize /= 1024;
                unit = "MB";
                if (showSize >= 1024) {//>1GB
                    showSize /= 1024;
                    unit = "GB";
                }
            }
        }
        fileSizeString = df.format(showSize);
        StringBuilder sb = new StringBuilder(fileSizeString);
        if (!TextUtils.isEmpty(unit)) {
            sb.append(unit);
        }
        return sb.toString();
    }

    /**获取 manifest 中 meta-data 的整数值*/
    public static int getMetaDataValue(Context context,String name) {
        int values = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if(metaData != null) {
                // Bundle.getInt returns 0 for a missing or non-int key, and a null metaData or
                // failed lookup also leaves 0, so 0 can't be told apart from a declared zero.
                values = metaData.getInt(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return values;
    }
}
