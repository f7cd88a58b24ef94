/*
 * Holds the student's other parents and the student's name for the transfer screen, and posts the
 * request that hands a student's main-parent role to another parent's uid. The raw response text
 * goes to the success or the failure callback.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.transferparent

import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.OtherParent
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.viewmodel.H5UrlModel

class TransferModel(val parents: List<OtherParent>, val stuName: String) : H5UrlModel() {
    fun requestTransfer(stuId: String, uid: String, successCallback: (String) -> Unit, failCallback: (String) -> Unit) {
        HttpRequestWrapper().reqPostParams(AppConfig.serverUrl("https://mapi.parents-app.example/parent/parent/transfermaster"), mapOf(
                "stu_id" to stuId,
                "new_master_uid" to uid
        ), 691, object : HttpRequestWrapper.SimpleReqCallBack {
            override fun onSuccess(result: String, where: Int) {
                successCallback.invoke(result)
            }

            // The error code and where value are dropped, so the caller only gets the response
            // text.
            override fun onFailure(errorCode: Int, result: String, where: Int) {
                failCallback.invoke(result)
            }
        }, true)
    }
}
