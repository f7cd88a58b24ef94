/*
 * Hands a student over to another parent. transferMaster records an analytics event, then asks
 * ParentRepository to make the transfer for this student's id. On success it sets the locally
 * stored student's actor field to "0", saves it and signals completion through transferred. On
 * failure the error body goes through parseErrorMessage into errorsData.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.transferparent

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.lanvifen.flyparents.db.StudentDao
import com.lanvifen.flyparents.entity.OtherParent
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.viewmodel.BaseViewModel

/**
 * 转让家长
 */
class TransferParentViewModel(private val model: ParentRepository, private val stu_id: String) : BaseViewModel() {

    private val otherParents = MutableLiveData<MutableList<OtherParent>?>()

    private val errorMessage = MutableLiveData<String>()

    private val transferred = MutableLiveData<Boolean>()

    fun getTransferred(): LiveData<Boolean> = transferred

    fun transferMaster(uid: String, context: Context) {
        ZhuGeUtil.getInstance().trackEventWithJson(context, "parent_transferMaster_transferBtn", arrayOf("deviceType"), arrayOf("app"))
        model.transferParent(stu_id, uid, succResult = {
            unbindStudent(context)
        }, failResult = {
            errorsData.value = parseErrorMessage(it)
        })
    }

    private fun unbindStudent(context: Context) {
        val student = StudentDao.getInstance(context).getStudent(stu_id)
        // The student is read back from the local database by the id given to the constructor,
        // changed and written through the repository.
        student.actor = "0"
        model.updateStudent(context, student)
        // transferred is set only after updateStudent has been called, so observers react once the
        // local record has been changed.
        transferred.value = true
    }
}
