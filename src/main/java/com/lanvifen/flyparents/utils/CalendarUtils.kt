/*
 * Converts between times and text: it formats the clock or a given timestamp with SimpleDateFormat
 * patterns, parses strings back to epoch milliseconds, and spells millisecond durations as Chinese
 * day, hour, minute and second text. Every function is stateless and builds its own formatter with
 * the default locale and, as SimpleDateFormat does, the default time zone. Inputs use two units:
 * dateToString and the parsers work in milliseconds, while the dateYear/Month/Day/HourFromTime
 * functions take seconds, as sysCurrentTime returns, and multiply by 1000. The duration formatters
 * share one integer-division breakdown and differ only in padding and in which zero units they
 * drop.
 */
package com.lanvifen.flyparents.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Millisecond lengths: month is 31 × day and year is 12 × month, which is 372 days.
 */
const val year: Long = 32140800000L

const val month: Long = 2678400000L

const val day: Long = 86400000L

const val hour: Long = 3600000L

const val minute: Long = 60000L

const val second: Long = 1000L

/**
 * Default pattern: dateToString uses it when no format or a blank one is given, and
 * formatStringToDate parses with it.
 */
const val DATE_FORMAT = "yyyy年MM月dd日"
const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
const val DATE_FORMAT2 = "yyyy-MM-dd"

/**
 * 系统时间获取
 * 当前具体日期
 */
fun sysCurrentDate(): String {
    val currentTime = Date()
    // A new formatter is built on each call, so no SimpleDateFormat instance, which keeps mutable
    // state, is shared between threads; the functions below do the same.
    val formatter = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
    return formatter.format(currentTime)
}

/**
 * 系统时间获取
 * 当前具体日期
 */
fun sysCurrentDateYYYYMMdd(): String {
    val currentTime = Date()
    // Eight digits with no separators, so for four-digit years these strings sort in date order.
    val formatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    return formatter.format(currentTime)
}

/**
 * 系统时间获取
 * 获取当前的日
 */
fun sysCurrentDay(): String {
    val currentTime = Date()
    // The result is a zero-padded string such as "05", not a number; the year and month functions
    // below return text the same way.
    val formatter = SimpleDateFormat("dd", Locale.getDefault())
    return formatter.format(currentTime)
}

/**
 * 系统时间获取
 * 获取当前的年
 */
fun sysCurrentYear(): String {
    val currentTime = Date()
    val formatter = SimpleDateFormat("yyyy", Locale.getDefault())
    return formatter.format(currentTime)
}

/**
 * 系统时间获取
 * 获取当前的月
 */
fun sysCurrentMonth(): String {
    val currentTime = Date()
    val formatter = SimpleDateFormat("MM", Locale.getDefault())
    return formatter.format(currentTime)
}

/**
 * 当前时间戳(秒)
 */
fun sysCurrentTime(): Long {
    // Integer division drops the milliseconds, and the result is in the seconds unit that the
    // FromTime functions below expect.
    return System.currentTimeMillis() / 1000
}

/**
 * 时间戳转换成字符窜
 *
 * @param time 时间戳(毫秒)
 * @return
 */
fun dateToString(time: Long): String {
    return dateToString(time, DATE_FORMAT)
}

/**
 * 时间戳转换成字符窜
 *
 * @param time 时间戳(毫秒)
 * @param format 格式
 * @return
 */
fun dateToString(time: Long, format: String): String {
    val d = Date(time)
    var sf: SimpleDateFormat? = null
    // A blank or whitespace-only format falls back to DATE_FORMAT instead of making an empty
    // pattern.
    if (format.isNotBlank()) {
        sf = SimpleDateFormat(format, Locale.getDefault())
    } else {
        sf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
    }
    return sf!!.format(d)
}

/**
 * 从一个时间戳解析出所在的年
 *
 * @param time
 * @return
 */
fun dateYearFromTime(time: Long): String {
    // time is in seconds here, unlike dateToString; a millisecond value would be read as a date
    // 1000 times further from the epoch.
    val d = Date(time * 1000)
    val sf = SimpleDateFormat("yyyy", Locale.getDefault())
    return sf.format(d)
}

/**
 * 从一个时间戳解析出所在的月
 *
 * @param time
 * @return
 */
fun dateMonthFromTime(time: Long): String {
    val d = Date(time * 1000)
    val sf = SimpleDateFormat("MM", Locale.getDefault())
    return sf.format(d)
}

/**
 * 从一个时间戳解析出所在的日
 *
 * @param time
 * @return
 */
fun dateDayFromTime(time: Long): String {
    val d = Date(time * 1000)
    val sf = SimpleDateFormat("dd", Locale.getDefault())
    return sf.format(d)
}

/**
 * 从一个时间戳解析出  时 分  秒
 *
 * @param time
 * @return
 */
fun dateHourFromTime(time: Long): String {
    val d = Date(time * 1000)
    // HH is the 24-hour clock, so one in the afternoon prints as 13:00:00.
    val sf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    return sf.format(d)
}


/**
 * 由毫秒数获取
 * 天
 * 小时
 * 分钟
 * @param time
 */
