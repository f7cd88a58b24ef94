/*
 * Wires the back icon in ColorFlagVIPActivity's layout to its onBack method, and undoes that
 * wiring on unbind. The constructor keeps the found view so unbind can later detach the listener.
 */
package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ColorFlagVIPActivity_ViewBinding implements Unbinder {
  private ColorFlagVIPActivity target;

  private View backView;

  @UiThread
  public ColorFlagVIPActivity_ViewBinding(final ColorFlagVIPActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks title_iv_left, naming onBack in the message.
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorFlagVIPActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
