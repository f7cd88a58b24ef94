/*
 * Public constants "head", "middle" and "tail", which Java reaches through the
 * SituationArchiveBeanKt class.
 */
@file:JvmName("SituationArchiveBeanKt")

package com.lanvifen.flyparents.entity

const val ARCHIVE_HEAD = "head"
const val ARCHIVE_MIDDLE = "middle"
const val ARCHIVE_TAIL = "tail"
