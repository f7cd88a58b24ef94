package com.lanvifen.flyparents.viewmodel.message

import com.lanvifen.flyparents.entity.ConversitionBean
import com.lanvifen.flyparents.entity.ParentHelpBean
import com.lanvifen.flyparents.viewmodel.ResultCallBack
import com.lanvifen.flyparents.viewmodel.parenthelp.ParentHelpRepository

/**
 * The message centre's data under these names; ParentHelpRepository does the work.
 */
class ConversationRepository {
    private val helpRepository = ParentHelpRepository()

    /**
     * requestCode 208 asks only for the messages newer than those held; any other value reloads
     * them all.
     */
    fun loadParentHelp(callBack: ResultCallBack<List<ParentHelpBean>>, requestCode: Int) {
        helpRepository.loadParentHelps(callBack, requestCode)
    }

    /**
     * True when helper messages are held; their unread count is then cleared.
     */
    fun hasUnreadHelp(): Boolean = helpRepository.clearUnreadCount()

    fun hasMoreConversations(): Boolean = helpRepository.hasMore()

    /**
     * The parent helper conversation.
     */
    fun firstConversation(): ConversitionBean = helpRepository.getParentHelpConversation()

    /**
     * The notice conversation.
     */
    fun secondConversation(): ConversitionBean = helpRepository.getYikeNoticeConversation()

    /**
     * The address of the web page of this type.
     */
    fun loadConversationContent(type: String, callBack: ResultCallBack<String>) {
        helpRepository.loadUrl(type, callBack)
    }
}
