package com.torlelia.zhensuo.module.newsearch.bean

import com.selledex.base.bean.CardBean
import com.torlelia.zhensuo.module.search.bean.AiTab737Bean

/**
 * Search result card with AI tabs (card type 10), each tab holding its own services.
 */
data class AiQuery(
        val aiquery: MutableList<AiTab737Bean>,
        val query: MutableList<SearchHorServiceBean>?,
        val title: String,
        val is_double: Int
) : CardBean() {
    override fun getCardType(): Int {
        return 10
    }

    override fun getExposure(): String {
        return ""
    }

    override fun getUniqueId(): String {
        return ""
    }
}
