package com.lanvifen.flyparents.entity

import com.lanvifen.ekwplugins.data.EkwH5OpenViewData

/**
 * Where a banner or a push message leads: intentData is the page to open, in the same form as a
 * web page's openView request (an address, or a screen's class name).
 */
data class IntentBean(val intentData: EkwH5OpenViewData? = null)
