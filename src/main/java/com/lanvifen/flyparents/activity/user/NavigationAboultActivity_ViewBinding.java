/*
 * Binds NavigationAboultActivity's ViewPager and sends debounced clicks on the title back icon to
 * onBack; unbind clears both and throws IllegalStateException if called twice.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class NavigationAboultActivity_ViewBinding implements Unbinder {
  private NavigationAboultActivity target;

  private View titleLeftIcon;

  @UiThread
  public NavigationAboultActivity_ViewBinding(final NavigationAboultActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails and names the field viewPager if navigation_vp is missing from the layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.navigation_vp, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    titleLeftIcon = view;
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
    NavigationAboultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind throw.
    this.target = null;

    target.viewPager = null;

    titleLeftIcon.setOnClickListener(null);
    titleLeftIcon = null;
  }
}
