/*
 * Works like RxHttp's GET but binds the request to ConfigManager's https client, so callers choose
 * the client by choosing which singleton they use.
 */
package com.lanvifen.http.okgoclient.rx;

import com.lanvifen.http.okgoclient.ConfigManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

/**
 * 使用 https 客户端的请求
 */
public class RxHttps {

    private static final RxHttps ourInstance = new RxHttps();

    public static RxHttps getInstance() {
        return ourInstance;
    }

    private RxHttps() {
    }

    public <T> GetRequest<T> get(String url) {
        return OkGo.<T>get(url).client(ConfigManager.getInstance().getOkHttpsClient());
    }
}
