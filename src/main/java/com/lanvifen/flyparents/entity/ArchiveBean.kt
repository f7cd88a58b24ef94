/*
 * Holds one archive entry as plain strings, an isVip flag and two integer view selectors.
 */
package com.lanvifen.flyparents.entity

import com.google.gson.annotations.Expose

/**
 * showType and viewType default to 0 and pos to "middle"; the Expose mark on pos only takes effect
 * when Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
data class ArchiveBean(val archiveId: String,
                       val archiveName: String,
                       val book_name: String,
                       val evaluation: String,
                       val finishTimes: String,
                       val id: String,
                       val isVip: Boolean,
                       val score: String,
                       val state: String,
                       val status: String,
                       val title: String,
                       val type: String,
                       val url: String,
                       val showType: Int = 0,
                       val viewType: Int = 0,
                       @field:Expose(serialize = false, deserialize = false)
                       var pos: String = "middle"
)
