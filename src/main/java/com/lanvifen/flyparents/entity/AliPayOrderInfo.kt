/*
 * Holds an Alipay order: app and order ids, pay way, trade_from and its prepay data.
 */
package com.lanvifen.flyparents.entity

data class AliPayOrderInfo(
        val app_id: String,
        /**
         * 订单号
         */
        val order_id: String,
        /*支付方式*/
        val pay_way: String,
        val trade_from: String,
        val prepay_data: AliPrepayData
)
