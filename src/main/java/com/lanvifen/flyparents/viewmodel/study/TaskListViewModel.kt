/*
 * Loads paged task lists in two kinds, finished and unfinished, through a SituationRepository. It
 * exposes separate LiveData streams for a first page and for appended pages. refresh always asks
 * for page "1", while loadMore asks for the page after repository.getPageInfo().currentPage. Empty
 * or failed first pages raise emptyFlag, and empty or end-of-data later pages raise endFlag. The
 * finished argument of each call chooses the branch and the list, not the constructor's isFinish.
 */
package com.lanvifen.flyparents.viewmodel.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanvifen.flyparents.entity.FinishListBean
import com.lanvifen.flyparents.entity.UnFinishListBean
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

class TaskListViewModel(isFinish: Boolean) : BaseViewModel() {

    /**
     * isFinish is only handed to the repository here, and the view model does not read it again.
     */
    private val repository = SituationRepository(isFinish)

    // 未完成数据
    private val _unFinishedList = MutableLiveData<List<UnFinishListBean>>()
    val unFinishedList: LiveData<List<UnFinishListBean>> get() = _unFinishedList

    // 已完成数据
    private val _finishedList = MutableLiveData<List<FinishListBean>>()
    val finishedList: LiveData<List<FinishListBean>> get() = _finishedList

    // 未完成更多 data
    private val _unFinishedMoreList = MutableLiveData<List<UnFinishListBean>>()
    val unFinishedMoreList: LiveData<List<UnFinishListBean>> get() = _unFinishedMoreList

    // 已完成更多 data
    private val _finishedMoreList = MutableLiveData<List<FinishListBean>>()
    val finishedMoreList: LiveData<List<FinishListBean>> get() = _finishedMoreList

    // 没有更多
    private val _endFlag = MutableLiveData<Boolean>()
    val endFlag: LiveData<Boolean> get() = _endFlag

    // 数据为空标记
    private val _emptyFlag = MutableLiveData<Boolean>()
    val emptyFlag: LiveData<Boolean> get() = _emptyFlag

    /**
     * 刷新数据
     *
     * @param finished 是否是 “已完成”
     */
    fun refresh(finished: Boolean, type: String) {
        if (finished) {
            Logger.d(javaClass.simpleName, "refresh Finish Data type = $type")
            repository.requestFinished(type, "1", object : ResultCallBack<List<FinishListBean>> {
                override fun onSuccess(result: List<FinishListBean>) {
                    // 数据为空标记
                    if (result.isEmpty()) {
                        _emptyFlag.postValue(true)
                    } else {
                        // Unlike the postValue calls around it, setValue requires this callback to
                        // run on the main thread; a call from any other thread throws.
                        _finishedList.setValue(result)
                    }
                }

                override fun onFailure(errorLog: String, code: Int) {
                    // A failed refresh is treated like an empty result, and the parsed error is
                    // posted as well.
                    _emptyFlag.postValue(true)
                    errorData.postValue(parseErrorMessage(errorLog))
                }
            })
        } else {
            Logger.d(javaClass.simpleName, "refresh unFinish Data type = $type")
            // A refresh passes an empty string as the third argument; loadMore passes
            // repository.getArchiveId() there instead.
            repository.requestUnFinished(type, "1", "", object : ResultCallBack<List<UnFinishListBean>> {
                override fun onSuccess(result: List<UnFinishListBean>) {
                    if (result.isEmpty()) {
                        _emptyFlag.postValue(true)
                    } else {
                        _unFinishedList.setValue(result)
                    }
                }

                override fun onFailure(errorLog: String, code: Int) {
                    _emptyFlag.postValue(true)
                    errorData.postValue(parseErrorMessage(errorLog))
                }
            })
        }
    }

    /**
     * 加载更多数据
     */
    fun loadMore(finished: Boolean, type: String) {
        if (finished) {
            Logger.d(javaClass.simpleName, "get Finish More Data type = $type")
            // This builds the next page number: a currentPage of 2 requests page "3". No archive
            // id is passed for finished items.
            repository.requestFinished(type, (repository.getPageInfo().currentPage + 1).toString(), object : ResultCallBack<List<FinishListBean>> {
                override fun onSuccess(result: List<FinishListBean>) {
                    if (result.isEmpty()) {
                        // Running out of finished items also posts the fixed text 已经到底了 as an
                        // error message. The unfinished branch only raises endFlag.
                        _endFlag.postValue(true)
                        errorData.postValue("已经到底了")
                    } else {
                        _finishedMoreList.setValue(result)
                    }
                }

                override fun onFailure(errorLog: String, code: Int) {
                    // 前面已经有数据了才行
                    if (repository.finishedItems.isNotEmpty() && (errorLog.contains("到底") || errorLog.contains("没有"))) {
                        _endFlag.postValue(true)
                        errorData.postValue(parseErrorMessage(errorLog))
                    } else {
                        errorData.postValue(parseErrorMessage(errorLog))
                    }
                }
            })
        } else {
            Logger.d(javaClass.simpleName, "get UnFinish More Data type = $type")
            repository.requestUnFinished(type, (repository.getPageInfo().currentPage + 1).toString(), repository.getArchiveId(),
                    object : ResultCallBack<List<UnFinishListBean>> {
                        override fun onSuccess(result: List<UnFinishListBean>) {
                            if (result.isEmpty()) {
                                _endFlag.postValue(true)
                            } else {
                                _unFinishedMoreList.setValue(result)
                            }
                        }

                        override fun onFailure(errorLog: String, code: Int) {
                            // 前面已经有数据了才行
                            if (repository.unFinishedItems.isNotEmpty() && (errorLog.contains("到底") || errorLog.contains("没有"))) {
                                _endFlag.postValue(true)
                                errorData.postValue(parseErrorMessage(errorLog))
                            } else {
                                errorData.postValue(parseErrorMessage(errorLog))
                            }
                        }
                    })
        }
    }
}
