/*
 * Holds a payment outcome: a nullable status code and payment id.
 */
package com.torlelia.zhensuo.module.order.bean

data class OrderPay1(
    var status : Int?,
    var payment_id : String?
)
