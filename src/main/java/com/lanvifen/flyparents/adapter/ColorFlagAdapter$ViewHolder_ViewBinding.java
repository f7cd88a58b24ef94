/*
 * Fills the five view fields of a ColorFlagAdapter.ViewHolder from a row view by resource id when
 * constructed, and clears them again in unbind. The constructor must run first, and unbind works
 * once only: it drops the stored holder, so a second call throws.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ColorFlagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorFlagAdapter.ViewHolder target;

  @UiThread
  public ColorFlagAdapter$ViewHolder_ViewBinding(ColorFlagAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the row layout with a view of the given type, and
    // the quoted field name labels the failure when it doesn't.
    target.tv_range = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tv_range'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.iv_head_icon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'iv_head_icon'", ImageView.class);
    target.iv_range_bg = Utils.findRequiredViewAsType(source, R.id.iv_range_bg, "field 'iv_range_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorFlagAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored holder is cleared before the fields are nulled, so any repeated unbind is caught
    // by the guard above.
    this.target = null;

    target.tv_range = null;
    target.tv_name = null;
    target.tv_count = null;
    target.iv_head_icon = null;
    target.iv_range_bg = null;
  }
}
