/*
 * Masks the fourth to seventh characters of a phone number with asterisks.
 */
package com.lanvifen.flyparents.utils

/**
 * 电话号码中间四位替换为*
 */
fun String.replacePhoneNumber(): String {
    if (length <= 7) throw IllegalArgumentException("String length to short: $this")
    return StringBuilder(this).replace(3, 7, "****").toString()
}
