/*
 * Implements Http on top of OkGo: the constructor initialises ConfigManager and then OkGo's global
 * settings, and each get, post, upload or download builds an OkGo request, adds headers and
 * parameters, lets ConfigManager attach the plain or HTTPS client, applies a cache mode and
 * executes it. An inner OkGo callback forwards each event to the caller's CallBack when one is
 * given. Errors are wrapped in ResultException; an HTTPS failure with a toast code from 1100 to
 * 1199 may turn on the shared skip flag and resend the request over the plain client instead of
 * being reported.
 */
package com.lanvifen.http.okgoclient;

import android.app.Application;

import com.lanvifen.http.common.CacheMode;
import com.lanvifen.http.common.Config;
import com.lanvifen.http.common.interfaces.CallBack;
import com.lanvifen.http.common.interfaces.Http;
import com.lanvifen.http.common.interfaces.ProgressCallBack;
import com.lanvifen.http.common.utils.Utils;
import com.lanvifen.http.okgoclient.exception.ResultException;
import com.lanvifen.http.okgoclient.network.NetworkReceiver;
import com.lanvifen.http.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.utils.OkLogger;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public class OkGoWrapper implements Http {

    private Application application;
    private Config config;
    private ConfigManager configManager;

    public OkGoWrapper(Application application) {
        this(application, ConfigManager.getDefaultConfig(application));
    }

    public OkGoWrapper(Application application, Config config) {
        Utils.checkNotNull(application, "application must not be null");
        // A null config falls back to the same defaults the one-argument constructor uses.
        if (config == null) {
            config = ConfigManager.getDefaultConfig(application);
        }
        this.application = application;
        this.config = config;
        configManager = ConfigManager.getInstance();
        // Must come before initOkGo, which reads the plain client that init builds.
        configManager.init(application, config);
        initOkGo(config);
    }

    /**
     * Applies OkGo's global settings once: cache time, retry count, the config's headers as common
     * headers for every request, and cache mode.
     */
    @SuppressWarnings({"rawtypes"})
    private void initOkGo(Config config) {
        OkGo okgo = OkGo.getInstance()
                .init(application)
                .setCacheTime(config.getCacheTime())
                .setRetryCount(config.getRetryCount());

        Map<String, String> headers = config.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            HttpHeaders httpHeaders = new HttpHeaders();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpHeaders.put(entry.getKey(), entry.getValue());
            }
            okgo.addCommonHeaders(httpHeaders);
        }

        // Turns OkGo's own debug logging off; request logging comes from the
        // HttpLoggingInterceptor that ConfigManager adds instead.
        OkLogger.debug(false);

        // A null or unmapped mode leaves OkGo's default cache mode in place.
        com.lzy.okgo.cache.CacheMode cacheMode = covert(config.getCacheMode());
        if (cacheMode != null) {
            okgo.setCacheMode(cacheMode);
        }

        // With HTTPS off, checkOkHttpClient never sets a client, so every request runs on OkGo's
        // global client; replacing it here gives those requests this config's timeouts and
        // interceptors. With HTTPS on, a client is set per request instead.
        if (!config.isEnableHttps()) {
            okgo.setOkHttpClient(ConfigManager.getInstance().getOkHttpClient());
        }
    }

    /**
     * Maps this library's CacheMode to OkGo's by name; null, or any value not listed, yields null,
     * which every caller treats as keep the current mode.
     */
    private com.lzy.okgo.cache.CacheMode covert(CacheMode cacheMode) {
        if (cacheMode == null) {
            return null;
        }
        switch (cacheMode) {
            case DEFAULT:
                return com.lzy.okgo.cache.CacheMode.DEFAULT;
            case NO_CACHE:
                return com.lzy.okgo.cache.CacheMode.NO_CACHE;
            case IF_NONE_CACHE_REQUEST:
                return com.lzy.okgo.cache.CacheMode.IF_NONE_CACHE_REQUEST;
            case FIRST_CACHE_THEN_REQUEST:
                return com.lzy.okgo.cache.CacheMode.FIRST_CACHE_THEN_REQUEST;
            case REQUEST_FAILED_READ_CACHE:
                return com.lzy.okgo.cache.CacheMode.REQUEST_FAILED_READ_CACHE;
            default:
                return null;
        }
    }

    /**
     * The post overloads fill in defaults step by step: no headers, then no cache mode, then a
     * non-multipart body, ending in the eight-argument form.
     */
    @Override
    public void post(String url, Object tag, Map<String, String> params, boolean https, CallBack back) {
        post(url, tag, null, params, https, back);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, CallBack back) {
        post(url, tag, headers, params, https, null, back);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, CacheMode cacheMode, CallBack back) {
        post(url, tag, headers, params, https, false, cacheMode, back);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, boolean isMultiPart, CacheMode cacheMode, CallBack back) {
        PostRequest request = OkGo.post(url)
                .tag(tag)
                .isMultipart(isMultiPart);

        addHeaders(request, headers);
        addParams(request, params);

        // Must run before handleCallBack executes the request so it leaves on the chosen client;
        // the returned flag is not needed here.
        configManager.checkOkHttpClient(request, https);

        com.lzy.okgo.cache.CacheMode cacheMode1 = covert(cacheMode);
        if (cacheMode1 != null) {
            request.cacheMode(cacheMode1);
        }
        handleCallBack(request, https, back);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> headers, String content, String mediaType, boolean https, CallBack back) {
        post(url, tag, headers, content, mediaType, https, null, back);
    }

    @Override
    public void post(String url, Object tag, Map<String, String> headers, String content, String mediaType, boolean https, CacheMode cacheMode, CallBack back) {
        PostRequest request = OkGo.post(url).tag(tag);
        addHeaders(request, headers);
        // The whole body is content as given, with its Content-Type parsed from mediaType; the
        // config's common params are not added to this request.
        request.upString(content, MediaType.parse(mediaType));

        configManager.checkOkHttpClient(request, https);

        com.lzy.okgo.cache.CacheMode cacheMode1 = covert(cacheMode);
        if (cacheMode1 != null) {
            request.cacheMode(cacheMode1);
        }
        handleCallBack(request, https, back);
    }

    /**
     * Fills in no headers and then no cache mode before reaching the seven-argument form.
     */
    @Override
    public void get(String url, Object tag, Map<String, String> params, boolean https, CallBack back) {
        get(url, tag, null, params, https, back);
    }

    @Override
    public void get(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, CallBack back) {
        get(url, tag, headers, params, https, null, back);
    }

    @Override
    public void get(String url, Object tag, Map<String, String> headers, Map<String, String> params, boolean https, CacheMode cacheMode, CallBack back) {
        GetRequest request = OkGo.get(url).tag(tag);
        addHeaders(request, headers);
        addParams(request, params);

        // Same ordering as for post: the client is chosen after headers and params and before
        // execution.
        configManager.checkOkHttpClient(request, https);

        com.lzy.okgo.cache.CacheMode cacheMode1 = covert(cacheMode);
        if (cacheMode1 != null) {
            request.cacheMode(cacheMode1);
        }
        handleCallBack(request, https, back);
    }

    /**
     * Adds the config's common params first, then the caller's with replace set, so for a key
     * present in both maps the caller's value is sent.
     */
    @SuppressWarnings({"rawtypes"})
    private void addParams(Request request, Map<String, String> params) {
        request.params(config.getParams());
        if (params != null && !params.isEmpty()) {
            request.params(params, true);
        }
    }

    /**
     * Same base as addParams, but values are typed: null values are skipped, the listed boxed
     * types use their own overload, a File is attached only to body requests such as the multipart
     * upload, and values of any other type are dropped without notice.
     */
    @SuppressWarnings({"rawtypes"})
    private void packageParams(Request request, Map<String, Object> params) {
        request.params(config.getParams());
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object o = entry.getValue();
                if (o == null) {
                    continue;
                }
                if (o instanceof String) {
                    request.params(key, (String) o);
                } else if (o instanceof Boolean) {
                    request.params(key, (Boolean) o);
                } else if (o instanceof Integer) {
                    request.params(key, (Integer) o);
                } else if (o instanceof Float) {
                    request.params(key, (Float) o);
                } else if (o instanceof Double) {
                    request.params(key, (Double) o);
                } else if (o instanceof Long) {
                    request.params(key, (Long) o);
                } else if (o instanceof Character) {
                    request.params(key, (Character) o);
                } else if (o instanceof File) {
                    if (request instanceof BodyRequest) {
                        ((BodyRequest) request).params(key, (File) o);
                    }
                }
            }
        }
    }

    /**
     * Per-request headers go on in addition to the common headers set in initOkGo; a null or empty
     * map adds nothing.
     */
    @SuppressWarnings("rawtypes")
    private void addHeaders(Request request, Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Only HTTPS failures with toast codes 1100 to 1199 and skipping enabled qualify, e.g. 1105
     * does and 1200 does not. It sets the shared skip flag, which also affects later requests, and
     * asks ConfigManager again: false means the request is no longer on the HTTPS client, so it is
     * executed again with the same callback and true tells the caller to hold back onError; true
     * means the checker still wants HTTPS, so the error is reported.
     */
    @SuppressWarnings("rawtypes")
    private boolean autoRetryRequest(ResultException e, Request request, boolean https, Callback callback) {
        if (e != null && https) {
            int toastCode = e.getToastCode();
            if (toastCode >= 1100
                    && toastCode < 1200
                    && config.isEnableSkipHttps()
            ) {
                configManager.setSkipHttps(true);
                if (configManager.checkOkHttpClient(request, true)) {
                    return false;
                } else {
                    request.execute(callback);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adapts OkGo's StringCallback to the caller's CallBack for get and post; upload and download
     * carry their own adapters because they also report progress or a file.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void handleCallBack(final Request request, final boolean https, final CallBack callBack) {
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (callBack != null) {
                    callBack.onSuccess(response.body());
                }
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                if (callBack != null) {
                    callBack.onCacheSuccess(response.body());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Throwable e = response.getException();
                // A stream reset with code CANCEL counts as a cancelled call, so the caller gets
                // no onError.
                if (e != null && e instanceof StreamResetException
                        && ((StreamResetException) e).errorCode == ErrorCode.CANCEL) {
                    return;
                }
                ResultException resultException = ResultException.createResultException(response);
                // Passing this lets a resent request report back through this same adapter.
                if (!autoRetryRequest(resultException, request, https, this)) {
                    if (callBack != null) {
                        callBack.onError(resultException.getToastCode(), resultException);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        });
    }

    @Override
    public void upload(String url, Object tag, Map<String, String> headers, Map<String, Object> params, boolean https, ProgressCallBack callBack) {
        // Always a multipart POST without caching, with typed params so files can be attached.
        PostRequest request = OkGo.<String>post(url)
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE)
                .isMultipart(true)
                .tag(tag);
        addHeaders(request, headers);
        packageParams(request, params);

        configManager.checkOkHttpClient(request, https);

        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                if (callBack != null) {
                    callBack.onProgress(progress.fraction, progress.currentSize, progress.totalSize);
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (callBack != null) {
                    callBack.onSuccess(response.body());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Throwable e = response.getException();
                if (e != null && e instanceof StreamResetException
                        && ((StreamResetException) e).errorCode == ErrorCode.CANCEL) {
                    return;
                }
                // Same error path as handleCallBack: cancel resets are dropped, other failures may
                // be retried over plain HTTP before being reported.
                ResultException resultException = ResultException.createResultException(response);
                if (!autoRetryRequest(resultException, request, https, this)) {
                    if (callBack != null) {
                        callBack.onError(resultException.getToastCode(), resultException);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        });

    }

    @Override
    public void download(String url, Object tag, Map<String, String> headers, String folder, String fileName, boolean https, ProgressCallBack callBack) {
        // Plain GET without caching; the FileCallback below writes the body to folder and
        // fileName.
        GetRequest request = OkGo.<File>get(url)
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE)
                .tag(tag);
        addHeaders(request, headers);

        configManager.checkOkHttpClient(request, https);

        // A null folder falls back to the config folder, which with the default config is the
        // app's external download directory, and a null name is taken from the URL.
        if (folder == null) {
            folder = config.getFolder();
        }
        if (fileName == null) {
            fileName = FileUtils.getFileNameFromUrl(url);
        }
        request.execute(new FileCallback(folder, fileName) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                if (callBack != null) {
                    callBack.onProgress(progress.fraction, progress.currentSize, progress.totalSize);
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                if (callBack != null) {
                    // The result string here is the absolute path of the saved file, not a
                    // response body.
                    callBack.onSuccess(response.body().getAbsolutePath());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                super.onError(response);
                Throwable e = response.getException();
                e.printStackTrace();
                // Unlike the other adapters, a CANCEL reset is dropped only while NetworkReceiver
                // reports the network available; without a network it is reported as an error.
                if (e != null && e instanceof StreamResetException
                        && ((StreamResetException) e).errorCode == ErrorCode.CANCEL) {
                    if (NetworkReceiver.getInstance().isAvailable()) {
                        return;
                    }
                }
                ResultException resultException = ResultException.createResultException(response);
                if (!autoRetryRequest(resultException, request, https, this)) {
                    if (callBack != null) {
                        callBack.onError(resultException.getToastCode(), resultException);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        });

    }

    /**
     * A tagged request may be on either client, since checkOkHttpClient chooses per request, so
     * both are cancelled; the HTTPS client is null when HTTPS is disabled and is skipped.
     */
    @Override
    public void cancelTag(Object tag) {
        OkHttpClient okHttpClient = ConfigManager.getInstance().getOkHttpClient();
        OkHttpClient okHttpsClient = ConfigManager.getInstance().getOkHttpsClient();

        if (okHttpsClient != null) {
            OkGo.cancelTag(okHttpsClient, tag);
        }
        if (okHttpClient != null) {
            OkGo.cancelTag(okHttpClient, tag);
        }
    }

    /**
     * Same two-client rule as cancelTag, applied to every request.
     */
    @Override
    public void cancelAll() {
        OkHttpClient okHttpClient = ConfigManager.getInstance().getOkHttpClient();
        OkHttpClient okHttpsClient = ConfigManager.getInstance().getOkHttpsClient();

        if (okHttpsClient != null) {
            OkGo.cancelAll(okHttpsClient);
        }
        if (okHttpClient != null) {
            OkGo.cancelAll(okHttpClient);
        }
    }

    /**
     * Only forwards to ConfigManager.release; the clients and OkGo settings are left as they are.
     */
    @Override
    public void release() {
        ConfigManager.getInstance().release();
    }

    /**
     * Clears what OkGo's CacheManager holds, which the cache modes read from.
     */
    @Override
    public void clearCache() {
        CacheManager.getInstance().clear();
    }

}
