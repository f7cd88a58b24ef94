/*
 * Connects RegisterInputValidationAct's fields to views found by id in the source view, and routes
 * clicks on the title's back icon to onBack. unbind reverses both. The lookups are required ones,
 * so a missing id or a wrong view type throws during construction instead of leaving a field null.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class RegisterInputValidationAct_ViewBinding implements Unbinder {
  private RegisterInputValidationAct target;

  /**
   * Kept so that unbind can remove the listener set on it.
   */
  private View backView;

  @UiThread
  public RegisterInputValidationAct_ViewBinding(final RegisterInputValidationAct target, View source) {
    this.target = target;

    View view;
    target.tv_getPhone = Utils.findRequiredViewAsType(source, R.id.tv_getphone, "field 'tv_getPhone'", TextView.class);
    target.et_validation_code = Utils.findRequiredViewAsType(source, R.id.et_validation_code, "field 'et_validation_code'", EditText.class);
    target.btn_validation_again = Utils.findRequiredViewAsType(source, R.id.btn_validation_again, "field 'btn_validation_again'", Button.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", Button.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete_validation_content, "field 'delete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a double tap
    // calls onBack once.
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
    RegisterInputValidationAct target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_getPhone = null;
    target.et_validation_code = null;
    target.btn_validation_again = null;
    target.btn_finish = null;
    target.delete = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
