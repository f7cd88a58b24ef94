/*
 * Butter Knife binding for FindPswPasswordAct. It finds the two password fields, the finish button
 * and both delete icons in the source view and stores them in the activity's public fields. It
 * also attaches debouncing click listeners that call onFinish, onDelete1, onDelete2 and onBack.
 * unbind reverses all of this: it nulls the fields and removes the listeners, and it may be called
 * only once.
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

public class FindPswPasswordAct_ViewBinding implements Unbinder {
  private FindPswPasswordAct target;

  private View viewDelete1;

  private View viewDelete2;

  private View viewFinish;

  private View viewTitleLeft;

  @UiThread
  public FindPswPasswordAct_ViewBinding(final FindPswPasswordAct target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an EditText. The description string is used
    // in that error message.
    target.password = Utils.findRequiredViewAsType(source, R.id.password1, "field 'password'", EditText.class);
    target.rePassword = Utils.findRequiredViewAsType(source, R.id.password2, "field 'rePassword'", EditText.class);
    // The finish view is looked up once and serves as both the finish field and the onFinish click
    // target. castView checks its type.
    view = Utils.findRequiredView(source, R.id.setting_psw_finish, "field 'finish' and method 'onFinish'");
    target.finish = Utils.castView(view, R.id.setting_psw_finish, "field 'finish'", Button.class);
    viewFinish = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs onFinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish(p0);
      }
    });
    // The delete icons follow the same pattern: each is both a field and the source of a click.
    view = Utils.findRequiredView(source, R.id.delete_psw2, "field 'delete2' and method 'onDelete2'");
    target.delete2 = Utils.castView(view, R.id.delete_psw2, "field 'delete2'", ImageView.class);
    viewDelete2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_psw1, "field 'delete1' and method 'onDelete1'");
    target.delete1 = Utils.castView(view, R.id.delete_psw1, "field 'delete1'", ImageView.class);
    viewDelete1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete1(p0);
      }
    });
    // The back icon has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable so its fields can be nulled after this.target is
    // cleared.
    FindPswPasswordAct target = this.target;
    // A second call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password = null;
    target.rePassword = null;
    target.finish = null;
    target.delete2 = null;
    target.delete1 = null;

    // Removing the listeners stops the views from holding the anonymous classes that point back to
    // the activity.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewDelete2.setOnClickListener(null);
    viewDelete2 = null;
    viewDelete1.setOnClickListener(null);
    viewDelete1 = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
