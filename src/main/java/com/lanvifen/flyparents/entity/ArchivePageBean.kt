/*
 * Holds paging state: the current page as an Int, the other counts as strings.
 */
package com.lanvifen.flyparents.entity

data class ArchivePageBean(
        val currentPage: Int,
        val next: String,
        val totalPage: String,
        val totalRows: String
)
