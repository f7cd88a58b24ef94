package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.view.View;

import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.utils.DataUtils;

/**
 * Asks before logging out. "确认" clears the login the same way an expired login is cleared;
 * "取消" closes the dialog.
 */
public class ExitDialog extends ConfirmDialog {

    public ExitDialog(final Context context) {
        super(context);
        setMessage("确认退出当前账号？").setCancelText("取消").setConfirmText("确认")
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        DataUtils.handleExpired(context.getApplicationContext());
                    }
                });
    }
}
