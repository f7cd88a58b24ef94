/*
 * Exposes parent help entries, a two-item conversation list and conversation content to the UI
 * through LiveData, handing every fetch to a ConversationRepository. Asynchronous loads report
 * through ResultCallback: success fills the matching LiveData, and failure publishes a parsed
 * message to the inherited errorsData. The unread and paging checks are answered synchronously by
 * the repository.
 */
package com.lanvifen.flyparents.viewmodel.message

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.lanvifen.flyparents.entity.ConversitionBean
import com.lanvifen.flyparents.entity.ParentHelpBean
import com.lanvifen.flyparents.viewmodel.BaseViewModel
import com.lanvifen.flyparents.viewmodel.ResultCallback

class ConversationViewModel : BaseViewModel() {

    private val repository = ConversationRepository()

    private val helpLiveData = MutableLiveData<List<ParentHelpBean>>()
    val helpList: LiveData<List<ParentHelpBean>> get() = helpLiveData

    private val conversationLiveData = MutableLiveData<List<ConversitionBean>>()
    val conversationList: LiveData<List<ConversitionBean>> get() = conversationLiveData

    /**
     * Each successful page replaces the whole help list rather than appending to it.
     */
    fun loadParentHelp(page: Int) {
        repository.loadParentHelp(object : ResultCallback<List<ParentHelpBean>> {
            override fun onSuccess(result: List<ParentHelpBean>) {
                helpLiveData.value = result
            }

            override fun onError(errorLog: String, netErrorCode: Int) {
                errorsData.value = errorLog.parseErrorMessage()
            }
        }, page)
    }

    fun hasUnreadHelp(): Boolean = repository.hasUnreadHelp()

    fun hasMoreConversations(): Boolean = repository.hasMoreConversations()

    /**
     * Builds a fresh list with exactly two entries, first then second, and replaces any earlier
     * list.
     */
    fun loadConversations() {
        val cons = mutableListOf<ConversitionBean>()
        cons.add(0, repository.firstConversation())
        cons.add(1, repository.secondConversation())
        conversationLiveData.value = cons
    }

    fun loadConversationContent(type: String) {
        repository.loadConversationContent(type, object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                // The content string goes to the inherited messagesData, not to a LiveData of this
                // class.
                messagesData.value = result
            }

            override fun onError(errorLog: String, netErrorCode: Int) {
                errorsData.value = errorLog.parseErrorMessage()
            }

        })
    }

}
