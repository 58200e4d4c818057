/*
 * Holds a user's recruit state: draw counts, registration, winning flag and an integer
 * participation status, all starting at zero or false.
 */
package com.torlelia.zhensuo.module.recruit.mode.bean

import com.torlelia.zhensuo.common.bean.IData

class UserStatus : IData {
    //抽奖次数
    var current_draw_count:Int = 0
    //是否报名
    var is_regist = false
    //剩余可抽奖次数
    var surplus_draw_count:Int = 0
    //中奖状态
    var is_winning:Boolean = false

    //参加状态
    var free_recruit_status:Int = 0

    /**
     * Prints every field by name, which helps when logging a loaded status.
     */
    override fun toString(): String {
        return "UserStatus(current_draw_count=$current_draw_count, is_regist=$is_regist, surplus_draw_count=$surplus_draw_count, is_winning=$is_winning, free_recruit_status=$free_recruit_status)"
    }
}
