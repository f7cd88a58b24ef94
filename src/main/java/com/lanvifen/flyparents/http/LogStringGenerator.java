/*
 * Builds JSON records for HTTP requests that fail or run slowly. The constructor reads device and
 * app details once. startHttpReq stores a record holding the start time and the current traffic
 * counters, keyed by server interface. endHttpReq measures latency and, only for a non-2xx status
 * or latency over 1000 ms, fills in memory, CPU, network type and per-second traffic rates in
 * getLogString. It then returns JSON from JsonUtil and drops the record. setUid and setIPAddress
 * affect only records created after they are called, because each record copies those fields when
 * it is built.
 */
package com.lanvifen.flyparents.http;

import android.content.Context;

import com.lanvifen.flyparents.utils.DataUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.BodyParamsEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于产生JSON的日志字符串
 */
public class LogStringGenerator {
    private Context mContext;

    private String     mPhoneBrand;
    private String     mPhoneType;
    private String     mDeviceId;
    private int        mUserId;
    private String     mDeviceType;
    private String     mDeviceOS;
    private String     mDeviceOSVersion;
    private String     mAppName;
    private String     mAppVersion;
    private int        mAppUid;
    private String     mCpuType;
    private String     mIPAddress;

    /**
     * Pending records keyed by server interface. A second start for the same interface replaces
     * the first, and a fast successful request leaves its record here until the next start for
     * that key.
     */
    private Map<String, HttpJSONClass> mHttpMap;

    /**
     * The field initializers of this inner class copy the outer fields when an instance is
     * created, so later changes to the outer fields do not reach records already pending.
     */
    private class HttpJSONClass {

        public int        user_id                     = mUserId;
        public String     app                         = mAppName;
        public String     app_version                 = mAppVersion;
        public String     phone_brand                 = mPhoneBrand;

        public String     phone_type                  = mPhoneType;
        public String     device_id                   = mDeviceId;
        public String     device_type                 = mDeviceType;
        public String     os                          = mDeviceOS;
        public String     os_version                  = mDeviceOSVersion;

        public String     cpu_type                    = mCpuType;
        public String     ip                          = mIPAddress;
        public String     http_type;
        public String     server_interface;
        public String     interface_args;
        public long       content_length;
        public long       mem_size;
        public float      cpu_usage;
        public float      mem_usage;
        public String     network_type;
        public long       net_rx_device_rate;
        public long       net_tx_device_rate;
        public long       net_rx_app_rate;
        public long       net_tx_app_rate;
        public long       http_latency;
        public String     http_status;
        public long       happen_time;
    }

    public LogStringGenerator(Context context) {
        mContext = context;
        // The app uid selects this app's own traffic counters in startHttpReq and getLogString.
        mAppUid = mContext.getApplicationInfo().uid;
        mAppName = mContext.getPackageName();
        mAppVersion = BaseUtils.getAppVersion(mContext);
        mPhoneBrand = BaseUtils.getDeviceBrand();
        mPhoneType = BaseUtils.getDeviceType();
        mDeviceType = BaseUtils.getDeviceModel();
        mDeviceId = BaseUtils.getIMEI(context);
        mDeviceOS = BaseUtils.getDeviceOS();
        mDeviceOSVersion = BaseUtils.getOSVersion();
        mCpuType = BaseUtils.getCpuType();
        mHttpMap = new HashMap<>();
    }

    /**
     * A NumberFormatException thrown out of convertToInt also leaves the user id at -1.
     */
    public void setUid(String uid) {
        try {
            mUserId = DataUtils.convertToInt(uid, -1);
        } catch (NumberFormatException e) {
            mUserId = -1;
        }
    }

    public void setIPAddress(String mIPAds) {
        if (mIPAds != null) {
            mIPAddress = mIPAds;
        } else {
            // A null address is logged as the loopback address.
            mIPAddress = "127.0.0.1";
        }
    }

