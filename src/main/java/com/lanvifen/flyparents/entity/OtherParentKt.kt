/*
 * File-private string codes for the parent types stored in OtherParent.ptype.
 */
@file:JvmName("OtherParentKt")

package com.lanvifen.flyparents.entity

private const val FATHER = "1"
private const val MOTHER = "2"
private const val OTHER = "3"
