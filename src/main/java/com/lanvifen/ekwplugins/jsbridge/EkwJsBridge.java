/*
 * Bridges a web page and native features. It registers a handler on the web view that receives
 * events made of a type string and a JSON payload. Each event is checked for malformed JSON,
 * rewritten for a LAN address when one is set, and offered to an optional listener. It is then
 * dispatched on the UI handler to the audio download, HTTP proxy, playback, play status or system
 * info code. Results go back to the page through mWeb.send, using the callback names carried in
 * the request JSON. mCommData, mAudioPath and mDownloader are static, so they are shared by every
 * bridge instance. Events are dropped until setCommData supplies common data.
 */
package com.lanvifen.ekwplugins.jsbridge;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.ekwplugins.data.EkwDownloadData;
import com.lanvifen.ekwplugins.data.EkwSysInfoData;
import com.lanvifen.ekwplugins.data.IllegalEventEntity;
import com.lanvifen.ekwplugins.http.EkwProxyRequest;
import com.lanvifen.ekwplugins.http.EkwProxyUtils;
import com.lanvifen.ekwplugins.http.EkwX5DownloadUtils;
import com.lanvifen.ekwplugins.jsbridge.mediaplayer4js.EkwMediaPlayerPool;
import com.lanvifen.ekwplugins.jsbridge.mediaplayer4js.EkwPlayStatusData;
import com.lanvifen.ekwplugins.jsbridge.mediaplayer4js.EkwPlaybackData;
import com.lanvifen.flyparents.utils.CommonJsonParser;
import com.lanvifen.ekwplugins.utils.LANHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责跟js交互的类
 */
public class EkwJsBridge implements LanProcessor {

    private static final String TAG = "EkwJsBridge";

    private Context mCtx;
    private Handler mUIHandler;
    /**
     * Static, so a download started by one bridge can be cancelled by another; it is replaced per
     * fetch and cleared on "goback".
     */
    private static EkwX5DownloadUtils mDownloader;

    /**
     * 线上接口需要用到的通用数据
     */
    private static CommonData mCommData;
    private EkwWebViewBase mWeb;
    private EkwMediaPlayerPool mPool;
    /**
     * 存储资源文件地址, 主要用于下载音频资源
     */
    private static String mAudioPath;
    /**
     * Set by setLanInfo; when it is a valid IP, incoming JSON is rewritten with it and resParams.
     */
    private String lanIp;
    private Map<String, String> resParams;
    private EkwLocalEventHandle mLocalHandle;
    private EkwJsBridgeListener mListener;

