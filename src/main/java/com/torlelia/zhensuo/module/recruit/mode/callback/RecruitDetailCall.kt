/*
 * Callbacks through which activity details reach a view: images, the active flag, a countdown as
 * an Int or as tips with a Long, and a load failure.
 */
package com.torlelia.zhensuo.module.recruit.mode.callback

interface RecruitDetailCall {
    /**
     * 活动上中下广告图
     */
    fun updateImage(mainImg:String?, ruleImg: String?)

    fun activeStatus(active:Boolean)

    /**
     * countdownTime
     */
    fun updateCountdownTime(time:Int)

    /**
     * countdownTime
     */
    fun updateCountdownTime(tips:String, time: Long)

    fun updateActiveFail()
}
