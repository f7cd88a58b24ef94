package com.lanvifen.flyparents.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.flyparents.R;

/**
 * Asks before clearing the cache. "确定" (id ok) goes to the caller's listener, which clears and
 * dismisses; "取消" closes the dialog.
 */
public class CleanCacheDialog extends Dialog {

    public CleanCacheDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.clean_cache_dialog_layout);
        ((TextView) findViewById(R.id.tv_clean_cache_message)).setText(R.string.center_clean_str);
        findViewById(R.id.ok).setOnClickListener(listener);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
