/*
 * Four mutable integer fields, each 0 by default. It is Serializable, so it can be stored in a
 * Bundle.
 */
package com.lanvifen.flyparents.entity

import java.io.Serializable

data class Power(
        var vip_power_comm: Int = 0,
        var vip_power_yuyin: Int = 0,
        var vip_power_yixueyuan: Int = 0,
        var vip_power_answer: Int = 0
) : Serializable
