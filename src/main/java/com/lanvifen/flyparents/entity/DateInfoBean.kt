package com.lanvifen.flyparents.entity

import java.util.Locale

/**
 * One cell of the usage calendar. type 0 is a blank cell, 1 a month title and 2 a day; month is
 * 1-based and day is 0 for cells that are not days. date is the yyyyMMdd form the usage replies
 * use; usageTime is the day's usage in seconds as text, empty when there is none.
 */
class DateInfoBean(val year: Int, val month: Int, val day: Int, val type: Int) {
    var usageTime: String = ""
    var canClick: Boolean = false
    var isChooseDay: Boolean = false
    var isToday: Boolean = false

    val isCanClick: Boolean
        get() = canClick

    val groupName: String
        get() = "${year}年${month}月"

    val date: String
        get() = String.format(Locale.US, "%04d%02d%02d", year, month, day)
}
