package com.lanvifen.flyparents.entity

/**
 * The pop-ups waiting for the home page; shown ones are removed and the rest are stored again.
 */
data class DynamicDialogBean(val list: MutableList<DynamicDialogItem> = mutableListOf())
