package com.torlelia.zhensuo.module.newsearch.bean

import com.selledex.base.bean.CardBean

/**
 * Search result card of chosen services (card type 9); countdown_status 1 shows their countdown.
 */
data class Choises(
        val choises: MutableList<ChoisesBean>,
        val title: String,
        val countdown_status: Int,
        val is_double: Int
) : CardBean() {
    override fun getCardType(): Int {
        return 9
    }

    override fun getExposure(): String {
        return ""
    }

    override fun getUniqueId(): String {
        return ""
    }
}
