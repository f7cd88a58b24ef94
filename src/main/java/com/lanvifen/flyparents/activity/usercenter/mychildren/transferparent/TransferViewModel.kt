/*
 * Runs the main-parent transfer for one student id and reports the outcome to the screen through
 * LiveData. transferMaster logs a tracking event and posts the request through TransferModel. On
 * success it updates the local student row and sets transferResult to true; on failure it stores
 * the parsed message in errorData.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.transferparent

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvifen.flyparents.dao.AppDatabase
import com.lanvifen.flyparents.entity.OtherParent
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.viewmodel.BaseViewModel

class TransferViewModel(private val model: TransferModel, private val stuId: String) : BaseViewModel() {
    private val parentList = MutableLiveData<List<OtherParent>>()
    private val errorMessage = MutableLiveData<String>()
    private val transferResult = MutableLiveData<Boolean>()
    /**
     * Exposed as read-only LiveData, so only this class can set the result.
     */
    fun getTransferResult() : LiveData<Boolean> {
        return transferResult
    }

    fun transferMaster(uid:String, context: Context) {
        ZhuGeUtil.getInstance().trackEventWithJson(context, "parent_transferMaster_transferBtn", arrayOf("deviceType"), arrayOf("app"))
        model.requestTransfer(stuId, uid,{
            markTransferred(context)
        }){
            errorData.value = parseErrorMessage(it)
        }
    }

    private fun markTransferred(context: Context) {
        val student = AppDatabase.getDatabase(context.applicationContext).getStudentDao().getStudentByUid(stuId)
        // The local student row is updated before transferResult fires, so the screen that
        // finishes and refreshes reads the new actor value. A child without a local row is skipped.
        if (student != null) {
            student.actor = "0"
            AppDatabase.getDatabase(context.applicationContext).getStudentDao().updateStudent(student)
        }
        transferResult.value = true
    }
}
