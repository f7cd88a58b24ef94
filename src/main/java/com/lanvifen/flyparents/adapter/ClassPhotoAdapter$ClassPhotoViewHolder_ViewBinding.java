/*
 * Attaches a ClassPhotoAdapter.ClassPhotoViewHolder to one dated album row: its day text, its
 * month text and the ScrollViewWithGridView that holds the photo grid. The constructor resolves
 * each view by id from the inflated row and stores it in the holder. unbind drops the three
 * references and refuses to run twice.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.ui.ScrollViewWithGridView;

public class ClassPhotoAdapter$ClassPhotoViewHolder_ViewBinding implements Unbinder {
  private ClassPhotoAdapter.ClassPhotoViewHolder target;

  @UiThread
  public ClassPhotoAdapter$ClassPhotoViewHolder_ViewBinding(ClassPhotoAdapter.ClassPhotoViewHolder target,
      View source) {
    this.target = target;

    target.class_photo_time = Utils.findRequiredViewAsType(source, R.id.class_photo_time, "field 'class_photo_time'", TextView.class);
    target.class_photo_month = Utils.findRequiredViewAsType(source, R.id.class_photo_month, "field 'class_photo_month'", TextView.class);
    // The grid is looked up as the ScrollViewWithGridView type, so the row layout must declare
    // that class for this id or the lookup throws.
    target.class_photo_content = Utils.findRequiredViewAsType(source, R.id.class_photo_content, "field 'class_photo_content'", ScrollViewWithGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassPhotoAdapter.ClassPhotoViewHolder target = this.target;
    // A null target means unbind already ran; clearing it before the fields makes every later call
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.class_photo_time = null;
    target.class_photo_month = null;
    target.class_photo_content = null;
  }
}
