/*
 * Connects MainActivity's annotated view fields to the views in its layout, and later releases
 * them. The constructor looks up each id in the given source view as a required view of the stated
 * type, and unbind nulls the same fields.
 */
package com.lanvifen.flyparents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup reports an error naming the field if the id is absent or the view is of another
    // type.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mRadioGroup'", RadioGroup.class);
    target.center_bubbles_nums = Utils.findRequiredViewAsType(source, R.id.center_bubbles_nums_tv, "field 'center_bubbles_nums'", TextView.class);
    target.hw_bubbles_nums = Utils.findRequiredViewAsType(source, R.id.hw_bubbles_nums_hw, "field 'hw_bubbles_nums'", TextView.class);
    target.bubbles_nums_study = Utils.findRequiredViewAsType(source, R.id.bubbles_nums_study, "field 'bubbles_nums_study'", TextView.class);
    target.found_bubbles_nums = Utils.findRequiredViewAsType(source, R.id.bubbles_nums_found, "field 'found_bubbles_nums'", TextView.class);
    target.setting_num_rl = Utils.findRequiredViewAsType(source, R.id.setting_num_rl, "field 'setting_num_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.center_bubbles_nums = null;
    target.hw_bubbles_nums = null;
    target.bubbles_nums_study = null;
    target.found_bubbles_nums = null;
    target.setting_num_rl = null;
  }
}
