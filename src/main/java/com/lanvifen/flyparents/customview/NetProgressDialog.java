package com.lanvifen.flyparents.customview;

import android.content.Context;

import com.lanvifen.flyparents.ui.LoadingDialog;

/**
 * Waiting dialog shown while a network request runs.
 */
public class NetProgressDialog extends LoadingDialog {

    public NetProgressDialog(Context context) {
        super(context);
    }
}
