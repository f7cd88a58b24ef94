/*
 * Holds the settings for the HTTP layer: timeouts with their units, HTTPS, certificate and
 * hostname checks, DNS, default headers and params, retry, logging, cache mode and time, cache
 * folder, interceptors, event listener and GZip. Values are only set through the nested Builder,
 * whose fields start at the defaults below. build() passes the Builder to the private constructor,
 * which copies each field across. A missing HTTPS checker is replaced with the DefaultHttpsChecker
 * instance. After that the object exposes getters only.
 */
package com.lanvifen.http.common;

import com.lanvifen.http.common.imp.DefaultHttpsChecker;
import com.lanvifen.http.common.interfaces.HttpsChecker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * <p>文件描述：各项配置参数<p>
 */

public class Config {

    /**
     * Sentinel for cacheTime meaning the cache never expires. It is the Builder's default, so a
     * Config carries -1 unless setCacheTime is called.
     */
    public static final long CACHE_NEVER_EXPIRE = -1;   //缓存过期时间，永久缓存
    /**
     * Used by the Builder as the starting value of all three timeouts. Combined with
     * DEFAULT_TIME_UNIT this gives 30 seconds each for connect, read and write.
     */
    public static final int DEFAULT_TIMEOUT = 30;   //全局的超时配置
    public static final int MAX_RETRY = 2;
    public static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;

    private long connectTimeout;
    private TimeUnit connectTimeoutUnit;
    private long readTimeout;
    private TimeUnit readTimeoutUnit;
    private long writeTimeout;
    private TimeUnit writeTimeoutUnit;
    private boolean enableHttps;
    /**
     * Stored exactly as passed. Config neither reads nor closes the stream, so its position and
     * lifetime belong to whoever consumes it.
     */
    private InputStream cerInputStream;
    private boolean enableDns;
    /**
     * Left null unless the Builder received a map. Unlike params, getHeaders returns the null
     * unchanged.
     */
    private Map<String, String> headers;
    private Map<String, String> params;
    private int retryCount;
    private boolean enableSkipHttps;
    private boolean logEnable;
    private String logTag;
    private Level logLevel;
    private CacheMode cacheMode;
    private long cacheTime;
    private String folder;
    private List<Interceptor> interceptorList;
    private List<Interceptor> networkInterceptorList;
    private EventListener.Factory eventListenerFactory;
    private HostnameVerifier hostnameVerifier;
    private HttpsChecker httpsChecker;
    private boolean enableGZip;

