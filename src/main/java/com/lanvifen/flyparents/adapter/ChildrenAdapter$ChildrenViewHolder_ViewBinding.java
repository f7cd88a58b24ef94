/*
 * Binds the child-name text view of a ChildrenAdapter row holder and clears it again on unbind.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ChildrenAdapter$ChildrenViewHolder_ViewBinding implements Unbinder {
  private ChildrenAdapter.ChildrenViewHolder target;

  @UiThread
  public ChildrenAdapter$ChildrenViewHolder_ViewBinding(ChildrenAdapter.ChildrenViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no tv_child view or if that view is not a TextView, and names the
    // field in the message.
    target.tv_child = Utils.findRequiredViewAsType(source, R.id.tv_child, "field 'tv_child'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildrenAdapter.ChildrenViewHolder target = this.target;
    // Calling unbind twice throws instead of clearing the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_child = null;
  }
}
