/*
 * Delivers a loaded UserStatus, a load failure, or winning info given as a status, a title and a
 * message.
 */
package com.torlelia.zhensuo.module.recruit.mode.callback

import com.torlelia.zhensuo.module.recruit.mode.bean.UserStatus

interface RecruitUserStatusCall {
    fun updateUserStatus(status: UserStatus)
    fun updateUserStatusFail()
    fun showWinningInfo(status:Int, title:String, message:String)
}
