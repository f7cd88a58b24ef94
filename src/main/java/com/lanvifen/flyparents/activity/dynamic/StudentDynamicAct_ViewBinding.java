/*
 * Links a StudentDynamicAct to its layout in ButterKnife style. The constructor finds each view by
 * id under source and assigns it to a field of the activity. It also attaches debounced click
 * listeners that call setBind, identifyBindOther and identifyBind. The three clickable views are
 * kept so that unbind can remove their listeners, and unbind also clears every bound field. unbind
 * can run only once per binding.
 */
package com.lanvifen.flyparents.activity.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.customview.InternalViewPager;

public class StudentDynamicAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already cleared"
   * marker.
   */
  private StudentDynamicAct target;

  /**
   * Held only so unbind can detach the click listener later.
   */
  private View viewGoBind;

  private View viewIdentifyBindOthers;

  private View viewIdentifyGotoBind;

  @UiThread
  public StudentDynamicAct_ViewBinding(final StudentDynamicAct target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class; the quoted text names the
    // field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_sd, "field 'viewPager'", InternalViewPager.class);
    // Bound as a plain View with no type check, unlike the typed lookups around it.
    target.in_no_bind_student = Utils.findRequiredView(source, R.id.nobind_student, "field 'in_no_bind_student'");
    target.iv_push_msg = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_push_message, "field 'iv_push_msg'", ImageView.class);
    target.iv_push_notifacation = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_push_notice, "field 'iv_push_notifacation'", ImageView.class);
    target.in_no_bind_identify_student = Utils.findRequiredView(source, R.id.nobind_identify_student, "field 'in_no_bind_identify_student'");
    target.student_name = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'student_name'", TextView.class);
    target.student_class = Utils.findRequiredViewAsType(source, R.id.student_class, "field 'student_class'", TextView.class);
    target.student_id = Utils.findRequiredViewAsType(source, R.id.student_id, "field 'student_id'", TextView.class);
    target.text_bind = Utils.findRequiredViewAsType(source, R.id.text_bind, "field 'text_bind'", TextView.class);
    target.student_pic = Utils.findRequiredViewAsType(source, R.id.student_pic, "field 'student_pic'", ImageView.class);
    // The local view is reused for each of the three click targets; each one is also saved in its
    // own field.
    view = Utils.findRequiredView(source, R.id.btn_go_bind, "method 'setBind'");
    viewGoBind = view;
    // The anonymous listener captures target, so the view holds the activity until unbind clears
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBind(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.identify_bind_others, "method 'identifyBindOther'");
    viewIdentifyBindOthers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.identifyBindOther(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.identify_goto_bind, "method 'identifyBind'");
    viewIdentifyGotoBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.identifyBind(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentDynamicAct target = this.target;
    // A second call fails fast instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.in_no_bind_student = null;
    target.iv_push_msg = null;
    target.iv_push_notifacation = null;
    target.in_no_bind_identify_student = null;
    target.student_name = null;
    target.student_class = null;
    target.student_id = null;
    target.text_bind = null;
    target.student_pic = null;

    // Removing the listeners drops the views' references to the activity held by the captured
    // target.
    viewGoBind.setOnClickListener(null);
    viewGoBind = null;
    viewIdentifyBindOthers.setOnClickListener(null);
    viewIdentifyBindOthers = null;
    viewIdentifyGotoBind.setOnClickListener(null);
    viewIdentifyGotoBind = null;
  }
}
