/*
 * Connects the lone TextView field of a MondayCourseAdapter row holder to the view with id course,
 * and releases it on unbind. unbind nulls target first, so a second call finds null and throws.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class MondayCourseAdapter$ClassPhotoViewHolder_ViewBinding implements Unbinder {
    private MondayCourseAdapter.ClassPhotoViewHolder target;

    @UiThread
    public MondayCourseAdapter$ClassPhotoViewHolder_ViewBinding(MondayCourseAdapter.ClassPhotoViewHolder target, View source) {
        this.target = target;

        // Butter Knife's required lookup fails here if the row layout has no TextView with id
        // course.
        target.class_photo_time = Utils.findRequiredViewAsType(source, R.id.course, "field 'class_photo_time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MondayCourseAdapter.ClassPhotoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.class_photo_time = null;
    }
}
