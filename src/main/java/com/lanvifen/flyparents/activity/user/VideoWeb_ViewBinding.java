/*
 * View binder for the video screen. It finds the WebView and the loading view by id and sets a
 * debouncing listener on the title back icon that calls onBack. unbind clears both fields and that
 * listener, and a second call throws.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class VideoWeb_ViewBinding implements Unbinder {
    
    private VideoWeb target;

    private View viewSource1;
    
    @UiThread
    public VideoWeb_ViewBinding(VideoWeb target, View source) {
        this.target = target;
        View view;
        target.webview_detail = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview_detail'", WebView.class);
        // The loading view is bound as a plain View, so no cast is needed.
        target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
        view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
        viewSource1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoWeb target = this.target;
        // Nulling the target first makes unbind usable once only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview_detail = null;
        target.loading_view = null;

        // Detaching the listener drops its link back to the activity.
        viewSource1.setOnClickListener(null);
        viewSource1 = null;
    }
}
