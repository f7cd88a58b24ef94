/*
 * Builds a snapshot of device and session facts for a bridge request. Platform, OS version,
 * network, brand and model, and token are always filled; other fields are filled only when named
 * in the request string, and the rest stay null. All values are strings so they can be passed on
 * as text.
 */
package com.lanvifen.ekwplugins.data;

import android.content.Context;
import android.media.AudioManager;

import com.lanvifen.ekwplugins.jsbridge.EkwJsBridge;
import com.lanvifen.ekwplugins.utils.DeviceInfoUtils;
import com.lanvifen.utils.DeviceInfo;

public class EkwSysInfoData {
    public String platform = "Android";
    public String osVersion = null;
    public String network = null;
    public String agent = null;
    public String token = null;
    public String device = null;
    public String IMEI = null;
    public String uid = null;
    public String ram = null;
    public String cpu = null;
    public String screenWidth = null;
    public String screenHeight = null;
    public String volume = null;

    public static EkwSysInfoData generateSysInfoData(String request, Context context, EkwJsBridge.CommonData commonData) {
        EkwSysInfoData resultData = new EkwSysInfoData();
        resultData.osVersion = DeviceInfo.getOsVersion();
        resultData.network = DeviceInfoUtils.getNetworkString(context);
        resultData.device = DeviceInfo.getBrand() + " - " + DeviceInfo.getModel();
        // commonData is dereferenced here and must not be null.
        resultData.token = commonData.token;
        // Screen size is read up front even if neither screen field is requested.
        int[] size = DeviceInfoUtils.getScreenSize(context);
        if (request != null) {
            // Tokens are split on single spaces: "IMEI ram" fills IMEI and ram, a double space
            // yields an empty token that falls to default, and unknown or repeated names change
            // nothing more.
            String[] req = request.split(" ");
            for (String param : req) {
                switch (param) {
                    case "IMEI":
                        resultData.IMEI = DeviceInfo.getDeviceId();
                        break;
                    case "uid":
                        resultData.uid = commonData.uid;
                        break;
                    case "ram":
                        // Integer division then a "MB" suffix, e.g. 4194304 / 1024 gives "4096MB".
                        resultData.ram = DeviceInfoUtils.getMemSize() / 1024 + "MB";
                        break;
                    case "cpu":
                        resultData.cpu = DeviceInfoUtils.getCpuType();
                        break;
                    case "screenWidth":
                        resultData.screenWidth = String.valueOf(size[0]);
                        break;
                    case "screenHeight":
                        resultData.screenHeight = String.valueOf(size[1]);
                        break;
                    case "volume":
                        // With a null context volume stays null.
                        if (context != null) {
                            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            int volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            //音量大小转为百分比
                            resultData.volume = String.valueOf((volume * 100) / maxVolume);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return resultData;
    }

    /**
     * Inner, non-static class, so creating one needs an EkwSysInfoData instance; callBack starts
     * empty rather than null.
     */
    public class Request {
        public String request = null;
        public String callBack = "";
    }
}
