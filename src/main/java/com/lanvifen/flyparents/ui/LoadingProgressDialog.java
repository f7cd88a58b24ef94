package com.lanvifen.flyparents.ui;

import android.content.Context;

/**
 * Loading dialog shown while a request of the older request helpers runs.
 */
public class LoadingProgressDialog extends LoadingDialog {

    public LoadingProgressDialog(Context context) {
        super(context);
    }
}
