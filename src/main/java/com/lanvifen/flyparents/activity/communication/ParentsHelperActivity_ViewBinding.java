/*
 * Binds ParentsHelperActivity's pull-to-refresh list field and sends title back icon clicks to
 * onBack through a debounced listener. unbind nulls the field and detaches the listener once; a
 * second call throws IllegalStateException.
 */
package com.lanvifen.flyparents.activity.communication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ParentsHelperActivity_ViewBinding implements Unbinder {
    private ParentsHelperActivity target;

    private View titleBackView;

    @UiThread
    public ParentsHelperActivity_ViewBinding(final ParentsHelperActivity target, View source) {
        this.target = target;

        View view;
        // The view must exist with this id and be a PullToRefreshListView, or binding fails naming
        // the field.
        target.parents_helper_lv = Utils.findRequiredViewAsType(source, R.id.parents_helper_lv, "field 'parents_helper_lv'", PullToRefreshListView.class);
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
        ParentsHelperActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's list field is null, which onReqFailure checks for.
        target.parents_helper_lv = null;

        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
