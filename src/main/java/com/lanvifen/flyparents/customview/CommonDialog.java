package com.lanvifen.flyparents.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.flyparents.R;

/**
 * Two-button message dialog (same layout as ConfirmDialog). A button with a listener only calls
 * it; a button without one just closes the dialog.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView contentText;
    private TextView cancelButton;
    private TextView confirmButton;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.confirm_dialog_layout);
        contentText = findViewById(R.id.tv_confirm_dialog_message);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        contentText.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = v == confirmButton ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    public CommonDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }

    public CommonDialog setContentText(String content) {
        return setContent(content);
    }

    public CommonDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public CommonDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public CommonDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public CommonDialog setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * The listener gets the confirm button's click (id btn_confirm); cancel still just closes.
     */
    public CommonDialog setButtonListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }
}
