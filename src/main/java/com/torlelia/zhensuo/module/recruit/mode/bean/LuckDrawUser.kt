/*
 * One user entry with an integer id and a name, defaulting to 0 and empty text.
 */
package com.torlelia.zhensuo.module.recruit.mode.bean

import com.torlelia.zhensuo.common.bean.IData

class LuckDrawUser : IData {
    var id = 0
    var name = ""
}
