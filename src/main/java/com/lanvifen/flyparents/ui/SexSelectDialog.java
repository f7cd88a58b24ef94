/*
 * Bottom sheet docked at the bottom at full width. Male or female posts a Message to the caller's
 * Handler, then the dialog closes. Cancel only closes it. The caller learns the choice when its
 * Handler processes the message.
 */
package com.lanvifen.flyparents.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvifen.flyparents.R;

/**
 * Bottom sheet to pick the sex. The pick is sent to the handler as message 10002 with the label
 * ("男" or "女") in obj.
 */
public class SexSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * The caller's Handler must check msg.what against this value. msg.obj carries the label
     * string.
     */
    public static final int MSG_SEX = 10002;

    private Handler handler;

    public SexSelectDialog(Handler handler, Context context) {
        super(context, R.style.CustomDialog);
        this.handler = handler;
        setContentView(R.layout.sex_select_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        findViewById(R.id.tv_sex_male).setOnClickListener(this);
        findViewById(R.id.tv_sex_female).setOnClickListener(this);
        findViewById(R.id.tv_sex_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sex_male) {
            // The label text itself is sent in obj, not a code.
            handler.obtainMessage(MSG_SEX, "男").sendToTarget();
        } else if (id == R.id.tv_sex_female) {
            handler.obtainMessage(MSG_SEX, "女").sendToTarget();
        }
        // The dialog is dismissed for every button, including cancel, which posts nothing.
        dismiss();
    }
}
