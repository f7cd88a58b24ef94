/*
 * Connects FoundMainAct's @BindView fields to the views in source and routes three button clicks
 * to its identifyBindOther, identifyBind and setBind methods. The three clickable views are kept
 * here so unbind can detach their listeners. unbind may be called once, after which the target's
 * bound fields are null.
 */
package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class FoundMainAct_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value means the bindings were already released.
   */
  private FoundMainAct target;

  private View viewIdentifyBindOthers;

  private View viewIdentifyGotoBind;

  private View viewBtnGoBind;

  @UiThread
  public FoundMainAct_ViewBinding(final FoundMainAct target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from source, and the typed lookups also throw when
    // the view has another class. The quoted text names the failing field or method.
    target.found_nobind_student = Utils.findRequiredView(source, R.id.found_nobind_student, "field 'found_nobind_student'");
    // The layout id found_nobind_identify_student fills the field no_bind_identify_student.
    target.no_bind_identify_student = Utils.findRequiredView(source, R.id.found_nobind_identify_student, "field 'no_bind_identify_student'");
    target.student_name = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'student_name'", TextView.class);
    target.student_class = Utils.findRequiredViewAsType(source, R.id.student_class, "field 'student_class'", TextView.class);
    target.student_id = Utils.findRequiredViewAsType(source, R.id.student_id, "field 'student_id'", TextView.class);
    target.text_bind = Utils.findRequiredViewAsType(source, R.id.text_bind, "field 'text_bind'", TextView.class);
    target.student_pic = Utils.findRequiredViewAsType(source, R.id.student_pic, "field 'student_pic'", ImageView.class);
    // These buttons have no field on the target; only the view is kept here, and debouncing
    // ignores rapid repeat clicks.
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
    view = Utils.findRequiredView(source, R.id.btn_go_bind, "method 'setBind'");
    viewBtnGoBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBind(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundMainAct target = this.target;
    // A second unbind fails fast here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.found_nobind_student = null;
    target.no_bind_identify_student = null;
    target.student_name = null;
    target.student_class = null;
    target.student_id = null;
    target.text_bind = null;
    target.student_pic = null;

    // Detaching the listeners releases the anonymous classes' hold on the old activity.
    viewIdentifyBindOthers.setOnClickListener(null);
    viewIdentifyBindOthers = null;
    viewIdentifyGotoBind.setOnClickListener(null);
    viewIdentifyGotoBind = null;
    viewBtnGoBind.setOnClickListener(null);
    viewBtnGoBind = null;
  }
}
