/*
 * Wraps a list of drawn users; users starts as an empty array rather than null.
 */
package com.torlelia.zhensuo.module.recruit.mode.bean

import com.torlelia.zhensuo.common.bean.IData

class LuckDrawList : IData {
    var users : Array<LuckDrawUser> = emptyArray()
}
