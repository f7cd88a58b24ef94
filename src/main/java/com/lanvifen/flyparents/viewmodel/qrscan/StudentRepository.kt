/*
 * Sends the two POST requests used by the scan screen and adapts the HTTP wrapper's callbacks to
 * the shapes the ViewModel expects. searchStudent parses the response as an array of StudentNew
 * and reports the first entry through a ResultCallBack. fetchBindHelpUrl takes out a non-empty url
 * field and reports it through plain lambdas. Both nested callback classes turn unusable success
 * responses into failures by calling their own onFailure.
 */
package com.lanvifen.flyparents.viewmodel.qrscan

import android.text.TextUtils
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.viewmodel.H5UrlModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import org.json.JSONException
import org.json.JSONObject

class StudentRepository : H5UrlModel() {

    /**
     * Sends type 2 with the scanned id under stu_id; 179 is the request code that comes back as
     * where.
     */
    fun searchStudent(stuId: String, callBack: ResultCallBack<StudentNew>) =
        HttpRequestWrapper().reqPostParams(
            ApiUrls.SEARCH_STUDENT_NEW,
            hashMapOf(
                "type" to "2",
                "stu_id" to stuId
            ),
            179,
            StudentQueryCallBack(callBack), true
        )

    /**
     * Requests the H5 URL of type bindhelp under request code 219.
     */
    fun fetchBindHelpUrl(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        HttpRequestWrapper().reqPostParams(
            ApiUrls.GET_H5URL, hashMapOf("type" to "bindhelp"),
            219, H5UrlCallBack(onSuccess, onFail), true
        )
    }

    class StudentQueryCallBack constructor(private val callBack: ResultCallBack<StudentNew>) :
        HttpRequestWrapper.SimpleReqCallBack {
        /**
         * The wrapper's errorCode and where are dropped, and the caller always gets the raw result
         * text and 179.
         */
        override fun onFailure(errorCode: Int, result: String, where: Int) {
            callBack.onFailure(result, 179)
        }

        /**
         * Only the first array element is used. A missing or null element is reported as a failure
         * with code 10 and the "not provided" message.
         */
        override fun onSuccess(result: String, where: Int) =
            (JsonBuilder.toObjectArray(result, StudentNew::class.java)?.getOrNull(0) as StudentNew?)?.let {
                callBack.onSuccess(it)
            } ?: onFailure(10, "扫描所得内容并非晨星网所提供，请谨慎使用~", 179)

    }

    class H5UrlCallBack constructor(
        private val onSuccessCallback: (String) -> Unit,
        private val onFailCallback: (String) -> Unit
    ) : HttpRequestWrapper.SimpleReqCallBack {

        /**
         * If the response has no "url" key, or is not valid JSON, the raw response goes to onFail.
         */
        override fun onSuccess(result: String, where: Int) {
            try {
                val jsonObject = JSONObject(result)
                if (jsonObject.has("url")) {
                    val url = jsonObject.getString("url")
                    // An empty url string is treated the same as a missing one.
                    if (!TextUtils.isEmpty(url)) onSuccessCallback.invoke(url) else onFailure(
                        10,
                        result,
                        where
                    )
                } else onFailure(10, result, where)
            } catch (e: JSONException) {
                e.printStackTrace()
                onFailure(10, result, where)
            }
        }

        /**
         * Only the result text reaches onFail, and the error code and where are dropped.
         * Self-calls with code 10 therefore look the same to the caller as wrapper failures.
         */
        override fun onFailure(errorCode: Int, result: String, where: Int) {
            onFailCallback.invoke(result)
        }

    }
}
