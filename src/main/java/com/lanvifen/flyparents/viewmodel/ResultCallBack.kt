/*
 * Carries a result to onSuccess, or an error text with a code to onFailure.
 */
package com.lanvifen.flyparents.viewmodel

/**
 * 仓库把请求结果交给 ViewModel 的回调
 */
interface ResultCallBack<T> {
    fun onSuccess(result: T)

    fun onFailure(errorLog: String, code: Int)
}
