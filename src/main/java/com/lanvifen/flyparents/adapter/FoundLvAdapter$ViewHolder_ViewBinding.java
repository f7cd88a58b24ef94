/*
 * Fills the five view fields of a FoundLvAdapter.ViewHolder from a found-list row by id, and nulls
 * them in unbind, which can run only once.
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

public class FoundLvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FoundLvAdapter.ViewHolder target;

  @UiThread
  public FoundLvAdapter$ViewHolder_ViewBinding(FoundLvAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: if the row layout lacks any of these ids, or holds a view of
    // another type there, the constructor throws with the quoted field name in its message.
    target.item_found_iv = Utils.findRequiredViewAsType(source, R.id.item_found_iv, "field 'item_found_iv'", ImageView.class);
    target.item_found_tv = Utils.findRequiredViewAsType(source, R.id.item_found_tv, "field 'item_found_tv'", TextView.class);
    target.item_found_new_tv = Utils.findRequiredViewAsType(source, R.id.item_found_new_tv, "field 'item_found_new_tv'", TextView.class);
    target.item_found_chance_tv = Utils.findRequiredViewAsType(source, R.id.item_found_chance_tv, "field 'item_found_chance_tv'", TextView.class);
    target.item_found_chance_iv = Utils.findRequiredViewAsType(source, R.id.item_found_chance_iv, "field 'item_found_chance_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundLvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, a later unbind hits the null guard instead of
    // touching the holder again.
    this.target = null;

    target.item_found_iv = null;
    target.item_found_tv = null;
    target.item_found_new_tv = null;
    target.item_found_chance_tv = null;
    target.item_found_chance_iv = null;
  }
}
