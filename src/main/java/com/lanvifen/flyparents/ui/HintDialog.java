package com.lanvifen.flyparents.ui;

import android.app.Dialog;
import android.content.Context;

import com.lanvifen.flyparents.R;

/**
 * Plain hint dialog in the app's dialog style.
 */
public class HintDialog extends Dialog {

    public HintDialog(Context context) {
        super(context, R.style.CustomDialog);
    }
}
