/*
 * Connects UnlockUserHelpActivity to its inflated views. The constructor stores the
 * unlock_firststep_tv TextView in the activity's field and routes debounced clicks on
 * title_iv_left to onBack. unbind clears that field and listener so neither keeps the activity
 * reachable.
 */
package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class UnlockUserHelpActivity_ViewBinding implements Unbinder {
  private UnlockUserHelpActivity target;

  private View titleLeftView;

  @UiThread
  public UnlockUserHelpActivity_ViewBinding(final UnlockUserHelpActivity target, View source) {
    this.target = target;

    View view;
    // Throws if unlock_firststep_tv is missing from source or is not a TextView, so the layout
    // must provide it.
    target.unlock_firststep_tv = Utils.findRequiredViewAsType(source, R.id.unlock_firststep_tv, "field 'unlock_firststep_tv'", TextView.class);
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
    // The local copy lets unlock_firststep_tv be cleared after this.target is nulled. Calling
    // unbind again finds null and throws.
    UnlockUserHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unlock_firststep_tv = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
