/*
 * Binds the week_node_item TextView of a row to the week_table_node_item field of a
 * WeekTbableNodeAdapter.WeekTableViewHolder, and unbind sets that field back to null; the lookup
 * fails with an exception if the view is missing.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class WeekTbableNodeAdapter$WeekTableViewHolder_ViewBinding implements Unbinder {
  private WeekTbableNodeAdapter.WeekTableViewHolder target;

  @UiThread
  public WeekTbableNodeAdapter$WeekTableViewHolder_ViewBinding(
      WeekTbableNodeAdapter.WeekTableViewHolder target, View source) {
    this.target = target;

    target.week_table_node_item = Utils.findRequiredViewAsType(source, R.id.week_node_item, "field 'week_table_node_item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekTbableNodeAdapter.WeekTableViewHolder target = this.target;
    // Because target is cleared on the first call, unbinding twice throws rather than silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.week_table_node_item = null;
  }
}
