/*
 * Connects SchoolNoticeActivity to its layout. The constructor looks up the list, the empty-state
 * panel and the retry view by id, and sends clicks on the retry button and the back arrow to
 * againLoad and onBack. unbind reverses this once, clearing the activity's view fields and both
 * click listeners so the views stop referring to the activity.
 */
package com.lanvifen.flyparents.activity.user;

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

  private View titleLeftView;

  @UiThread
  public SchoolNoticeActivity_ViewBinding(final SchoolNoticeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field or method if the id is not found
    // in the layout.
    target.listview = Utils.findRequiredViewAsType(source, R.id.school_notice_lv, "field 'listview'", PullToRefreshListView.class);
    target.no_notice_rl = Utils.findRequiredViewAsType(source, R.id.no_notice_rl, "field 'no_notice_rl'", RelativeLayout.class);
    target.again_load_view = Utils.findRequiredView(source, R.id.again_load_view, "field 'again_load_view'");
    view = Utils.findRequiredView(source, R.id.again_load, "method 'againLoad'");
    againLoadView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap sends one retry
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.againLoad(v);
      }
    });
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
    SchoolNoticeActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.no_notice_rl = null;
    target.again_load_view = null;

    againLoadView.setOnClickListener(null);
    againLoadView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
