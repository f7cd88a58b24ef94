/*
 * Loads paged lists of unfinished or finished study items and keeps them in memory. Each request
 * method stores the caller's callback and picks an endpoint and a type code from the type string.
 * It also tags the request with a number that returns as where. The shared listCallBack sorts
 * replies by that number into first-page or load-more handling for each family. A first-page reply
 * replaces the running list. A load-more reply appends to that list and refills a separate list
 * that holds only the new page. Page info, and for unfinished items the last item's archiveId, are
 * kept for the next call.
 */
package com.lanvifen.flyparents.viewmodel.study

import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.entity.FinishListBean
import com.lanvifen.flyparents.entity.FinishListMainBean
import com.lanvifen.flyparents.entity.SituationPageBean
import com.lanvifen.flyparents.entity.UnFinishListBean
import com.lanvifen.flyparents.entity.UnFinishListMainBean
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.JsonUtil
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.viewmodel.H5UrlModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

/**
 * isFinish fixes which family of responses listCallBack handles. Responses for the other family
 * are dropped and no callback runs.
 */
class SituationRepository constructor(private val isFinish:Boolean):H5UrlModel(){
    /**
     * This is the running list across pages: a first-page reply clears it, and each load-more
     * reply extends it. Example: a 10-item first page followed by a 10-item second page leaves 20
     * items here.
     */
    val unFinishedItems: MutableList<UnFinishListBean> = mutableListOf()
    val finishedItems: MutableList<FinishListBean> = mutableListOf()
    /**
     * Holds only the latest load-more page, and it is the list the load-more callback receives; in
     * the example above it has 10 items.
     */
    private val unFinishedAll: MutableList<UnFinishListBean> = mutableListOf()
    private val finishedAll: MutableList<FinishListBean> = mutableListOf()

    /**
     * Set by the matching request call. listCallBack's onFailure reads the callback chosen by
     * isFinish, so that request must have been made before any reply arrives.
     */
    private lateinit var unFinishCallBack: ResultCallBack<List<UnFinishListBean>>
    private lateinit var finishCallBack: ResultCallBack<List<FinishListBean>>

    /**
     * Returns the field itself, so callers see later clears and additions, and any change they
     * make alters this repository's list.
     */
    fun getUnFinishedAll(): MutableList<UnFinishListBean> {
        return unFinishedAll
    }

    fun getFinishedAll(): MutableList<FinishListBean> {
        return finishedAll
    }

    /**
     * Replaced only when a reply carries page info; a reply without it keeps the previous value.
     */
    private var pageInfo: SituationPageBean = SituationPageBean()

    fun setPageInfo(pageInfo: SituationPageBean) {
        this.pageInfo = pageInfo
    }

    fun getPageInfo(): SituationPageBean {
        return pageInfo
    }

    /**
     * Written only by unfinished-list replies, from their last item; finished-list replies never
     * change it.
     */
    private var archiveId = ""
    fun setArchiveId(archiveId: String) {
        this.archiveId = archiveId
    }

    /**
     * Callers can read the stored id and pass it back into requestUnFinished for the next page.
     */
    fun getArchiveId(): String = archiveId

