/*
 * Builds the dialog from confirm_dialog_layout in the constructor, so its views exist before any
 * setter runs, and routes both buttons' clicks through the dialog's own onClick. The stored
 * listeners are looked up at click time, so they can be set or changed after the dialog is shown.
 * setPositive* and setNegativeText only forward to the confirm and cancel setters.
 */
package com.lanvifen.flyparents.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.flyparents.R;

/**
 * Message dialog with a cancel and a confirm button. The setters return the dialog so calls can
 * be chained. A button with a listener only calls it (the listener dismisses when it wants to);
 * a button without one just closes the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView messageText;
    private TextView cancelButton;
    private TextView confirmButton;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.confirm_dialog_layout);
        messageText = findViewById(R.id.tv_confirm_dialog_message);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel, so only the two buttons wired
        // in the constructor should send clicks here.
        View.OnClickListener listener = v == confirmButton ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    public ConfirmDialog setContent(String content) {
        messageText.setText(content);
        // Shown whenever content is set, even with empty or null text, so the message area appears
        // once setContent has been called.
        messageText.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        return setConfirmText(text);
    }

    public ConfirmDialog setNegativeText(String text) {
        return setCancelText(text);
    }

    public ConfirmDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ConfirmDialog setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }
}
