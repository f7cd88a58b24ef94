package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.ui.TouchImageView;

/**
 * Fills the seven ViewHolder fields from one inflated page. Every id is required, so a missing
 * view or a wrong type throws during bind.
 */
public class ClassTrendsPhotoFlipActivity$ViewHolder_ViewBinding implements Unbinder {
  private ClassTrendsPhotoFlipActivity.ViewHolder target;

  @UiThread
  public ClassTrendsPhotoFlipActivity$ViewHolder_ViewBinding(ClassTrendsPhotoFlipActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.classt_page_img, "field 'imageView'", TouchImageView.class);
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", RelativeLayout.class);
    target.left_goback_iv = Utils.findRequiredViewAsType(source, R.id.left_goback_iv, "field 'left_goback_iv'", ImageView.class);
    target.num_tv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'num_tv'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.save_tv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'save_tv'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.classt_page_loading, "field 'spinner'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassTrendsPhotoFlipActivity.ViewHolder target = this.target;
    // unbind may run only once, because target is cleared before the fields are. A second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the page views.
    target.imageView = null;
    target.top_layout = null;
    target.left_goback_iv = null;
    target.num_tv = null;
    target.bottomLayout = null;
    target.save_tv = null;
    target.spinner = null;
  }
}
