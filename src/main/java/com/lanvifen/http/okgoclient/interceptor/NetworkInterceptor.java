/*
 * Stops a request before it reaches the network when the shared NetworkReceiver reports no
 * connection. The constructor registers that receiver with the application context, and release
 * unregisters it with that same context, so the two calls belong together.
 */
package com.lanvifen.http.okgoclient.interceptor;

import android.content.Context;

import com.lanvifen.http.okgoclient.exception.ResultException;
import com.lanvifen.http.okgoclient.network.NetworkReceiver;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 无网络时不发请求，直接返回网络异常(toastCode -1)
 */
public class NetworkInterceptor implements Interceptor {

    private Context context;

    public NetworkInterceptor(Context context) {
        this.context = context.getApplicationContext();
        NetworkReceiver.getInstance().register(this.context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkReceiver.getInstance().isAvailable()) {
            // Throwing here ends the call at once, so the caller's failure path gets code -1 and
            // this message instead of a response.
            throw ResultException.createResultException(-1, "网络异常，请检查网络设置后重试", request, null, null);
        }
        return chain.proceed(request);
    }

    public void release() {
        NetworkReceiver.getInstance().unregister(context);
    }
}
