package com.lanvifen.flyparents.ui;

import android.content.Context;

/**
 * Download progress dialog of the older photo pages.
 */
public class LoadingDialog2 extends DownLoadProgressDialog {

    public LoadingDialog2(Context context) {
        super(context);
    }

    public void setProgress(long total, long current, String text) {
        updateProgress(total, current, text);
    }
}
