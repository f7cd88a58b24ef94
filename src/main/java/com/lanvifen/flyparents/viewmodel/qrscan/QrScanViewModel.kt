/*
 * Acts as the scan delegate for a ZXingView and turns decoded QR text into a student lookup. Both
 * live scans and image decodes reach onScanQRCodeSuccess, which expects a JSON object with an stid
 * field and passes that value to StudentRepository. The found student arrives in studentData,
 * while parse, lookup and bind-help URL errors go to errorData. The bind-help URL fetch is
 * separate, and its result is published in scanResultData.
 */
package com.lanvifen.flyparents.viewmodel.qrscan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import org.json.JSONObject

class QrScanViewModel : BaseViewModel(), QRCodeView.Delegate {
    private val studentRepository = StudentRepository()
    private val studentLive = MutableLiveData<StudentNew>()
    private val scanResultLive = MutableLiveData<String>()

    val scanResultData: LiveData<String>
        get() = scanResultLive

    val studentData: LiveData<StudentNew>
        get() = studentLive

    /**
     * Must be called before scanning or decodeImage, otherwise decoded results never reach
     * onScanQRCodeSuccess.
     */
    fun bindScanView(view: ZXingView) {
        view.setDelegate(this)
    }

    private fun queryStudentById(studentId: String) =
        studentRepository.searchStudent(studentId, object : ResultCallBack<StudentNew> {
            override fun onSuccess(result: StudentNew) {
                // postValue can be called from any thread; observers receive the value on the main
                // thread.
                studentLive.postValue(result)
            }

            override fun onFailure(errorLog: String, errorCode: Int) {
                errorData.value = parseErrorMessage(errorLog)
            }
        })

    fun fetchBindHelpUrl() {
        studentRepository.fetchBindHelpUrl(
            { scanResultLive.value = it },
            { errorData.value = parseErrorMessage(it) })
    }

    /**
     * Decoding a file goes through the view, so its result comes back through the same delegate
     * callback as a live scan.
     */
    fun decodeImage(view: ZXingView, path: String) {
        view.decodeQRCode(path)
    }

    /**
     * A null result gets one error message, and text that is not a JSON object or lacks stid gets
     * another. For example, {"stid":"42"} starts a lookup for "42".
     */
    override fun onScanQRCodeSuccess(s: String?) {
        if (s != null) {
            try {
                val root = JSONObject(s)
                if (root.has("stid")) {
                    queryStudentById(root.getString("stid"))
                } else {
                    showError("扫描所得内容并非晨星网所提供，请谨慎使用~")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showError("扫描所得内容并非晨星网所提供，请谨慎使用~")
            }
        } else {
            showError("识别不出二维码～")
        }
    }

    private fun showError(message: String) {
        errorData.value = message
    }

    /**
     * Camera open failures are only logged; nothing reaches errorData.
     */
    override fun onScanQRCodeOpenCameraError() {
        Logger.e(javaClass.simpleName, "扫描二维码打开相机出错")
    }

    /**
     * Brightness changes are ignored.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }
}
