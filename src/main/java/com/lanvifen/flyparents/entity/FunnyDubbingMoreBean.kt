package com.lanvifen.flyparents.entity

/**
 * One other dubbing work; sid opens it, isVip "1" marks a VIP work.
 */
data class FunnyDubbingMoreBean(
        val sid: String = "",
        val name: String = "",
        val img_url: String = "",
        val isVip: String? = null
)
