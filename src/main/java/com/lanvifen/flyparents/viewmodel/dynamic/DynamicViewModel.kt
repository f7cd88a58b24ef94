package com.lanvifen.flyparents.viewmodel.dynamic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.content.pm.PackageManager
import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.entity.BannerBean
import com.lanvifen.flyparents.entity.DynamicDialogBean
import com.lanvifen.flyparents.entity.DynamicEntity
import com.lanvifen.flyparents.entity.UpdateVersionEntity
import com.lanvifen.flyparents.utils.JsonUtil
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import com.lanvifen.flyparents.http.JsonBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 *  动态ViewModel
 */
class DynamicViewModel : BaseViewModel() {

    private val repository: DynamicRepository = DynamicRepository()

    private val banners = MutableLiveData<List<BannerBean>?>()

    fun getBanners(): LiveData<List<BannerBean>?> = banners

    private val firstPageDynamics = MutableLiveData<List<DynamicEntity.ListBean>?>()

    fun getFirstPageDynamics(): LiveData<List<DynamicEntity.ListBean>?> = firstPageDynamics

    private val moreDynamics = MutableLiveData<List<DynamicEntity.ListBean>?>()

    fun getMoreDynamics(): LiveData<List<DynamicEntity.ListBean>?> = moreDynamics

    private val refreshError = MutableLiveData<Boolean>()

    fun getRefreshErrorState(): LiveData<Boolean> = refreshError

    private val loadMoreError = MutableLiveData<Boolean>()

    fun getLoadMoreError(): LiveData<Boolean> = loadMoreError

    private val flagLoading = MutableLiveData<Boolean>()

    fun getFlagLoading(): LiveData<Boolean> = flagLoading

    private val dialog = MutableLiveData<DynamicDialogBean>()

    fun getDialog(): LiveData<DynamicDialogBean> = dialog

    private val updateState = MutableLiveData<Int>()

    fun getUpdateState(): LiveData<Int> = updateState

    //首次进入动态页的引导
    private val guideNeeded = MutableLiveData<Boolean>()

    val hasNew: LiveData<Boolean>
        get() = guideNeeded

    //上次查看后的新动态数
    private val classUnreadCount = MutableLiveData<Int>()

    val classUnread: LiveData<Int>
        get() = classUnreadCount

    private val selfstudyUnreadCount = MutableLiveData<Int>()

    val selfstudyUnread: LiveData<Int>
        get() = selfstudyUnreadCount

    //按类型查到的H5地址
    private val h5Url = MutableLiveData<String>()

    val h5UrlEvent: LiveData<String>
        get() = h5Url

    fun checkHasNew() {
        guideNeeded.value = SharePrenceUtil.isFirstInDynamic(LanvifenParentApplication.getInstance().applicationContext)
    }

    fun markRead() {
        SharePrenceUtil.setFirstInDynamic(LanvifenParentApplication.getInstance().applicationContext, false)
    }

