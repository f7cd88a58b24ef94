/*
 * Fetches parent-help messages over HTTP, keeps them in an in-memory list, and stores summaries
 * for two fixed conversations in shared preferences. loadParentHelps either replaces the list on a
 * full load or prepends newer items on an incremental load, which is keyed by the id of the newest
 * batch. It also sets the flag that hasMore reports. clearUnreadCount reads that in-memory list,
 * so it changes stored state only after a load has returned results. The two conversation getters
 * build and save a default entry from a JSON template on first use, and after that they parse the
 * stored string.
 */
package com.lanvifen.flyparents.viewmodel.parenthelp

import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.entity.ConversitionBean
import com.lanvifen.flyparents.entity.ParentHelpBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.DataUtils
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.JsonUtil
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.viewmodel.H5UrlModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

class ParentHelpRepository : H5UrlModel() {
    /**
     * Cached messages handed to callers. A full load replaces this list and an incremental load
     * grows it at the front.
     */
    private var helpList: MutableList<ParentHelpBean> = ArrayList()
    /**
     * Most recent batch received; its first element's id anchors the next incremental query. After
     * a full load it is the same list object as helpList.
     */
    private var newestHelpList: MutableList<ParentHelpBean> = ArrayList()
    /**
     * True after a full load with results and false after an incremental load with results. An
     * empty response leaves it unchanged.
     */
    private var moreAvailable = true

    fun loadParentHelps(callBack: ResultCallBack<List<ParentHelpBean>>, requestCode: Int) {
        // 221 is the default request code. It also comes back to onSuccess as where, which decides
        // between replacing and prepending.
        var code = 221
        val queryMap: HashMap<String, String> = HashMap()
        queryMap["id"] = "0"
        queryMap["sortMethod"] = "up"
        // 208：以已有最新一条的id向下查询更新的消息
        if (requestCode == 208) {
            // Asking for 208 with nothing cached falls back to a full 221 query with id 0 and
            // sortMethod up, because there is no newest id to anchor on.
            if (newestHelpList.isNotEmpty()) {
                code = 208
                queryMap["id"] = newestHelpList[0].id
                queryMap["sortMethod"] = "down"
            }
        }
        try {
            HttpRequestWrapper().reqGetParams(ApiUrls.PARENT_HELP_URL, queryMap, code, object : HttpRequestWrapper.SimpleReqCallBack {
                override fun onFailure(errorCode: Int, result: String, where: Int) {
                    callBack.onFailure(result, where)
                }

                override fun onSuccess(result: String, where: Int) {
                    val resultList = JsonUtil.getParentHelper(result)
                    if (!resultList.isNullOrEmpty()) {
                        if (where == 221) {
                            helpList = resultList
                            newestHelpList = helpList
                            moreAvailable = true
                            Logger.e("helper", "result===========================>$result")
                            // The raw response is saved under sp_parent_helps on every full load
                            // with results; incremental responses are not saved.
                            SharePrenceUtil.setCustomStr(
                                LanvifenParentApplication.getInstance().applicationContext,
                                "sp_parent_helps",
                                result
                            )
                        } else {
                            moreAvailable = false
                            newestHelpList = resultList
                            // Incremental results go in at index 0. With 3 cached and 2 new items
                            // the list becomes new1, new2, old1, old2, old3.
                            helpList.addAll(0, resultList)
                            Logger.e("onSuccess", "result===========================>$result")
                        }
                        callBack.onSuccess(helpList)
                    } else {
                        // An empty or null result is passed on as it is, without touching
                        // helpList, newestHelpList or moreAvailable.
                        callBack.onSuccess(resultList)
                    }
                }
            }, true)
        } catch (e: Exception) {
            // Only exceptions thrown while issuing the request land here, and the callback is then
            // never invoked.
            Logger.e(javaClass.simpleName, "getParentHelperList $e")
        }
    }

    fun hasMore(): Boolean {
        return moreAvailable
    }


