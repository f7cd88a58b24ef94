/*
 * Holds typed references to the views of the activity_forget_pwd layout, so callers need no
 * findViewById. inflate creates the layout and passes its root to bind. bind looks up each
 * required child by id and either builds the object or throws, naming the first id it could not
 * find. The title bar child is bound through TitleBarBinding, so that view's own children must
 * also be present. Each field is final and set once in the private constructor.
 */
package com.lanvifen.flyparents.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.customview.ComposeEditTextView;
import com.lanvifen.flyparents.customview.VerificationCodeInputView;

public final class ForgetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoginAll;

  @NonNull
  public final ComposeEditTextView ctvLoginAll;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvLoginDescription;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final VerificationCodeInputView vciInput;

  private ForgetPwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnLoginAll,
      @NonNull ComposeEditTextView ctvLoginAll, @NonNull TitleBarBinding titleBar,
      @NonNull TextView tvCountdown, @NonNull TextView tvLoginDescription,
      @NonNull TextView tvLoginTitle, @NonNull VerificationCodeInputView vciInput) {
    this.rootView = rootView;
    this.btnLoginAll = btnLoginAll;
    this.ctvLoginAll = ctvLoginAll;
    this.titleBar = titleBar;
    this.tvCountdown = tvCountdown;
    this.tvLoginDescription = tvLoginDescription;
    this.tvLoginTitle = tvLoginTitle;
    this.vciInput = vciInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false still lets the parent build the root's
    // layout params; the view is then added by hand. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_forget_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores id before its lookup, so a break carries the id of the view that was not
    // found to the error below.
    missingId: {
      id = R.id.btn_login_all;
      Button btnLoginAll = rootView.findViewById(R.id.btn_login_all);
      if (btnLoginAll == null) {
        break missingId;
      }

      id = R.id.ctv_login_all;
      ComposeEditTextView ctvLoginAll = rootView.findViewById(R.id.ctv_login_all);
      if (ctvLoginAll == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }
      // If a child of the title bar is absent, TitleBarBinding.bind throws its own exception
      // naming that child, not title_bar.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tv_countdown;
      TextView tvCountdown = rootView.findViewById(R.id.tv_countdown);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_login_description;
      TextView tvLoginDescription = rootView.findViewById(R.id.tv_login_description);
      if (tvLoginDescription == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = rootView.findViewById(R.id.tv_login_title);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.vci_Input;
      VerificationCodeInputView vciInput = rootView.findViewById(R.id.vci_Input);
      if (vciInput == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root element must be one or a
      // ClassCastException follows.
      return new ForgetPwdBinding((LinearLayout) rootView, btnLoginAll, ctvLoginAll,
          binding_titleBar, tvCountdown, tvLoginDescription, tvLoginTitle, vciInput);
    }
    // getResourceName turns the stored integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
