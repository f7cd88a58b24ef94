package com.lanvifen.flyparents.activity.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

/**
 * Fills the five weekday headers, the grid and the node list, and routes the title's left icon to
 * onBack.
 */
public class ClassTrendsWeekTimeTableActivity_ViewBinding implements Unbinder {
  private ClassTrendsWeekTimeTableActivity target;

  private View backView;

  @UiThread
  public ClassTrendsWeekTimeTableActivity_ViewBinding(final ClassTrendsWeekTimeTableActivity target,
      View source) {
    this.target = target;

    View view;
    target.weektable_course = Utils.findRequiredViewAsType(source, R.id.weekTable_gv, "field 'weektable_course'", GridView.class);
    target.weektable_node = Utils.findRequiredViewAsType(source, R.id.weektable_node_l, "field 'weektable_node'", ListView.class);
    target.monday = Utils.findRequiredViewAsType(source, R.id.monday, "field 'monday'", TextView.class);
    target.tuesday = Utils.findRequiredViewAsType(source, R.id.tuesday, "field 'tuesday'", TextView.class);
    target.wednesday = Utils.findRequiredViewAsType(source, R.id.wednesday, "field 'wednesday'", TextView.class);
    target.thuseady = Utils.findRequiredViewAsType(source, R.id.thuseady, "field 'thuseady'", TextView.class);
    target.friday = Utils.findRequiredViewAsType(source, R.id.friday, "field 'friday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
    // Kept so unbind can detach the click listener later.
    backView = view;
    // The debouncing listener drops a second click that arrives before the first one is handled,
    // so onBack does not run twice in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassTrendsWeekTimeTableActivity target = this.target;
    // unbind may run only once, because target is cleared first and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weektable_course = null;
    target.weektable_node = null;
    target.monday = null;
    target.tuesday = null;
    target.wednesday = null;
    target.thuseady = null;
    target.friday = null;

    // Removing the listener stops the back view from still reaching the activity through the
    // anonymous listener.
    backView.setOnClickListener(null);
    backView = null;
  }
}
