/*
 * Shows a toast built from a custom layout. The toast is centred on screen and uses the short
 * duration. The layout is inflated once when the object is built, and the child views looked up
 * below all belong to that one inflated view.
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

class CustomToast1(private val context: Context) : Toast(context) {
    private val view: View = LayoutInflater.from(context)
        .inflate(R.layout.layout_toast1, null)

    /**
     *提示框 图标View
     */
    private val iconView: ImageView = view.findViewById(R.id.ek_dialog_iv_toast_icon)

    /**
     *提示框 提示内容View
     */
    private val contentView: TextView = view.findViewById(R.id.ek_dialog_tv_content)

    /**
     *提示框 整体的父控件
     */
    private val toastLayout: ConstraintLayout = view.findViewById(R.id.ek_dialog_cl_toast)

    init {
        setGravity(Gravity.CENTER, 0, 0)
        duration = LENGTH_SHORT
    }

    /**
     * The view is attached here rather than in the constructor, so each call to show sets the same
     * inflated layout just before the platform displays it.
     */
    override fun show() {
        setView(view)
        super.show()
    }
}
