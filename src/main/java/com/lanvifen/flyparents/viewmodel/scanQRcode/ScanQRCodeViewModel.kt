/*
 * Drives a QR scanner and turns a scanned code into a student lookup. setupScanner must first
 * register this model as the ZXingView delegate. Only then do camera scans and decodeFromPath
 * results reach onScanQRCodeSuccess, which parses the text as JSON and passes its stid to the
 * repository. The fetched student lands in studentData, scanCode's repository result goes to
 * resultData, and failures become messages in errorsData.
 */
package com.lanvifen.flyparents.viewmodel.scanQRcode

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallback
import org.json.JSONObject

class ScanQRCodeViewModel : BaseViewModel(), QRCodeView.Delegate {

    private val repository = ScanQRCodeRepository()

    private val resultLiveData = MutableLiveData<String>()
    val resultData: LiveData<String> get() = resultLiveData

    private val studentLiveData = MutableLiveData<StudentNew>()
    val studentData: LiveData<StudentNew> get() = studentLiveData

    fun setupScanner(view: ZXingView) {
        view.setDelegate(this)
    }

    private fun queryStudent(stid: String) {
        repository.fetchStudent(stid, object : ResultCallback<StudentNew> {
            override fun onSuccess(result: StudentNew) {
                // postValue queues the update for the main thread, so it works even if the
                // callback runs on another thread.
                studentLiveData.postValue(result)
            }

            override fun onError(errorLog: String, netErrorCode: Int) {
                errorsData.value = errorLog.parseErrorMessage()
            }

        })
    }

    fun scanCode() {
        repository.loadScanResult({
            resultLiveData.value = it
        }, {
            errorsData.value = it.parseErrorMessage()
        })
    }

    fun decodeFromPath(view: ZXingView, path: String) {
        view.decodeQRCode(path)
    }

    /**
     * A null result, non-JSON text (the parse exception is caught) and JSON without an stid key
     * all end in an error message. A payload whose stid is 42 calls queryStudent with 42.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        if (result != null) {
            try {
                val root = JSONObject(result)
                if (root.has("stid")) {
                    val stid = root.getString("stid")
                    queryStudent(stid)
                } else {
                    showError("扫描所得内容并非星图学堂所提供，请谨慎使用~")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showError("扫描所得内容并非星图学堂所提供，请谨慎使用~")
            }
        } else {
            showError("识别不出二维码～")
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    private fun showError(msg: String) {
        errorsData.value = msg
    }

    /**
     * A camera failure is only logged, and observers of errorsData are not told.
     */
    override fun onScanQRCodeOpenCameraError() {
        Logger.e(this.javaClass.simpleName, "扫描二维码打开相机出错")
    }
}
