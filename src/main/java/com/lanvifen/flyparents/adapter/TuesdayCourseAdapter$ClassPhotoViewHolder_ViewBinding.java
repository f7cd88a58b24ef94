/*
 * Fills the class_photo_time field of a TuesdayCourseAdapter.ClassPhotoViewHolder with the
 * TextView found in a row view, and clears it again on unbind; it goes through ButterKnife's
 * findRequiredViewAsType, which throws if the row has no such view.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class TuesdayCourseAdapter$ClassPhotoViewHolder_ViewBinding implements Unbinder {
  private TuesdayCourseAdapter.ClassPhotoViewHolder target;

  @UiThread
  public TuesdayCourseAdapter$ClassPhotoViewHolder_ViewBinding(
      TuesdayCourseAdapter.ClassPhotoViewHolder target, View source) {
    this.target = target;

    target.class_photo_time = Utils.findRequiredViewAsType(source, R.id.class_photo_time, "field 'class_photo_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TuesdayCourseAdapter.ClassPhotoViewHolder target = this.target;
    // The target is set to null on the first unbind, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.class_photo_time = null;
  }
}
