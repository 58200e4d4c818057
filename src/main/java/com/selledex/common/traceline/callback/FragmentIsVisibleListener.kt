/*
 * Single-method callback that reports a Fragment's visibility change as a boolean.
 */
package com.selledex.common.traceline.callback

interface FragmentIsVisibleListener {
    /**
     * 判断Fragment是否显示或者隐藏
     */
    fun isVisibleToUser(isVisible: Boolean)
}
