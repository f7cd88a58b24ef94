/*
 * Links MyChildrenAct's avatar ImageView field to its view and routes debounced clicks on the
 * title back arrow to onBack; unbind clears both and throws if it is called again.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class MyChildrenAct_ViewBinding implements Unbinder {
    private MyChildrenAct target;

    private View backView;

    @UiThread
    public MyChildrenAct_ViewBinding(final MyChildrenAct target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the view and casts it in one step, failing at bind time if
        // the id is missing or the view is not an ImageView.
        target.student_pic = Utils.findRequiredViewAsType(source, R.id.identify_iv_avatar, "field 'student_pic'", ImageView.class);
        // The back arrow has no field on the target; it is kept here only so that unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
        backView = view;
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
        MyChildrenAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field lets the avatar view be released along with the activity's views once
        // binding ends.
        target.student_pic = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
