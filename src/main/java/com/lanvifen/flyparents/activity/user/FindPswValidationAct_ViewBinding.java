/*
 * Butter Knife binding for FindPswValidationAct. The constructor looks up the phone text, code
 * input and resend button in source and stores them on the activity's fields, then sends clicks on
 * the left title icon to onBack through a debouncing listener. unbind undoes this and works only
 * once: it nulls target, so a second call throws IllegalStateException.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class FindPswValidationAct_ViewBinding implements Unbinder {
  private FindPswValidationAct target;

  /**
   * Kept only so unbind can detach the listener set on the title icon.
   */
  private View titleLeftView;

  @UiThread
  public FindPswValidationAct_ViewBinding(final FindPswValidationAct target, View source) {
    this.target = target;

    View view;
    target.tv_getPhone = Utils.findRequiredViewAsType(source, R.id.tv_getphone, "field 'tv_getPhone'", TextView.class);
    target.et_validation_code = Utils.findRequiredViewAsType(source, R.id.et_validation_code, "field 'et_validation_code'", EditText.class);
    target.btn_validation_again = Utils.findRequiredViewAsType(source, R.id.btn_validation_again, "field 'btn_validation_again'", Button.class);
    // findRequiredView throws if the view is missing, and this description string, naming the
    // method that needed the view, appears in that error.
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
    FindPswValidationAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_getPhone = null;
    target.et_validation_code = null;
    target.btn_validation_again = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
