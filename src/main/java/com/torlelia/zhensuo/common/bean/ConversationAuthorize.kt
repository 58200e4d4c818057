package com.torlelia.zhensuo.common.bean

/**
 * Groups the phone authorization switch, the phone number and its openers.
 */
data class ConversationAuthorize(
    val is_auth: Int,// integer	是否开启授权获取手机号，0 =关闭 1=开启
    val user_phone: String,
    val phoneauth_gift: PhoneAuthGift
)
