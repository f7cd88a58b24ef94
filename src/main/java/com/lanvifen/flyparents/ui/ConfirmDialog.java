package com.lanvifen.flyparents.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanvifen.flyparents.R;

/**
 * Dialog that shows a view the caller inflates; the caller's listener finds the views in it and
 * wires their clicks.
 */
public class ConfirmDialog extends Dialog {

    public interface DialogListener {
        void bindViews(View view);

        void bindListeners();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public void setCustomView(View view, DialogListener listener) {
        setContentView(view);
        listener.bindViews(view);
        listener.bindListeners();
    }
}
