/*
 * Connects the five fields of SearchAdapter.SearchViewHolder to views looked up by id in a search
 * result row, and clears them on unbind(). The holder reference stored by the constructor doubles
 * as the flag that lets unbind() succeed only once.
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
import com.lanvifen.flyparents.ui.FocusedTextView;

public class SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.SearchViewHolder target;

  @UiThread
  public SearchAdapter$SearchViewHolder_ViewBinding(SearchAdapter.SearchViewHolder target, View source) {
    this.target = target;

    target.iv_search_bind_icon = Utils.findRequiredViewAsType(source, R.id.iv_search_bind_icon, "field 'iv_search_bind_icon'", ImageView.class);
    // tv_school must be a FocusedTextView in the layout, not just any TextView, or the lookup
    // throws.
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", FocusedTextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_ek_number = Utils.findRequiredViewAsType(source, R.id.tv_ek_number, "field 'tv_ek_number'", TextView.class);
    target.user_search_binded_tv = Utils.findRequiredViewAsType(source, R.id.user_search_binded_tv, "field 'user_search_binded_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.SearchViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_search_bind_icon = null;
    target.tv_school = null;
    target.tv_name = null;
    target.tv_ek_number = null;
    target.user_search_binded_tv = null;
  }
}
