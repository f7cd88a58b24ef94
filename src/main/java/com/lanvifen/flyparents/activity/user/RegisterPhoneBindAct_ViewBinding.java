/*
 * Binds RegisterPhoneBindAct in the same way: the constructor fills the delete icon, the phone
 * field and the next button from the source view, and sends back-icon clicks to onBack. unbind
 * clears all of them.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class RegisterPhoneBindAct_ViewBinding implements Unbinder {
  private RegisterPhoneBindAct target;

  private View backView;

  @UiThread
  public RegisterPhoneBindAct_ViewBinding(final RegisterPhoneBindAct target, View source) {
    this.target = target;

    View view;
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete_error_phone, "field 'delete'", ImageView.class);
    target.et_phone_bind = Utils.findRequiredViewAsType(source, R.id.et_bind, "field 'et_phone_bind'", EditText.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    backView = view;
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
    RegisterPhoneBindAct target = this.target;
    // Unbinding twice throws, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.et_phone_bind = null;
    target.btn_next = null;

    // Removing the listener releases the anonymous listener's hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
