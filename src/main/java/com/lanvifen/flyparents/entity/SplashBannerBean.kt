package com.lanvifen.flyparents.entity

import java.io.Serializable

/**
 * One start-screen banner: its picture and the page (addr) a tap opens; an empty addr opens
 * nothing.
 */
data class SplashBannerBean(
        val id: String = "",
        val picurl: String = "",
        val addr: String = ""
) : Serializable
