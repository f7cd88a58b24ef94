/*
 * Binds the five views of a school-notice row into its holder: the unread marker, title, content,
 * attachment icon and attachment count. It clears them again on unbind. Each lookup is required
 * and typed, so a row layout that lacks one of these ids, or uses a different view class, fails at
 * bind time with the field named in the message. The target is cleared first, so a repeat unbind
 * call throws.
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

public class SchoolNoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SchoolNoticeAdapter.ViewHolder target;

  @UiThread
  public SchoolNoticeAdapter$ViewHolder_ViewBinding(SchoolNoticeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.notice_not_read_item = Utils.findRequiredViewAsType(source, R.id.notice_not_read_item, "field 'notice_not_read_item'", TextView.class);
    target.notice_title_item = Utils.findRequiredViewAsType(source, R.id.notice_title_item, "field 'notice_title_item'", TextView.class);
    target.notice_content_item = Utils.findRequiredViewAsType(source, R.id.notice_content_item, "field 'notice_content_item'", TextView.class);
    target.notice_file_iv_item = Utils.findRequiredViewAsType(source, R.id.notice_file_iv_item, "field 'notice_file_iv_item'", ImageView.class);
    target.notice_file_num_item = Utils.findRequiredViewAsType(source, R.id.notice_file_num_item, "field 'notice_file_num_item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolNoticeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice_not_read_item = null;
    target.notice_title_item = null;
    target.notice_content_item = null;
    target.notice_file_iv_item = null;
    target.notice_file_num_item = null;
  }
}
