/*
 * Wires ten clickable views of SecurityDeskActivity to its handler methods. For each id, the
 * constructor finds the view in source, keeps it in a field and sets a debounced listener that
 * calls the matching method on target. unbind detaches every listener and clears every field so
 * the views no longer reach the activity. Unlike the other bindings, this one assigns no views to
 * the activity's own fields; it only installs click handlers.
 */
package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class SecurityDeskActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already gone.
   */
  private SecurityDeskActivity target;

  /**
   * Each view field is kept only so unbind can detach its listener later.
   */
  private View againLoadView;

  private View lockTimeView;

  private View lockView;

  private View remoteUnlockView;

  private View changePswView;

  private View unlockView;

  private View confirmChangePswView;

  private View cancelView;

  private View titleLeftView;

  private View titleRightView;

  @UiThread
  public SecurityDeskActivity_ViewBinding(final SecurityDeskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if again_load is missing from source, naming the method that needed
    // it. The same holds for each lookup below.
    view = Utils.findRequiredView(source, R.id.again_load, "method 'againLoad'");
    againLoadView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread re-enables
    // clicks after the previous one, so a quick double tap calls againLoad only once. The guard is
    // shared by every debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.againLoad(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_time_length_ll, "method 'lockTime'");
    lockTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lockTime(v);
      }
    });
    // Ids are used exactly as declared in R, such as loak_iv here and title_iv_rigth below.
    view = Utils.findRequiredView(source, R.id.loak_iv, "method 'lock'");
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_unlock_iv, "method 'remote_unlock'");
    remoteUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remote_unlock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_psw_iv, "method 'change_psw'");
    changePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.change_psw(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlock_iv, "method 'unlock'");
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unlock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_psw_confirm_iv, "method 'confirm_change_psw'");
    confirmChangePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm_change_psw(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_iv, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });
    // The right-hand title icon routes to useHelp.
    view = Utils.findRequiredView(source, R.id.title_iv_rigth, "method 'useHelp'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.useHelp(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only target is cleared here, because no activity fields were assigned. A second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is nulled; otherwise the view would keep a
    // listener that holds the activity.
    againLoadView.setOnClickListener(null);
    againLoadView = null;
    lockTimeView.setOnClickListener(null);
    lockTimeView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    remoteUnlockView.setOnClickListener(null);
    remoteUnlockView = null;
    changePswView.setOnClickListener(null);
    changePswView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
    confirmChangePswView.setOnClickListener(null);
    confirmChangePswView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
