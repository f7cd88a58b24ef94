/*
 * Holds counts of finished training and exercises, both defaulting to zero, plus a required tip.
 */
package com.lanvifen.flyparents.entity

data class TodayLearnDataBean(
        val completeTrain: Int = 0, //完成训练数
        val completeQuestion: Int = 0, //完成习题数
        val tip: String
)
