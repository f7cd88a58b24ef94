package com.lanvifen.ekwplugins.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lanvifen.utils.DeviceInfo;

import java.io.BufferedReader;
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

/**
 * Description:    获取设备和应用相关信息的工具类
 */
public class DeviceInfoUtils {

    private static final String TAG = "DeviceInfoUtils";


    private static final String DEVICE_OS = "Android";
    /**
     * Kernel text files parsed by getCpuType, getMemSize/getMemUsagePercent and getCpuUsage
     * respectively; only their leading lines are read.
     */
    private static final String CPU_PROC = "/proc/cpuinfo";
    private static final String MEM_PROC = "/proc/meminfo";
    private static final String LOAD_PROC = "/proc/loadavg";

    //获取当前时间 格式yyyy-MM-dd HH:mm:ss
    public static String getCurrentTime() {
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // HH gives a 24-hour clock. A new formatter is built per call, so concurrent callers never
        // share one SimpleDateFormat, which is not thread-safe.
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        return timeStr;
    }

    //获取包的应用程序名称
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        // loadLabel resolves the application's label resource through the same packageManager.
        return packageInfo.applicationInfo.loadLabel(packageManager).toString();
    }

    //获取包的版本名称
    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            // The three distinct sentinel strings let callers tell apart a failed lookup, a null
            // PackageInfo and a manifest without versionName.
            return "error exception";
        }
        if (packageInfo == null) {
            return "error not found";
        }
        String appVersion = packageInfo.versionName;
        if (appVersion == null) {
            return "not set";
        }
        return appVersion;
    }

    //获取包的版本号
    public static int getVerCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            // -2 marks a failed lookup and -1 a null PackageInfo, so callers can tell the two
            // failures apart.
            return -2;
        }
        if (packageInfo == null) {
            return -1;
        }
        return packageInfo.versionCode;
    }

    // 获取所有网络接口数据
    public static long getTotalRxBytes() {
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        // TrafficStats.UNSUPPORTED (-1) is mapped to 0, so callers can sum or display counters
        // without a negative sentinel. The three methods below use the same mapping, and the
        // counts are cumulative since boot.
        return totalRxBytes == TrafficStats.UNSUPPORTED ? 0 : totalRxBytes;
    }

    // 获取所有网络接口发送的数据
    public static long getTotalTxBytes() {
        long totalTxBytes = TrafficStats.getTotalTxBytes();
        return totalTxBytes == TrafficStats.UNSUPPORTED ? 0 : totalTxBytes;
    }

    // 获取当前应用获取到的网络数据数量--Received
    public static long getAppRxBytes(int uid) {
        // uid is a Linux user id, for example context.getApplicationInfo().uid for the calling
        // app.
        long uidRxBytes = TrafficStats.getUidRxBytes(uid);
        return uidRxBytes == TrafficStats.UNSUPPORTED ? 0 : uidRxBytes;
    }

    // 获取当前应用获取到的网络数据数量--Transport
    public static long getAppTxBytes(int uid) {
        long uidTxBytes = TrafficStats.getUidTxBytes(uid);
        return uidTxBytes == TrafficStats.UNSUPPORTED ? 0 : uidTxBytes;
    }


    /**
     * 获取CPU型号类型
     */
    public static String getCpuType() {
        String cpu = "";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(CPU_PROC);
            br = new BufferedReader(fr, 8192);
            String line = br.readLine();
            // Tokens from index 2 onward are joined with a trailing space. For a line such as
            // "Processor : AArch64 rev 4", the tokens "Processor" and ":" are skipped, giving
            // "AArch64 rev 4 ".
            String[] array = line.split("\\s+");
            for (int i = 2; i < array.length; i++) {
                cpu = cpu + array[i] + " ";
            }
            br.close();
            return cpu;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpu;
    }

    //获取系统内存大小
    public static long getMemSize() {
        String memory = "";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(MEM_PROC);
            br = new BufferedReader(fr, 8192);
            String line = br.readLine();
            String[] array = line.split(":");
            // The first meminfo line looks like "MemTotal:  3898144 kB". This keeps "3898144 kB",
            // which string2Float turns into 3898144, a value in kB.
            memory = array[1].trim();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the file can't be read, memory stays "" and string2Float returns 0 because no unit is
        // found.
        return string2Float(memory);
    }

    /**
     * 获取系统内存占用比例
     */
    public static float getMemUsagePercent() {
        // totalMem starts at 1, which avoids division by zero. If reading fails, (1 - 0) / 1 gives
        // 1.0.
        float totalMem = 1, freeMem = 0;
        FileReader fr = null;
        BufferedReader br = null;
        String line;
        try {
            fr = new FileReader(MEM_PROC);
            br = new BufferedReader(fr, 8192);
            line = br.readLine();
            String[] array = line.split(":");
            totalMem = string2Float(array[1].trim());
            // The second line is taken as free memory; on Linux that is the MemFree line.
            line = br.readLine();
            String[] array2 = line.split(":");
            freeMem = string2Float(array2[1].trim());
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The result is a fraction rounded to two decimals, not a percent. With total 4000000 kB
        // and free 1000000 kB, the expression yields 75, then 0.75.
        return Math.round((totalMem - freeMem) / totalMem * 100) / 100.0f;
    }

    /**
     * 获取当前CPU的占用率
     */
    public static float getCpuUsage() {
        String load = "0";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(LOAD_PROC);
            br = new BufferedReader(fr, 8192);
            load = br.readLine();
            br.close();
            String[] array = load.split(" ");
            // The first field of /proc/loadavg is the one-minute load average: "0.52 0.58 0.59
            // 1/512 1234" gives 0.52. If the file can't be opened, load stays "0" and 0.0 is
            // returned.
            load = array[0];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Float.parseFloat(load);
    }


    /**
     * 获取当前网络类型的描述，无可用网络时返回"0"
     */
    public static String getNetworkString(Context mContext) {

        // Any runtime failure is returned as a "network ..." string rather than thrown, such as
        // the SecurityException getActiveNetworkInfo raises without network-state permission.
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            // Only a connected and available active network is classified; every other case,
            // including no network, yields "0".
            if ((mNetworkInfo != null) && mNetworkInfo.isConnected() && mNetworkInfo.isAvailable()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int netType = mNetworkInfo.getSubtype();
                    // Grouped cases fall through to a shared label, and each label carries the raw
                    // subtype number; LTE, for example, gives the 4G label followed by 13.
                    switch (netType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS: //联通/移动2G

                        case TelephonyManager.NETWORK_TYPE_EDGE: //联通/移动2G

                            return "联通/移动2G " + netType;

                        case TelephonyManager.NETWORK_TYPE_UMTS: //联通3G

                        case TelephonyManager.NETWORK_TYPE_HSDPA: //联通3G

                        case TelephonyManager.NETWORK_TYPE_HSUPA: //联通3G

                        case TelephonyManager.NETWORK_TYPE_HSPA: //联通3G

                        case TelephonyManager.NETWORK_TYPE_HSPAP: //联通3G

                            return "联通3G " + netType;

                        case TelephonyManager.NETWORK_TYPE_CDMA: //电信2G
                            return "电信2G " + netType;

                        case TelephonyManager.NETWORK_TYPE_EVDO_0: //电信3G

                        case TelephonyManager.NETWORK_TYPE_EVDO_A: //电信3G

                        case TelephonyManager.NETWORK_TYPE_EVDO_B: //电信3G

                            return "电信3G " + netType;

                        case TelephonyManager.NETWORK_TYPE_LTE: //联通/移动4G
                            return "联通/移动4G " + netType;

                        default:

                            return "Mobile Network: " + netType;
                    }
                } else {
                    // Other connection types, such as ethernet, return the raw ConnectivityManager
                    // type number.
                    return "network " + mNetworkInfo.getType();
                }

            } else {
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "network " + e.toString();
        }
    }

    /**
     * 获取手机ip地址
     *
     * @return ip地址 例如192.168.1.2
     */
    public static String getIpAddr() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                Enumeration<InetAddress> enumerationAddress = networkInterface.getInetAddresses();
                while (enumerationAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumerationAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }


    public static String getUniqueString(Context context) {
        // If any of the three parts changes, the hash changes. A null ANDROID_ID concatenates as
        // "null", and an unreadable serial adds "".
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return getMD5Str(DeviceInfo.getModel() + androidId + getSerialNumber());
    }

    public static String getMD5Str(String s) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Integer.toHexString drops leading zeros, so single-digit bytes are padded: 0x0a
            // gives "a", then "0a". This keeps the output at 32 lowercase hex characters for MD5's
            // 16 bytes.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }


    public static String getExternalDir(Context context, String dir) {
        // Every "com." is removed and the remaining dots become slashes. "com.foo.bar" with dir
        // "img" gives "<external storage>/foo/bar/img/".
        String path = context.getPackageName().replaceAll("com\\.", "").replaceAll("\\.", "/");
        return Environment.getExternalStorageDirectory() + "/" + path + "/" + dir + "/";
    }

    /**
     * SDcard是否存在
     */
    public static boolean isSDcardExsit() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    /**
     * 去掉kB单位后将content转为long
     */
    private static long string2Float(String content) {
        // The unit is tried in three spellings in turn, and 0 is returned if none is present. Then
        // end - 1 drops the character just before the unit, the space in "3898144 kB". A
        // non-numeric prefix throws NumberFormatException.
        int end = content.indexOf("kB");
        if (end < 0) {
            end = content.indexOf("kb");
        }
        if (end < 0) {
            end = content.indexOf("KB");
        }
        if (end < 0) {
            return 0;
        }
        return Long.parseLong(content.substring(0, end - 1).trim());
    }


    /**
     * 获取当前设备序列号
     */
    private static String getSerialNumber() {
        String serialNumber = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. Any
            // reflective failure leaves serialNumber as "".
            serialNumber = (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {
        }
        return serialNumber;
    }

    /**
     * 格式化byte大小
     *
     * @param size
     * @return
     */
    private static String formatSize(long size) {
        String suffix = null;
        float fSize = 0;
        if (size >= 1024) {
            suffix = "KB";
            // The first division is on longs, so 1536 gives 1.00KB. Later steps keep fractions:
            // 1572864 gives 1536, then 1.50MB.
            fSize = size / 1024;
            if (fSize >= 1024) {
                suffix = "MB";
                fSize /= 1024;
            }
            if (fSize >= 1024) {
                suffix = "GB";
                fSize /= 1024;
            }
        } else {
            fSize = size;
        }
        // "#0.00" always prints two decimals, so 512 bytes gives "512.00" with no suffix.
        DecimalFormat df = new DecimalFormat("#0.00");
        StringBuilder result = new StringBuilder(df.format(fSize));
        if (suffix != null)
            result.append(suffix);
        return result.toString();
    }

    /**
     * 从Manifest中读取key对应的meta-data整数值
     */
    public static int getMetaDataValue(Context context, String key) {
        int value = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.getInt returns 0 for a missing key or a non-int value, so 0 also stands
                // for an absent entry. metaData is null when the manifest declares none.
                value = appInfo.metaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int[] getScreenSize(Context context) {
        // A null context yields a fixed 1080x1920 default instead of throwing.
        if (context == null) return new int[]{1080, 1920};
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Width comes first, then height, in pixels for the display's current rotation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
