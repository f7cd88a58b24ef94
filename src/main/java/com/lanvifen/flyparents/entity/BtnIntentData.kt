/*
 * Holds separate class-name strings for Android and iOS targets.
 */
package com.lanvifen.flyparents.entity

data class BtnIntentData(
        val className_android: String,
        val className_ios: String
)
