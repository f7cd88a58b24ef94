/*
 * Fills the nine view fields of a ContactAdapter.ViewHolder from a contact row view by id, and
 * clears them in unbind. Unbind works once only, since it drops the stored holder and a second
 * call throws.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ViewHolder target;

  @UiThread
  public ContactAdapter$ViewHolder_ViewBinding(ContactAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    // Several fields differ from their ids, such as unreadMsgView from unread_msg_number and
    // bottom_line from view_line, so the layout ids, not the field names, decide which view each
    // field receives.
    target.unreadMsgView = Utils.findRequiredViewAsType(source, R.id.unread_msg_number, "field 'unreadMsgView'", TextView.class);
    target.nameTextview = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextview'", TextView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'tvHeader'", TextView.class);
    target.parent_group_ll = Utils.findRequiredViewAsType(source, R.id.parent_group_ll, "field 'parent_group_ll'", LinearLayout.class);
    // up_line is fetched without a type cast because the holder declares it as a plain View.
    target.up_line = Utils.findRequiredView(source, R.id.up_line, "field 'up_line'");
    target.bottom_line = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'bottom_line'", ImageView.class);
    target.bottom_line1 = Utils.findRequiredViewAsType(source, R.id.view_line1, "field 'bottom_line1'", ImageView.class);
    target.parents_nums_tv = Utils.findRequiredViewAsType(source, R.id.parents_nums_tv, "field 'parents_nums_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder before the fields are nulled lets the guard above catch any repeated
    // unbind.
    this.target = null;

    target.avatar = null;
    target.unreadMsgView = null;
    target.nameTextview = null;
    target.tvHeader = null;
    target.parent_group_ll = null;
    target.up_line = null;
    target.bottom_line = null;
    target.bottom_line1 = null;
    target.parents_nums_tv = null;
  }
}