    /**
     * Everything is wired before the handler is registered on the last line, so the page cannot
     * call in half-initialised.
     */
    public EkwJsBridge(Context ctx, Handler handler, EkwWebViewBase webView, String jsObjName) {
        this.mCtx = ctx;
        this.mWeb = webView;
        this.mUIHandler = handler;
        this.mPool = new EkwMediaPlayerPool(mCtx, webView, mUIHandler);
        // Only a default; it is kept once set and overridden by setCommData when a downloadPath is
        // given.
        if (mAudioPath == null) mAudioPath = Environment.getExternalStorageDirectory() + "/lanvifen/";
        mLocalHandle = new EkwLocalEventHandle() {
            @Override
            public void handleLocalEvent(final String type, final String jsonLAN) {
                /* 一旦H5 退出， 不管下载了多少文件， 停止下载任务 */
                if (type.equals("goback") && mDownloader != null) {
                    // Leaving the page cancels any batch whatever its progress, and nulls the
                    // reference so later fetches start fresh.
                    mDownloader.cancelAll();
                    mDownloader = null;
                }
                // Malformed JSON is only reported; processing continues with the same text.
                if (isIllegalJson(jsonLAN)) {
                    sendIllegalEvent(type, jsonLAN, "illegal json");
                }
                // Without a valid LAN IP the payload passes through unchanged.
                final String json = LANHelper.checkIpValid(lanIp) ? LANHelper.getLanString(jsonLAN, lanIp, resParams) : jsonLAN;
                // A listener returning true consumes the event, so none of the built-in handling
                // below runs.
                if (mListener != null && mListener.customizedLocalEvent(type, json)) return;
                if (mUIHandler == null) return;
                // Events are dropped, not queued, until setCommData has been called.
                if (mCommData == null) {
                    Log.e(TAG, "mCommData is null!");
                    return;
                }
                // Dispatch runs on the handler's thread, using the final type and json captured
                // above.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            case "fetchLocalAudioSrc":
                                // 关闭之前的下载, 立刻执行 最新的网络请求
                                if (mDownloader != null) {
                                    // Only one batch runs at a time; starting a new fetch abandons
                                    // the old one.
                                    mDownloader.cancelAll();
                                }
                                EkwDownloadData.Request downloadReq = JsonBuilder.toObject(json, EkwDownloadData.Request.class);
                                // A null parse gives "illegal json"; a parsed request without
                                // callBack gives "illegal parameter callBack".
                                if (downloadReq == null || TextUtils.isEmpty(downloadReq.callBack)) {
                                    String reason = null == downloadReq ? "illegal json" : String.format("illegal parameter %s", "callBack");
                                    sendIllegalEvent(type, json, reason);
                                    return;
                                }
                                downloadAudio(downloadReq);
                                break;
                            case "netProxy":
                            case "proxy":
                                // 关闭之前的下载,
                                if (mDownloader != null) {
                                    // A proxy request also cancels any running audio download.
                                    mDownloader.cancelAll();
                                }
                                EkwProxyRequest pr = JsonBuilder.toObject(json, EkwProxyRequest.class);
                                if (pr == null || TextUtils.isEmpty(pr.url)) {
                                    String reason = null == pr ? "illegal json" : String.format("illegal parameter %s", "url");
                                    sendIllegalEvent(type, json, reason);
                                    if (mListener != null) {
                                        // The listener sees an empty URL and code -10000 for a
                                        // request rejected before sending.
                                        mListener.onNetProxyFailed("", json, -10000, "请求数据异常", -1);
                                    }
                                    return;
                                }
                                // A fresh proxy object per request, so it picks up the current
                                // mCommData token and params.
                                new EkwProxyUtils(mCtx, mCommData, new EkwProxyUtils.ProxyCallBack() {
                                    @Override
                                    public void onSuccess(String url, final String msg, long time) {
                                        if (mUIHandler == null) return;
                                        mUIHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mWeb != null && pr != null) {
                                                    // "netProxy" gets the raw body. "proxy" parses it
                                                    // first: a StatusOneException sends its reason to
                                                    // fail, and unparsable JSON sends the raw body to
                                                    // fail.
                                                    if ("netProxy".equals(type)) {
                                                        mWeb.send(pr.success, msg);
                                                    } else {
                                                        try {
                                                            // resultStatus = 1 返回error
                                                            CommonJsonParser.parse(msg);
                                                            mWeb.send(pr.success, msg);
                                                        } catch (CommonJsonParser.StatusOneException e) {
                                                            mWeb.send(pr.fail, e.reason);
                                                        } catch (JSONException e) {
                                                            mWeb.send(pr.fail, msg);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        // Called straight from the proxy callback, not on the UI
                                        // handler, so it may run before the page receives the
                                        // result.
                                        if (mListener != null) {
                                            mListener.onNetProxySuccess(url, json, msg, time);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String url, int code, String toastMsg, final String jsMsg, long time) {
                                        if (mUIHandler == null) return;
                                        mUIHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mWeb != null && pr != null) {
                                                    if ("netProxy".equals(type)) {
                                                        // "netProxy" receives the JSON built by
                                                        // getFailedJson, while "proxy" receives only the
                                                        // plain toast message.
                                                        mWeb.send(pr.fail, jsMsg);
                                                    } else {
                                                        mWeb.send(pr.fail, toastMsg);
                                                    }
                                                }
                                            }
                                        });
                                        if (mListener != null) {
                                            mListener.onNetProxyFailed(url, json, code, toastMsg, time);
                                        }
                                    }
                                }).handleRequest(pr);
                                break;
                            case "playAudio":
                                EkwPlaybackData.EkwPlayData data = JsonBuilder.toObject(json, EkwPlaybackData.EkwPlayData.class);
                                // Only null is rejected here, unlike the empty checks used for the
                                // other event types.
                                if (data == null || data.callBack == null) {
                                    String reason = null == data ? "illegal json" : String.format("illegal parameter %s", "callBack");
                                    sendIllegalEvent(type, json, reason);
                                    return;
                                }
                                // Exactly "play" starts playback; any other run value pauses.
                                // seekTime is truncated by the int cast.
                                if (data.run.equals("play")) {
                                    mPool.play(data.src, (int) data.seekTime, data.newPlayer, data.callBack, data.pauseOthers,
                                            data.needDetails, data.loop, data.playLocalFile);
                                } else {
                                    mPool.pause(data.src, data.callBack);
                                }
                                break;
                            case "playStatus":
                                EkwPlayStatusData.EkwPlayStatusReq req = JsonBuilder.toObject(json, EkwPlayStatusData.EkwPlayStatusReq.class);
                                if (req == null || TextUtils.isEmpty(req.callBack)) {
                                    String reason = null == req ? "illegal json" : String.format("illegal parameter %s", "callBack");
                                    sendIllegalEvent(type, json, reason);
                                    return;
                                }
                                // The duration arrives asynchronously, and the playing state is
                                // read at that moment, not when the request was made.
                                mPool.getDurationAsync(req, new EkwMediaPlayerPool.OnPrepareCallback() {
                                    @Override
                                    public void onPrepareSucc(EkwPlayStatusData.EkwPlayStatusReq request, int duration) {
                                        if (mWeb != null) {
                                            EkwPlayStatusData playStatusData = new EkwPlayStatusData(request.src, mPool.isPlaying(request.src), duration);
                                            String playdata = JsonBuilder.toJsonString(playStatusData);
                                            mWeb.send(request.callBack, playdata);
                                        }
                                    }
                                });
                                break;
                            case "getSysInfo":
                                EkwSysInfoData.Request request = JsonBuilder.toObject(json, EkwSysInfoData.Request.class);
                                // callBack is not validated for this event type, only the parse
                                // result.
                                if (request == null) {
                                    sendIllegalEvent(type, json, "illegal json");
                                    return;
                                }
                                String hasNet = request.request;
                                EkwSysInfoData sysInfo = EkwSysInfoData.generateSysInfoData(hasNet, mCtx, mCommData);
                                if (mWeb != null) {
                                    // The user agent comes from the web view, so it is filled only
                                    // when one is attached.
                                    sysInfo.agent = mWeb.getUserAgent();
                                    mWeb.send(request.callBack, JsonBuilder.toJsonString(sysInfo));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        webView.addJsInterface(jsObjName, mLocalHandle);
    }

    /**
     * Only text starting with "{" or "[" is parsed; any other text (e.g. "abc") and null or empty
     * input count as legal.
     */
    public boolean isIllegalJson(String jsonLAN) {
        if (!TextUtils.isEmpty(jsonLAN)) {
            try {
                if (jsonLAN.startsWith("{")) {
                    new JSONObject(jsonLAN);
                } else if (jsonLAN.startsWith("[")) {
                    new JSONArray(jsonLAN);
                }
            } catch (JSONException e) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overload that reports with an empty reason.
     */
    public void sendIllegalEvent(String event, String errJson) {
        sendIllegalEvent(event, errJson, "");
    }

    public void sendIllegalEvent(String event, String errJson, String reason) {
        // Nothing is reported without both a web view and a handler; the report always goes to the
        // page's "errorLog" callback.
        if (mWeb != null && mUIHandler != null) {
            final IllegalEventEntity entity = new IllegalEventEntity(event, errJson, reason);
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWeb.send("errorLog", JsonBuilder.toJsonString(entity));
                }
            });
        }
    }

    /**
     * Replaces the shared static downloader and saves into mAudioPath as it stands at call time.
     */
    public void downloadAudio(final EkwDownloadData.Request downloadReq) {
        mDownloader = new EkwX5DownloadUtils(mCtx, mCommData, new EkwX5DownloadUtils.EkwX5DownloadCallback() {
            @Override
            public void onProgress(final EkwDownloadData data) {
                if (mUIHandler == null) return;
                // Serialised before posting because the progress object is reused, so the page
                // gets a snapshot of this moment.
                final String json = JsonBuilder.toJsonString(data);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWeb != null) {
                            mWeb.send(downloadReq.callBack, json);
                        }
                    }
                });
            }
        });
        mDownloader.downloadBatch(downloadReq.oriAudioSrcArr, mAudioPath);
    }

    @Override
    public void setLanInfo(String lanIp, Map<String, String> resParams) {
        this.lanIp = lanIp;
        this.resParams = resParams;
        if (mWeb != null) {
            mWeb.setLanInfo(lanIp, resParams);
        }
    }

    public interface EkwLocalEventHandle {
        void handleLocalEvent(String type, String msg);
    }

    /**
     * After this the event handler returns early because mUIHandler is null. The static fields and
     * the pool reference are left in place.
     */
    public void release() {
        mCtx = null;
        mUIHandler = null;
        mWeb = null;
        mPool.release();
    }

    /**
     * Releases the players but keeps the bridge usable.
     */
    public void resetMedia() {
        mPool.release();
    }

    /**
     * Resumes through the pool, for when the host returns to the foreground.
     */
    public void onForeground() {
        mPool.resume();
    }

    /**
     * Pauses through the pool, for when the host goes to the background.
     */
    public void onBackground() {
        mPool.pause();
    }

    /**
     * Affects every bridge instance. Passing null makes later events drop, and mAudioPath keeps
     * its previous value when no downloadPath is given.
     */
    public static void setCommData(CommonData commData) {
        mCommData = commData;
        if (commData != null && commData.downloadPath != null) {
            mAudioPath = EkwJsBridge.mCommData.downloadPath;
        }
    }

    /**
     * Returns the shared path, which is either the default or the last downloadPath passed to
     * setCommData.
     */
    public static String getAudioPath() {
        return mAudioPath;
    }

    public void setListener(EkwJsBridgeListener listener) {
        mListener = listener;
    }

    /**
     * Shared settings for online requests; EkwProxyUtils reads useHttps, token, uid, httpParams
     * and httpHeaders from it.
     */
    public static class CommonData {
        public boolean useHttps;
        public boolean onlineMode;
        public String downloadPath;
        public String crtPath;
        public String localDomain;
        public String localResourcePath;
        public String uid;
        public String token;
        public Map<String, String> httpParams;
        public Map<String, String> httpHeaders;

        public CommonData() {
            // Without a real user, "-1" is sent as both author_id and uid.
            uid = "-1";
            token = "";
            useHttps = true;
            onlineMode = true;
            crtPath = null;
            downloadPath = null;
            httpParams = new HashMap<>();
            httpHeaders = new HashMap<>();
        }
    }

    /**
     * Sends straight through the web view without posting to the UI handler, so it is meant to be
     * called on the UI thread.
     */
    public void toJs(String callBack, String msg) {
        mWeb.send(callBack, msg);
    }

}
