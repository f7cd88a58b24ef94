/*
 * Binds a UserClippingImageActivity to its layout. The constructor stores the clipping layout and
 * the cancel and confirm text views in the activity, and sends clicks on cancel, confirm and the
 * title's back icon to onCancel, onConfirm and onBack. Each clickable view is also kept in this
 * object, so that unbind can remove its listener after clearing the activity's fields. A second
 * unbind throws IllegalStateException.
 */
package com.lanvifen.flyparents.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.ui.ClipImageLayout;

public class UserClippingImageActivity_ViewBinding implements Unbinder {
  private UserClippingImageActivity target;

  private View cancelView;

  private View confirmView;

  private View backView;

  @UiThread
  public UserClippingImageActivity_ViewBinding(final UserClippingImageActivity target, View source
  ) {
    this.target = target;

    View view;
    target.mClipImageLayout = Utils.findRequiredViewAsType(source, R.id.user_clippimglayout, "field 'mClipImageLayout'"
        , ClipImageLayout.class);
    // This view is both stored in a field and given a click handler, so it is found once and
    // reused for both.
    view = Utils.findRequiredView(source, R.id.clip_cancel_tv, "field 'clip_cancel_tv' and method 'onCancel'");
    // castView throws if the view found is not a TextView.
    target.clip_cancel_tv = Utils.castView(view, R.id.clip_cancel_tv, "field 'clip_cancel_tv'"
        , TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_confirm_tv, "field 'clip_confirm_tv' and method 'onConfirm'");
    target.clip_confirm_tv = Utils.castView(view, R.id.clip_confirm_tv, "field 'clip_confirm_tv'"
        , TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm(v);
      }
    });
    // The back icon only gets a click handler and is not stored in the activity.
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
    UserClippingImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second call fails at the check above.
    this.target = null;

    target.mClipImageLayout = null;
    target.clip_cancel_tv = null;
    target.clip_confirm_tv = null;

    // Each stored view loses its listener, so later clicks no longer reach the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
