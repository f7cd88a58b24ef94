/*
 * Connects BindSearch's title-bar left icon. The constructor finds it by id and forwards clicks to
 * onBack, dropping rapid repeats, and keeps the view so unbind can remove the listener. unbind
 * clears the target and throws IllegalStateException on a second call.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class BindSearch_ViewBinding implements Unbinder {
  private BindSearch target;

  private View backView;

  @UiThread
  public BindSearch_ViewBinding(final BindSearch target, View source) {
    this.target = target;

    View view;
    // The "method 'onBack'" string is used only in the exception thrown when the layout has no
    // view with this id.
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
    BindSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    backView.setOnClickListener(null);
    backView = null;
  }
}
