/*
 * Feeds a screen through LiveData: most public methods ask FoundRepository for data and write the
 * result into a private MutableLiveData that is exposed read-only. Failures go to errorsData from
 * BaseViewModel. The callbacks write with .value, so the repository has to invoke them on the main
 * thread, where LiveData allows setValue. loadPage also parses the JSON string it receives into a
 * ParentReadBean before publishing it.
 */
package com.lanvifen.flyparents.viewmodel.found

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.lanvifen.flyparents.entity.ParentReadBean
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.sysCurrentDateYYYYMMdd
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallback
import com.lanvifen.http.JsonBuilder

class FoundMainViewModel : BaseViewModel() {

    private val repository = FoundRepository()

    private val datesLiveData = MutableLiveData<List<String>>()
    val dates: LiveData<List<String>> get() = datesLiveData

    private val loadingLiveData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingLiveData

    private val statusLiveData = MutableLiveData<Boolean>()
    val status: LiveData<Boolean> get() = statusLiveData

    // LiveData for ParentReadBean
    private val parentReadLiveData = MutableLiveData<ParentReadBean>()
    val parentRead: LiveData<ParentReadBean> get() = parentReadLiveData

    fun loadDates() {
        // Requests dates for today as given by sysCurrentDateYYYYMMdd. The loading callback copies
        // the repository's busy flag into loading, while the dates and any error arrive through
        // the result callback.
        repository.fetchDates(
            sysCurrentDateYYYYMMdd(),
            object : ResultCallback<List<String>> {
                override fun onSuccess(result: List<String>) {
                    datesLiveData.value = result
                }

                override fun onError(errorLog: String, code: Int) {
                    errorsData.value = parseErrorMessage(errorLog)
                }
            },
            loadingCallback = { isLoading -> loadingLiveData.value = isLoading }
        )
    }

    fun refreshStatus() {
        // Reads synchronously, so status is already updated when this method returns.
        statusLiveData.value = repository.fetchStatus()
    }

    fun clearData() {
        repository.clear()
    }

    /**
     * With no arguments this requests page "1" with pageNum "3"; both values go to the repository
     * as strings.
     */
    fun loadPage(page: String = "1", pageNum: String = "3") {
        repository.loadPage(page, pageNum, object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                try {
                    val data = JsonBuilder.toObject(result, ParentReadBean::class.java)
                    parentReadLiveData.value = data
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("parentread -> :", result)
                }
            }

            override fun onError(errorLog: String, code: Int) {
                // The error text goes to errorsData as received, without parseErrorMessage, unlike
                // loadDates.
                errorsData.value = errorLog
            }
        })
    }

    fun loadByType(type: String) {
        repository.loadByType(type, object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                // The result string goes to messagesData unparsed.
                messagesData.value = result
            }

            override fun onError(errorLog: String, code: Int) {
                errorsData.value = errorLog
            }
        })
    }
}
