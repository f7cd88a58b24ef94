/*
 * Butter Knife binding for InformationActivity. The constructor finds each required view in
 * source, assigns it to the matching activity field, and attaches debouncing click listeners. The
 * name field, the relation, sex and city rows, and the left and right title icons forward to
 * onModifyName, onModyRelation, onModySex, onModyCity, onBack and onSave. unbind clears those
 * fields, then the listeners, and works only once: it nulls target, so a second call throws
 * IllegalStateException.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener.
   */
  private View modifyNameView;

  private View relationView;

  private View sexView;

  private View cityNameView;

  private View titleLeftView;

  private View titleRightView;

  @UiThread
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler: findRequiredView fetches the view
    // and castView checks its type before it is stored on the field.
    view = Utils.findRequiredView(source, R.id.et_modify_name, "field 'et_modify_name' and method 'onModifyName'");
    target.et_modify_name = Utils.castView(view, R.id.et_modify_name, "field 'et_modify_name'", EditText.class);
    modifyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_relation, "field 'rl_relation' and method 'onModyRelation'");
    target.rl_relation = Utils.castView(view, R.id.rl_relation, "field 'rl_relation'", RelativeLayout.class);
    relationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModyRelation(v);
      }
    });
    // Views that only fill fields use findRequiredViewAsType, which finds and type-checks in one
    // step.
    target.tvrelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvrelation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'rl_sex' and method 'onModySex'");
    target.rl_sex = Utils.castView(view, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModySex(v);
      }
    });
    target.tvsex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvsex'", TextView.class);
    target.tv_city_name = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tv_city_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_city_name, "field 'rl_city_name' and method 'onModyCity'");
    target.rl_city_name = Utils.castView(view, R.id.rl_city_name, "field 'rl_city_name'", RelativeLayout.class);
    cityNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModyCity(v);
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
    view = Utils.findRequiredView(source, R.id.title_iv_rigth, "method 'onSave'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_modify_name = null;
    target.rl_relation = null;
    target.tvrelation = null;
    target.rl_sex = null;
    target.tvsex = null;
    target.tv_city_name = null;
    target.rl_city_name = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    modifyNameView.setOnClickListener(null);
    modifyNameView = null;
    relationView.setOnClickListener(null);
    relationView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    cityNameView.setOnClickListener(null);
    cityNameView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
