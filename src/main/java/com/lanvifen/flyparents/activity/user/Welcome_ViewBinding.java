/*
 * Binds Welcome's one ImageView from the given root view and clears it on unbind; a second unbind
 * throws because target is already null.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class Welcome_ViewBinding implements Unbinder {
  private Welcome target;

  @UiThread
  public Welcome_ViewBinding(Welcome target, View source) {
    this.target = target;

    // Throws if the root has no view with this id or if that view is not an ImageView.
    target.ivWelcome = Utils.findRequiredViewAsType(source, R.id.wecome_iv, "field 'ivWelcome'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Welcome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWelcome = null;
  }
}
