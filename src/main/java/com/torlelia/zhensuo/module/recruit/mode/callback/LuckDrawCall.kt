/*
 * Callback pair reporting a draw's success, or its failure with a message that may be null.
 */
package com.torlelia.zhensuo.module.recruit.mode.callback

interface LuckDrawCall {
    fun luckDrawSuccess()
    fun luckDrawFail(msg:String?)
}
