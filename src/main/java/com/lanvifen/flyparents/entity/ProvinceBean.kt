/*
 * A province record with an id, a name, two keys and its nested CityBean list.
 */
package com.lanvifen.flyparents.entity

data class ProvinceBean(
        val id: String,
        val name: String,
        val key: String,
        val allkey: String,
        val city: List<CityBean>
)
