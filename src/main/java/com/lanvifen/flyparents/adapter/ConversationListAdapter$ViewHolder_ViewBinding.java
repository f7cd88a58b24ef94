/*
 * Fills the seven view fields of a ConversationListAdapter.ViewHolder from a conversation row view
 * by id, and nulls them in unbind. Unbind works once only: it clears the stored holder first, so a
 * repeated call throws.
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

public class ConversationListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConversationListAdapter.ViewHolder target;

  @UiThread
  public ConversationListAdapter$ViewHolder_ViewBinding(ConversationListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    // The three unread indicators have separate ids and types: the first is an image, and the
    // other two are text views.
    target.rc_unread_message = Utils.findRequiredViewAsType(source, R.id.rc_unread_message, "field 'rc_unread_message'", ImageView.class);
    target.rc_unread_message2 = Utils.findRequiredViewAsType(source, R.id.rc_unread_message2, "field 'rc_unread_message2'", TextView.class);
    target.rc_unread_message3 = Utils.findRequiredViewAsType(source, R.id.rc_unread_message3, "field 'rc_unread_message3'", TextView.class);
    // left_icon reads the id rc_left; the field name plays no part in the lookup beyond the error
    // message.
    target.left_icon = Utils.findRequiredViewAsType(source, R.id.rc_left, "field 'left_icon'", ImageView.class);
    target.chat_time_tv = Utils.findRequiredViewAsType(source, R.id.chat_time_tv, "field 'chat_time_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationListAdapter.ViewHolder target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_tv = null;
    target.content_tv = null;
    target.rc_unread_message = null;
    target.rc_unread_message2 = null;
    target.rc_unread_message3 = null;
    target.left_icon = null;
    target.chat_time_tv = null;
  }
}
