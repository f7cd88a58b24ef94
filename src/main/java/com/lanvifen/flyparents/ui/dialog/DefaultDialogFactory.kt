/*
 * Builds dialogs for DialogFactoryHolder: the two privacy dialogs come straight from their
 * constructors, and the other two are produced through the ek-dialog DialogManager. Options are
 * read from DialogOptions, where -1 marks an unset resource id and null marks an unset string, url
 * or drawable. A resource id wins over its string counterpart. Both managed paths finish in
 * applyWindowOptions, which sets the window's gravity, size and animation.
 */
package com.lanvifen.flyparents.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.ImageView
import com.lanvifen.ekdialog.callback.DialogCallback
import com.lanvifen.ekdialog.manager.DialogManager
import com.lanvifen.ekdialog.constant.DialogStyle
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R

/**
 * 默认的工厂类
 */
class DefaultDialogFactory : DialogFactoryHolder.DialogFactory {

    override fun createPrivacyDialog(activityContext: Context): Dialog {
        return PrivacyDialog(activityContext)
    }

    override fun createPrivacyUpdateDialog(activityContext: Context): Dialog {
        return PrivacyUpdateDialog(activityContext)
    }

    override fun createDialogWithCallbacks(activityContext: Context, dialogOptions: DialogOptions, confirmCallback: (() -> Unit)?, cancelCallback: (() -> Unit)?): Dialog {
        return buildStyledDialog(activityContext, dialogOptions, confirmCallback, cancelCallback)
    }

    override fun createDialogWithLayout(activityContext: Context, dialogOptions: DialogOptions, layoutId: Int, block: ((View) -> Unit)?): Dialog {
        // The dialog comes from the given layout. Touch and back behaviour are set on it before
        // the window is configured.
        val dialog = DialogManager.createAndRegisterDialog(activityContext, layoutId)
        dialog.setCanceledOnTouchOutside(dialogOptions.canTouchOutside)
        dialog.setCancelable(dialogOptions.cancelableBack)
        dialog.window?.let {
            applyWindowOptions(it, dialogOptions)
            // The block gets the window's decor view after window options are applied, so the
            // caller can look up views in the layout; with no window, the block is never run.
            block?.invoke(it.decorView)
        }
        DialogManager.getDialogs().clear()
        return dialog
    }

