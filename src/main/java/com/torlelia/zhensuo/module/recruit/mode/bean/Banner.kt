/*
 * Holds a single nullable banner string as an IData record.
 */
package com.torlelia.zhensuo.module.recruit.mode.bean

import com.torlelia.zhensuo.common.bean.IData

class Banner : IData{
    var banner:String? = null
}
