/*
 * Connects CommonH5Act's view fields to its layout. The constructor looks up seven views by id
 * under the given root and assigns them to the activity's public fields. A missing view or wrong
 * type makes the lookup fail with a message naming the field. unbind clears the fields and works
 * only once.
 */
package com.lanvifen.flyparents.activity.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class CommonH5Act_ViewBinding implements Unbinder {
  private CommonH5Act target;

  @UiThread
  public CommonH5Act_ViewBinding(CommonH5Act target, View source) {
    this.target = target;

    target.wv_pb = Utils.findRequiredViewAsType(source, R.id.wv_pb, "field 'wv_pb'", ProgressBar.class);
    target.title_rl = Utils.findRequiredView(source, R.id.ll_title, "field 'title_rl'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.hw_view = Utils.findRequiredView(source, R.id.hw_view, "field 'hw_view'");
    target.hw_unfinish_rl_nohw = Utils.findRequiredViewAsType(source, R.id.hw_rl_nohw, "field 'hw_unfinish_rl_nohw'", RelativeLayout.class);
    target.hw_unfinish_tv_nohw = Utils.findRequiredViewAsType(source, R.id.no_content_hint, "field 'hw_unfinish_tv_nohw'", TextView.class);
    target.hw_unfinish_no_iv = Utils.findRequiredViewAsType(source, R.id.no_iv, "field 'hw_unfinish_no_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonH5Act target = this.target;
    // A second unbind fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference before clearing its fields is what makes any later unbind
    // call fail with the exception above.
    this.target = null;

    target.wv_pb = null;
    target.title_rl = null;
    target.tv_title = null;
    target.hw_view = null;
    target.hw_unfinish_rl_nohw = null;
    target.hw_unfinish_tv_nohw = null;
    target.hw_unfinish_no_iv = null;
  }
}
