/*
 * Connects FootprintRepository to the LiveData that the footprint page observes. Each load method
 * starts a request, and its callbacks write results into private MutableLiveData exposed as
 * read-only LiveData. Errors go to errorData, and the type-based load goes to messageData, both
 * inherited from BaseViewModel. Because the writes assign value, the repository callbacks must
 * arrive on the main thread.
 */
package com.lanvifen.flyparents.viewmodel.footprint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvifen.flyparents.entity.ParentReadBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.sysCurrentDateYYYYMMdd
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

/**
 * 足迹页面。
 */
class FootprintViewModel : BaseViewModel() {

    private val repository = FootprintRepository()
    private val usageDigits = MutableLiveData<List<String>>()
    private val overHour = MutableLiveData<Boolean>()
    private val guideVisible = MutableLiveData<Boolean>()

    private val parentRead = MutableLiveData<ParentReadBean>()

    val UsageDigits: LiveData<List<String>>
        get() = usageDigits

    val OverHour: LiveData<Boolean>
        get() = overHour

    val GuideVisible: LiveData<Boolean>
        get() = guideVisible

    val ParentRead: LiveData<ParentReadBean>
        get() = parentRead

    fun loadUsageDigits() {
        // The trailing lambda is the showNotice argument, so for one reply overHour is set before
        // usageDigits. A failure is passed through parseErrorMessage before it is posted.
        repository.requestUsageDetail(sysCurrentDateYYYYMMdd(), object :
            ResultCallBack<List<String>> {
            override fun onSuccess(result: List<String>) {
                usageDigits.value = result
            }

            override fun onFailure(errorLog: String, where: Int) {
                errorData.value = parseErrorMessage(errorLog)
            }
        }){
            overHour.value = it
        }
    }

    /**
     * 检查是否显示引导
     */
    fun checkGuide() {
        // Runs synchronously: the stored flag and the child list are read on the calling thread.
        guideVisible.value = repository.isGuideNeeded()
    }

    /**
     * 隐藏引导
     */
    fun dismissGuide() {
        // This does not update guideVisible; call checkGuide again to refresh it.
        repository.dismissGuide()
    }

    /**
     * The defaults ask for page 1 with 3 entries per page.
     */
    fun loadParentRead(page: String = "1", pageNum: String = "3") {
        repository.requestNewList(page, pageNum, object :
            ResultCallBack<String> {
            override fun onSuccess(result: String) {
                // A parse failure is logged and posted to errorData. parentRead keeps its
                // previous value.
                try{
                    val data = JsonBuilder.toObject(result, ParentReadBean::class.java)
                    parentRead.value = data
                }catch (e: Exception){
                    e.printStackTrace()
                    Logger.e("parentread -> :", result)
                    errorData.value = parseErrorMessage(result)
                }
            }

            override fun onFailure(errorLog: String, where: Int) {
                // Unlike the parse-failure path, a request failure posts errorLog as it is,
                // without parseErrorMessage.
                errorData.value = errorLog
            }
        })
    }

    /**
     * 按类型加载
     */
    fun loadByType(type: String) {
        // loadUrl comes from H5UrlModel through the repository, and its reply text goes straight
        // to messageData.
        repository.loadUrl(type, object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                messageData.value = result
            }

            override fun onFailure(errorLog: String, where: Int) {
                errorData.value = errorLog
            }
        })
    }
}
