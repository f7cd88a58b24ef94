/*
 * Describes one day's usage summary and derives display values from its date and weekday code;
 * canClick is the only mutable field.
 */
package com.lanvifen.flyparents.entity

import com.lanvifen.flyparents.utils.sysCurrentDateYYYYMMdd

data class UsageHeadBean(
        val add_date: String = "",
        val time_length: String = "",
        val week_day: String = "",//"0"~"6"，"0"为周日
        var canClick: Boolean = true
) {

    /**
     * Maps a code from "0" to "6" to a Chinese weekday character, with "0" as Sunday; any other
     * value gives an empty string.
     */
    fun getWeekday(): String {
        return when (week_day) {
            "0" -> "日"
            "1" -> "一"
            "2" -> "二"
            "3" -> "三"
            "4" -> "四"
            "5" -> "五"
            "6" -> "六"
            else -> ""
        }
    }

    /**
     * When add_date has exactly eight characters, returns characters 6 and 7; any other length
     * returns add_date unchanged.
     */
    fun getDay(): String {
        return if (add_date.length == 8) add_date.substring(6, 8) else add_date
    }

    /**
     * True only when add_date equals sysCurrentDateYYYYMMdd() exactly, so both strings must use
     * the same format.
     */
    fun isToday(): Boolean {
        return add_date == sysCurrentDateYYYYMMdd()
    }
}