    fun requestUnFinished(
        type:String,
        page: String,
        archiveId: String,
        callBack: ResultCallBack<List<UnFinishListBean>>
    ) {
        // Stored before sending so that the reply handler can reach it. A second call replaces it,
        // and a reply still pending then goes to the new callback.
        unFinishCallBack = callBack
        Logger.d(this::class.java.simpleName, "getUnFinish Data type = $type archiveId = $archiveId")
        // type picks the server type code: hw sends 1, train sends 2, exam sends 3, and any other
        // value sends 4.
        when (type) {
            "hw" -> {
                // With a non-blank archiveId the request is always tagged 625, the hw load-more
                // code, even for page 1, so its reply appends rather than replaces.
                if (archiveId.isNotBlank()) {
                    HttpRequestWrapper().reqPostParams(
                        ApiUrls.EKING_SITUATION_ALL_UNFINISH,
                        mapOf(
                            "type" to "1",
                            "page" to page,
                            "archiveId" to archiveId
                        ),
                        625,
                        listCallBack,
                        true
                    )
                } else {
                    // page is compared as a String, lexicographically: "2" and "10" are above "1"
                    // and select 625, while "1" selects the first-page code 616. The blank
                    // archiveId is still sent.
                    HttpRequestWrapper().reqPostParams(
                        ApiUrls.EKING_SITUATION_ALL_UNFINISH,
                        mapOf(
                            "type" to "1",
                            "page" to page,
                            "archiveId" to archiveId
                        ),
                        if (page > "1") 625 else 616,
                        listCallBack,
                        true
                    )
                }
            }
            "exam" -> {
                // Unlike hw, this branch sends no archiveId: page "1" gives 620 and any later page
                // gives 629. The train and default branches follow the same pattern.
                HttpRequestWrapper().reqPostParams(
                    ApiUrls.EKING_SITUATION_ALL_UNFINISH,
                    mapOf(
                        "type" to "3",
                        "page" to page
                    ),
                    if (page > "1") 629 else 620,
                    listCallBack,
                    true
                )
            }
            "train" -> {
                HttpRequestWrapper().reqPostParams(
                    ApiUrls.EKING_SITUATION_ALL_UNFINISH,
                    mapOf(
                        "type" to "2",
                        "page" to page
                    ),
                    if (page > "1") 627 else 618,
                    listCallBack,
                    true
                )
            }
            else -> {
                HttpRequestWrapper().reqPostParams(
                    ApiUrls.EKING_SITUATION_ALL_UNFINISH,
                    mapOf(
                        "type" to "4",
                        "page" to page
                    ),
                    if (page > "1") 631 else 622,
                    listCallBack,
                    true
                )
            }
        }
    }

    fun requestFinished(
        type: String,
        page:String,
        callBack: ResultCallBack<List<FinishListBean>>
    ) {
        finishCallBack = callBack
        // Uses the finished endpoint, with codes 615 to 621 for first pages and 624 to 630 for
        // later pages. archiveId is neither sent nor read.
        when (type) {
            "hw" -> {
                HttpRequestWrapper().reqPostParams(
                    ApiUrls.LANVIFEN_SITUATION_ALL_FINISH,
                    mapOf(
                        "type" to "1",
                        "page" to page
                    ),
                    if(page > "1" ) 624 else 615,
                    listCallBack,
                    true
                )
            }
            "exam" -> {
                HttpRequestWrapper().reqPostParams(
                    ApiUrls.LANVIFEN_SITUATION_ALL_FINISH,
                    mapOf(
                        "type" to "3",
                        "page" to page
                    ),
                    if(page > "1" ) 628 else 619,
                    listCallBack,
                    true
                )
            }
            "train" -> {
                HttpRequestWrapper().reqPostParams(
                    ApiUrls.LANVIFEN_SITUATION_ALL_FINISH,
                    mapOf(
                        "type" to "2",
                        "page" to page
                    ),
                    if(page > "1" ) 626 else 617,
                    listCallBack,
                    true
                )
            }
            else -> {
                HttpRequestWrapper().reqPostParams(
                    ApiUrls.LANVIFEN_SITUATION_ALL_FINISH,
                    mapOf(
                        "type" to "4",
                        "page" to page
                    ),
                    if(page > "1" ) 630 else 621,
                    listCallBack,
                    true
                )
            }
        }
    }

