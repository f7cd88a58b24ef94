/*
 * Binds MyChildrenAct's annotated views and its title back icon once the layout exists. The
 * constructor looks up each required view by id, failing with the field name if it is missing, and
 * sends debounced clicks on title_iv_left to onBack. unbind clears those fields and the click
 * listener and may run only once.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class MyChildrenAct_ViewBinding implements Unbinder {
  private MyChildrenAct target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View titleLeftIcon;

  @UiThread
  public MyChildrenAct_ViewBinding(final MyChildrenAct target, View source) {
    this.target = target;

    View view;
    // Only the @BindView fields are set here; the list and buttons of MyChildrenAct are looked up
    // in its initView.
    target.in_no_bind_identify_student = Utils.findRequiredView(source, R.id.nobind_identify_student, "field 'in_no_bind_identify_student'");
    target.student_name = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'student_name'", TextView.class);
    target.student_class = Utils.findRequiredViewAsType(source, R.id.student_class, "field 'student_class'", TextView.class);
    target.student_id = Utils.findRequiredViewAsType(source, R.id.student_id, "field 'student_id'", TextView.class);
    target.text_bind = Utils.findRequiredViewAsType(source, R.id.text_bind, "field 'text_bind'", TextView.class);
    target.student_pic = Utils.findRequiredViewAsType(source, R.id.student_pic, "field 'student_pic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    titleLeftIcon = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onBack.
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
    MyChildrenAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw the exception above.
    this.target = null;

    target.in_no_bind_identify_student = null;
    target.student_name = null;
    target.student_class = null;
    target.student_id = null;
    target.text_bind = null;
    target.student_pic = null;

    titleLeftIcon.setOnClickListener(null);
    titleLeftIcon = null;
  }
}
