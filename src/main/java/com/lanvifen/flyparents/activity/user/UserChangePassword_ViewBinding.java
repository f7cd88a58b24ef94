/*
 * View binder for the change-password screen. The constructor finds each view by id inside source
 * and stores it in the matching field of the activity. Clickable views get debouncing listeners
 * that forward to the activity's handlers. The six clickable views are kept in viewSource1 to
 * viewSource6 so that unbind can detach their listeners and clear every reference. unbind may run
 * once only, because a second call throws.
 */
package com.lanvifen.flyparents.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

/**
 * @describe：修改密码
 */

public class UserChangePassword_ViewBinding implements Unbinder {

    /**
     * Non-null while bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private UserChangePassword target;

    /**
     * viewSource1 to viewSource6 hold, in order: clear old, clear new, clear confirm, old-password
     * visibility checkbox, title confirm icon and title back icon.
     */
    private View viewSource1;
    private View viewSource2;
    private View viewSource3;
    private View viewSource4;
    private View viewSource5;
    private View viewSource6;

    @UiThread
    public UserChangePassword_ViewBinding(UserChangePassword target, View source) {
        this.target = target;
        View view;
        // A required lookup fails with an exception naming the field in the quoted description if
        // the id is missing or has the wrong type, so a layout mismatch shows up at bind time.
        target.oldPsw = Utils.findRequiredViewAsType(source, R.id.old_psw_et, "field 'oldPsw'", EditText.class);
        target.newPsw = Utils.findRequiredViewAsType(source, R.id.new_psw_et, "field 'newPsw'", EditText.class);
        target.confirmPsw = Utils.findRequiredViewAsType(source, R.id.confirm_psw_et, "field 'confirmPsw'", EditText.class);
        // Looked up once and then cast, because this view is both a field and a click target. The
        // description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.delete_old_psw_iv, "field 'delete_old_psw_iv' and method 'deleteOldPsw'");
        target.delete_old_psw_iv = Utils.castView(view, R.id.delete_old_psw_iv, "field 'delete_old_psw_iv'", ImageView.class);
        viewSource1 = view;
        // The debouncing listener filters rapid repeat taps before forwarding the click to the
        // activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteOldPsw(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_new_psw_iv, "field 'delete_new_psw_iv' and method 'deleteNewPsw'");
        target.delete_new_psw_iv = Utils.castView(view, R.id.delete_new_psw_iv, "field 'delete_new_psw_iv'", ImageView.class);
        viewSource2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteNewPsw(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_confirm_psw_iv, "field 'delete_confirm_psw_iv' and method 'deleteConfirmPsw'");
        target.delete_confirm_psw_iv = Utils.castView(view, R.id.delete_confirm_psw_iv, "field 'delete_confirm_psw_iv'", ImageView.class);
        viewSource3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteConfirmPsw(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_old_psw_visible, "field 'cb_old_psw_visible' and method 'switchVisibleOldPsw'");
        target.cb_old_psw_visible = Utils.castView(view, R.id.cb_old_psw_visible, "field 'cb_old_psw_visible'", CheckBox.class);
        viewSource4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchVisibleOldPsw(p0);
            }
        });
        // The title icons have no field in the activity, only a click method, so they are found
        // without a cast and are only kept for unbind.
        view = Utils.findRequiredView(source, R.id.title_iv_rigth, "method 'confirm'");
        viewSource5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_iv_left, "method 'onBack'");
        viewSource6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field nulled first, so any later call sees null
        // and throws.
        UserChangePassword target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views after unbinding.
        target.oldPsw = null;
        target.newPsw = null;
        target.confirmPsw = null;
        target.delete_old_psw_iv = null;
        target.delete_new_psw_iv = null;
        target.delete_confirm_psw_iv = null;
        target.cb_old_psw_visible = null;

        // Detaching each listener removes the anonymous listener's link back to the activity
        // before the view reference is dropped.
        viewSource1.setOnClickListener(null);
        viewSource1 = null;

        viewSource2.setOnClickListener(null);
        viewSource2 = null;

        viewSource3.setOnClickListener(null);
        viewSource3 = null;

        viewSource4.setOnClickListener(null);
        viewSource4 = null;

        viewSource5.setOnClickListener(null);
        viewSource5 = null;

        viewSource6.setOnClickListener(null);
        viewSource6 = null;
    }
}