    // 只处理与 isFinish 对应的那一类请求
    private val listCallBack = object : HttpRequestWrapper.SimpleReqCallBack {
        // A where outside the sixteen listed codes is ignored with no callback. So is a code from
        // the family that isFinish does not select.
        override fun onSuccess(result: String, where: Int) {
            when (where) {
                // 未完成列表：加载更多
                629,
                625,
                627,
                631 -> if (!isFinish) {
                    // Cleared before parsing, so it holds only this reply's page, and it stays
                    // empty if parsing fails.
                    unFinishedAll.clear()
                    val list: UnFinishListMainBean? = JsonUtil.getUnFinishListMain(result)
                    if (list != null) {
                        val items = list.list
                        if (!items.isNullOrEmpty()) {
                            // The last item's archiveId is stored for getArchiveId. A null id
                            // stores "".
                            val lastItem = items[items.size - 1]
                            setArchiveId(lastItem.archiveId ?: "")
                            unFinishedItems.addAll(items)
                            unFinishedAll.addAll(items)
                        }
                        // Page info is taken even when the item list is empty.
                        list.page?.let { info ->
                            setPageInfo(info)
                        }
                        // The callback receives the unFinishedAll list itself, which the next
                        // load-more reply clears and refills.
                        unFinishCallBack.onSuccess(unFinishedAll)
                        Logger.d(this.javaClass.simpleName, "addUnFinishList = $unFinishedAll page = ${list.page}")
                    } else {
                        // A null parse result goes through onFailure with code 10, which here
                        // reaches the unfinished callback because isFinish is false.
                        onFailure(10, "数据错误请稍后再试", where)
                    }
                }
                // 未完成列表：首页
                620,
                616,
                618,
                622 -> if (!isFinish) {
                    // A first page resets the running list, so earlier pages are dropped before
                    // the new items are added.
                    unFinishedItems.clear()
                    val list: UnFinishListMainBean? = JsonUtil.getUnFinishListMain(result)
                    if (list != null) {
                        val items = list.list
                        if (!items.isNullOrEmpty()) {
                            val lastItem = items[items.size - 1]
                            setArchiveId(lastItem.archiveId ?: "")
                            unFinishedItems.addAll(items)
                        }
                        list.page?.let { info ->
                            setPageInfo(info)
                        }
                        // The callback receives the running list itself, which later load-more
                        // replies extend.
                        unFinishCallBack.onSuccess(unFinishedItems)
                    } else {
                        onFailure(10, "数据错误请稍后再试", where)
                    }
                }
                // 已完成列表：加载更多
                628,
                624,
                626,
                630 -> if (isFinish) {
                    // Same steps as the unfinished load-more branch, except that no archiveId is
                    // taken from the items.
                    finishedAll.clear()
                    val list: FinishListMainBean? = JsonUtil.getFinishListMain(result)
                    if (list != null) {
                        val items = list.list
                        if (!items.isNullOrEmpty()) {
                            finishedItems.addAll(items)
                            finishedAll.addAll(items)
                        }
                        list.page?.let { info ->
                            setPageInfo(info)
                        }
                        finishCallBack.onSuccess(finishedAll)
                        Logger.d(this.javaClass.simpleName, "addFinishList = $finishedAll page = ${list.page}")
                    } else {
                        onFailure(10, "数据错误请稍后再试", where)
                    }
                }
                // 已完成列表：首页
                619,
                615,
                617,
                621 -> if (isFinish) {
                    // Resets the finished running list, so the reply replaces every earlier
                    // finished page.
                    finishedItems.clear()
                    val list: FinishListMainBean? = JsonUtil.getFinishListMain(result)
                    if (list != null) {
                        val items = list.list
                        if (!items.isNullOrEmpty()) {
                            finishedItems.addAll(items)
                        }
                        list.page?.let { info ->
                            setPageInfo(info)
                        }
                        // The callback receives finishedItems itself, the list that later
                        // load-more replies extend.
                        finishCallBack.onSuccess(finishedItems)
                    } else {
                        onFailure(10, "数据错误请稍后再试", where)
                    }
                }
            }
        }

        // Both request failures and the code-10 parse failures above end here. errorCode is
        // dropped, and the callback is chosen by isFinish, not by where.
        override fun onFailure(errorCode: Int, result: String, where: Int) {
            if(isFinish)
                finishCallBack.onFailure(result, where)
            else
                unFinishCallBack.onFailure(result, where)
        }
    }
}
