/*
 * Holds typed references to the fragment_code_login layout: a login button, account and code input
 * fields, and a loading image. inflate creates the layout and hands its root to bind. bind looks
 * up each child by id and throws, naming the first one missing, before any object is built.
 */
package com.lanvifen.flyparents.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.customview.ComposeEditTextView;

public final class FragmentCodeLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ComposeEditTextView ctvInputAccount;

  @NonNull
  public final ComposeEditTextView ctvInputCode;

  @NonNull
  public final ImageView ivLoginLoading;

  private FragmentCodeLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull ComposeEditTextView ctvInputAccount, @NonNull ComposeEditTextView ctvInputCode,
      @NonNull ImageView ivLoginLoading) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.ctvInputAccount = ctvInputAccount;
    this.ctvInputCode = ctvInputCode;
    this.ivLoginLoading = ivLoginLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout params come from the parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup so the exception below can report which view was absent.
    missingId: {
      // The button is matched by a literal integer id, while the other lookups use R.id fields; it
      // is stored first like the rest, so a miss is still reported by name.
      id = 2131296415;
      Button btnLogin = rootView.findViewById(2131296415);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ctv_input_account;
      ComposeEditTextView ctvInputAccount = rootView.findViewById(R.id.ctv_input_account);
      if (ctvInputAccount == null) {
        break missingId;
      }

      id = R.id.ctv_input_code;
      ComposeEditTextView ctvInputCode = rootView.findViewById(R.id.ctv_input_code);
      if (ctvInputCode == null) {
        break missingId;
      }

      id = R.id.iv_login_loading;
      ImageView ivLoginLoading = rootView.findViewById(R.id.iv_login_loading);
      if (ivLoginLoading == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentCodeLoginBinding((LinearLayout) rootView, btnLogin, ctvInputAccount,
          ctvInputCode, ivLoginLoading);
    }
    // The stored id is resolved to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
