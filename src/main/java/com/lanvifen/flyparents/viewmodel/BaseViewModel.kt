/*
 * Gives every ViewModel one error stream and one message stream. Several alias properties return
 * the same MutableLiveData, so subclasses write through the protected ones and views observe the
 * public LiveData ones. parseErrorMessage turns a server error body into text for display.
 */
package com.lanvifen.flyparents.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import android.text.TextUtils
import org.json.JSONObject

/**
 * ViewModel基类 封装错误信息
 */
abstract class BaseViewModel : ViewModel() {

    //网络错误信息
    private val errors = MutableLiveData<String>()

    /**
     * errorData below is the same object, so a value written through either alias reaches
     * observers of getErrors and errorLiveData.
     */
    protected val errorsData: MutableLiveData<String>
        get() = errors

    fun getErrors(): LiveData<String> = errors

    val errorLiveData: LiveData<String>
        get() = errors

    protected val errorData: MutableLiveData<String>
        get() = errors

    //服务器返回的信息
    private val messages = MutableLiveData<String>()

    /**
     * Like the error aliases, messagesData and messageData both write into the single messages
     * stream.
     */
    protected val messagesData: MutableLiveData<String>
        get() = messages

    fun getMessages(): LiveData<String> = messages

    val messageLiveData: LiveData<String>
        get() = messages

    protected val messageData: MutableLiveData<String>
        get() = messages

    /**
     * Prefers errlog over error_msg, so {"errlog":"x","error_msg":"y"} gives "x", and a JSON
     * object with neither key gives a fixed fallback text. Input that does not parse as a JSON
     * object is returned unchanged, or replaced by a network-error text when it is empty.
     */
    fun parseErrorMessage(result: String): String {
        try {
            val root = JSONObject(result)
            return when {
                root.has("errlog") -> root.getString("errlog")
                root.has("error_msg") -> root.getString("error_msg")
                else -> "未知错误"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return (if (TextUtils.isEmpty(result)) {
                "网络异常，请稍候再试！"
            } else {
                result
            })
        }
    }
}
