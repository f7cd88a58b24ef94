/*
 * Carries an order's app id, order id, pay way, trade origin and prepay data; none of these fields
 * has a default.
 */
package com.lanvifen.flyparents.entity

data class WXPayOrderInfo(
        val app_id: String,
        val order_id: String,
        val pay_way: String,
        val trade_from: String,
        val prepay_data: WXPrepayData
)
