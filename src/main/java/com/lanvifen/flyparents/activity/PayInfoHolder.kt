package com.lanvifen.flyparents.activity

/**
 * The child a pay link (PayForStudentJumpActivity) asked to pay for, kept in ActivityStateHolder;
 * null when no link came.
 */
object PayInfoHolder {
    @JvmStatic
    fun getPayStudentId(): String? = ActivityStateHolder.sharedString
}
