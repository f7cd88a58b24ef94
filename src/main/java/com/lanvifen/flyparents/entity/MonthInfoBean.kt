package com.lanvifen.flyparents.entity

/**
 * One month of the usage calendar; month is 1-based and dateList holds its cells.
 */
class MonthInfoBean(val year: Int, val month: Int) {
    var dateList: List<DateInfoBean> = listOf()
}
