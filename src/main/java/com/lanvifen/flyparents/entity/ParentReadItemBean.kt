/*
 * One list entry with a title, digest, link and thumbnail URL. Every field is a string except the
 * integer read_num.
 */
package com.lanvifen.flyparents.entity

data class ParentReadItemBean(
        val id: String,
        val media_id: String,
        val title: String,
        val digest: String,
        val url: String,
        val thumb_url: String,
        val add_time: String,
        val update_time: String,
        val is_show: String,
        val read_num: Int
)
