package com.lanvifen.flyparents.customview;

import android.content.Context;
import android.view.View;

/**
 * ConfirmDialog under the names the login and add-child screens call; the setters they chain
 * return CommonDialog.
 */
public class CommonDialog extends ConfirmDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog setContentText(String content) {
        setContent(content);
        return this;
    }

    @Override
    public CommonDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public CommonDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    /**
     * The listener gets the confirm button's click (id btn_confirm); cancel still just closes.
     */
    public CommonDialog setButtonListener(View.OnClickListener listener) {
        setConfirmListener(listener);
        return this;
    }
}
