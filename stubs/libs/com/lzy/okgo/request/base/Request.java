// Stand-in for OkGo 3.0.4 (not served by any registry): the base of every request: url, tag, params, headers,
// client and converter; execute(Callback) runs it on OkHttp and hands the outcome to the callback
// on the main thread, retrying failed calls as many times as OkGo's retry count says.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected String url;
    protected transient OkHttpClient client;
    protected transient Object tag;
    protected int retryCount;
    protected LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected HttpHeaders headers = new HttpHeaders();
    protected transient okhttp3.Request mRequest;
    protected transient Converter<T> converter;
    protected transient Callback<T> callback;

    public Request(String url) {
        this.url = url;
        OkGo go = OkGo.getInstance();
        headers.put(go.getCommonHeaders());
        retryCount = go.getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    // isReplace is ignored in every params overload here, so each key holds one value and a later
    // value replaces the earlier one. In OkGo, passing false keeps the old values and adds the new
    // one to that key's list.
    public R params(Map<String, String> params, boolean... isReplace) {
        if (params != null) this.params.putAll(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, char value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public OkHttpClient getClient() {
        return client != null ? client : OkGo.getInstance().getOkHttpClient();
    }

    /** The OkHttp request this one stands for (built on first use). */
    public okhttp3.Request getRequest() {
        if (mRequest == null) mRequest = generateRequest();
        return mRequest;
    }

    /** Builds the OkHttp request: url, params, headers and tag. */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder generateRequestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.tag(tag);
    }

    public okhttp3.Call getRawCall() {
        mRequest = generateRequest();
        return getClient().newCall(mRequest);
    }

    /** Runs the request on the calling thread and converts the reply with the converter. */
    public Call<T> adapt() {
        return new Call<T>() {
            @Override
            public Response<T> execute() {
                okhttp3.Call rawCall = getRawCall();
                okhttp3.Response rawResponse = null;
                try {
                    rawResponse = rawCall.execute();
                    T body = converter == null ? null : converter.convertResponse(rawResponse);
                    return Response.success(false, body, rawCall, rawResponse);
                } catch (Throwable t) {
                    return Response.error(false, rawCall, rawResponse, t);
                }
            }
        };
    }

    public <E> E adapt(CallAdapter<T, E> callAdapter) {
        return callAdapter.adapt(adapt());
    }

    public void execute(final Callback<T> callback) {
        this.callback = callback;
        final okhttp3.Call rawCall;
        try {
            rawCall = getRawCall();
        } catch (final Throwable t) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(Request.this);
                    callback.onError(Response.<T>error(false, null, null, t));
                    callback.onFinish();
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                enqueue(rawCall, 0);
            }
        });
    }

    private void enqueue(okhttp3.Call rawCall, final int attempt) {
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Any IOException on a call that was not cancelled is retried here. OkGo retries
                // only when the failure is a SocketTimeoutException.
                if (!call.isCanceled() && attempt < retryCount) {
                    enqueue(call.clone(), attempt + 1);
                    return;
                }
                deliver(Response.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    // The error here is a plain IOException, while OkGo reports its own
                    // HttpException for a 404 or 5xx reply.
                    deliver(Response.<T>error(false, call, response, new IOException("network error, code " + code)));
                    return;
                }
                try {
                    T body = callback.convertResponse(response);
                    deliver(Response.success(false, body, call, response));
                } catch (Throwable t) {
                    deliver(Response.<T>error(false, call, response, t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Response<T> response) {
        post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    protected static void post(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
