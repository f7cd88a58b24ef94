/*
 * Binds ParentHelperWebActivity's progress bar field and routes clicks on the title back icon to
 * onBack through a debounced listener. unbind clears the field and detaches the listener, and it
 * may run only once; a repeat call throws.
 */
package com.lanvifen.flyparents.activity.communication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ParentHelperWebActivity_ViewBinding implements Unbinder {
    private ParentHelperWebActivity target;

    private View titleBackView;

    @UiThread
    public ParentHelperWebActivity_ViewBinding(final ParentHelperWebActivity target, View source) {
        this.target = target;

        View view;
        // The view must exist with this id and be a ProgressBar, or binding fails with the field
        // name in the message.
        target.wv_pb = Utils.findRequiredViewAsType(source, R.id.wv_pb, "field 'wv_pb'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be cleared first while the target's wv_pb can still be
        // nulled.
        ParentHelperWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wv_pb = null;

        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
