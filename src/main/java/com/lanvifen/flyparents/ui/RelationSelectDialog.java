/*
 * Bottom sheet docked at the bottom at full width. Each option click posts a Message to the
 * caller's Handler and then closes the dialog. Cancel closes it without posting. The caller
 * receives the choice asynchronously on its Handler's thread, not as a return value.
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
 * Bottom sheet to pick the relationship to the child. The pick is sent to the handler as message
 * 10001 with its code in obj: "1" father, "2" mother, "3" other.
 */
public class RelationSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * The caller's Handler must check msg.what against this value and read the code string from
     * msg.obj.
     */
    public static final int MSG_RELATION = 10001;

    private Handler handler;

    public RelationSelectDialog(Handler handler, Context context) {
        super(context, R.style.CustomDialog);
        this.handler = handler;
        setContentView(R.layout.relation_select_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only width and gravity are set, so the height comes from the layout.
        window.setAttributes(wlp);
        findViewById(R.id.tv_relation_father).setOnClickListener(this);
        findViewById(R.id.tv_relation_mother).setOnClickListener(this);
        findViewById(R.id.tv_relation_other).setOnClickListener(this);
        findViewById(R.id.tv_relation_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_relation_father) {
            // obtainMessage puts the code string in obj, and sendToTarget queues it on the
            // handler's thread.
            handler.obtainMessage(MSG_RELATION, "1").sendToTarget();
        } else if (id == R.id.tv_relation_mother) {
            handler.obtainMessage(MSG_RELATION, "2").sendToTarget();
        } else if (id == R.id.tv_relation_other) {
            handler.obtainMessage(MSG_RELATION, "3").sendToTarget();
        }
        // This runs for every click, including cancel, which sends no message.
        dismiss();
    }
}
