/*
 * Connects SettingAct to its layout. It looks up four views for @BindView fields and seven
 * clickable views in the given root, stores them on the activity or in its own fields, and routes
 * their clicks to the activity's @OnClick methods. unbind reverses this by nulling those fields
 * and removing every click listener, and it can run only once.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class SettingAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that bindings were already cleared.
   */
  private SettingAct target;

  /**
   * Clickable views are kept here so unbind can detach their listeners, including views that have
   * no field on the activity.
   */
  private View rlResetChildPswView;

  private View userRlCheckNewVersionView;

  private View titleIvLeftView;

  private View btnExitView;

  private View settingPswRlView;

  private View settingClearRlView;

  private View rlMoyuOnlineView;

  @UiThread
  public SettingAct_ViewBinding(SettingAct target, View source) {
    this.target = target;

    // Required-view lookups throw if the id is missing from source; the description string names
    // the field or method in that error.
    target.moyu_online_new_tv = Utils.findRequiredViewAsType(source, R.id.moyu_online_new_tv, "field 'moyu_online_new_tv'", TextView.class);
    View view;
    // One lookup serves both the field and the click method, and castView checks that the view is
    // a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_reset_child_psw, "field 'rl_reset_child_psw' and method 'resetChildPsw'");
    target.rl_reset_child_psw = Utils.castView(view, R.id.rl_reset_child_psw, "field 'rl_reset_child_psw'", RelativeLayout.class);
    rlResetChildPswView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs. resetChildPsw
    // takes no View, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetChildPsw();
      }
    });
    target.user_rl_check_new_version_new = Utils.findRequiredViewAsType(source, R.id.user_rl_check_new_version_new, "field 'user_rl_check_new_version_new'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_rl_check_new_version, "field 'user_rl_check_new_version' and method 'checkVersion'");
    target.user_rl_check_new_version = Utils.castView(view, R.id.user_rl_check_new_version, "field 'user_rl_check_new_version'", RelativeLayout.class);
    userRlCheckNewVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    titleIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onExit'");
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_psw_rl, "method 'onChangePsw'");
    settingPswRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePsw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_rl, "method 'onClearMemory'");
    settingClearRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearMemory(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_moyu_online, "method 'onLine'");
    rlMoyuOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLine(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAct target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four fields assigned in the constructor are cleared; the click-only views were
    // never stored on the activity.
    target.moyu_online_new_tv = null;
    target.rl_reset_child_psw = null;
    target.user_rl_check_new_version_new = null;
    target.user_rl_check_new_version = null;

    // The anonymous listeners hold the activity, so detaching them releases it from these views.
    rlResetChildPswView.setOnClickListener(null);
    rlResetChildPswView = null;
    userRlCheckNewVersionView.setOnClickListener(null);
    userRlCheckNewVersionView = null;
    titleIvLeftView.setOnClickListener(null);
    titleIvLeftView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    settingPswRlView.setOnClickListener(null);
    settingPswRlView = null;
    settingClearRlView.setOnClickListener(null);
    settingClearRlView = null;
    rlMoyuOnlineView.setOnClickListener(null);
    rlMoyuOnlineView = null;
  }
}
