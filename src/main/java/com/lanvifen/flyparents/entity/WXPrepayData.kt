package com.lanvifen.flyparents.entity

/**
 * The WeChat pay request parameters of an order. The field names stay as the WeChat keys;
 * renaming one changes the key a name-based JSON mapper reads.
 */
data class WXPrepayData(
        val appid: String,
        val partnerid: String,
        val prepayid: String,
        val `package`: String,
        val noncestr: String,
        val timestamp: String,
        val sign: String
)