fun dayHourMinute(time: Long): String? {
    // Negative durations give the bare string "0" with no unit.
    if (time < 0) {
        return "0"
    }
    // These locals hide the file's day, hour and minute constants. Example: 90,061,000 ms gives
    // day 1, hour (90,061,000 − 86,400,000) / 3,600,000 = 1, minute 61,000 / 60,000 = 1, so
    // "01天01小时01分".
    val day = time / (60 * 60 * 24 * 1000)
    val hour = (time - day * 60 * 60 * 24 * 1000) / (60 * 60 * 1000)
    val minute = (time - day * 60 * 60 * 24 * 1000 - 60 * 60 * 1000 * hour) / (60 * 1000)

    // Values under 10 get one leading zero; larger values, including days of 100 or more, are
    // printed as they are.
    val sbD = if (day < 10) "0$day" else "" + day
    val sbH = if (hour < 10) "0$hour" else "" + hour
    val sbM = if (minute < 10) "0$minute" else "" + minute
    var retStr = ""

    // Zero units are left out, so any input under one minute, such as 59,999 ms, returns an empty
    // string.
    if ("00" != sbD) {
        retStr += "${sbD}天"
    }
    if ("00" != sbH) {
        retStr += sbH + "小时"
    }
    if ("00" != sbM) {
        retStr += sbM + "分"
    }
    return retStr
}

/**
 * 由毫秒数解析出
 * 小时
 * 分钟
 * 秒
 *
 * @param time
 * @return
 */
fun hourMinSecFromTime(time: Long): String {
    if (time < 0) {
        return "0"
    }
    // Hours do not wrap at 24: 90,061,000 ms gives 25 hours, 1 minute and 1 second, so
    // "25小时01分01秒".
    val hour = time / (60 * 60 * 1000)
    val minute = (time - 60 * 60 * 1000 * hour) / (60 * 1000)
    // Any remainder under one second is cut off, so 999 ms counts as zero seconds.
    val second = (time - 60 * 60 * 1000 * hour - 60 * 1000 * minute) / 1000

    val sbH = if (hour < 10) "0$hour" else "" + hour
    val sbM = if (minute < 10) "0$minute" else "" + minute
    val sbS = if (second < 10) "0$second" else "" + second
    var retStr = ""
    // A zero unit in the middle is skipped too: 3,601,000 ms gives "01小时01秒".
    if ("00" != sbH) {
        retStr += sbH + "小时"
    }
    if ("00" != sbM) {
        retStr += sbM + "分"
    }
    if ("00" != sbS) {
        retStr += sbS + "秒"
    }
    return retStr
}

/**
 * 由毫秒数解析出
 * 小时
 * 分钟
 * 秒
 *
 * @param time
 * @return
 */
fun hourMinSecFromTimeWithDoubleZero(time: Long): String {
    if (time < 0) {
        return "0"
    }
    val hour = time / (60 * 60 * 1000)
    val minute = (time - 60 * 60 * 1000 * hour) / (60 * 1000)
    val second = (time - 60 * 60 * 1000 * hour - 60 * 1000 * minute) / 1000

    val sbH = if (hour < 10) "0$hour" else "" + hour
    val sbM = if (minute < 10) "0$minute" else "" + minute
    val sbS = if (second < 10) "0$second" else "" + second
    // All three units always appear, so 0 ms gives "00小时00分00秒" and 3,661,000 ms gives
    // "01小时01分01秒".
    return "$sbH" + "小时" + "$sbM" + "分" + "$sbS" + "秒"
}

/**
 * 由毫秒数解析出:<br></br>
 * 小时:分钟:秒  格式(不会补零，只有当时间存在时才会显示响应单位的时间)
 *
 * @param time
 * @return
 */
fun hourMinSecFromTimeWithoutZeroPadding(time: Long): String {
    if (time < 0) {
        return "0"
    }
    val hour = time / (60 * 60 * 1000)
    val minute = (time - 60 * 60 * 1000 * hour) / (60 * 1000)
    val second = (time - 60 * 60 * 1000 * hour - 60 * 1000 * minute) / 1000

    val sbH = hour.toString()
    val sbM = minute.toString()
    val sbS = second.toString()
    var retStr = ""
    // These compare with "0" because the values are not padded: 3,605,000 ms gives "1小时5秒".
    if ("0" != sbH) {
        retStr += sbH + "小时"
    }
    if ("0" != sbM) {
        retStr += sbM + "分"
    }
    if ("0" != sbS) {
        retStr += sbS + "秒"
    }
    return retStr
}

/**
 * 时间转换成时间戳
 *
 * @param time
 * @return
 */
fun formatStringToDate(time: String): Long {
    val format = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
    // This starting value is what gets returned if parsing fails, so bad input gives the current
    // time in milliseconds instead of an error.
    var date = Date()
    try {
        date = format.parse(time)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return date.time
}

/**
 * 按指定格式将时间字符串转换成时间戳
 *
 * @param time  时间字符串
 * @param format DATE_FORMAT or DATE_TIME_FORMAT
 * @return
 */
fun formatStringToDateWithFormat(time: String, format: String): Long {
    // The local formatter hides the format parameter, but the parameter is read first as the
    // pattern; on a ParseException the call returns the current time, as formatStringToDate does.
    val format = SimpleDateFormat(format, Locale.getDefault())
    var date = Date()
    try {
        date = format.parse(time)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return date.time
}

/**
 * Date类型转换为String类型
 * 格式为yyyy-MM-dd
 * dateDate Date类型的时间
 *
 * @return
 */
fun dateToStr(dateDate: Date): String {
    // Same pattern as DATE_FORMAT2.
    val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault())
    return dateFormat.format(dateDate)
}

fun dateToStrYM(dateDate: Date): String {
    // Year and month only, with Chinese unit characters, and no day.
    val dateFormat = SimpleDateFormat(
            "yyyy年MM月", Locale.getDefault())
    return dateFormat.format(dateDate)
}

/**
 * 将两时间毫秒数的差转为天数
 *
 * @param diffTime 毫秒
 * @return 天
 */
fun diffTime2diffDay(diffTime: Long): Int =
        (diffTime / 1000 / 3600 / 24).toInt()
