package com.lanvifen.flyparents.viewmodel.scanQRcode

import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import com.lanvifen.flyparents.viewmodel.qrscan.StudentRepository

/**
 * The QR scan page's data under these names; StudentRepository does the work.
 */
class ScanQRCodeRepository {
    private val studentRepository = StudentRepository()

    /**
     * The student with this id, as read from a scanned code.
     */
    fun fetchStudent(stid: String, callBack: ResultCallBack<StudentNew>) {
        studentRepository.searchStudent(stid, callBack)
    }

    /**
     * The address of the binding help page.
     */
    fun loadScanResult(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        studentRepository.fetchBindHelpUrl(onSuccess, onFail)
    }
}
