/*
 * Shows a centred privacy notice that cannot be dismissed by back press or outside touch. A
 * tappable span in the text opens AppConfig.privacyUrl in BaseAndroidWebViewAct. Cancel and
 * confirm buttons forward to an optional listener. The constructor registers the dialog as a
 * lifecycle observer when the context is a LifecycleOwner, then inflates the layout, sizes the
 * window and wires the text and buttons. Without a listener either button just dismisses, and show
 * and dismiss swallow any exception.
 */
package com.lanvifen.flyparents.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.webpage.BaseAndroidWebViewAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.utils.UIUtilsKt;

public class PrivacyDialog extends Dialog implements LifecycleObserver {
    private Resources resources;

    public PrivacyDialog(Context context) {
        super(context, R.style.dialog);
        // Registering lets the ON_DESTROY annotation on dismiss close the dialog when the hosting
        // activity is destroyed.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        // Must come before setContentView, because window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        resources = context.getResources();
        setContentView(R.layout.login_layout_dialog_privacy);
        applyWindowStyle();
        setupContent();
    }

    private void applyWindowStyle() {
        final Window window = getWindow();
        window.setWindowAnimations(R.style.Dialogstyle_3);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Portrait uses the screen width minus 80 px; for example, 1080 becomes 1000. Landscape
        // uses the screen height minus 80. An undefined orientation leaves the width as the style
        // set it.
        int orientation = resources.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wlp.width = UIUtilsKt.getScreenHeight(getContext()) - 80;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            wlp.width = UIUtilsKt.getScreenWidth(getContext()) - 80;
        }
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.setDimAmount(0.5f);   // 0.0f 完全不暗，1.0f 全暗
        // The user can leave only through one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Read at click time, so setListener can be called before or after the dialog is shown.
     */
    private PrivacyDialogListener listener;

    private void setupContent() {
        final View btnCancel = findViewById(R.id.tv_cancel);
        final View btnConfirm = findViewById(R.id.tv_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, closing is left to the listener; the dialog stays open
                // unless the listener dismisses it.
                if (listener != null) {
                    listener.onCancel(PrivacyDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(PrivacyDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        TextView tvContent = findViewById(R.id.tv_content);
        // A transparent highlight stops a tap on the link from painting a coloured background.
        tvContent.setHighlightColor(resources.getColor(android.R.color.transparent));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(resources.getText(R.string.login_text_privacy));
        // The offsets 44 and 50 are character indexes into the resource text. If the string
        // changes they must be moved with it, and if they run past its length setSpan throws
        // IndexOutOfBoundsException.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 在单独页面展示
                Intent intent = new Intent(getContext(), BaseAndroidWebViewAct.class);
                intent.putExtra("url", AppConfig.privacyUrl);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the app's blue without an underline.
                ds.setColor(ResourcesCompat.getColor(resources, R.color.color_3fa2ff, null));
                ds.setUnderlineText(false);
            }
        }, 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same rule holds for this bold range of 180 to 194: it must fit inside the resource
        // text.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 180, 194, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ssb);
    }

    /**
     * Also called by the lifecycle on ON_DESTROY. Any exception from the base dismiss is ignored,
     * so calling it when the window is not showing has no effect.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        // Any exception from the base show is ignored, so showing against an unusable host does
        // nothing instead of crashing.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Both callbacks receive the dialog so the implementer can dismiss it.
     */
    public interface PrivacyDialogListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }
}
