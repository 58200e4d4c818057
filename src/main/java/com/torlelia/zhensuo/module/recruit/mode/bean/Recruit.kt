/*
 * Record of one recruit activity; unset strings stay null, browse_sec defaults to 0 and is_finish
 * to false.
 */
package com.torlelia.zhensuo.module.recruit.mode.bean

import com.torlelia.zhensuo.common.bean.IData

class Recruit : IData{
    var id = 0
    var award_name:String? = null
    var end_time:String? = null
    var main_img:String? = null
    var rule_img:String? = null
    var browse_sec:Int = 0
    var is_finish:Boolean = false
}