    /**
     * Returns false and changes nothing when no messages are cached. Otherwise it copies the last
     * cached message's time and data into the stored helper conversation, zeroes its unread count,
     * and resets the push counter stored under jzxzs.
     */
    fun clearUnreadCount(): Boolean {
        if (helpList.isNotEmpty()) {
            val conversition =
                JsonUtil.getParentObject(SharePrenceUtil.getParentHelpStr(LanvifenParentApplication.getInstance().applicationContext))
            val bean: ParentHelpBean = helpList[helpList.size - 1]
            if (conversition != null) {
                // time is parsed as a long, or 0 if it cannot be parsed, and multiplied by 1000,
                // so "12" becomes 12000.
                conversition.receivedTime = DataUtils.convertToLong(bean.time, 0) * 1000
                conversition.content = bean.data
                conversition.unreadMessageCount = 0
            }
            SharePrenceUtil.setParentHelpStr(
                LanvifenParentApplication.getInstance().applicationContext,
                JsonBuilder.toJsonString(conversition)
            )
            //清除会话的同时重置对应的push推送消息数量
            SharePrenceUtil.setPushNumber(LanvifenParentApplication.getInstance().applicationContext, "jzxzs", 0)
            return true
        }
        return false
    }

    /**
     * 获取家长小助手信息
     */
    fun getParentHelpConversation(): ConversitionBean {
        val parentHelpStr = SharePrenceUtil.getParentHelpStr(LanvifenParentApplication.getInstance().applicationContext)
        val helperBean: ConversitionBean
        // Only a blank stored string, whitespace-only included, triggers the default. The default
        // is written back, so later calls take the parse branch.
        if (parentHelpStr.trim().isEmpty()) {
            helperBean =
                JsonUtil.getParentObject("{\"conversationTitle\":\"\",\"conversationType\":\"PRIVATE\",\"draft\":\"\",\"content\":\"\",\"latestMessageId\":1,\"objectName\":\"RC:TxtMsg\",\"download\":false,\"flag\":1,\"listened\":false,\"read\":true,\"receivedTime\":1442026568008,\"senderUserId\":\"111111\",\"sentStatus\":\"SENT\",\"sentTime\":1442026568000,\"targetId\":\"0\",\"targetName\":\"家长小助手\",\"top\":false,\"unreadMessageCount\":0}")
            // The template's receivedTime is overridden to 0 before saving.
            helperBean.receivedTime = 0
            SharePrenceUtil.setParentHelpStr(
                LanvifenParentApplication.getInstance().applicationContext,
                JsonBuilder.toJsonString(helperBean)
            )
        } else {
            Logger.e("bubbles", "parentHelpStr==========Convf================>$parentHelpStr")
            helperBean =
                JsonUtil.getParentObject(parentHelpStr)
        }
        return helperBean
    }

    /**
     * Follows the same create-or-parse pattern as getParentHelpConversation, using its own
     * preference and a template whose targetId is 1. Here only a null or empty string counts as
     * missing, so a whitespace-only value goes to the parser.
     */
    fun getYikeNoticeConversation(): ConversitionBean {
        val yikeNoticeStr = SharePrenceUtil.getYikeNoticeStr(LanvifenParentApplication.getInstance().applicationContext)
        with(yikeNoticeStr) {
            val noticeBean: ConversitionBean
            if (isNullOrEmpty()) {
                noticeBean =
                    JsonUtil.getParentObject("{\"conversationTitle\":\"\",\"conversationType\":\"PRIVATE\",\"draft\":\"\",\"content\":\"\",\"latestMessageId\":1,\"objectName\":\"RC:TxtMsg\",\"download\":false,\"flag\":1,\"listened\":false,\"read\":true,\"receivedTime\":1442026568008,\"senderUserId\":\"111111\",\"sentStatus\":\"SENT\",\"sentTime\":1442026568000,\"targetId\":\"1\",\"targetName\":\"晨星通\",\"top\":false,\"unreadMessageCount\":0}")
                noticeBean.receivedTime = 0
                SharePrenceUtil.setYikeNoticeStr(
                    LanvifenParentApplication.getInstance().applicationContext,
                    JsonBuilder.toJsonString(noticeBean)
                )
            } else {
                Logger.e("bubbles", "parentHelpStr==========Convf================>$this")
                noticeBean =
                    JsonUtil.getParentObject(this)
            }
            return noticeBean
        }
    }


}
