/*
 * Exposes the repository's help messages and the two fixed conversations as LiveData. Request
 * failures and notice results go to errorData and messageData, which come from BaseViewModel. One
 * repository instance lives as long as the ViewModel, so its cached list and hasMore flag carry
 * over between loadHelpers calls.
 */
package com.lanvifen.flyparents.viewmodel.parenthelp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvifen.flyparents.entity.ConversitionBean
import com.lanvifen.flyparents.entity.ParentHelpBean
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallBack

class ParentHelpViewModel : BaseViewModel() {
    private val helpRepository = ParentHelpRepository()
    private val helperLiveData = MutableLiveData<List<ParentHelpBean>>()
    private val conversationLiveData = MutableLiveData<List<ConversitionBean>>()

    val helpers: LiveData<List<ParentHelpBean>>
        get() = helperLiveData

    val conversations: LiveData<List<ConversitionBean>>
        get() = conversationLiveData

    /**
     * requestCode 208 asks for messages newer than the latest batch, and any other value triggers
     * a full reload. On success the repository's whole cached list is published, not just the new
     * items, unless the response was empty.
     */
    fun loadHelpers(requestCode: Int) =
        helpRepository.loadParentHelps(object : ResultCallBack<List<ParentHelpBean>> {
            override fun onSuccess(result: List<ParentHelpBean>) {
                helperLiveData.value = result
            }

            override fun onFailure(errorLog: String, errorCode: Int) {
                errorData.value = parseErrorMessage(errorLog)
            }
        }, requestCode)

    fun hasMoreHelpers(): Boolean = helpRepository.hasMore()
    fun clearUnread(): Boolean = helpRepository.clearUnreadCount()
    /**
     * Builds the list synchronously from stored preferences: index 0 is always the helper
     * conversation and index 1 the notice conversation. On first use this may write default
     * entries to preferences.
     */
    fun loadConversations() {
        val conversationBeans: MutableList<ConversitionBean> = ArrayList()
        conversationBeans.add(0, helpRepository.getParentHelpConversation())
        conversationBeans.add(1, helpRepository.getYikeNoticeConversation())
        conversationLiveData.value = conversationBeans
    }

    fun loadNotice(type: String) {
        // The loaded text is published through messageData and failures through errorData.
        helpRepository.loadUrl(type, object : ResultCallBack<String> {
            override fun onSuccess(result: String) {
                messageData.value = result
            }

            override fun onFailure(errorLog: String, errorCode: Int) {
                errorData.value = parseErrorMessage(errorLog)
            }
        })
    }
}
