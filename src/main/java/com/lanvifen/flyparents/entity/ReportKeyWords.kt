/*
 * Wraps a single list of keyword strings as one data object.
 */
package com.lanvifen.flyparents.entity

data class ReportKeyWords(val keyWord: List<String>)