    /**
     * lastTime is when the lists were last looked at; a count missing from the reply posts null.
     */
    fun loadUnreadCount(lastTime: Long) {
        repository.fetchUnreadCount(lastTime, object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                try {
                    val json = JSONObject(result)
                    classUnreadCount.value = if (json.has("class")) json.getInt("class") else null
                    selfstudyUnreadCount.value = if (json.has("selfstudy")) json.getInt("selfstudy") else null
                } catch (e: JSONException) {
                    Logger.e(javaClass.simpleName, "未读动态数解析失败 = $result")
                }
            }

            override fun onFailure(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)
            }
        })
    }

    fun loadH5Url(type: String) {
        repository.loadH5Url(type, object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                h5Url.value = result
            }

            override fun onFailure(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)
            }
        })
    }

    /**
     * Page 1 counts as a refresh: the raw JSON is cached per type and the list goes to
     * firstPageDynamics ("class" cached as classdynamic, any other type as personaldynamic). Any
     * other page goes to moreDynamics.
     */
    fun loadDynamics(page: Int, type: String) {
        repository.fetchDynamics(page, type, object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                Logger.e(javaClass.simpleName, type + "动态页面数据初始化")

                // An empty body is ignored completely, so neither error flag is reset.
                if (result.isNotEmpty()) {
                    try {
                        // The error flag is cleared before parsing, so a parse failure leaves it
                        // false and posts no list.
                        if (page != 1) {
                            //加载更多
                            loadMoreError.value = false
                            when (type) {
                                "class" -> {
                                    moreDynamics.value = JsonUtil.getDynamicEntity(result).list
                                }
                                else -> {
                                    moreDynamics.value = JsonUtil.getDynamicEntity(result).list
                                }
                            }
                        } else {
                            //刷新
                            refreshError.value = false
                            when (type) {
                                "class" -> {
                                    //缓存到本地
                                    SharePrenceUtil.savaJsonInfo(LanvifenParentApplication.getInstance().applicationContext, "classdynamic", result)

                                    firstPageDynamics.value = JsonUtil.getDynamicEntity(result).list
                                }
                                else -> {
                                    //缓存到本地
                                    SharePrenceUtil.savaJsonInfo(LanvifenParentApplication.getInstance().applicationContext, "personaldynamic", result)

                                    firstPageDynamics.value = JsonUtil.getDynamicEntity(result).list
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)

                // The same page-1 rule as in onSuccess chooses which error flag is raised.
                if (page != 1) {
                    loadMoreError.value = true
                } else {
                    refreshError.value = true
                }

            }
        })
    }

    //获取banner
    fun loadBanners() {
        repository.fetchBanners(object : ResultCallBack<String> {
            override fun onSuccess(result: String) {

                if (result.isNotEmpty()) {
                    try {
                        val json = JSONObject(result)
                        // org.json optString returns "" for a missing key and never null, so this
                        // block always runs.
                        json.optString("PARENT_ANDROID_BANNER")?.also {
                            banners.value = JsonBuilder.toObjectArray(it, BannerBean::class.java)
                        }
                    } catch (e: Exception) {
                        // On a parse failure, observers receive null instead of keeping the
                        // previous banners.
                        banners.value = null
                        Logger.e(javaClass.simpleName, "解析banner数据失败 banner数据 = $result")
                    }
                }
            }

            override fun onFailure(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)
            }
        })
    }

    fun loadFlagRanking() {
        repository.fetchFlagRanking("flag", object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                // The response body is posted unparsed, and parsing is left to the observer.
                messagesData.value = result
            }

            override fun onFailure(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)
                Logger.e(javaClass.simpleName, "彩旗榜json解析错误")
            }
        })
    }

    fun cancelRequest() {
        flagLoading.value = repository.currentRequest()
    }

    fun clear() {
        repository.clear()
    }

    fun loadDialog() {
        repository.fetchDialog(object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                if (result.isNotEmpty()) {
                    try {
                        val bean = JsonBuilder.toObject(result, DynamicDialogBean::class.java)
                        dialog.value = bean
                    } catch (e: Exception) {
                        Logger.e(javaClass.simpleName, "解析弹窗数据失败 弹窗数据为 = $result")
                    }
                }
            }

            override fun onFailure(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)
                Logger.e(javaClass.simpleName, "家长首页弹窗数据解析错误")
            }
        })
    }

    /**
     * updateState is 0 for no update, 1 for a normal update and 2 for a forced update. A failed
     * request gives 0.
     */
    fun checkVersion() {
        repository.fetchVersion(object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                parseVersionUpdate(result)
            }

            override fun onFailure(errorLog: String, code: Int) {
                errorsData.value = parseErrorMessage(errorLog)
                updateState.value = 0
                Logger.e(javaClass.simpleName, "版本更新接口请求数据失败")
            }
        })
    }

    /**
     * 版本更新数据解析
     */
    private fun parseVersionUpdate(s: String) {
        val con = LanvifenParentApplication.getInstance().applicationContext
        try {
            val entity: UpdateVersionEntity = JsonBuilder.toObject(s, UpdateVersionEntity::class.java)
                    ?: run {
                        updateState.value = 0
                        return
                    }
            entity.content

            val apkURL: String =
                    if (entity.url.startsWith("http")) entity.url
                    else "https://" + entity.url

            val apkVersionCode = entity.versionCode

            // latestversion is saved before the decision, so it is stored even when no update is
            // offered.
            SharePrenceUtil.setJson(con, "UPDATE_MODE", "UPDATE_MODE_KEY", entity.latestversion)

            val md5Code = entity.getMD5()


            // If the package lookup throws, JSONObject(s) is never reached and json stays null.
            // updateParams is then null and the result is 0.
            var currentVersionCode = 0
            var versionNameBefore = ""
            var json: JSONObject? = null
            try {
                val pm = con.packageManager

                val pi = pm.getPackageInfo(LanvifenParentApplication.getInstance().applicationContext.packageName, 0)
                currentVersionCode = pi.versionCode
                versionNameBefore = pi.versionName
                json = JSONObject(s)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            //按版本名配置的更新参数
            val updateParams = json?.optJSONObject("update_param")
            updateState.value =
                    when {
                        // An update is offered only when the installed versionCode is below the
                        // server's and update_param has a key equal to the installed versionName.
                        // For example, installed 10 "x.y", server 11 and {"x.y":"T"} gives 2. Any
                        // other value for that key gives 1, and a missing key gives 0.
                        currentVersionCode < apkVersionCode && updateParams != null && updateParams.has(versionNameBefore) -> {
                            //强制更新
                            if (updateParams.getString(versionNameBefore) == "T") {
                                2
                            } else {
                                //普通更新
                                1
                            }
                        }
                        else -> 0
                    }
        } catch (e: Exception) {
            // Any other exception while parsing falls back to 0, so observers always receive a
            // state.
            e.printStackTrace()
            Logger.e(javaClass.simpleName, "版本更新接口数据解析错误")
            updateState.value = 0
        }

    }
}
