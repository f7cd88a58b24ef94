// Stand-in for OkGo 3.0.4 (not served by any registry): turns an OkHttp response into the body type; runs off the main thread.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
