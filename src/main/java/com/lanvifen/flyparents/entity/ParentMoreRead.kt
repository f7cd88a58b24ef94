package com.lanvifen.flyparents.entity

/**
 * 家长端更多阅读内容bean
 */
data class ParentMoreRead(val url: String = "") {
}
