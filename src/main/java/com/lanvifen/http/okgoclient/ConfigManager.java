/*
 * Holds the process-wide HTTP setup: init builds a plain OkHttpClient and, when the config enables
 * HTTPS, a second client using the SSL factory built from the config's certificate stream, both
 * with the same interceptor chain. Before each request, checkOkHttpClient asks the HttpsChecker
 * which client to attach, passing a static skip flag that only counts when the config allows
 * skipping. init must run before checkOkHttpClient or the getters, because config, httpsChecker
 * and the clients are null until then.
 */
package com.lanvifen.http.okgoclient;

import android.content.Context;

import com.lanvifen.http.common.CacheMode;
import com.lanvifen.http.common.Config;
import com.lanvifen.http.common.interfaces.HttpsChecker;
import com.lanvifen.http.okgoclient.dns.PodDns;
import com.lanvifen.http.okgoclient.interceptor.ErrorInterceptor;
import com.lanvifen.http.okgoclient.interceptor.GZipRequestInterceptor;
import com.lanvifen.http.okgoclient.interceptor.NetworkInterceptor;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class ConfigManager {

    private static final ConfigManager ourInstance = new ConfigManager();
    /**
     * Static, so it is shared by every caller; once set to true it stays true until
     * setSkipHttps(false), and it is ignored unless the config enables skipping.
     */
    private static boolean skipHttps = false;
    private Context context;
    private OkHttpClient okHttpClient;
    private OkHttpClient okHttpsClient;
    private HttpsChecker httpsChecker;
    private Config config;
    private NetworkInterceptor networkInterceptor;

    public static ConfigManager getInstance() {
        return ourInstance;
    }

    private ConfigManager() {
    }

    public void init(Context context, Config config) {
        this.context = context;
        this.config = config;

        this.httpsChecker = config.getHttpsChecker();

        // Created before either builder because createOkHttpClientBuilder adds this one instance
        // to both clients, and release() later calls release on it.
        networkInterceptor = new NetworkInterceptor(context);

        okHttpClient = createOkHttpClientBuilder(config)
                .build();

        // okHttpsClient stays null when HTTPS is disabled; cancelTag and cancelAll check for that.
        if (config.isEnableHttps()) {
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(config.getCerInputStream());
            okHttpsClient = createOkHttpClientBuilder(config)
                    .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                    .build();
        }
    }

    /**
     * Common base for both clients: HTTP/1.1 only, PodDns when enableDns is set or else the system
     * resolver, then interceptors in a fixed order of logging, optional GZip, network, error, the
     * config's own application interceptors, and finally the config's network interceptors.
     */
    private OkHttpClient.Builder createOkHttpClientBuilder(Config config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), config.getConnectTimeoutUnit())
                .readTimeout(config.getReadTimeout(), config.getReadTimeoutUnit())
                .writeTimeout(config.getWriteTimeout(), config.getWriteTimeoutUnit())
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .dns(config.isEnableDns() ? PodDns.INSTANCE : Dns.SYSTEM);

        if (config.isLogEnable()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(config.getLogTag());
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.setColorLevel(config.getLogLevel());
            builder.addInterceptor(loggingInterceptor);
        }

        if (config.isEnableGZip()) {
            builder.addInterceptor(new GZipRequestInterceptor());
        }

        builder.addInterceptor(networkInterceptor);
        builder.addInterceptor(new ErrorInterceptor());

        List<Interceptor> interceptorList = config.getInterceptorList();
        if (interceptorList != null && !interceptorList.isEmpty()) {
            for (Interceptor interceptor : interceptorList) {
                builder.addInterceptor(interceptor);
            }
        }
        List<Interceptor> networkInterceptorList = config.getNetworkInterceptorList();
        if (networkInterceptorList != null && !networkInterceptorList.isEmpty()) {
            for (Interceptor interceptor : networkInterceptorList) {
                builder.addNetworkInterceptor(interceptor);
            }
        }

        // Hostname verifier and event listener factory are applied only when set, otherwise
        // OkHttp's defaults remain.
        if (config.getHostnameVerifier() != null) {
            builder.hostnameVerifier(config.getHostnameVerifier());
        }
        if (config.getEventListenerFactory() != null) {
            builder.eventListenerFactory(config.getEventListenerFactory());
        }

        return builder;
    }

    /**
     * With HTTPS disabled it returns false without touching the request, which then runs on OkGo's
     * global client. Otherwise the checker picks the client: with the default checker, https=true
     * and skip=false attach okHttpsClient and return true, while skip=true attaches okHttpClient
     * and returns false.
     */
    public boolean checkOkHttpClient(Request request, boolean https) {
        if (!config.isEnableHttps()) {
            return false;
        }
        boolean skip = config.isEnableSkipHttps() && skipHttps;
        https = httpsChecker.isHttps(https, skip, request.getUrl());
        request.client(https ? okHttpsClient : okHttpClient);
        return https;
    }

    public Config getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient getOkHttpsClient() {
        return okHttpsClient;
    }

    public void release() {
        if (networkInterceptor != null) {
            networkInterceptor.release();
        }
    }

    public void setSkipHttps(boolean skipHttps) {
        ConfigManager.skipHttps = skipHttps;
    }

    public boolean isSkipHttps() {
        return skipHttps;
    }

    /**
     * Defaults used when no Config is given: two retries, no caching, WARNING log level, DNS and
     * logging on, and downloads under the app's external download files directory.
     */
    public static Config getDefaultConfig(Context context) {
        return new Config.Builder()
                .setRetryCount(2)
                .setCacheMode(CacheMode.NO_CACHE)
                .setLogLevel(Level.WARNING)
                .setEnableDns(true)
                .setLogEnable(true)
                .setFolder(context.getExternalFilesDir("download").getAbsolutePath())
                .build();
    }

    /**
     * Sets the flag only when the current config allows skipping; before init the config is null
     * and nothing changes.
     */
    public static void skipHttps() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return;
        }
        if (configManager.getConfig() != null
                && configManager.getConfig().isEnableSkipHttps()) {
            configManager.setSkipHttps(true);
        }
    }

}
