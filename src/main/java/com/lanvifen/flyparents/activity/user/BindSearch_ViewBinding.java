/*
 * Binds the title bar's left icon to BindSearch.onBack through a debounced click listener found in
 * the given source view. unbind clears the target and the listener, and a second call throws
 * IllegalStateException.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class BindSearch_ViewBinding implements Unbinder {
    private BindSearch target;

    private View titleLeftIcon;

    @UiThread
    public BindSearch_ViewBinding(final BindSearch target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
        titleLeftIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindSearch target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        titleLeftIcon.setOnClickListener(null);
        titleLeftIcon = null;

    }
}