    /**
     * Each field is copied only when set, so unset options leave whatever the chosen style already
     * shows.
     */
    private fun buildStyledDialog(context: Context, dialogOptions: DialogOptions, confirmCallback: (() -> Unit)?, cancelCallback: (() -> Unit)?): Dialog {
        val dialog = DialogManager.createDialog(
            context = context,
            dialogStyle = when(dialogOptions.dialogStyle) {
                // Style numbers 1 to 8 map to library styles; any other number, including 0 or
                // negative ones, falls back to STYLE_THREE.
                1 -> DialogStyle.STYLE_ONE_1
                2 -> DialogStyle.STYLE_TWO
                3 -> DialogStyle.STYLE_THREE
                4 -> DialogStyle.STYLE_FOUR
                5 -> DialogStyle.STYLE_FIVE
                6 -> DialogStyle.STYLE_SIX
                7 -> DialogStyle.STYLE_SEVEN
                8 -> DialogStyle.STYLE_EIGHT
                else -> DialogStyle.STYLE_THREE
            }
        )
        // Icon source precedence is resource id, then url, then drawable. With none of them set,
        // no icon call is made.
        if (dialogOptions.imageResId != -1) {
            dialog.setIconRes(dialogOptions.imageResId)
        } else if (dialogOptions.imageUrl != null) {
            val imageView = dialog.findViewById<ImageView>(R.id.ek_dialog_ek_iv_top)
            // The url is loaded with Glide into the style's top image view, showing the failure
            // image both while loading and on error.
            GlideUtils.with(context)
                .load(dialogOptions.imageUrl)
                .placeholder(R.drawable.img_load_fail_icon)
                .error(R.drawable.img_load_fail_icon)
                .into(imageView)
        } else if (dialogOptions.imageDrawable != null) {
            dialog.setIcon(dialogOptions.imageDrawable!!)
        }
        // A title string takes priority over the title resource id.
        dialogOptions.titleTextString?.let {
            dialog.setTitleText(it)
        } ?: run {
            if (dialogOptions.titleTextResId != -1) {
                dialog.setTitleText(context.getString(dialogOptions.titleTextResId))
            }
        }
        if (dialogOptions.titleTextColorResId != -1) {
            dialog.setTitleColorRes(dialogOptions.titleTextColorResId)
        } else {
            dialogOptions.titleTextColorString?.let {
                // Color.parseColor serves only as a check: an unparseable string throws
                // IllegalArgumentException, which is printed, and no title color is set. Example:
                // "#FF0000" passes, "red-ish" does not.
                try {
                    Color.parseColor(it)
                    dialog.setTitleColor(it)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
        dialogOptions.contentResId.let {
            if (it != -1) {
                dialog.setContentRes(it)
            } else {
                dialogOptions.contentTextString?.let { dialog.setContent(it) }
            }
        }
        dialogOptions.cancelTextRes.let {
            if (it != -1) {
                dialog.setCancelText(context.getString(it))
            } else {
                dialogOptions.cancelTexString?.let{ dialog.setCancelText(it) }
            }
        }
        // The cancel background has only a resource form; -1 leaves it unchanged.
        dialogOptions.cancelBtnBgResId.let {
            if (it != -1) { dialog.setCancelBackground(it) }
        }
        dialogOptions.cancelTextColorResId.let {
            if (it != -1) {
                dialog.setCancelTextColorRes(it)
            } else {
                dialogOptions.cancelTextColorString?.let {
                    try {
                        Color.parseColor(it)
                        dialog.setCancelTextColor(it)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        dialogOptions.confirmTextRes.let {
            if (it != -1) {
                dialog.setConfirmText(context.getString(it))
            } else {
                dialogOptions.confirmTextString?.let{ dialog.setConfirmText(it) }
            }
        }
        // The confirm background likewise has only a resource form.
        dialogOptions.confirmBtnBgResId.let {
            if (it != -1) {
                dialog.setConfirmBackground(it)
            }
        }
        dialogOptions.confirmTextColorResId.let {
            if (it != -1) {
                dialog.setConfirmTextColorRes(it)
            } else {
                dialogOptions.confirmTextColorString?.let {
                    try {
                        Color.parseColor(it)
                        dialog.setConfirmTextColor(it)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        dialog.setCanceledOnTouchOutside(dialogOptions.canTouchOutside)
        dialog.setCancelable(dialogOptions.cancelableBack)
        // Button count and window options are applied after all text and colors are set.
        dialog.setButtonCount(dialogOptions.buttonCount)
        applyWindowOptions(dialog.window, dialogOptions)
        // The caller's two lambdas are wrapped so the library can call back into them.
        dialog.setCallback(CallbackListener(confirmCallback, cancelCallback))
        return dialog
    }

    private fun applyWindowOptions(window: Window?, dialogOptions: DialogOptions) {
        window?.apply {
            // The fields are written directly on the window's attributes object.
            attributes.gravity = dialogOptions.dialogGravity
            attributes.width = dialogOptions.dialogWidth
            attributes.height = dialogOptions.dialogHeight
            attributes.windowAnimations = dialogOptions.dialogAnimationResId
        }
    }

    /**
     * The confirm lambda runs from onShow and the cancel lambda from onHide. Either may be null,
     * which makes that hook do nothing; onDismiss never runs either one.
     */
    private class CallbackListener(private val confirmCallback: (() -> Unit)? = null, private val cancelCallback: (() -> Unit)? = null) : DialogCallback {
        override fun onShow() {
            confirmCallback?.let { it() }
        }

        override fun onHide() {
            cancelCallback?.let { it() }
        }

        override fun onDismiss() {
        }
    }
}
