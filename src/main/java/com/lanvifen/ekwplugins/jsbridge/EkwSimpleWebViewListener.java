/*
 * Gives every EkwWebViewListener callback an empty body, so a subclass passed to
 * setWebViewListener can override only the events it cares about, such as onPageFinished, and
 * ignore the rest.
 */
package com.lanvifen.ekwplugins.jsbridge;

import android.view.ViewGroup;

/**
 * EkwWebViewListener 的空实现，按需覆写
 */
public class EkwSimpleWebViewListener implements EkwWebViewListener {

    @Override
    public void onLoadStart(ViewGroup view, String url) {
    }

    @Override
    public void onPageStarted(ViewGroup view, String url) {
    }

    @Override
    public void onPageFinished(ViewGroup view, String url) {
    }

    @Override
    public void onReceivedError(ViewGroup view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onProgressChanged(ViewGroup view, int progress) {
    }

    @Override
    public void onReceiveTitle(ViewGroup view, String title) {
    }
}
