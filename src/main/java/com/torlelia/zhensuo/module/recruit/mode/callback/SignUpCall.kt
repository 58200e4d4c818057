/*
 * Reports sign-up success, or failure with a message that may be null.
 */
package com.torlelia.zhensuo.module.recruit.mode.callback

interface SignUpCall {
    fun signUpSuccess()
    fun signUpFail(msg :String?)
}
