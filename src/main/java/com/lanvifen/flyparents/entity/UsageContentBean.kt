/*
 * Pairs one day's cumulative usage time string with the mutable list of that day's time-node
 * records.
 */
package com.lanvifen.flyparents.entity

data class UsageContentBean(val day_use_time: String = "",//日累计时间
val record_rows: MutableList<UsageListContent>)//时间节点集合
