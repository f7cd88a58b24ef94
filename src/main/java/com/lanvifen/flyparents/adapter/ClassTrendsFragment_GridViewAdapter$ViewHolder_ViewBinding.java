/*
 * Ties a ClassTrendsFragment_GridViewAdapter.ViewHolder to the image view and loading bar of one
 * class trends grid cell. The constructor looks both views up by id in the inflated cell, and
 * unbind releases them, throwing if the bindings were already cleared.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ClassTrendsFragment_GridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassTrendsFragment_GridViewAdapter.ViewHolder target;

  @UiThread
  public ClassTrendsFragment_GridViewAdapter$ViewHolder_ViewBinding(ClassTrendsFragment_GridViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups throw when an id is missing or holds another view type; the quoted text names the
    // holder field in that error.
    target.class_trends_gridview_img = Utils.findRequiredViewAsType(source, R.id.classt_trends_gridview_item_img, "field 'class_trends_gridview_img'", ImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.classt_trends_gridview_item_loading, "field 'bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassTrendsFragment_GridViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.class_trends_gridview_img = null;
    target.bar = null;
  }
}
