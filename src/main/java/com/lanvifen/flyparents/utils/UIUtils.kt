package com.lanvifen.flyparents.utils

import android.content.Context

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 *
 * @描述:dp转px
 * @参数: 上下文、dp基本值
 * @返回: 换算值
 */
fun dip2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before toInt rounds non-negative results to the nearest int: 3dp at density 1.5
    // gives 4.5 + 0.5 = 5.
    return (dpValue * scale + 0.5f).toInt()
}

/**
 *
 * @描述:sp转px
 * @参数: 上下文、sp基本值
 * @返回: 换算值
 */
fun sp2px(context: Context, spValue: Float): Int {
    // scaledDensity includes the user's font size setting, so the result changes with it.
    val fontScale = context.resources.displayMetrics.scaledDensity
    return (spValue * fontScale + 0.5f).toInt()
}

/**
 *
 * @描述:px转dp
 * @参数: 上下文、px基本值
 * @返回: 换算值
 */
fun px2dp(context: Context, pxValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Same rounding: 5px at density 1.5 gives 3.33 + 0.5, truncated to 3.
    return (pxValue / scale + 0.5f).toInt()
}

/**
 *
 * @描述:px转sp
 * @参数: 上下文、px基本值
 * @返回: 换算值
 */
fun px2sp(context: Context, pxValue: Float): Int {
    val fontScale = context.resources.displayMetrics.scaledDensity
    return (pxValue / fontScale + 0.5f).toInt()
}

/**
 * 正确率计算
 * -
 * @param num 每一项
 * @param total 总和
 * @param scale 小数点后位数
 * @return 0.0XX
 */
fun accuracy(num: Double, total: Double, scale: Int): Float {
    val df = NumberFormat.getInstance() as DecimalFormat
    df.maximumFractionDigits = scale
    df.roundingMode = RoundingMode.HALF_UP
    // A zero total yields NaN or Infinity instead of throwing.
    return df.parse(df.format(num / total)).toFloat()
}

/**
 * 获取屏幕相关信息
 */
fun getScreenWidth(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
}

fun getScreenHeight(context: Context): Int {
    return context.resources.displayMetrics.heightPixels
}
