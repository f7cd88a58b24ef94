/*
 * Builds OkGo GET and HEAD requests that run on ConfigManager's getOkHttpClient client instead of
 * OkGo's own, so they pick up that client's interceptors and settings. T is the type that the
 * request's converter produces.
 */
package com.lanvifen.http.okgoclient.rx;

import com.lanvifen.http.okgoclient.ConfigManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;

/**
 * 使用 http 客户端的请求
 */
public class RxHttp {

    private static final RxHttp ourInstance = new RxHttp();

    public static RxHttp getInstance() {
        return ourInstance;
    }

    private RxHttp() {
    }

    public <T> GetRequest<T> get(String url) {
        return OkGo.<T>get(url).client(ConfigManager.getInstance().getOkHttpClient());
    }

    public <T> HeadRequest<T> head(String url) {
        return OkGo.<T>head(url).client(ConfigManager.getInstance().getOkHttpClient());
    }
}
