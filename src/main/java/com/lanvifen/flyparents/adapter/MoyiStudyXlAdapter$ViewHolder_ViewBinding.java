/*
 * Connects each field of MoyiStudyXlAdapter.ViewHolder to a view found by id inside an inflated
 * row, and later clears those links. The constructor looks up every view in source and stores it
 * on the holder. unbind() nulls the same fields and drops its own reference to the holder. So
 * unbind() must follow construction and can succeed only once.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class MoyiStudyXlAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private MoyiStudyXlAdapter.ViewHolder target;

  /**
   * Each Utils.findRequiredViewAsType lookup throws, with the quoted field name in its message, if
   * the id is missing from source or the view has another type. So the row layout must contain
   * every id listed here, each with a matching view type.
   */
  @UiThread
  public MoyiStudyXlAdapter$ViewHolder_ViewBinding(MoyiStudyXlAdapter.ViewHolder target, View source) {
    this.target = target;

    target.study_item_title_tv = Utils.findRequiredViewAsType(source, R.id.study_item_title_tv, "field 'study_item_title_tv'", TextView.class);
    target.study_item_type_tv = Utils.findRequiredViewAsType(source, R.id.study_item_type_tv, "field 'study_item_type_tv'", TextView.class);
    target.study_item_type_rl = Utils.findRequiredViewAsType(source, R.id.study_item_type_rl, "field 'study_item_type_rl'", RelativeLayout.class);
    target.study_item_teahead_iv = Utils.findRequiredViewAsType(source, R.id.study_item_teahead_iv, "field 'study_item_teahead_iv'", ImageView.class);
    target.study_item_teach_name_tv = Utils.findRequiredViewAsType(source, R.id.study_item_teach_name_tv, "field 'study_item_teach_name_tv'", TextView.class);
    target.study_item_pub_time_tv = Utils.findRequiredViewAsType(source, R.id.study_item_pub_time_tv, "field 'study_item_pub_time_tv'", TextView.class);
    target.study_item_leave_msg_tv = Utils.findRequiredViewAsType(source, R.id.study_item_leave_msg_tv, "field 'study_item_leave_msg_tv'", TextView.class);
    target.study_item_submite_time_tv = Utils.findRequiredViewAsType(source, R.id.study_item_submite_time_tv, "field 'study_item_submite_time_tv'", TextView.class);
    target.study_item_end_time_tv = Utils.findRequiredViewAsType(source, R.id.study_item_end_time_tv, "field 'study_item_end_time_tv'", TextView.class);
    target.study_item_detail_tv = Utils.findRequiredViewAsType(source, R.id.study_item_detail_tv, "field 'study_item_detail_tv'", TextView.class);
    // study_item_line is kept as a plain View, so only its presence is checked, not its type.
    target.study_item_line = Utils.findRequiredView(source, R.id.study_item_line, "field 'study_item_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MoyiStudyXlAdapter.ViewHolder target = this.target;
    // The first call leaves this.target null, so a repeat call throws instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its references to the row's views.
    target.study_item_title_tv = null;
    target.study_item_type_tv = null;
    target.study_item_type_rl = null;
    target.study_item_teahead_iv = null;
    target.study_item_teach_name_tv = null;
    target.study_item_pub_time_tv = null;
    target.study_item_leave_msg_tv = null;
    target.study_item_submite_time_tv = null;
    target.study_item_end_time_tv = null;
    target.study_item_detail_tv = null;
    target.study_item_line = null;
  }
}