    /**
     * The rate fields and http_latency first hold raw values: byte counters and the start time in
     * ms. getLogString later turns them into rates and a duration. happen_time is in seconds: a
     * start of 5000123 ms gives 5000.
     */
    public void startHttpReq(HttpRequest.HttpMethod type, String serverInterface, RequestParams params) {
        HttpJSONClass hjsonc = new HttpJSONClass();
        hjsonc.http_type = type.toString();
        hjsonc.server_interface = serverInterface;
        hjsonc.net_rx_device_rate = BaseUtils.getTotalRxBytes();
        hjsonc.net_tx_device_rate = BaseUtils.getTotalTxBytes();
        hjsonc.net_rx_app_rate = BaseUtils.getAppRxBytes(mAppUid);
        hjsonc.net_tx_app_rate = BaseUtils.getAppTxBytes(mAppUid);
        hjsonc.http_latency = System.currentTimeMillis();
        hjsonc.happen_time = hjsonc.http_latency / 1000;

        hjsonc.interface_args = "";
        if (params != null) {
            // params' entity must be a BodyParamsEntity or null; any other entity type makes this
            // cast throw ClassCastException.
            BodyParamsEntity bpe = (BodyParamsEntity) params.getEntity();
            if (bpe != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    bpe.writeTo(bos);
                    // The body is decoded with the platform default charset. If writeTo throws,
                    // interface_args stays empty.
                    hjsonc.interface_args = bos.toString();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        mHttpMap.put(serverInterface, hjsonc);
    }

    private static final long HTTPPIECE = 1000L;

    /* 当请求失败或耗时超过取样间隔的时候，需要取样数据，并生成字符串 */
    public String endHttpReq(String serverInterface, int status, long content_length) {
        HttpJSONClass hjsonc = mHttpMap.get(serverInterface);
        // An end with no matching start produces no record.
        if (hjsonc == null) {
            return null;
        }        
        long latency = System.currentTimeMillis() - hjsonc.http_latency;
        // Latency is clamped to at least 1 ms so the rate divisions in getLogString never divide
        // by zero.
        if (latency <=0) {
            latency = 1;
        }
        // Examples: status 200 in 800 ms returns null and keeps the record; status 200 in 1500 ms
        // or status 404 in 50 ms both produce a record.
        if (!isStatusSuccess(status) || latency > HTTPPIECE) {
            hjsonc.content_length = content_length;
            String logString = getLogString(hjsonc, status, latency);

            /* 为了节省内存，取样结束后将hashmap中的对象删除 */
            mHttpMap.remove(serverInterface);
            return logString;
        }
        return null;
    }

    /**
     * Integer division by 100 keeps the hundreds digit: 204 gives 2 (success), 302 gives 3 and 500
     * gives 5.
     */
    private boolean isStatusSuccess(int status) {
        int firstTwo = status/100;
        if (firstTwo == 2) {//2xx正常返回
            return true;
        } else {
            return false;
        }
    }

    /* 通过硬件和软件类记录的数据转化成生成JSON字符串 */
    private static final long HTTPTIMEOUT = 15000L;
    /**
     * Status reported instead of the real one for requests slower than HTTPTIMEOUT.
     */
    private static final int HTTPERROR = 600;
    /**
     * Each rate is the counter delta since the start times 1000 divided by the latency in ms,
     * giving bytes per second: 30000 bytes received in 1500 ms gives 20000. http_latency is
     * changed from a start time to a duration here.
     */
    private String getLogString(HttpJSONClass hjsonc, int status, long http_latency) {
        hjsonc.mem_size = BaseUtils.getMemSize();
        hjsonc.cpu_usage = BaseUtils.getCpuUsage();
        hjsonc.mem_usage = BaseUtils.getMemUsagePercent();
        hjsonc.network_type = BaseUtils.getNetworkString(mContext);

        hjsonc.http_latency = http_latency;
        hjsonc.net_rx_device_rate = BaseUtils.getTotalRxBytes() - hjsonc.net_rx_device_rate;
        hjsonc.net_rx_device_rate = hjsonc.net_rx_device_rate * 1000 / http_latency;
        hjsonc.net_tx_device_rate = BaseUtils.getTotalTxBytes() - hjsonc.net_tx_device_rate;
        hjsonc.net_tx_device_rate = hjsonc.net_tx_device_rate * 1000 / http_latency;
        hjsonc.net_rx_app_rate = BaseUtils.getAppRxBytes(mAppUid) - hjsonc.net_rx_app_rate;
        hjsonc.net_rx_app_rate = hjsonc.net_rx_app_rate * 1000 / http_latency;
        hjsonc.net_tx_app_rate = BaseUtils.getAppTxBytes(mAppUid) - hjsonc.net_tx_app_rate;
        hjsonc.net_tx_app_rate = hjsonc.net_tx_app_rate * 1000 / http_latency;

        hjsonc.http_status = Integer.toString(status);
        // Anything over 15000 ms is reported as status "600", whatever the server returned, so
        // such requests are marked as errors.
        if (http_latency > HTTPTIMEOUT) {
            hjsonc.http_status = Integer.toString(HTTPERROR);
        }

        return JsonUtil.toJson(hjsonc);
    }


}
