/*
 * Links InputStudentsAccount's two ButterKnife fields to views found in source and routes their
 * clicks, through debouncing listeners, to onNextToBind and onScanBind. unbind reverses all of
 * this and may run only once; a second call throws.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class InputStudentsAccount_ViewBinding implements Unbinder {
    private InputStudentsAccount target;

    /**
     * Kept so that unbind can detach the click listeners even after the target's fields are
     * cleared.
     */
    private View nextToBindView;
    private View scanBindView;

    @UiThread
    public InputStudentsAccount_ViewBinding(final InputStudentsAccount target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method in its message, if the id is
        // missing from source, so a layout without these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.btn_next_to_bind, "field 'btnNextToBind' and method 'onNextToBind'");
        target.btnNextToBind = Utils.castView(view, R.id.btn_next_to_bind, "field 'btnNextToBind'", Button.class);
        nextToBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextToBind();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scan_bind, "field 'tvScanBind' and method 'onScanBind'");
        target.tvScanBind = Utils.castView(view, R.id.tv_scan_bind, "field 'tvScanBind'", TextView.class);
        scanBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScanBind(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputStudentsAccount target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so a repeated unbind reaches the exception
        // above instead of clearing the views twice.
        this.target = null;

        target.btnNextToBind = null;
        target.tvScanBind = null;

        nextToBindView.setOnClickListener(null);
        nextToBindView = null;
        scanBindView.setOnClickListener(null);
        scanBindView = null;
    }
}
