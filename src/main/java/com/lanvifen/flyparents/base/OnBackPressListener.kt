package com.lanvifen.flyparents.base

/**
 * 登录页交给子页面的回调，返回 true 时子页面才继续执行
 */
interface OnBackPressListener {
    fun handleBackPress(): Boolean
}
