/*
 * Runs a paged list of finished or unfinished entries through SituationListRepository. refreshData
 * loads page 1 into finishList or unFinishList. loadMore requests the next page into finishPage or
 * unFinishPage, which lets observers tell a reload from an added page. For unfinished entries the
 * page position is held in unFinishCurrentPage, while for finished entries it is read from the
 * repository's finishPage, so the two branches advance differently. This class only ever sets
 * emptyState and noMoreData to true, and it routes every failure through errorsData.
 */
package com.lanvifen.flyparents.viewmodel.hw

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.lanvifen.flyparents.entity.FinishListBean
import com.lanvifen.flyparents.entity.UnFinishListBean
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallback

/**
 * The constructor's isFinish only configures the repository. Each method takes its own isFinish to
 * choose a branch, and the two values are never compared here.
 */
class SituationListViewModel(isFinish: Boolean) : BaseViewModel() {

    private val repository = SituationListRepository(isFinish)

    private val unFinishListLiveData = MutableLiveData<List<UnFinishListBean>>()
    val unFinishList: LiveData<List<UnFinishListBean>> get() = unFinishListLiveData

    private val finishListLiveData = MutableLiveData<List<FinishListBean>>()
    val finishList: LiveData<List<FinishListBean>> get() = finishListLiveData

    private val unFinishPageLiveData = MutableLiveData<List<UnFinishListBean>>()
    val unFinishPage: LiveData<List<UnFinishListBean>> get() = unFinishPageLiveData

    private val finishPageLiveData = MutableLiveData<List<FinishListBean>>()
    val finishPage: LiveData<List<FinishListBean>> get() = finishPageLiveData

    private val noMoreDataLiveData = MutableLiveData<Boolean>()
    val noMoreData: LiveData<Boolean> get() = noMoreDataLiveData

    private val emptyStateLiveData = MutableLiveData<Boolean>()
    val emptyState: LiveData<Boolean> get() = emptyStateLiveData

    /**
     * The last unfinished page loaded with data. It stays 0 until a refresh succeeds, so a
     * loadMore before that requests page "1".
     */
    private var unFinishCurrentPage = 0

    fun refreshData(isFinish: Boolean, currentType: String) {
        if (isFinish) {
            Logger.d(javaClass.simpleName, "refresh Finish Data type = $currentType")
            repository.fetchFinished(
                currentType,
                "1",
                object : ResultCallback<List<FinishListBean>> {
                    override fun onSuccess(result: List<FinishListBean>) {
                        if (result.isEmpty()) {
                            emptyStateLiveData.value = true
                        } else {
                            // Lists are sent with postValue, while emptyState and errors use
                            // .value. When this runs on the main thread, the flags reach observers
                            // at once and the list only on a later pass of the main loop.
                            finishListLiveData.postValue(result)
                        }
                    }

                    override fun onError(errorLog: String, code: Int) {
                        emptyStateLiveData.value = true
                        errorsData.value = parseErrorMessage(errorLog)
                    }
                }
            )
        } else {
            Logger.d(javaClass.simpleName, "refresh unFinish Data type = $currentType")
            // The unfinished refresh passes "" as the third argument, whereas loadMore passes
            // repository.unFinishExtra().
            repository.fetchUnFinished(
                currentType,
                "1",
                "",
                object : ResultCallback<List<UnFinishListBean>> {
                    override fun onSuccess(result: List<UnFinishListBean>) {
                        // Resets the counter even when the result is empty, so the next loadMore
                        // asks for page "2".
                        unFinishCurrentPage = 1
                        if (result.isEmpty()) {
                            emptyStateLiveData.value = true
                        } else {
                            unFinishListLiveData.postValue(result)
                        }
                    }

                    override fun onError(errorLog: String, code: Int) {
                        emptyStateLiveData.value = true
                        errorsData.value = parseErrorMessage(errorLog)
                    }
                }
            )
        }
    }

    fun loadMore(isFinish: Boolean, currentType: String) {
        if (isFinish) {
            Logger.d(javaClass.simpleName, "get Finish More Data type = $currentType")
            // The finished page number comes from the repository; for example, currentPage 1 gives
            // "2". This class never changes currentPage, so whether it advances depends on the
            // repository.
            val page = (repository.finishPage.currentPage + 1).toString()
            repository.fetchFinished(
                currentType,
                page,
                object : ResultCallback<List<FinishListBean>> {
                    override fun onSuccess(result: List<FinishListBean>) {
                        if (result.isEmpty()) {
                            noMoreDataLiveData.value = true
                            // When the finished list runs out, a fixed message is published along
                            // with noMoreData. The unfinished branch sets noMoreData without a
                            // message.
                            errorsData.value = "\u5df2\u7ecf\u5230\u5e95\u4e86"
                        } else {
                            finishPageLiveData.postValue(result)
                        }
                    }

                    override fun onError(errorLog: String, code: Int) {
                        // With data already loaded, an end-of-list message means there are no more pages
                        if (repository.getFinishData().isNotEmpty() && (errorLog.contains("\u5230\u5e95") || errorLog.contains("\u6ca1\u6709"))) {
                            noMoreDataLiveData.value = true
                            errorsData.value = parseErrorMessage(errorLog)
                        } else {
                            errorsData.value = parseErrorMessage(errorLog)
                        }
                    }
                }
            )
        } else {
            Logger.d(javaClass.simpleName, "get UnFinish More Data type = $currentType")
            // After a refresh the counter is 1, so this requests "2". A non-empty result moves the
            // counter to 2 and the next call requests "3". An empty result or an error leaves the
            // counter unchanged, so a repeat call requests the same page again.
            val page = (unFinishCurrentPage + 1).toString()
            repository.fetchUnFinished(
                currentType,
                page,
                repository.unFinishExtra(),
                object : ResultCallback<List<UnFinishListBean>> {
                    override fun onSuccess(result: List<UnFinishListBean>) {
                        if (result.isEmpty()) {
                            noMoreDataLiveData.value = true
                        } else {
                            unFinishCurrentPage++
                            unFinishPageLiveData.postValue(result)
                        }
                    }

                    override fun onError(errorLog: String, code: Int) {
                        // Uses the same end-of-list test as the finished branch but checks the
                        // unfinished data the repository already holds. The parsed error text is
                        // published in both cases.
                        if (repository.getUnFinishData().isNotEmpty() && (errorLog.contains("\u5230\u5e95") || errorLog.contains("\u6ca1\u6709"))) {
                            noMoreDataLiveData.value = true
                            errorsData.value = parseErrorMessage(errorLog)
                        } else {
                            errorsData.value = parseErrorMessage(errorLog)
                        }
                    }
                }
            )
        }
    }
}
