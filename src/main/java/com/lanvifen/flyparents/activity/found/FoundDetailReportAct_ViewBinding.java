/*
 * Connects the report screen's views to its activity. The constructor finds the progress bar by
 * id. It also attaches click handlers to the title bar's right and left icons, which forward to
 * onShare and onBack and drop rapid repeat clicks. unbind undoes each of these steps. Both icon
 * views are kept in fields so unbind can remove their listeners, and unbind may run only once.
 */
package com.lanvifen.flyparents.activity.found;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class FoundDetailReportAct_ViewBinding implements Unbinder {
  private FoundDetailReportAct target;

  private View shareView;

  private View backView;

  @UiThread
  public FoundDetailReportAct_ViewBinding(final FoundDetailReportAct target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception thrown when the layout has no view with
    // this id.
    target.wv_pb = Utils.findRequiredViewAsType(source, R.id.wv_pb, "field 'wv_pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.title_iv_rigth, "method 'onShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare(v);
      }
    });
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
    FoundDetailReportAct target = this.target;
    // A second unbind fails here, before any field is touched, because target was already set to
    // null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_pb = null;

    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
