/*
 * Connects BoroughListsActivity to its layout. It stores the required ListView in borough_list_lv
 * and sends debounced clicks on the title's left icon to onBack. unbind clears the list field and
 * the click listener, and a second call throws IllegalStateException.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class BoroughListsActivity_ViewBinding implements Unbinder {
    private BoroughListsActivity target;

    private View titleLeftIcon;

    @UiThread
    public BoroughListsActivity_ViewBinding(final BoroughListsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the view is missing or of another type, so the activity
        // can use the list without a null check.
        target.borough_list_lv = Utils.findRequiredViewAsType(source, R.id.borough_list_lv, "field 'borough_list_lv'", ListView.class);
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
        BoroughListsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's list field is cleared along with the listener so the binding holds no
        // views after unbind.
        target.borough_list_lv = null;

        titleLeftIcon.setOnClickListener(null);
        titleLeftIcon = null;

    }
}
