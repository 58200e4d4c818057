/*
 * Wraps an optional Recruit, which stays null when none is supplied.
 */
package com.torlelia.zhensuo.module.recruit.mode.bean

import com.torlelia.zhensuo.common.bean.IData

/**
 * 最新一期招募活动信息
 */
class RecruitDetail : IData{
    var free_recruit : Recruit? = null
}
