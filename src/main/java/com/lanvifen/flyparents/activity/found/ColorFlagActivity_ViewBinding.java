/*
 * Fills ColorFlagActivity's bound view fields from the activity layout and sends back-arrow clicks
 * to onBack. unbind reverses this so the views and the activity are released, and calling it twice
 * fails.
 */
package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ColorFlagActivity_ViewBinding implements Unbinder {
    private ColorFlagActivity target;

    private View backView;

    @UiThread
    public ColorFlagActivity_ViewBinding(ColorFlagActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so a layout change that drops an id fails here at startup.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.tab_month = Utils.findRequiredViewAsType(source, R.id.tab_month, "field 'tab_month'", TextView.class);
        target.tab_semester = Utils.findRequiredViewAsType(source, R.id.tab_semester, "field 'tab_semester'", TextView.class);
        // The back arrow is looked up once and used for both the field and the click target;
        // keeping it in backView lets unbind detach the listener.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onBack'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so a double tap calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
        target.auto_scrollview = Utils.findRequiredViewAsType(source, R.id.auto_scrollview, "field 'auto_scrollview'", TextView.class);
        target.tv_colorflag_iswhat = Utils.findRequiredViewAsType(source, R.id.tv_colorflag_iswhat, "field 'tv_colorflag_iswhat'", TextView.class);
        target.btn_rewardflag = Utils.findRequiredViewAsType(source, R.id.btn_rewardflag, "field 'btn_rewardflag'", TextView.class);
        // The underline views are typed as plain View, so no cast is needed.
        target.tab_semester_line = Utils.findRequiredView(source, R.id.tab_semester_line, "field 'tab_semester_line'");
        target.tab_month_line = Utils.findRequiredView(source, R.id.tab_month_line, "field 'tab_month_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorFlagActivity target = this.target;
        // target is cleared before the fields so that a second unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.tab_month = null;
        target.tab_semester = null;
        target.iv_back = null;
        target.auto_scrollview = null;
        target.tv_colorflag_iswhat = null;
        target.btn_rewardflag = null;
        target.tab_semester_line = null;
        target.tab_month_line = null;

        // Detaching the listener drops the anonymous class's link to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
