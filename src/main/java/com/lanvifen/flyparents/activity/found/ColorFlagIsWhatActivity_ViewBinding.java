/*
 * Wires the title bar's left icon to ColorFlagIsWhatActivity.onBack; unbind removes that listener.
 * The activity has no bound fields, so only the click target is kept.
 */
package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ColorFlagIsWhatActivity_ViewBinding implements Unbinder {
    private ColorFlagIsWhatActivity target;

    private View backView;

    @UiThread
    public ColorFlagIsWhatActivity_ViewBinding(ColorFlagIsWhatActivity target, View source) {
        this.target = target;


        // findRequiredView throws if the layout has no title_iv_left, and the message names the
        // onBack method that needed it.
        backView = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listener stops the debouncing listener from calling back into a finished
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
