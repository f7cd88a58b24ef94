package com.lanvifen.flyparents.viewmodel.hw

import com.lanvifen.flyparents.entity.FinishListBean
import com.lanvifen.flyparents.entity.SituationPageBean
import com.lanvifen.flyparents.entity.UnFinishListBean
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import com.lanvifen.flyparents.viewmodel.study.SituationRepository

/**
 * The finished and unfinished task lists under these names; SituationRepository does the work,
 * with isFinish choosing which list its replies go to.
 */
class SituationListRepository(isFinish: Boolean) {
    private val repository = SituationRepository(isFinish)

    /**
     * The paging of the last reply, for either list.
     */
    val finishPage: SituationPageBean
        get() = repository.getPageInfo()

    fun fetchFinished(type: String, page: String, callBack: ResultCallBack<List<FinishListBean>>) {
        repository.requestFinished(type, page, callBack)
    }

    fun fetchUnFinished(type: String, page: String, archiveId: String,
                        callBack: ResultCallBack<List<UnFinishListBean>>) {
        repository.requestUnFinished(type, page, archiveId, callBack)
    }

    fun getFinishData(): List<FinishListBean> = repository.finishedItems

    fun getUnFinishData(): List<UnFinishListBean> = repository.unFinishedItems

    /**
     * The archiveId the next page of the unfinished homework is asked from.
     */
    fun unFinishExtra(): String = repository.getArchiveId2()
}
