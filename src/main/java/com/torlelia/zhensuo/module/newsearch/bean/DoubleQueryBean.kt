package com.torlelia.zhensuo.module.newsearch.bean

import com.selledex.base.bean.CardBean

/**
 * Search result card with services in two columns (card type 2).
 */
data class DoubleQueryBean(
        val title: String,
        val doublequery: MutableList<SearchHorServiceBean>
) : CardBean() {
    override fun getCardType(): Int {
        return 2
    }

    override fun getExposure(): String {
        return ""
    }

    override fun getUniqueId(): String {
        return ""
    }
}
