package com.lanvifen.flyparents.entity

/**
 * One home pop-up. level picks the kind (2 crm, 3 operation, 5 trial report), showType how often
 * an operation pop-up shows, type "tryreport" a trial report whose keywords are in extInfo.
 * message holds the text lines and btnArr the buttons, the first one on the right.
 */
data class DynamicDialogItem(
        val id: String = "",
        val level: String = "",
        val type: String = "",
        val showType: String = "",
        val title: String = "",
        val message: List<String> = listOf(),
        val btnArr: List<BtnArr> = listOf(),
        val imgUrl: String = "",
        val closeShow: Boolean = false,
        val extInfo: ReportKeyWords = ReportKeyWords(listOf())
)
