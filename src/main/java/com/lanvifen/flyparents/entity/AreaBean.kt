/*
 * Holds one area's id and name, plus its city and province ids and names.
 */
package com.lanvifen.flyparents.entity

data class AreaBean(
        val id: String,
        val name: String,
        val city_id: String,
        val province_id: String,
        val province_name: String,
        val city_name: String
)
