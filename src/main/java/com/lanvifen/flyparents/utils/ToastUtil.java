/*
 * Shows short on-screen messages through one shared instance: show() builds a custom toast from
 * custom_toast_layout, showCenter() uses the standard platform toast, and showBindSuccess()
 * inflates toast_bind_success around a given name. The toast field is shared by showCenter,
 * showBindSuccess, cancelAllToast and hideBindSuccess, so each new one cancels whatever that field
 * still holds. mToast only records the latest custom toast from show().
 */
package com.lanvifen.flyparents.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvifen.flyparents.R;

public class ToastUtil {

    /**
     * Created when the class loads; getInstance hands out this same object.
     */
    private static ToastUtil mInstance = new ToastUtil();
    /**
     * Holds the application context of the last show() call, not the caller's own context.
     */
    private Context mContext;
    /**
     * Toast shared by showCenter and the bind-success methods; cancelling it before replacing it
     * keeps only one of them visible.
     */
    protected Toast toast = null;
    /**
     * Last custom toast from show(); nothing in this class cancels it, and destroy only drops the
     * reference.
     */
    protected Toast mToast = null;

    private ToastUtil() {

    }

    public static ToastUtil getInstance() {
        if (null == mInstance) {
            mInstance = new ToastUtil();
        }
        return mInstance;
    }

    /**
     * 显示自定义Toast
     *
     * @param context
     * @param content
     * @param isCenter 是否在居中显示
     */
    public void show(Context context, String content, boolean isCenter) {

        if (context == null) {
            return;
        }

        // Null or empty text shows nothing, so callers may pass unchecked strings.
        if (content == null || content.equals("")) {
            return;
        }
        mContext = context.getApplicationContext();

        try {
            // The layout's root must be a TextView, since it is cast directly and given the text
            // below.
            TextView tv = (TextView) View.inflate(mContext, R.layout.custom_toast_layout, null);

            mToast = new Toast(mContext.getApplicationContext());

            if (isCenter) {
                mToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                // Off-centre toasts sit at the bottom, raised by the value dip2px gives for 100
                // with the caller's context.
                mToast.setGravity(Gravity.BOTTOM, 0, UIUtilsKt.dip2px(context, 100));
            }
            // Turns a literal backslash-n pair into a line break, e.g. text holding the characters
            // a, backslash, n, b shows as a and b on two lines.
            tv.setText(content.replace("\\n", "\n"));
            mToast.setView(tv);
            mToast.show();
        } catch (Exception e) {

        }

    }

    /**
     * 显示自定义Toast
     *
     * @param context
     * @param content
     */
    public void show(Context context, String content) {
        show(context, content, false);
    }

    /**
     * 显示自定义Toast
     *
     * @param context
     * @param resId
     */
    public void show(Context context, int resId) {
        show(context, context.getString(resId), false);
    }

    public void show(Context context, int resId, boolean isCenter) {
        if (context == null) {
            return;
        }

        show(context, context.getString(resId), isCenter);
    }

    public void showCenter(Context context, int resId) {
        if (context == null) {
            return;
        }

        // Cancelling first makes the new message replace the old one at once instead of waiting
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), resId,
                Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showCenter(Context context, String content) {
        if (context == null) {
            return;
        }

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), content,
                Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only the shared toast field is cancelled; a custom toast from show() keeps running until it
     * expires.
     */
    public void cancelAllToast(Context context) {

        if (context == null) {

            return;
        }

        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Drops both references without cancelling, so a toast already on screen stays until its own
     * duration ends.
     */
    public void destroy() {
        if (toast != null) {
            toast = null;
        }

        if (mToast != null) {
            mToast = null;
        }
    }

    public void showBindSuccess(Context context, String parentActor) {

        if (context == null) {
            return;
        }

        if (toast != null) {
            toast.cancel();
        }

        // Uses the application context so this long-lived singleton keeps no Activity reference.
        toast = new Toast(context.getApplicationContext());
        // The view is inflated from the application context too; parent_actor_tv in
        // toast_bind_success receives parentActor.
        View main_view = View.inflate(context.getApplicationContext(), R.layout.toast_bind_success, null);
        TextView parentTV = (TextView) main_view.findViewById(R.id.parent_actor_tv);
        parentTV.setText(parentActor);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(main_view);
        toast.show();
    }

    public void hideBindSuccess(Context context) {
        if (context == null) {
            return;
        }

        // Cancels whatever the shared field holds, so this also hides a showCenter toast, then
        // clears the field so cancelAllToast has nothing left to cancel.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }


}
