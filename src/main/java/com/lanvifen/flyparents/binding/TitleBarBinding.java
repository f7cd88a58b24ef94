/*
 * Holds typed references to a title bar whose root is a RelativeLayout, with left, centre and
 * right sections of image and text views, plus a divider view. There is no inflate method: bind
 * takes an existing view, as the forget-password and register bindings do with their title_bar
 * child. bind checks each required child in a fixed order and throws naming the first one absent,
 * so a returned binding has every field set.
 */
package com.lanvifen.flyparents.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanvifen.flyparents.R;

public final class TitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  /**
   * The same object as rootView; bind takes it from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout titleBarLayout;

  @NonNull
  public final ImageView titleIvCenter;

  @NonNull
  public final ImageView titleIvLeft;

  @NonNull
  public final ImageView titleIvRight;

  @NonNull
  public final TextView titleTvLeft;

  @NonNull
  public final TextView tvTitleCenter;

  @NonNull
  public final TextView tvTitleRight;

  @NonNull
  public final View viewTitleDivider;

  private TitleBarBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout centerLayout,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
      @NonNull RelativeLayout titleBarLayout, @NonNull ImageView titleIvCenter,
      @NonNull ImageView titleIvLeft, @NonNull ImageView titleIvRight,
      @NonNull TextView titleTvLeft, @NonNull TextView tvTitleCenter, @NonNull TextView tvTitleRight,
      @NonNull View viewTitleDivider) {
    this.rootView = rootView;
    this.centerLayout = centerLayout;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.titleBarLayout = titleBarLayout;
    this.titleIvCenter = titleIvCenter;
    this.titleIvLeft = titleIvLeft;
    this.titleIvRight = titleIvRight;
    this.titleTvLeft = titleTvLeft;
    this.tvTitleCenter = tvTitleCenter;
    this.tvTitleRight = tvTitleRight;
    this.viewTitleDivider = viewTitleDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a RelativeLayout, because the casts below throw ClassCastException for any
   * other type.
   */
  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup so the exception can name the child that was missing.
    missingId: {
      id = R.id.center_layout;
      LinearLayout centerLayout = rootView.findViewById(R.id.center_layout);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      LinearLayout leftLayout = rootView.findViewById(R.id.leftLayout);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = rootView.findViewById(R.id.right_layout);
      if (rightLayout == null) {
        break missingId;
      }

      // Not looked up, so no id is recorded for it and it can never be reported missing; it is the
      // root itself.
      RelativeLayout titleBarLayout = (RelativeLayout) rootView;

      id = R.id.title_iv_center;
      ImageView titleIvCenter = rootView.findViewById(R.id.title_iv_center);
      if (titleIvCenter == null) {
        break missingId;
      }

      id = R.id.title_iv_left;
      ImageView titleIvLeft = rootView.findViewById(R.id.title_iv_left);
      if (titleIvLeft == null) {
        break missingId;
      }

      id = R.id.title_iv_right;
      ImageView titleIvRight = rootView.findViewById(R.id.title_iv_right);
      if (titleIvRight == null) {
        break missingId;
      }

      id = R.id.title_tv_left;
      TextView titleTvLeft = rootView.findViewById(R.id.title_tv_left);
      if (titleTvLeft == null) {
        break missingId;
      }

      id = R.id.tv_title_center;
      TextView tvTitleCenter = rootView.findViewById(R.id.tv_title_center);
      if (tvTitleCenter == null) {
        break missingId;
      }

      id = R.id.tv_title_right;
      TextView tvTitleRight = rootView.findViewById(R.id.tv_title_right);
      if (tvTitleRight == null) {
        break missingId;
      }

      id = R.id.view_title_divider;
      View viewTitleDivider = rootView.findViewById(R.id.view_title_divider);
      if (viewTitleDivider == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as titleBarLayout.
      return new TitleBarBinding((RelativeLayout) rootView, centerLayout, leftLayout, rightLayout,
          titleBarLayout, titleIvCenter, titleIvLeft, titleIvRight, titleTvLeft, tvTitleCenter,
          tvTitleRight, viewTitleDivider);
    }
    // The last stored id is resolved to its resource name, for example the name of the first child
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
