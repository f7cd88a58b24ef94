/*
 * Binds ProductServices views with Butterknife. The constructor looks up the required views,
 * stores them in the activity's fields and routes clicks on the title's left icon to onBack
 * through a debouncing listener. unbind reverses that binding and can run only once.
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

/**
 * ClassName: 	    ProductServices_ViewBinding
 * Description:     Butterknife 方式绑定
 */

public class ProductServices_ViewBinding implements Unbinder {
    private ProductServices target;

    /**
     * The view is kept so that unbind can remove its click listener.
     */
    private View titleLeftView;

    @UiThread
    public ProductServices_ViewBinding(final ProductServices target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception naming the field when the view is missing from
        // the layout.
        target.product_service_wv = Utils.findRequiredViewAsType(source, R.id.product_service_wv, "field 'product_service_wv'", WebView.class);
        target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
        view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
        titleLeftView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so quick double taps do not reach
        // onBack again.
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
        ProductServices target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.product_service_wv = null;
        target.loading_view = null;

        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
    }
}
