/*
 * Holds a user's VIP type, time and end date with a nullable Power; serializing it succeeds only
 * if Power is serializable too.
 */
package com.lanvifen.flyparents.entity

import java.io.Serializable

data class VipPower(
    var users_uid: String = "",
    var power: Power? = Power(),
    var vip_type: String = "",
    var vip_time: String = "",
    var vip_end_date: String = "",
) : Serializable
