/*
 * Connects the fields of StudyDetailAdapter.ViewHolder to views in a detail row and clears them on
 * unbind(), which can succeed only once.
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

public class StudyDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudyDetailAdapter.ViewHolder target;

  @UiThread
  public StudyDetailAdapter$ViewHolder_ViewBinding(StudyDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // Field names differ from the layout ids: title_tv reads item_hw_title_tv, is_finish_tv reads
    // item_is_finish_tv, and type_name_tv reads item_hw_type_name_tv. Renaming an id therefore
    // means changing both the annotation and this lookup.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.item_hw_title_tv, "field 'title_tv'", TextView.class);
    target.is_finish_tv = Utils.findRequiredViewAsType(source, R.id.item_is_finish_tv, "field 'is_finish_tv'", TextView.class);
    target.type_name_tv = Utils.findRequiredViewAsType(source, R.id.item_hw_type_name_tv, "field 'type_name_tv'", TextView.class);
    target.item_hw_liston_iv = Utils.findRequiredViewAsType(source, R.id.item_hw_liston_iv, "field 'item_hw_liston_iv'", ImageView.class);
    target.item_left_line = Utils.findRequiredView(source, R.id.item_left_line, "field 'item_left_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyDetailAdapter.ViewHolder target = this.target;
    // A null target means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.is_finish_tv = null;
    target.type_name_tv = null;
    target.item_hw_liston_iv = null;
    target.item_left_line = null;
  }
}
