package com.lanvifen.ekdialog.callback

/**
 * 弹窗状态回调
 * <br></br>
 */
interface DialogCallback {
    /**
     * 显示回调
     */
    fun onShow() {
    }

    /**
     * 隐藏回调
     */
    fun onHide()

    /**
     * 销毁回调
     */
    fun onDismiss()
}
