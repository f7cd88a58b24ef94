package com.lanvifen.flyparents.viewmodel.hw

import com.lanvifen.flyparents.entity.TodayLearnDataBean
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import com.lanvifen.flyparents.viewmodel.study.LearnRepository

/**
 * The study situation page's data under these names; LearnRepository does the work.
 */
class SituationMainRepository {
    private val learnRepository = LearnRepository()

    /**
     * Whether a new race is open.
     */
    fun fetchEnabled(callBack: ResultCallBack<Boolean>) {
        learnRepository.checkNewRace(callBack)
    }

    fun fetchToday(callBack: ResultCallBack<TodayLearnDataBean>) {
        learnRepository.loadTodayLearn(callBack)
    }

    /**
     * The address of the web page of this type.
     */
    fun fetchByType(type: String, callBack: ResultCallBack<String>) {
        learnRepository.loadH5Url(type, callBack)
    }
}
