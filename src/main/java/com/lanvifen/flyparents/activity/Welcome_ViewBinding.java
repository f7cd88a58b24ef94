/*
 * Connects the Welcome activity's ivWelcome field to the ImageView with id wecome_iv inside the
 * given root view, and unbind sets that field back to null. Unbind may run only once; a second
 * call throws.
 */
package com.lanvifen.flyparents.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class Welcome_ViewBinding implements Unbinder {
    private Welcome target;

    @UiThread
    public Welcome_ViewBinding(Welcome target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if no view has that id or if the view is not
        // an ImageView.
        target.ivWelcome = Utils.findRequiredViewAsType(source, R.id.wecome_iv, "field 'ivWelcome'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Welcome target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivWelcome = null;
    }
}
