/*
 * Delivers a list of HomeTab entries, which may hold nulls, or a failure.
 */
package com.torlelia.zhensuo.module.recruit.mode.callback

import com.selledex.common.bean.HomeTab

interface TabsCall {
    fun updateTabs(homeTabs: List<HomeTab?>)
    fun getTabsFail()
}
