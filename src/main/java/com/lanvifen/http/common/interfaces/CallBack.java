/*
 * Lifecycle events for one request: start, body from network or cache, error, finish.
 */
package com.lanvifen.http.common.interfaces;

public interface CallBack {

    void onStart();

    void onSuccess(String result);

    void onCacheSuccess(String result);

    void onError(int toastCode, Throwable e);

    void onFinish();

}
