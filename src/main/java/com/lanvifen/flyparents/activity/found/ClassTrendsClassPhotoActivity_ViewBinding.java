/*
 * Links ClassTrendsClassPhotoActivity to its layout in ButterKnife style. It assigns the
 * pull-to-refresh list to the activity's field and makes the title's left icon call onBack through
 * a debounced listener. unbind clears the field and the listener and may run only once.
 */
package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ClassTrendsClassPhotoActivity_ViewBinding implements Unbinder {
  private ClassTrendsClassPhotoActivity target;

  private View viewTitleLeft;

  @UiThread
  public ClassTrendsClassPhotoActivity_ViewBinding(final ClassTrendsClassPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such id or the view is not a PullToRefreshListView.
    target.class_photo_pull = Utils.findRequiredViewAsType(source, R.id.class_photo_pull, "field 'class_photo_pull'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    viewTitleLeft = view;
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
    ClassTrendsClassPhotoActivity target = this.target;
    // Null target means unbind already ran; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.class_photo_pull = null;

    // Detaching the listener drops the icon's reference to the activity captured by the anonymous
    // listener.
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
