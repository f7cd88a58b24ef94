/*
 * Loads school lists and province, city and district data through SchoolRepository, turns the raw
 * JSON strings it returns into bean lists and publishes them on two LiveData streams. Both loaders
 * take the same path: the repository calls back with a string, onSuccess parses it with
 * JsonBuilder.toObjectArray, and either a parse exception or a repository error is pushed into the
 * errorsData stream inherited from BaseViewModel. Views observe getSchools, getProvinces and the
 * base error stream, and each successful load replaces the previous list.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.lanvifen.flyparents.entity.ProvinceBean
import com.lanvifen.flyparents.entity.SchoolBean
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallback
import com.lanvifen.http.JsonBuilder

class SelectSchoolViewModel : BaseViewModel() {

    private val repository = SchoolRepository()

    /**
     * Exposed read-only through getSchools and stays unset until a school load parses
     * successfully.
     */
    private val schools = MutableLiveData<MutableList<SchoolBean>?>()
    fun getSchools(): LiveData<MutableList<SchoolBean>?> = schools

    private val provinces = MutableLiveData<MutableList<ProvinceBean>?>()
    fun getProvinces(): LiveData<MutableList<ProvinceBean>?> = provinces

    /**
     * Loads schools for one borough and section. If the JSON fails to parse, the error is
     * logged and reported through errorsData.
     */
    fun loadSchools(boroughId: String, section: String) {
        repository.fetchSchools(boroughId, section, object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                try {
                    val list = JsonBuilder.toObjectArray(result, SchoolBean::class.java)
                    // Setting value rather than posting it means onSuccess must run on the main
                    // thread, or LiveData throws.
                    schools.value = list
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The whole raw response is logged so the payload that failed to parse can be
                    // inspected.
                    Logger.e(javaClass.name, "解析学校json数据失败===>$result")
                    errorsData.value = e.toString()
                }
            }

            override fun onError(errorLog: String, code: Int) {
                // Repository failures are forwarded as their raw text, and the numeric code is not
                // used here.
                errorsData.value = errorLog
            }
        })
    }


    /**
     * Loads province, city and district data. As with schools, bad JSON is logged and
     * reported through errorsData.
     */
    fun loadProvinces() {
        repository.fetchProvinces(object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                try {
                    val list = JsonBuilder.toObjectArray(result, ProvinceBean::class.java)
                    provinces.value = list
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e(javaClass.name, "所有城市异常：e=" + e)
                    Logger.e(javaClass.name, "解析省市区json数据失败===>$result")
                    errorsData.value = e.toString()
                }
            }

            override fun onError(errorLog: String, code: Int) {
                errorsData.value = errorLog
            }
        })

    }
}
