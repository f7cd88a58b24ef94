/*
 * Bottom sheet for the avatar, docked at the bottom at full width with its own window animation.
 * The take-picture button gets the caller's listener as is. The album button starts the system
 * picker through the activity, so the picked image comes back to that activity's onActivityResult.
 * Neither button dismisses the dialog itself.
 */
package com.lanvifen.flyparents.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvifen.flyparents.R;

/**
 * Bottom sheet for changing the avatar (photo_choose_dialog). "拍照" goes to the caller's
 * listener; "相册" opens the system gallery with request code 161, whose result the activity
 * handles.
 */
public class AvatarReplaceDialog extends Dialog {

    /**
     * The activity must match this request code in onActivityResult to recognise the gallery
     * result.
     */
    public static final int REQUEST_ALBUM = 161;

    public AvatarReplaceDialog(final Activity activity, View.OnClickListener takePictureListener) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.photo_choose_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.main_menu_animstyle);

        findViewById(R.id.user_btn_take_pictures).setOnClickListener(takePictureListener);
        findViewById(R.id.user_btn_from_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The activity starts the picker, not the dialog, so the result is delivered to
                // the activity.
                activity.startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
    }
}
