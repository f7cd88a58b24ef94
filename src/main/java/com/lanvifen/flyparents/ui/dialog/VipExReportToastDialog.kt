/*
 * Shows a full-screen dialog in the VipExToast style that the back key or an outside tap can
 * close. A touch-down that no view in the dialog handles also dismisses it.
 */
package com.lanvifen.flyparents.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import com.lanvifen.flyparents.R

class VipExReportToastDialog(
    mContext: Context
) : Dialog(mContext, R.style.VipExToast) {

    init {
        // 资源文件加载
        setContentView(R.layout.dialog_main_vip_report_toast)

        // 相关属性设置
        window?.apply {
            attributes.gravity = Gravity.CENTER
            attributes.width = FrameLayout.LayoutParams.MATCH_PARENT
            attributes.height = FrameLayout.LayoutParams.MATCH_PARENT
            onWindowAttributesChanged(attributes)
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Dialog.onTouchEvent only gets touches that the dialog's views leave unhandled, so a
        // press on such a view may not dismiss it.
        if (event.action == MotionEvent.ACTION_DOWN) {
            dismiss()
        }
        return super.onTouchEvent(event)
    }
}
