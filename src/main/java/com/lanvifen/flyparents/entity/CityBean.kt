package com.lanvifen.flyparents.entity

/**
 * A city of a ProvinceBean, holding its counties.
 */
data class CityBean(
        val id: String = "",
        val name: String = "",
        val county: List<AreaBean> = listOf()
)
