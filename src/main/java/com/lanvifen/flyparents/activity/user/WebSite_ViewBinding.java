/*
 * Wires WebSite's two views and its back button when constructed, and undoes all three in unbind.
 * Each view must exist in source, or the find call throws with the quoted field or method name.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class WebSite_ViewBinding implements Unbinder {
  private WebSite target;

  /**
   * Kept so that unbind can detach the click listener set below.
   */
  private View backView;

  @UiThread
  public WebSite_ViewBinding(final WebSite target, View source) {
    this.target = target;

    target.webview_detail = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview_detail'", WebView.class);
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    backView = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    // The debouncing listener drops rapid repeat clicks before forwarding the click to onBack.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebSite target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview_detail = null;
    target.loading_view = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
