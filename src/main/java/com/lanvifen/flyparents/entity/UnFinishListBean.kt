package com.lanvifen.flyparents.entity

/**
 * One unfinished task. deadline is in seconds; archiveId is the cursor the next page of the
 * homework list is asked from.
 */
data class UnFinishListBean(
        val id: String = "",
        val type: String = "",
        val title: String = "",
        val url: String = "",
        val publishTimes: String = "",
        val deadline: String = "0",
        val state: String = "",
        val status: String = "",
        val showType: Int = 0,
        val returnReason: String? = null,
        val archiveId: String? = null
)
