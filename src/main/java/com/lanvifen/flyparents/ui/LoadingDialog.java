package com.lanvifen.flyparents.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.lanvifen.flyparents.R;

/**
 * Loading dialog: the app's custom_load_dialog with its frame animation running. Back closes it,
 * a touch outside does not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.custom_load_dialog);
        setCanceledOnTouchOutside(false);
        // The layout's loadingimageview has an animation-list background.
        ((AnimationDrawable) findViewById(R.id.loadingimageview).getBackground()).start();
    }
}
