/*
 * Butter Knife binding for FindPswNumberInputAct: it routes taps on the title's back icon to
 * onBack through a debouncing listener and removes that listener on unbind.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class FindPswNumberInputAct_ViewBinding implements Unbinder {
    private FindPswNumberInputAct target;

    private View viewTitleLeft;

    @UiThread
    public FindPswNumberInputAct_ViewBinding(final FindPswNumberInputAct target, View source) {
        this.target = target;

        View view;
        // Throws if title_iv_left is missing from the layout. The description string names the
        // method that needed the view.
        view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
        viewTitleLeft = view;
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
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;
    }
}
