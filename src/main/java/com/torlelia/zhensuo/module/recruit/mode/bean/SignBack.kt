/*
 * Request result with a success flag, false by default, plus message text.
 */
package com.torlelia.zhensuo.module.recruit.mode.bean

import com.torlelia.zhensuo.common.bean.IData

class SignBack : IData {
    var success = false
    var msg = ""
}
