package com.lanvifen.ekdialog.constant

/**
 * 枚举描述 - custom toast status
 * <br></br>
 */
enum class CustomToastStatus {
    LOADING,
    SUCCESS,
    FAILED,
    /**
     * NONE leaves ProgressDialog's icon and progress visibility as they were.
     */
    NONE
}
