package com.torlelia.zhensuo.common.bean

/**
 * The three switches are independent, and each one is 0 or 1.
 */
data class CorePageConsentConfig(
    val is_private_detail_alert: Int,// integer	是否开启私信页、详情页授权，0 = 关闭，1=开启
    val is_ai_detail_alert: Int,// integer	是否开启私信页、详情页AI授权，0 = 关闭，1=开启
    val is_order_preview_alert: Int// integer	复诊订单预览页授权，0 = 关闭，1=开启
)
