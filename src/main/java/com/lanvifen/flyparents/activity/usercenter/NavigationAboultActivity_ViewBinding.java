/*
 * Binds a NavigationAboultActivity to its layout. The constructor stores the pager view in the
 * activity and sends clicks on the title's left icon to onBack. unbind undoes both and may run
 * only once.
 */
package com.lanvifen.flyparents.activity.usercenter;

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

  private View backView;

  @UiThread
  public NavigationAboultActivity_ViewBinding(final NavigationAboultActivity target, View source
  ) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.navigation_vp, "field 'viewPager'"
        , ViewPager.class);
    // findRequiredView throws if the id is missing, so a layout without the icon fails when the
    // binding is made.
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    // Kept so that unbind can detach the listener.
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
    NavigationAboultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind hits the null check above.
    this.target = null;

    target.viewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
