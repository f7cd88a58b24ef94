/*
 * Connects the three fields of ParentHelpAdapter.HelpViewHolder to the views with matching ids in
 * a row, and clears them again. The constructor must run before unbind(), which empties the fields
 * and can succeed only once.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ParentHelpAdapter$HelpViewHolder_ViewBinding implements Unbinder {
  private ParentHelpAdapter.HelpViewHolder target;

  /**
   * A missing id, or a content or time view that is not a TextView, makes the lookup throw with
   * the field name in its message.
   */
  @UiThread
  public ParentHelpAdapter$HelpViewHolder_ViewBinding(ParentHelpAdapter.HelpViewHolder target, View source) {
    this.target = target;

    target.parent_help_content = Utils.findRequiredViewAsType(source, R.id.parent_help_content, "field 'parent_help_content'", TextView.class);
    target.parent_help_time = Utils.findRequiredViewAsType(source, R.id.parent_help_time, "field 'parent_help_time'", TextView.class);
    target.padding_bottom = Utils.findRequiredView(source, R.id.padding_bottom, "field 'padding_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentHelpAdapter.HelpViewHolder target = this.target;
    // A null target means unbind() already ran, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent_help_content = null;
    target.parent_help_time = null;
    target.padding_bottom = null;
  }
}
