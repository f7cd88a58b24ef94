/*
 * Connects FoundReportWebActivity to its inflated views. The constructor stores the wv_pb progress
 * bar in the activity's field and routes debounced clicks on title_iv_left to onBack. unbind
 * undoes both.
 */
package com.lanvifen.flyparents.activity.deprecated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class FoundReportWebActivity_ViewBinding implements Unbinder {
  private FoundReportWebActivity target;

  private View titleLeftView;

  @UiThread
  public FoundReportWebActivity_ViewBinding(final FoundReportWebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or has another type, so the
    // layout must contain both views.
    target.wv_pb = Utils.findRequiredViewAsType(source, R.id.wv_pb, "field 'wv_pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    titleLeftView = view;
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
    // target is copied to a local before the field is cleared so its wv_pb can still be nulled. A
    // second call finds null and throws.
    FoundReportWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_pb = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
