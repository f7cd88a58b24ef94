/*
 * Shows a centred, short toast whose custom layout switches between a static icon and a circular
 * progress view according to a status. The layout is inflated once at construction. Each show
 * attaches it, then applyStatus sets the icon and visibilities for the current status, and then
 * the platform displays it. The status starts as SUCCESS and both icon fields start as null, which
 * selects the bundled success and failed drawables.
 */
package com.lanvifen.ekdialog.view.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvifen.ekdialog.R
import com.lanvifen.ekdialog.constant.CustomToastStatus
import com.lanvifen.ekdialog.view.CircleProgressBar

class CustomToast2(private val context: Context) : Toast(context) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.layout_toast2, null)

    /**
     *提示框 图标View
     */
    private val iconView: ImageView = view.findViewById(R.id.ek_dialog_iv_toast_icon)

    /**
     *提示框 加载View
     */
    private val progressBar: CircleProgressBar = view.findViewById(R.id.ek_dialog_iv_toast_progress)

    /**
     *提示框 提示内容View
     */
    private val contentView: TextView = view.findViewById(R.id.ek_dialog_tv_content)

    /**
     *提示框 整体的父控件
     */
    private val layout: ConstraintLayout = view.findViewById(R.id.ek_dialog_cl_toast)

    /**
     * When null, the SUCCESS branch falls back to the bundled success drawable.
     */
    private var successIconResId: Int? = null

    /**
     * When null, the FAILED branch falls back to the bundled failed drawable.
     */
    private var failedIconResId: Int? = null

    private var status: CustomToastStatus = CustomToastStatus.SUCCESS

    init {
        setGravity(Gravity.CENTER, 0, 0)
        duration = Toast.LENGTH_SHORT
    }

    override fun show() {
        setView(view)
        // Runs after setView and before super.show, so the icon and visibilities are final when
        // the toast appears.
        applyStatus(status)
        super.show()
    }

    /**
     * Each non-NONE branch toggles the icon and the progress view so that only one of them is
     * VISIBLE. For example, FAILED with failedIconResId null sets the failed drawable as the icon
     * background, shows the icon and hides the progress view. NONE changes nothing, so the views
     * keep whatever the layout or an earlier call left.
     */
    private fun applyStatus(status: CustomToastStatus) {
        when (status) {
            CustomToastStatus.LOADING -> {
                iconView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
            CustomToastStatus.SUCCESS -> {
                this.successIconResId?.let {
                    iconView.setBackgroundResource(successIconResId ?: R.drawable.ek_dialog_toast_success)
                } ?: iconView.setBackgroundResource(R.drawable.ek_dialog_toast_success)
                iconView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            CustomToastStatus.FAILED -> {
                this.failedIconResId?.let { iconView.setBackgroundResource(it) }
                    ?: iconView.setBackgroundResource(R.drawable.ek_dialog_toast_failed)
                iconView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            CustomToastStatus.NONE -> {
            }
        }
    }
}
