/*
 * Holds the server's account-cancellation status, which defaults to -1 when it is absent.
 */
package com.torlelia.zhensuo.module.personal.bean

data class LogoutStatus(
    val status: Int = -1
)
