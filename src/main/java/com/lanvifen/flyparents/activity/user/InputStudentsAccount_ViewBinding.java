/*
 * Connects InputStudentsAccount to its layout: the constructor looks up four required views,
 * stores two of them in the activity's fields and sends each click through a debouncing listener
 * to the matching handler. unbind clears those fields and listeners and can succeed only once.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class InputStudentsAccount_ViewBinding implements Unbinder {
  private InputStudentsAccount target;

  /**
   * View references kept so unbind can detach their click listeners.
   */
  private View viewNextToBind;
  private View viewScanBind;
  private View viewGoback;
  private View viewHelp;

  @UiThread
  public InputStudentsAccount_ViewBinding(InputStudentsAccount target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_next_to_bind, "field 'btnNextToBind' and method 'onNextToBind'");
    target.btnNextToBind = Utils.castView(view, R.id.btn_next_to_bind, "field 'btnNextToBind'", Button.class);
    viewNextToBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextToBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_bind, "field 'tvScanBind' and method 'onScanBind'");
    target.tvScanBind = Utils.castView(view, R.id.tv_scan_bind, "field 'tvScanBind'", TextView.class);
    viewScanBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanBind(v);
      }
    });
    // Back icon and help text are wired to methods only, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'goback'");
    viewGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goback(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_rigth, "method 'onHelp'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelp(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputStudentsAccount target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNextToBind = null;
    target.tvScanBind = null;

    // Removing each listener drops the view's reference to the activity through the handler.
    viewNextToBind.setOnClickListener(null);
    viewNextToBind = null;
    viewScanBind.setOnClickListener(null);
    viewScanBind = null;
    viewGoback.setOnClickListener(null);
    viewGoback = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
  }
}
