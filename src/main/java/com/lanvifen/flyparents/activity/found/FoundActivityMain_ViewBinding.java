/*
 * Connects FoundActivityMain to its layout. The constructor looks up each required view in source,
 * stores it in the target's fields, and attaches click listeners that forward to the target's
 * handler methods. Views that carry listeners are also kept in this object's own fields so unbind
 * can detach them. Construct it on the UI thread once the layout exists, and call unbind once
 * afterwards, because a second call throws.
 */
package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FoundActivityMain_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value marks the bindings as
   * already released.
   */
  private FoundActivityMain target;

  /**
   * Views with click listeners are kept here so unbind can remove the listeners without going
   * through the target.
   */
  private View viewRePushMsg;

  private View viewIdentifyBindOthers;

  private View viewIdentifyGotoBind;

  private View viewBtnGoBind;

  @UiThread
  public FoundActivityMain_ViewBinding(final FoundActivityMain target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source, and the typed variant also throws if
    // the view has another class. The quoted text names the field in that error.
    target.found_lv = Utils.findRequiredViewAsType(source, R.id.found_lv, "field 'found_lv'", PullToRefreshListView.class);
    target.hw_view = Utils.findRequiredView(source, R.id.hw_view, "field 'hw_view'");
    target.found_nobind_student = Utils.findRequiredView(source, R.id.found_nobind_student, "field 'found_nobind_student'");
    target.in_no_bind_identify_student = Utils.findRequiredView(source, R.id.nobind_identify_student, "field 'in_no_bind_identify_student'");
    target.student_name = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'student_name'", TextView.class);
    target.student_class = Utils.findRequiredViewAsType(source, R.id.student_class, "field 'student_class'", TextView.class);
    target.student_id = Utils.findRequiredViewAsType(source, R.id.student_id, "field 'student_id'", TextView.class);
    target.text_bind = Utils.findRequiredViewAsType(source, R.id.text_bind, "field 'text_bind'", TextView.class);
    target.student_pic = Utils.findRequiredViewAsType(source, R.id.student_pic, "field 'student_pic'", ImageView.class);
    // re_push_msg is both a field and a click target, so it is looked up once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.re_push_msg, "field 're_push_msg' and method 'gotoMsg'");
    target.re_push_msg = Utils.castView(view, R.id.re_push_msg, "field 're_push_msg'", RelativeLayout.class);
    viewRePushMsg = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap reaches gotoMsg only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoMsg(v);
      }
    });
    target.iv_push_msg = Utils.findRequiredViewAsType(source, R.id.iv_push_msg, "field 'iv_push_msg'", ImageView.class);
    target.iv_push_notifacation = Utils.findRequiredViewAsType(source, R.id.iv_push_notification, "field 'iv_push_notifacation'", ImageView.class);
    // btn_go_bind has no field on the target; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_go_bind, "method 'setBind'");
    viewBtnGoBind = view;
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
    FoundActivityMain target = this.target;
    // Because target is nulled before the fields are cleared, a repeated unbind fails fast instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.found_lv = null;
    target.hw_view = null;
    target.found_nobind_student = null;
    target.in_no_bind_identify_student = null;
    target.student_name = null;
    target.student_class = null;
    target.student_id = null;
    target.text_bind = null;
    target.student_pic = null;
    target.re_push_msg = null;
    target.iv_push_msg = null;
    target.iv_push_notifacation = null;

    // Removing the listeners drops the anonymous classes' references to the old target, so the
    // views no longer hold the released activity.
    viewRePushMsg.setOnClickListener(null);
    viewRePushMsg = null;
    viewBtnGoBind.setOnClickListener(null);
    viewBtnGoBind = null;
    viewIdentifyBindOthers.setOnClickListener(null);
    viewIdentifyBindOthers = null;
    viewIdentifyGotoBind.setOnClickListener(null);
    viewIdentifyGotoBind = null;
  }
}
