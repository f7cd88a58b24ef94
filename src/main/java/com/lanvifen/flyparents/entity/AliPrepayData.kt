/*
 * Plain data holder for the Alipay prepay request fields, from app_id and method through
 * biz_content and sign.
 */
package com.lanvifen.flyparents.entity

data class AliPrepayData(
        val app_id: String,
        val method: String,
        val format: String,
        val charset: String,
        val sign_type: String,
        val timestamp: String,
        val version: String,
        val notify_url: String,
        val biz_content: String,
        val sign: String
)
