/*
 * Wraps a single non-nullable success flag.
 */
package com.torlelia.zhensuo.module.order.bean

data class StatusBean1(
    var success : Boolean
)
