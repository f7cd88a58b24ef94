package com.lanvifen.flyparents.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvifen.flyparents.R;

/**
 * Download progress: a horizontal bar and a text such as "45%". Neither back nor an outside touch
 * closes it; the caller dismisses it when the download ends.
 */
public class DownLoadProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView progressText;

    public DownLoadProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.down_load_progress_dialog_layout);
        progressBar = findViewById(R.id.pb_down_load_progress);
        progressText = findViewById(R.id.tv_down_load_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The bar shows current out of total, e.g. 45 of 100 fills 45%; a total of 0 shows an empty
     * bar.
     */
    public void updateProgress(long total, long current, String text) {
        progressBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
        progressText.setText(text);
    }
}
