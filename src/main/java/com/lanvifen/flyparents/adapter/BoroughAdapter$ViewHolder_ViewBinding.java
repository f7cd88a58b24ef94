/*
 * Fills a BoroughAdapter.ViewHolder with the single name TextView from a borough row and clears it
 * again on unbind; ButterKnife.bind runs the constructor when a row is first inflated.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class BoroughAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoroughAdapter.ViewHolder target;

  @UiThread
  public BoroughAdapter$ViewHolder_ViewBinding(BoroughAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameTextview = Utils.findRequiredViewAsType(source, R.id.item_borough_name_tv, "field 'nameTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoroughAdapter.ViewHolder target = this.target;
    // Clearing target before the field makes any second unbind fail with this exception instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextview = null;
  }
}
