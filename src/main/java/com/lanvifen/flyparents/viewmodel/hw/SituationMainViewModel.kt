/*
 * Feeds a main screen: enabled, formatted practice counts and a tip come from
 * SituationMainRepository into LiveData. loadByType forwards its result to messagesData and
 * records click events through ZhuGeUtil. Failures are parsed with parseErrorMessage and sent to
 * errorsData. The racelist event reads enabled, so the property it reports depends on loadEnabled
 * having already delivered a value.
 */
package com.lanvifen.flyparents.viewmodel.hw

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.TodayLearnDataBean
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallback

class SituationMainViewModel : BaseViewModel() {

    private val repository = SituationMainRepository()

    private val enabledLiveData = MutableLiveData<Boolean>()
    val enabled: LiveData<Boolean> get() = enabledLiveData

    private val trainTextLiveData = MutableLiveData<String>()
    val trainText: LiveData<String> get() = trainTextLiveData

    private val questionTextLiveData = MutableLiveData<String>()
    val questionText: LiveData<String> get() = questionTextLiveData

    private val tipTextLiveData = MutableLiveData<String>()
    val tipText: LiveData<String> get() = tipTextLiveData

    fun loadEnabled() {
        repository.fetchEnabled(object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                enabledLiveData.value = result
            }

            override fun onError(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)
            }
        })
    }

    /**
     * The callback captures context and uses it only to read a string resource once the result
     * arrives.
     */
    fun loadTodayData(context: Context) {
        repository.fetchToday(object : ResultCallback<TodayLearnDataBean> {
            override fun onSuccess(result: TodayLearnDataBean) {
                val train = result.completeTrain
                // A count of zero or less shows the practice_done_no_data string. Otherwise the
                // count is followed by a fixed suffix, so completeTrain 3 gives "3" plus that
                // suffix.
                if (train <= 0) {
                    trainTextLiveData.value = context.getString(R.string.practice_done_no_data)
                } else {
                    trainTextLiveData.value = "${train}\u6b21"
                }
                val question = result.completeQuestion
                // For questions, a count of zero or less shows "-" instead of a resource string,
                // and 5 gives "5" plus a different fixed suffix.
                if (question <= 0) {
                    questionTextLiveData.value = "-"
                } else {
                    questionTextLiveData.value = "${question}\u9898"
                }
                tipTextLiveData.value = result.tip
            }

            override fun onError(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)
            }
        })
    }

    fun loadByType(type: String) {
        repository.fetchByType(type, object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                messagesData.value = result
                // Only "dt" and "racelist" are tracked; any other type only updates messagesData.
                when (type) {
                    "dt" -> ZhuGeUtil.getInstance().trackEvent(
                        LanvifenParentApplication.getInstance().applicationContext,
                        "\u3010\u9519\u9898\u672c\u3011\u70b9\u51fb--\u5b66\u60c5\u9875"
                    )
                    "racelist" -> {
                        // enabled stays null until loadEnabled succeeds, and null takes the else
                        // branch. A click before then therefore reports the second of the two
                        // property values.
                        if (enabled.value == true) {
                            ZhuGeUtil.getInstance().trackEventWithJson(
                                LanvifenParentApplication.getInstance().applicationContext,
                                "\u3010\u7ffc\u8d5b\u6d3b\u52a8\u3011\u70b9\u51fb--\u5b66\u60c5\u9875", arrayOf("\u662f\u5426\u6709\u65b0\u7684\u7ffc\u8d5b"), arrayOf("\u6709")
                            )
                        } else {
                            ZhuGeUtil.getInstance().trackEventWithJson(
                                LanvifenParentApplication.getInstance().applicationContext,
                                "\u3010\u7ffc\u8d5b\u6d3b\u52a8\u3011\u70b9\u51fb--\u5b66\u60c5\u9875", arrayOf("\u662f\u5426\u6709\u65b0\u7684\u7ffc\u8d5b"), arrayOf("\u6ca1\u6709")
                            )
                        }
                    }
                }
            }

            override fun onError(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)
            }
        })
    }
}
