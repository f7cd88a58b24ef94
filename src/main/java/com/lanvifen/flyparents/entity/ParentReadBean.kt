/*
 * Pairs one page of ParentReadItemBean entries with its PageBean paging data.
 */
package com.lanvifen.flyparents.entity

data class ParentReadBean(val list: List<ParentReadItemBean>, val page: PageBean)
