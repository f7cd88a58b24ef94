/*
 * Gives every CallBack method an empty body, so a subclass overrides only the request events it
 * cares about and ignores the rest.
 */
package com.lanvifen.http.common.imp;

import com.lanvifen.http.common.interfaces.CallBack;

/**
 * @Describe Empty implementation
 */
public abstract class BaseCallBack implements CallBack {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onCacheSuccess(String result) {
    }

    @Override
    public void onError(int toastCode, Throwable e) {
    }

    @Override
    public void onFinish() {
    }
}
