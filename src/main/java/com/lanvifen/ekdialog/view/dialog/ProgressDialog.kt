/*
 * Shows a centred, dimmed dialog that holds an icon, a circular progress bar and a text view. All
 * of these are looked up from layout_dialog_progress in init, before the window is set up. When
 * show is called, the status field decides whether the progress bar or a success or failed icon is
 * displayed. For the icon, successIconRes or failedIconRes is used when set, and the library
 * drawable otherwise. Because updateStatus runs inside show, status has to be set before the
 * dialog is shown.
 */
package com.lanvifen.ekdialog.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanvifen.ekdialog.R
import com.lanvifen.ekdialog.constant.CustomToastStatus
import com.lanvifen.ekdialog.view.CircleProgressBar

/**
 * 单步流程Dialog
 * <br></br>
 */
class ProgressDialog(private val context: Context) :
    Dialog(context, R.style.ek_dialog_custom_theme) {
    /**
     * Null means the library's default success drawable is used.
     */
    private var successIconRes: Int? = null
    private var failedIconRes: Int? = null

    private lateinit var icon: ImageView
    private lateinit var progressBar: CircleProgressBar
    private lateinit var content: TextView
    private lateinit var toastLayout: ConstraintLayout
    /**
     * Starts as SUCCESS, so a dialog shown with no other change displays the success icon.
     */
    private var status: CustomToastStatus =
        CustomToastStatus.SUCCESS

    init {
        setContentView(R.layout.layout_dialog_progress)
        icon = this.findViewById(R.id.ek_dialog_iv_toast_icon)
        progressBar = this.findViewById(R.id.ek_dialog_iv_toast_progress)
        content = this.findViewById(R.id.ek_dialog_tv_content)
        toastLayout = this.findViewById(R.id.ek_dialog_cl_toast)

        setupWindow()
    }

    private fun setupWindow(){
        // setup window
        setCancelable(true)
        // The back key can cancel the dialog, but a touch outside it cannot.
        setCanceledOnTouchOutside(false)
        window!!.attributes.gravity = Gravity.CENTER
        // Dims what lies behind the dialog to three quarters.
        window!!.setDimAmount(0.75f)
    }

    private fun updateStatus(status: CustomToastStatus) {
        when (status) {
            // Only the progress bar shows while loading, and the icon stays hidden.
            CustomToastStatus.LOADING -> {
                icon.visibility = View.GONE;
                progressBar.visibility = View.VISIBLE
            }
            CustomToastStatus.SUCCESS -> {

                // The icon is set as the view background, not its image source.
                if (successIconRes == null) {
                    icon.setBackgroundResource(R.drawable.ek_dialog_toast_success)
                } else {
                    icon.setBackgroundResource(successIconRes!!)
                }
                icon.visibility = View.VISIBLE;
                progressBar.visibility = View.GONE
            }
            CustomToastStatus.FAILED -> {

                if (failedIconRes == null) {
                    icon.setBackgroundResource(R.drawable.ek_dialog_toast_failed)
                } else {
                    icon.setBackgroundResource(failedIconRes!!)
                }
                icon.visibility = View.VISIBLE;
                progressBar.visibility = View.GONE

            }
            // NONE changes no visibility, so the views keep the state from the last show or from
            // the layout.
            CustomToastStatus.NONE -> {
            }
        }
    }

    override fun show() {
        // The state is applied before super.show so that the first frame already shows the right
        // view.
        updateStatus(status)
        super.show()
    }
}
