/*
 * Connects MessageCenterMain's two identified-student buttons to identifyBind and
 * identifyBindOther through debounced click listeners. It keeps both views so that unbind can
 * detach their listeners.
 */
package com.lanvifen.flyparents.activity.communication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class MessageCenterMain_ViewBinding implements Unbinder {
    private MessageCenterMain target;

    private View identifyGotoBindView;
    private View identifyBindOthersView;

    @UiThread
    public MessageCenterMain_ViewBinding(final MessageCenterMain target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if source has no view with this id, and the string names the
        // target method in that error.
        view = Utils.findRequiredView(source, R.id.identify_goto_bind, "method 'identifyBind'");
        identifyGotoBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.identifyBind(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.identify_bind_others, "method 'identifyBindOther'");
        identifyBindOthersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.identifyBindOther(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind may run only once: target is nulled here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        identifyGotoBindView.setOnClickListener(null);
        identifyGotoBindView = null;
        identifyBindOthersView.setOnClickListener(null);
        identifyBindOthersView = null;
    }
}
