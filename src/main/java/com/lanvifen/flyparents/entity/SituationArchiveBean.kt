/*
 * One page of ArchiveBean items. The list is empty when that argument is left out.
 */
package com.lanvifen.flyparents.entity

data class SituationArchiveBean(val list: List<ArchiveBean> = emptyList(), val page: ArchivePageBean)
