/*
 * Holds a button's title, url, bar and refresh flags, colour string and BtnIntentData.
 */
package com.lanvifen.flyparents.entity

data class BtnParam(
        val title: String,
        val url: String,
        val localTitleBar: Boolean,
        val needRefresh: Boolean,
        val naviBarColor: String,
        val intentData: BtnIntentData
)
