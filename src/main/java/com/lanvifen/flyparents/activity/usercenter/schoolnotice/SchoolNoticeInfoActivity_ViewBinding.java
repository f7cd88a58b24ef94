/*
 * Binds the notice-detail activity's title, sender, time, content, attachment grid, attachment
 * image and attachment container to its fields. Clicks on the attachment image go to seeImage, and
 * clicks on the left title icon go to onBack. Every lookup is required, so a layout that lacks one
 * of these ids fails in the constructor rather than later. The two stored click views let unbind
 * detach their listeners, and unbind clears target first so that it can succeed only once.
 */
package com.lanvifen.flyparents.activity.usercenter.schoolnotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.ui.ScrollViewWithGridView;

public class SchoolNoticeInfoActivity_ViewBinding implements Unbinder {
  private SchoolNoticeInfoActivity target;

  private View fileImageView;

  private View backView;

  @UiThread
  public SchoolNoticeInfoActivity_ViewBinding(final SchoolNoticeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.notice_info_title = Utils.findRequiredViewAsType(source, R.id.notice_info_title, "field 'notice_info_title'", TextView.class);
    target.notice_info_from = Utils.findRequiredViewAsType(source, R.id.notice_info_from, "field 'notice_info_from'", TextView.class);
    target.notice_info_time = Utils.findRequiredViewAsType(source, R.id.notice_info_time, "field 'notice_info_time'", TextView.class);
    target.notice_info_content = Utils.findRequiredViewAsType(source, R.id.notice_info_content, "field 'notice_info_content'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.notice_info_file_gridview, "field 'gridView'", ScrollViewWithGridView.class);
    // This view is both a field and a click source, so it is found once as a plain View and then
    // cast on its own. The quoted text names both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.notice_info_file_img, "field 'fileimg' and method 'seeImage'");
    target.fileimg = Utils.castView(view, R.id.notice_info_file_img, "field 'fileimg'", ImageView.class);
    fileImageView = view;
    // The listener captures target, so it keeps the activity reachable until unbind replaces the
    // listener with null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.seeImage(clickedView);
      }
    });
    target.notice_file_ll = Utils.findRequiredViewAsType(source, R.id.notice_file_ll, "field 'notice_file_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolNoticeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice_info_title = null;
    target.notice_info_from = null;
    target.notice_info_time = null;
    target.notice_info_content = null;
    target.gridView = null;
    target.fileimg = null;
    target.notice_file_ll = null;

    fileImageView.setOnClickListener(null);
    fileImageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
