/*
 * Binds the image and the loading bar of a notice-attachment grid cell to its holder, and clears
 * both on unbind. Both lookups are required, so a cell layout that lacks either id, or holds a
 * view of another type, fails when the holder is bound.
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

public class NoticeFilesGridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoticeFilesGridViewAdapter.ViewHolder target;

  @UiThread
  public NoticeFilesGridViewAdapter$ViewHolder_ViewBinding(
      NoticeFilesGridViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.class_trends_gridview_img = Utils.findRequiredViewAsType(source, R.id.classt_trends_gridview_item_img, "field 'class_trends_gridview_img'", ImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.classt_trends_gridview_item_loading, "field 'bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeFilesGridViewAdapter.ViewHolder target = this.target;
    // Unbind works once; a second call throws before it reaches the holder fields, which are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.class_trends_gridview_img = null;
    target.bar = null;
  }
}
