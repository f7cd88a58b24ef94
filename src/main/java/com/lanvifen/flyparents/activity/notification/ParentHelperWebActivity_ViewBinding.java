/*
 * Connects ParentHelperWebActivity's views. The constructor assigns the wv_pb progress bar and
 * sends clicks on the title's left icon to onBack, dropping rapid repeat clicks. The left icon
 * view is stored so unbind can remove its listener. unbind clears the field and refuses a second
 * call.
 */
package com.lanvifen.flyparents.activity.notification;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ParentHelperWebActivity_ViewBinding implements Unbinder {
  private ParentHelperWebActivity target;

  private View backView;

  @UiThread
  public ParentHelperWebActivity_ViewBinding(final ParentHelperWebActivity target, View source) {
    this.target = target;

    View view;
    // If R.id.wv_pb is missing from the layout, this throws, and the message names the field.
    target.wv_pb = Utils.findRequiredViewAsType(source, R.id.wv_pb, "field 'wv_pb'", ProgressBar.class);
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
    ParentHelperWebActivity target = this.target;
    // target is set to null on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_pb = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
