/*
 * Event object carrying two refresh flags, both false unless set.
 */
package com.lanvifen.flyparents.entity

class SwitchChildRefreshEvent(val dynamicRefresh: Boolean = false, val situationRefresh: Boolean = false)
