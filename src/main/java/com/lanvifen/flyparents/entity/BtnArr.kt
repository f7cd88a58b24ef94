/*
 * Pairs a button's display name with the BtnParam it carries.
 */
package com.lanvifen.flyparents.entity

data class BtnArr(
        val btnName: String,
        val data: BtnParam
)
