package com.torlelia.zhensuo.common.bean

/**
 * Holds the two opener texts used for phone authorization.
 */
data class PhoneAuthGift(
    val id: Int,
    val msg_gift: String,// string [ 获取手机号后的开场白 ]
    val hos_gift: String// string [ 引导免费赠送就诊人手机号码的开场白 ]
)
