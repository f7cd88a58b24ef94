/*
 * One usage record: a start id, in and out times, and a time length, all strings that default to
 * empty.
 */
package com.lanvifen.flyparents.entity

data class UsageListContent(
    val start_id: String = "",
    val in_time: String = "",
    val out_time: String = "",
    val time_length: String = "",
)
