/*
 * Connects a ClassPhotoGvAdapter.ClassPhotoGvViewHolder to the image view and progress bar of one
 * grid cell. The constructor fetches both by id from the inflated cell and stores them in the
 * holder. unbind clears them and throws if called a second time.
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

public class ClassPhotoGvAdapter$ClassPhotoGvViewHolder_ViewBinding implements Unbinder {
  private ClassPhotoGvAdapter.ClassPhotoGvViewHolder target;

  @UiThread
  public ClassPhotoGvAdapter$ClassPhotoGvViewHolder_ViewBinding(ClassPhotoGvAdapter.ClassPhotoGvViewHolder target,
      View source) {
    this.target = target;

    target.class_photo_gridview_image = Utils.findRequiredViewAsType(source, R.id.class_photo_gridview_image, "field 'class_photo_gridview_image'", ImageView.class);
    // The progress bar's id is class_photo_gridview_item while the holder field is bar; the quoted
    // field name appears only in the error raised when a lookup fails.
    target.bar = Utils.findRequiredViewAsType(source, R.id.class_photo_gridview_item, "field 'bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassPhotoGvAdapter.ClassPhotoGvViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.class_photo_gridview_image = null;
    target.bar = null;
  }
}
