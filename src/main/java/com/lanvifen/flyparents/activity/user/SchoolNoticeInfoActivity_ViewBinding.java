/*
 * Connects SchoolNoticeInfoActivity to its layout. The constructor fills the activity's text
 * views, picture grid, single-image view and attachments panel by id. It also sends clicks on the
 * single image to seeImage and clicks on the back arrow to onBack. The single image is both a
 * field and a click target, so it is looked up once and then cast. unbind clears every field and
 * both listeners, and it may be called only once, because a second call throws.
 */
package com.lanvifen.flyparents.activity.user;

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

  private View titleLeftView;

  @UiThread
  public SchoolNoticeInfoActivity_ViewBinding(final SchoolNoticeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.notice_info_title = Utils.findRequiredViewAsType(source, R.id.notice_info_title, "field 'notice_info_title'", TextView.class);
    target.notice_info_from = Utils.findRequiredViewAsType(source, R.id.notice_info_from, "field 'notice_info_from'", TextView.class);
    target.notice_info_time = Utils.findRequiredViewAsType(source, R.id.notice_info_time, "field 'notice_info_time'", TextView.class);
    target.notice_info_content = Utils.findRequiredViewAsType(source, R.id.notice_info_content, "field 'notice_info_content'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.notice_info_file_gridview, "field 'gridView'", ScrollViewWithGridView.class);
    // The id is found once as a plain View for the click listener. castView then checks that it is
    // an ImageView before storing it in fileimg, and a wrong type fails with the field named in
    // the message.
    view = Utils.findRequiredView(source, R.id.notice_info_file_img, "field 'fileimg' and method 'seeImage'");
    target.fileimg = Utils.castView(view, R.id.notice_info_file_img, "field 'fileimg'", ImageView.class);
    fileImageView = view;
    // Debounced, so a quick double tap on the picture opens one viewer rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeImage(v);
      }
    });
    target.notice_file_ll = Utils.findRequiredViewAsType(source, R.id.notice_file_ll, "field 'notice_file_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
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

    // Listeners are removed from the kept views, so they stop referring to the activity once its
    // fields are cleared.
    fileImageView.setOnClickListener(null);
    fileImageView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
