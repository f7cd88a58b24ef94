package com.lanvifen.flyparents.entity

/**
 * One finished task. type is "hw", "train" or "exam"; status is "notDone", "done", "received" or
 * "nopub"; showType 1 or 2 marks a machine or unified exam. finishTimes reads "yyyy-MM-dd ...".
 */
data class FinishListBean(
        val id: String = "",
        val type: String = "",
        val title: String = "",
        val url: String = "",
        val finishTimes: String = "",
        val score: String = "",
        val state: String = "",
        val status: String = "",
        val showType: Int = 0,
        val isVip: Boolean = false,
        val evaluation: String? = null
)
