/*
 * Single-method callback that reports whether a back action was intercepted.
 */
package com.selledex.common.traceline.callback

interface BackRulesListener {
    /**
     * 拦截处理事件回调
     */
    fun backIntercept(is2Interceptor: Boolean)
}
