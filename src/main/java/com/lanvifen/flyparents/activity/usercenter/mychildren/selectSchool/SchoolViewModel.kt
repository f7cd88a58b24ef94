/*
 * Loads schools and province, city and district data through SchoolRepository and publishes the
 * parsed lists as LiveData. Each load passes a callback to the repository. On success the JSON
 * text is parsed into beans and set on the matching MutableLiveData. On failure the error text
 * goes to errorData. Parse errors are only logged, so the previous list stays in place.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanvifen.flyparents.entity.ProvinceBean
import com.lanvifen.flyparents.entity.SchoolBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

class SchoolViewModel : BaseViewModel() {

    private val repository = SchoolRepository()
    private val schoolListData = MutableLiveData<List<SchoolBean>>()
    private val provinceListData = MutableLiveData<List<ProvinceBean>>()

    fun getSchoolList() = schoolListData as LiveData<List<SchoolBean>>

    fun getProvinceList() = provinceListData as LiveData<List<ProvinceBean>>

    /**
     * Holds the key of the most recent school request, and a reply with any other key is dropped.
     */
    private var schoolsRequest = ""

    /**
     * 加载学校. Only the reply to the latest request is shown, so a tab shows its own schools.
     */
    fun loadSchools(boroughId: String, section: String) {
        val request = "$boroughId/$section"
        schoolsRequest = request
        repository.loadSchools(boroughId, section, object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                // Example: if A is loaded and then B before A's reply arrives, A's reply returns
                // here and B's list stays.
                if (request != schoolsRequest) return
                try {
                    val schoolList = JsonBuilder.toObjectArray(result, SchoolBean::class.java)
                    schoolListData.value = schoolList
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e(javaClass.name, "解析学校json数据失败===>${result}")
                }
            }

            override fun onFailure(errorLog: String, code: Int) {
                // No request-key check is done here, so failures of older requests are reported
                // too.
                errorData.value = errorLog
            }
        })
    }

    /**
     * 加载省市区数据
     */
    fun loadProvinces() {
        repository.loadAllCities(object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                try {
                    val cityList = JsonBuilder.toObjectArray(result, ProvinceBean::class.java)
                    provinceListData.value = cityList
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e(javaClass.name, "所有城市异常：e=${e}")
                    Logger.e(javaClass.name, "解析省市区json数据失败===>${result}")
                }
            }

            override fun onFailure(errorLog: String, code: Int) {
                errorData.value = errorLog
            }
        })
    }

}
