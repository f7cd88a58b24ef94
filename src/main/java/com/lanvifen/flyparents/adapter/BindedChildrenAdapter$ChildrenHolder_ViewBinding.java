/*
 * Connects a BindedChildrenAdapter.ChildrenHolder to the image and text views inside one inflated
 * child row. The constructor looks both views up by id and stores them in the holder, and unbind
 * later drops those references; ButterKnife.bind finds this class for the holder and runs the
 * constructor.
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

public class BindedChildrenAdapter$ChildrenHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private BindedChildrenAdapter.ChildrenHolder target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or holds another view type,
   * naming the field from the quoted text.
   */
  @UiThread
  public BindedChildrenAdapter$ChildrenHolder_ViewBinding(BindedChildrenAdapter.ChildrenHolder target,
      View source) {
    this.target = target;

    target.have_child_iv = Utils.findRequiredViewAsType(source, R.id.have_child_iv, "field 'have_child_iv'", ImageView.class);
    target.have_child_tv = Utils.findRequiredViewAsType(source, R.id.have_child_tv, "field 'have_child_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindedChildrenAdapter.ChildrenHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.have_child_iv = null;
    target.have_child_tv = null;
  }
}
