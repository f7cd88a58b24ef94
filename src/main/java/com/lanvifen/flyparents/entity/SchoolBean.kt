package com.lanvifen.flyparents.entity

/**
 * One school with its area. The school list gives the school as id, the search gives it as
 * school_id. key is the index letter the list is grouped by; isFirstKey marks the first school
 * of a group and is set by the list, not read from the reply.
 */
data class SchoolBean(
        val id: String = "",
        val school_id: String = "",
        val name: String = "",
        val key: String = "",
        val county_id: String = "",
        val county_name: String = "",
        val city_id: String = "",
        val city_name: String = "",
        val province_id: String = "",
        val province_name: String = ""
) {
    var isFirstKey: Boolean = false
}
