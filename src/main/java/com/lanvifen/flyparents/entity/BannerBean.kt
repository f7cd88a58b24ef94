package com.lanvifen.flyparents.entity

/**
 * One home banner. data is the jump target as JSON text, read into an IntentBean.
 */
data class BannerBean(
        val title: String = "",
        val picurl: String = "",
        val data: String = ""
)
