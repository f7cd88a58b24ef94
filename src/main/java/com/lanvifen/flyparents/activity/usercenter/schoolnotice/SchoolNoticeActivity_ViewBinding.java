/*
 * Binds the notice-list activity's list, empty-state layout and reload view to its fields, and
 * wires two clickable views to its againLoad and onBack methods. The constructor looks up each id
 * under the given source view and fails at once if any is missing. The two private view fields
 * exist so that unbind can remove the listeners it set, and unbind may run only once for each
 * instance.
 */
package com.lanvifen.flyparents.activity.usercenter.schoolnotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SchoolNoticeActivity_ViewBinding implements Unbinder {
  private SchoolNoticeActivity target;

  private View againLoadView;

  private View backView;

  @UiThread
  public SchoolNoticeActivity_ViewBinding(final SchoolNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.school_notice_lv, "field 'listview'", PullToRefreshListView.class);
    target.no_notice_rl = Utils.findRequiredViewAsType(source, R.id.no_notice_rl, "field 'no_notice_rl'", RelativeLayout.class);
    target.again_load_view = Utils.findRequiredView(source, R.id.again_load_view, "field 'again_load_view'");
    view = Utils.findRequiredView(source, R.id.again_load, "method 'againLoad'");
    againLoadView = view;
    // The debouncing listener turns repeated taps in quick succession into a single againLoad
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.againLoad(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolNoticeActivity target = this.target;
    // A second unbind call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.no_notice_rl = null;
    target.again_load_view = null;

    againLoadView.setOnClickListener(null);
    againLoadView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
