package com.lanvifen.flyparents.activity.usercenter.mychildren.transferparent

import android.content.Context
import com.lanvifen.flyparents.dao.AppDatabase
import com.lanvifen.flyparents.entity.StudentNew

/**
 * Hands a child's master role to another parent (TransferModel does the request) and saves the
 * changed child.
 */
class ParentRepository(private val model: TransferModel) {

    /**
     * Both callbacks get the reply text.
     */
    fun transferParent(stuId: String, uid: String, succResult: (String) -> Unit, failResult: (String) -> Unit) {
        model.requestTransfer(stuId, uid, succResult, failResult)
    }

    fun updateStudent(context: Context, student: StudentNew) {
        AppDatabase.getDatabase(context.applicationContext).getStudentDao().updateStudent(student)
    }
}
