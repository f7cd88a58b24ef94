/*
 * View binder for the cropping screen. It finds the clip layout and the cancel and confirm labels
 * by id. Cancel, confirm and the title back icon get debouncing listeners that call onCancel,
 * onConfirm and onBack. Those three views are kept so that unbind can detach their listeners and
 * clear the activity's fields. A second unbind throws.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.ui.ClipImageLayout;

public class UserClippingImageActivity_ViewBinding implements Unbinder {
    
    private UserClippingImageActivity target;

    private View viewSource1;
    private View viewSource2;
    private View viewSource3;
    
    @UiThread
    public UserClippingImageActivity_ViewBinding(UserClippingImageActivity target, View source) {
        this.target = target;
        View view;
        // The clip layout is only a field, with no click method, so it gets a typed lookup and no
        // listener.
        target.mClipImageLayout = Utils.findRequiredViewAsType(source, R.id.user_clippimglayout, "field 'mClipImageLayout'", ClipImageLayout.class);
        view = Utils.findRequiredView(source, R.id.clip_cancel_tv, "field 'clip_cancel_tv' and method 'onCancel'");
        target.clip_cancel_tv = Utils.castView(view, R.id.clip_cancel_tv, "field 'clip_cancel_tv'", TextView.class);
        viewSource1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clip_confirm_tv, "field 'clip_confirm_tv' and method 'onConfirm'");
        target.clip_confirm_tv = Utils.castView(view, R.id.clip_confirm_tv, "field 'clip_confirm_tv'", TextView.class);
        viewSource2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm(p0);
            }
        });
        // The back icon has no field in the activity, only the onBack method, so it is kept just
        // for unbind.
        view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
        viewSource3 = view;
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
        UserClippingImageActivity target = this.target;
        // Nulling the target first makes unbind usable once only, and a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClipImageLayout = null;
        target.clip_cancel_tv = null;
        target.clip_confirm_tv = null;

        // Removing each listener breaks the view's link back to the activity.
        viewSource1.setOnClickListener(null);
        viewSource1 = null;

        viewSource2.setOnClickListener(null);
        viewSource2 = null;

        viewSource3.setOnClickListener(null);
        viewSource3 = null;
    }
}
