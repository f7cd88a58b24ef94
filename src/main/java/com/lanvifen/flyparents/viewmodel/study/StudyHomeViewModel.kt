/*
 * Holds the display state of the study home page as LiveData and fills it from LearnRepository.
 * checkNewRace and loadTodaySummary post results from their callbacks, and loadTodaySummary turns
 * raw counts into ready-made text. loadByType publishes the fetched H5 URL through messageData and
 * logs an analytics event. That event's race flag depends on the last value of hasNewRace, so
 * checkNewRace must have succeeded for the flag to read 有. reset clears everything before another
 * child's data is loaded.
 */
package com.lanvifen.flyparents.viewmodel.study

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.TodayLearnDataBean
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

/**
 * 功能描述：学情首页数据
 */
class StudyHomeViewModel : BaseViewModel() {

    private val learnRepository = LearnRepository()

    // 是否有新的翼赛
    private val _hasNewRace = MutableLiveData<Boolean>()
    val hasNewRace: LiveData<Boolean> get() = _hasNewRace

    // 完成训练次数
    private val _trainCountText = MutableLiveData<String>()
    val trainCountText: LiveData<String> get() = _trainCountText

    // 完成做题的文字
    private val _questionCountText = MutableLiveData<String>()
    val questionCountText: LiveData<String> get() = _questionCountText

    // 孩子学习总结 提示文字
    private val _tipText = MutableLiveData<String>()
    val tipText: LiveData<String> get() = _tipText

    /**
     * 切换孩子前清空上一个孩子的数据
     */
    fun reset() {
        // reset uses setValue, so it must run on the main thread. The values are cleared
        // synchronously, before any new request is made.
        _hasNewRace.value = null
        _trainCountText.value = null
        _questionCountText.value = null
        _tipText.value = null
        messageData.value = null
    }

    /**
     * 检查是否有新翼赛
     */
    fun checkNewRace() {
        learnRepository.checkNewRace(object : ResultCallBack<Boolean> {
            override fun onSuccess(result: Boolean) {
                _hasNewRace.postValue(result)
            }

            override fun onFailure(errorLog: String, code: Int) {
                // Failures of all three requests go to the same errorData, after parseErrorMessage
                // converts the log text.
                errorData.postValue(parseErrorMessage(errorLog))
            }
        })
    }

    /**
     * 加载当前日期学情概况
     */
    fun loadTodaySummary(context: Context) {
        learnRepository.loadTodayLearn(object : ResultCallBack<TodayLearnDataBean> {
            override fun onSuccess(result: TodayLearnDataBean) {
                // 完成训练次数
                if (result.completeTrain <= 0) {
                    _trainCountText.postValue(context.getString(R.string.practice_done_no_data))
                } else {
                    _trainCountText.postValue(result.completeTrain.toString() + "次")
                }
                // 完成做题次数
                if (result.completeQuestion <= 0) {
                    _questionCountText.postValue("-")
                } else {
                    _questionCountText.postValue(result.completeQuestion.toString() + "题")
                }

                // tips
                _tipText.postValue(result.tip)
            }

            override fun onFailure(errorLog: String, code: Int) {
                errorData.postValue(parseErrorMessage(errorLog))
            }
        })
    }

    /**
     * 获取h5页面的url地址
     *
     * @param type
     */
    fun loadByType(type: String) {
        learnRepository.loadH5Url(type, object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                // The URL is published for every type, before any tracking, and not only for the
                // two tracked types.
                messageData.postValue(result)
                if (type == "dt") {
                    ZhuGeUtil.getInstance().trackEvent(LanvifenParentApplication.getInstance().applicationContext, "【错题本】点击--学情页")
                } else if (type == "racelist") {
                    // The flag is read when the URL response arrives. A null value, meaning
                    // checkNewRace has not succeeded since the last reset, is reported as 没有.
                    if (_hasNewRace.value != null && _hasNewRace.value!!) {
                        ZhuGeUtil.getInstance().trackEventWithJson(LanvifenParentApplication.getInstance().applicationContext,
                                "【翼赛活动】点击--学情页", arrayOf("是否有新的翼赛"), arrayOf("有"))
                    } else {
                        ZhuGeUtil.getInstance().trackEventWithJson(LanvifenParentApplication.getInstance().applicationContext,
                                "【翼赛活动】点击--学情页", arrayOf("是否有新的翼赛"), arrayOf("没有"))
                    }
                }

            }

            override fun onFailure(errorLog: String, code: Int) {
                errorData.postValue(parseErrorMessage(errorLog))
            }
        })
    }
}
