/*
 * Binds a SystemNotice to its layout. The constructor stores the pull-to-refresh list in the
 * activity and sends clicks on the title's left icon to onBack. unbind clears the field, removes
 * the listener, and throws if it is called a second time.
 */
package com.lanvifen.flyparents.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SystemNotice_ViewBinding implements Unbinder {
  private SystemNotice target;

  private View backView;

  @UiThread
  public SystemNotice_ViewBinding(final SystemNotice target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a
    // PullToRefreshListView.
    target.systemNoticeListView = Utils.findRequiredViewAsType(source, R.id.lv_system_notice,
        "field 'systemNoticeListView'", PullToRefreshListView.class);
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
    SystemNotice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that repeated calls fail at the check above.
    this.target = null;

    target.systemNoticeListView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