    /**
     * Maps and lists are assigned by reference, not duplicated. A caller that later changes the
     * map it gave to setHeaders or setParams changes what this Config returns. The preset log tag
     * is overwritten by the Builder's value, so setLogTag(null) leaves the tag null.
     */
    private Config(Builder builder) {
        this.logTag = "OkHttp";

        this.connectTimeout = builder.connectTimeout;
        this.connectTimeoutUnit = builder.connectTimeoutUnit;
        this.readTimeout = builder.readTimeout;
        this.readTimeoutUnit = builder.readTimeoutUnit;
        this.writeTimeout = builder.writeTimeout;
        this.writeTimeoutUnit = builder.writeTimeoutUnit;
        this.enableHttps = builder.enableHttps;
        this.cerInputStream = builder.cerInputStream;
        this.enableDns = builder.enableDns;
        this.headers = builder.headers;
        this.params = builder.params;
        this.retryCount = builder.retryCount;
        this.enableSkipHttps = builder.enableSkipHttps;
        this.logEnable = builder.logEnable;
        this.logTag = builder.logTag;
        this.logLevel = builder.logLevel;
        this.cacheMode = builder.cacheMode;
        this.cacheTime = builder.cacheTime;
        this.folder = builder.folder;
        this.hostnameVerifier = builder.hostnameVerifier;
        // Assigns the Builder's checker and tests it in one expression. The default instance is
        // used only when no checker was set or null was passed, so getHttpsChecker does not return
        // null.
        if (null == (this.httpsChecker = builder.httpsChecker)) {
            this.httpsChecker = DefaultHttpsChecker.getInstance();
        }
        this.interceptorList = builder.interceptorList;
        this.networkInterceptorList = builder.networkInterceptorList;
        this.eventListenerFactory = builder.eventListenerFactory;
        this.enableGZip = builder.enableGZip;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public TimeUnit getConnectTimeoutUnit() {
        return connectTimeoutUnit;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public TimeUnit getReadTimeoutUnit() {
        return readTimeoutUnit;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public TimeUnit getWriteTimeoutUnit() {
        return writeTimeoutUnit;
    }

    public boolean isEnableHttps() {
        return enableHttps;
    }

    public InputStream getCerInputStream() {
        return cerInputStream;
    }

    public boolean isEnableDns() {
        return enableDns;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * When no params were set, every call returns a new empty HashMap. Entries put into that map
     * are not kept, and the next call returns another empty map.
     */
    public Map<String, String> getParams() {
        return params == null ? new HashMap<String, String>() : params;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEnableSkipHttps() {
        return enableSkipHttps;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public String getLogTag() {
        return logTag;
    }

    public Level getLogLevel() {
        return logLevel;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getFolder() {
        return folder;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public HttpsChecker getHttpsChecker() {
        return httpsChecker;
    }

    /**
     * Stays null unless addInterceptor was called at least once. Callers must handle null as well
     * as an empty list.
     */
    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }

    /**
     * Like getInterceptorList: null unless addNetworkInterceptor was called.
     */
    public List<Interceptor> getNetworkInterceptorList() {
        return networkInterceptorList;
    }

    public EventListener.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    public boolean isEnableGZip() {
        return enableGZip;
    }

    /**
     * Mutable collector for the settings. Every setter returns this so calls can be chained. Only
     * fields given explicit initialisers differ from Java defaults; the rest start at false, 0 or
     * null.
     */
    public static class Builder {
        private long connectTimeout = DEFAULT_TIMEOUT;
        private TimeUnit connectTimeoutUnit = DEFAULT_TIME_UNIT;
        private long readTimeout = DEFAULT_TIMEOUT;
        private TimeUnit readTimeoutUnit = DEFAULT_TIME_UNIT;
        private long writeTimeout = DEFAULT_TIMEOUT;
        private TimeUnit writeTimeoutUnit = DEFAULT_TIME_UNIT;
        private boolean enableHttps;
        private InputStream cerInputStream;
        private boolean enableDns;
        private Map<String, String> headers;
        private Map<String, String> params;
        /**
         * Starts at 0, not at MAX_RETRY; a retry count appears here only if setRetryCount is
         * called.
         */
        private int retryCount;
        private boolean enableSkipHttps;
        private boolean logEnable;
        private String logTag = "OkHttp";
        /**
         * Default level WARNING; cache mode NO_CACHE and cache time -1 follow.
         */
        private Level logLevel = Level.WARNING;
        private CacheMode cacheMode = CacheMode.NO_CACHE;
        private long cacheTime = CACHE_NEVER_EXPIRE;
        private String folder;
        private HostnameVerifier hostnameVerifier;
        private HttpsChecker httpsChecker;
        private List<Interceptor> interceptorList;
        private List<Interceptor> networkInterceptorList;
        private EventListener.Factory eventListenerFactory;
        private boolean enableGZip;

        /**
         * Overwrites all three timeouts, so call order with the single-timeout setters matters.
         * For example, timeout(10, SECONDS).readTimeout(60, SECONDS) gives connect 10 s, read 60
         * s, write 10 s. The reverse order gives 10 s for all three.
         */
        public Builder timeout(long timeout, TimeUnit unit) {
            connectTimeout(timeout, unit);
            readTimeout(timeout, unit);
            writeTimeout(timeout, unit);
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeout = timeout;
            this.connectTimeoutUnit = unit;
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = timeout;
            this.readTimeoutUnit = unit;
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            this.writeTimeout = timeout;
            this.writeTimeoutUnit = unit;
            return this;
        }

        public Builder setEnableHttps(boolean enableHttps) {
            this.enableHttps = enableHttps;
            return this;
        }

        public Builder setCerInputStream(InputStream cerInputStream) {
            this.cerInputStream = cerInputStream;
            return this;
        }

        public Builder setEnableDns(boolean enableDns) {
            this.enableDns = enableDns;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setEnableSkipHttps(boolean enableSkipHttps) {
            this.enableSkipHttps = enableSkipHttps;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder setLogLevel(Level logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setCacheMode(CacheMode cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public Builder setCacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder setFolder(String folder) {
            this.folder = folder;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder setHttpsChecker(HttpsChecker httpsChecker) {
            this.httpsChecker = httpsChecker;
            return this;
        }

        /**
         * Creates the list on the first call even when the argument is null, so
         * addInterceptor(null) turns a null list into an empty one. Null interceptors are skipped,
         * and the rest keep the order they were added in.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptorList == null) {
                this.interceptorList = new ArrayList<>();
            }
            if (interceptor != null) {
                interceptorList.add(interceptor);
            }
            return this;
        }

        /**
         * Same rules as addInterceptor, applied to the separate network-interceptor list.
         */
        public Builder addNetworkInterceptor(Interceptor interceptor) {
            if (networkInterceptorList == null) {
                this.networkInterceptorList = new ArrayList<>();
            }
            if (interceptor != null) {
                networkInterceptorList.add(interceptor);
            }
            return this;
        }

        public Builder eventListenerFactory(EventListener.Factory eventListenerFactory) {
            this.eventListenerFactory = eventListenerFactory;
            return this;
        }

        public Builder setEnableGZip(boolean enableGZip) {
            this.enableGZip = enableGZip;
            return this;
        }

        /**
         * Each call makes a new Config that shares this Builder's map and list references.
         * Interceptors added to the same Builder after build() therefore also appear in earlier
         * Configs once the list exists.
         */
        public Config build() {
            return new Config(this);
        }
    }
}
